/*
 * Integer type tags; BLOCK's 18 has the same bits as BODY plus BRIDGE (16 + 2).
 */
package com.a1.game.zombie;

public class EntityType {
	public final static int BRIDGE = 2;
	public final static int ZOMBIE = 4;
	public final static int GUNLIGHT = 8;
	public final static int BODY = 16;
	public final static int BLOCK = 18;
}

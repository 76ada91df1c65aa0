package com.a1.game.act;

/**
 * Game handle; MainGame keeps a field of this type.
 */
public class ActGame {
}

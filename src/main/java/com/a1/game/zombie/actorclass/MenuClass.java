/*
 * Ties an actor class built from layout attributes to the scene; it stores the scene reference and
 * adds no behavior of its own.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActorClass;
import com.a1.game.zombie.ImpScene;
import com.doodlemobile.basket.interfaces.IContext;

public class MenuClass extends ActorClass {
 
	ImpScene scene;

	public MenuClass(IContext context, AttributeSet attrs, ImpScene s) {
		super(context, attrs);
		scene = s;
	}

}

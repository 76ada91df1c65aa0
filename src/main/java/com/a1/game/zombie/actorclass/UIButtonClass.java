/*
 * Builds a button class from a map entry through ActorClass's attribute reading, and keeps a
 * reference to the scene.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActorClass;
import com.a1.game.zombie.ImpScene;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * The map's button actor class: its animation and default action come from the map entry.
 */
public class UIButtonClass extends ActorClass {
	ImpScene scene;

	public UIButtonClass(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}
}

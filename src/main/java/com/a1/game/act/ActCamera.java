/*
 * Holds the point the view is centred on; actors are drawn relative to it, and isOnScreen measures
 * against a window of the scene's size around it.
 */
package com.a1.game.act;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * Centre of the view in scene pixels. The visible window is the scene's size around it.
 */
public class ActCamera {
	ActScene scene;
	float x, y;

	public ActCamera(IContext context, ActScene scene) {
		this.scene = scene;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void lookAt(float x, float y) {
		this.x = x;
		this.y = y;
	}

	boolean isOnScreen(float px, float py) {
		// Edges count as on screen: with width 800 and x 100, px from -300 to 500 passes.
		return Math.abs(px - x) <= scene.width / 2 && Math.abs(py - y) <= scene.height / 2;
	}
}

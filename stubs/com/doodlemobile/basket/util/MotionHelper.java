/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.util;

import android.view.MotionEvent;

/**
 * A touch in scene units: raw pixels times the factor plus the adjustment give the 800x480
 * scene, which is then moved so that the origin is the screen centre (x right, y down).
 */
public class MotionHelper {
	public static float globalMotionAdjustX, globalMotionAdjustY;
	public static float globalMotionFactoryX = 1, globalMotionFactoryY = 1;
	final MotionEvent event;

	public MotionHelper(MotionEvent event) {
		this.event = event;
	}

	public int getAction() {
		return event.getActionMasked();
	}

	public int getActionPointer() {
		return event.getActionIndex();
	}

	public float getX() {
		return getX(0);
	}

	public float getY() {
		return getY(0);
	}

	public float getX(int pointer) {
		return event.getX(pointer) * globalMotionFactoryX + globalMotionAdjustX - 400;
	}

	public float getY(int pointer) {
		return event.getY(pointer) * globalMotionFactoryY + globalMotionAdjustY - 240;
	}
}

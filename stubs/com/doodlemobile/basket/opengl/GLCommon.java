/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.opengl;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * The few GL calls the game makes, on a Canvas: the viewport places the 800x480 scene in the
 * window, and clearing fills the window.
 */
public class GLCommon {
	Canvas canvas;
	int surfaceHeight;
	int viewX, viewY, viewWidth = 800, viewHeight = 480;
	float red, green, blue, alpha;

	public void glClearColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public void glClear(int mask) {
		if (canvas != null)
			canvas.drawColor(Color.argb(Math.round(alpha * 255), Math.round(red * 255),
					Math.round(green * 255), Math.round(blue * 255)));
	}

	public void glTexParameterf(int target, int name, float value) {
	}

	/**
	 * GL's origin is the lower left of the window.
	 */
	public void glViewport(int x, int y, int width, int height) {
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
	}

	public void setSurface(int width, int height) {
		surfaceHeight = height;
		glViewport(0, 0, width, height);
	}

	/**
	 * Starts a frame on the canvas, mapped so that scene units centred on the screen land in the
	 * viewport.
	 */
	public void begin(Canvas canvas) {
		this.canvas = canvas;
		canvas.drawColor(Color.BLACK);
		int top = surfaceHeight - viewY - viewHeight;
		canvas.clipRect(viewX, top, viewX + viewWidth, top + viewHeight);
		canvas.translate(viewX, top);
		canvas.scale(viewWidth / 800f, viewHeight / 480f);
		canvas.translate(400, 240);
	}
}

/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.math;

import android.graphics.Canvas;

/**
 * The canvas being drawn on, already mapped to scene units (origin at the screen centre).
 */
public class MatrixStack {
	Canvas canvas;

	public MatrixStack(Canvas canvas) {
		this.canvas = canvas;
	}

	public Canvas getNativeObj() {
		return canvas;
	}
}

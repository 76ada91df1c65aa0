/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket;

/**
 * Frames per second over the last frame.
 */
public class RenderTimer {
	long lastFrameMs = 33;

	public float getFPS() {
		return 1000f / Math.max(1, lastFrameMs);
	}
}

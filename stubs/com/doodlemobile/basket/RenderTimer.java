/*
 * Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had: a plain
 * replacement that lets the game's own code run, not the engine itself.
 */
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

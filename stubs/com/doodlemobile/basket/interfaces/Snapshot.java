/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * Something queued to be drawn this frame.
 */
public interface Snapshot {
	void render(GLCommon gl, MatrixStack ms);

	void release();
}

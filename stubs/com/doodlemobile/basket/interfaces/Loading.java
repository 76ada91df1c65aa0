/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * The screen shown until the game is ready.
 */
public interface Loading {
	void activeResources();

	void commit(RenderQueue queue);

	void load(GLCommon gl);

	void onSurfaceChanged(int width, int height);

	void update(long timeSpan);
}

/*
 * A loading screen that forwards each lifecycle call to an optional UIView, skipping the view when
 * null. It renders itself by clearing the color buffer to a fixed color.
 */
package com.a1.game.zombie;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.UIView;

import javax.microedition.khronos.opengles.GL10;

public class Loading implements com.doodlemobile.basket.interfaces.Loading, Snapshot {
	UIView loading_view;
	public Loading(UIView loadingView) {
		loading_view = loadingView;
	}

	@Override
	public void activeResources() {
		if (loading_view != null)
			loading_view.activeResources();
	}

	@Override
	public void commit(RenderQueue rqm) {
		// Adds itself before the view, so its clear is queued ahead of the view's drawing.
		rqm.add(this);
		if (loading_view != null)
			loading_view.commit(rqm);
	}

	@Override
	public void load(GLCommon gl) {
		if (loading_view != null)
			loading_view.loadNeededResource(gl);
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		if (loading_view != null)
			loading_view.onSurfaceChanged(width, height);
	}

	@Override
	public void update(long timeSpan) {
		if (loading_view != null)
			loading_view.update(timeSpan);
	}

	@Override
	public void release() {
		
	}

	@Override
	public void render(GLCommon gl, MatrixStack ms) {
		// Components are 0-255 values divided by 255, with alpha 1.
		gl.glClearColor(110.0f / 255.0f, 9.0f / 255.0f, 19.0f / 255.0f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

}

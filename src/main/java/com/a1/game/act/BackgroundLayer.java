/*
 * Draws one texture over a fixed rectangle beneath its own actors, with an optional fade and a
 * horizontal scroll. update runs the fade clock only while a phase is running, and commit turns
 * that clock into the opacity. Callers watch flag_over to learn that a cover or uncover has
 * finished. The inflater fills textures from the map's texture tags.
 */
package com.a1.game.act;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

import java.util.ArrayList;

/**
 * A full-screen texture layer. switchBackground picks one of the map's textures for it.
 * startAppear(1) covers the screen and startAppear(2) uncovers it, each over APPEAR_MS, after
 * which flag_over is set; 0 is idle.
 */
public class BackgroundLayer extends Layer {
	static final long APPEAR_MS = 500;
	public float camera_factoryx = 1f;
	public int mAppearType;
	public boolean flag_over;
	final ArrayList<Texture> textures = new ArrayList<Texture>();
	Texture texture;
	boolean animating;
	long appearTime;

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public void switchBackground(int index) {
		// An index out of range leaves no texture, and then commit draws nothing, not even this
		// layer's actors.
		texture = index >= 0 && index < textures.size() ? textures.get(index) : null;
	}

	public void startAnimation(boolean start) {
		animating = start;
	}

	/**
	 * Asking again for the phase already running keeps it going rather than restarting it.
	 */
	public void startAppear(int type) {
		if (type == mAppearType)
			return;
		// startAppear(0) returns the layer to idle, drawn fully opaque.
		mAppearType = type;
		appearTime = 0;
		flag_over = false;
	}

	@Override
	void update(ActScene scene, long elapsed) {
		super.update(scene, elapsed);
		if (mAppearType != 0 && !flag_over) {
			// flag_over stops the clock, so appearTime stays at or just past APPEAR_MS until the
			// next phase.
			appearTime += elapsed;
			if (appearTime >= APPEAR_MS)
				flag_over = true;
		}
	}

	@Override
	void commit(ActScene scene, RenderQueue queue) {
		if (texture == null)
			return;
		float alpha = 1f;
		if (mAppearType != 0)
			alpha = Math.min(1f, appearTime / (float) APPEAR_MS);
		if (mAppearType == 2)
			alpha = 1f - alpha;
		// The animated overlay scrolls at camera_factoryx of the camera's speed.
		float shift = animating ? (scene.camera.getX() * camera_factoryx) % 100 : 0;
		// Example: camera x 250 with factor 1 gives a 50-pixel shift; the remainder keeps the
		// shift between -100 and 100.
		final float a = alpha, dx = shift;
		final Texture t = texture;
		queue.add(new Snapshot() {
			public void render(GLCommon gl, MatrixStack ms) {
				// The texture is queued before the layer's actors, so they draw over it.
				t.draw(ms, -400 - dx, -240, 400 - dx, 240, 1, a);
			}

			public void release() {
			}
		});
		super.commit(scene, queue);
	}
}

/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.graphics;

import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;

import org.xmlpull.v1.XmlPullParser;

/**
 * An animation file: the texture it shades, its size, and its actions: each action element gives
 * its frame count (DEFAULT_FRAMES if it names none) and whether it plays once. Frames advance 30
 * times a second.
 */
public class Animation {
	public static final int DEFAULT_FRAMES = 8;
	static final float FRAME_MS = 1000f / 30;
	private static final SparseArray<Animation> loaded = new SparseArray<Animation>();
	final SparseArray<int[]> actions = new SparseArray<int[]>();
	Texture texture;
	public float width = 40, height = 40;

	public static Animation loadResource(IContext context, int resId) {
		Animation a = loaded.get(resId);
		if (a != null)
			return a;
		a = new Animation();
		try {
			XmlResourceParser p = context.getResources().getXml(resId);
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e != XmlPullParser.START_TAG)
					continue;
				if (p.getName().equals("animation")) {
					a.texture = Texture.loadResource(context, p.getAttributeResourceValue(null, "texture", 0));
					a.width = Float.parseFloat(p.getAttributeValue(null, "w"));
					a.height = Float.parseFloat(p.getAttributeValue(null, "h"));
				} else {
					a.actions.put(p.getAttributeResourceValue(null, "id", 0), new int[] {
							p.getAttributeIntValue(null, "frames", DEFAULT_FRAMES),
							"true".equals(p.getAttributeValue(null, "once")) ? 1 : 0 });
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		loaded.put(resId, a);
		return a;
	}

	int frames(int action) {
		int[] a = actions.get(action);
		return a == null ? DEFAULT_FRAMES : a[0];
	}

	boolean once(int action) {
		int[] a = actions.get(action);
		return a != null && a[1] == 1;
	}

	/**
	 * Each action is a shade of the texture's colour, so that states can be told apart.
	 */
	public void draw(MatrixStack ms, int action, float l, float t, float r, float b, float alpha) {
		if (texture != null)
			texture.draw(ms, l, t, r, b, 0.55f + 0.2f * (action & 3), alpha);
	}

	/**
	 * The current action and frame of one animated thing. An action of 0 or less shows nothing,
	 * and its frame is -1; so are both once an action that plays once has run out. The frame
	 * moves on at most once per update, so that every frame is seen.
	 */
	public static class Cursor {
		public int action, frame = -1;
		float time;

		public void change(int action) {
			this.action = action;
			frame = action > 0 ? 0 : -1;
			time = 0;
		}

		public void advance(Animation animation, long elapsed) {
			if (action <= 0)
				return;
			time += elapsed;
			if (time < FRAME_MS)
				return;
			time = Math.min(time - FRAME_MS, FRAME_MS);
			if (++frame < (animation == null ? DEFAULT_FRAMES : animation.frames(action)))
				return;
			if (animation != null && animation.once(action)) {
				action = -1;
				frame = -1;
			} else {
				frame = 0;
			}
		}
	}
}

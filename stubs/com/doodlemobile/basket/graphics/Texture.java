/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseArray;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.util.Util;

/**
 * An image resource, drawn as one solid shape in the colour of its placeholder picture.
 */
public class Texture {
	private static final SparseArray<Texture> loaded = new SparseArray<Texture>();
	final int color;

	Texture(int color) {
		this.color = color;
	}

	/**
	 * Loads each resource once; 0 is no texture.
	 */
	public static Texture loadResource(IContext context, int resId) {
		if (resId == 0)
			return null;
		Texture t = loaded.get(resId);
		if (t == null) {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
			t = new Texture(b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
			loaded.put(resId, t);
		}
		return t;
	}

	/**
	 * A loaded texture is ready to draw; there is nothing to upload.
	 */
	public void active() {
	}

	/**
	 * Fills the rectangle, shade 1 being the texture's own colour.
	 */
	public void draw(MatrixStack ms, float l, float t, float r, float b, float shade,
			float alpha) {
		Util.nativeRenderRect(ms.getNativeObj(), l, t, r, b, Math.min(1, Color.red(color) * shade / 255f),
				Math.min(1, Color.green(color) * shade / 255f), Math.min(1, Color.blue(color) * shade / 255f),
				Color.alpha(color) / 255f * alpha);
	}
}

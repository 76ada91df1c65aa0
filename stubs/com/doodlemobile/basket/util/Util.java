/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.util;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Util {
	private static final Paint paint = new Paint();

	/**
	 * Fills a rectangle in scene units with a colour of components 0 to 1.
	 */
	public static void nativeRenderRect(Canvas canvas, float left, float top, float right,
			float bottom, float red, float green, float blue, float alpha) {
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255),
				Math.round(blue * 255));
		canvas.drawRect(left, top, right, bottom, paint);
	}
}

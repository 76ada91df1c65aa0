/*
 * Checks letterboxing on two window shapes using real drawing. pixel() renders the surface into a
 * bitmap and reads one colour, and StartGame.press sends touches in raw window pixels instead of
 * going through Play's scene mapping. A black pixel marks a bar, where a tap must do nothing.
 */
package com.a1.game.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The 800x480 scene is letterboxed into the window, and a tap at the pixel where a button is
 * drawn presses it: Start spans scene x -110 to 110 and y -35 to 35, and scene (80, 20) is off its
 * label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSizeTest {

	static int pixel(Play p, int x, int y) {
		View s = p.surface();
		// The bitmap is the size of the surface, and draw() runs the activity's frame drawing into
		// it.
		Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
		s.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/** 1280x600 is wider than 5:3: the scene is 1000 wide with 140 bars at the sides. */
	@Test
	@Config(qualifiers = "w1280dp-h600dp-land-mdpi")
	public void wideWindowGetsSideBarsAndTapsLandOnTheDrawnButton() {
		Play p = new Play().run(2000);
		// The scale is 600 / 480 = 1.25, so the 800-wide scene spans 1000 pixels and leaves 140 on
		// each side; x 60 is inside the left bar.
		assertEquals(Color.BLACK, pixel(p, 60, 300));
		// Scene (80, 20) maps to x 140 + (80 + 400) * 1.25 = 740 and y (20 + 240) * 1.25 = 325.
		assertNotEquals(Color.BLACK, pixel(p, 740, 325));
		StartGame.press(p, "tap", 60, 300);
		assertSame(p.game.menu_game, p.screen());
		StartGame.press(p, "tap", 740, 325);
		assertSame(p.game.ui_actor, p.screen());
	}

	/** 480x600 is taller than 5:3: the scene is 288 high with 156 bars above and below. */
	@Test
	@Config(qualifiers = "w480dp-h600dp-port-mdpi")
	public void tallWindowGetsBarsAboveAndBelow() {
		Play p = new Play().run(2000);
		// The scale is 480 / 800 = 0.6, so the scene is 288 high with (600 - 288) / 2 = 156 above
		// and below; y 100 is inside the top bar.
		assertEquals(Color.BLACK, pixel(p, 240, 100));
		// Scene (80, 20) maps to x (80 + 400) * 0.6 = 288 and y 156 + (20 + 240) * 0.6 = 312.
		assertNotEquals(Color.BLACK, pixel(p, 288, 312));
		StartGame.press(p, "tap", 288, 312);
		assertSame(p.game.ui_actor, p.screen());
	}
}

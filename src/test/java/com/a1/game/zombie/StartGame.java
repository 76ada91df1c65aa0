/*
 * Runs a session driven by the "inputs" property rather than checking anything. After every step
 * it prints the visible view tree, the ad state, the run numbers and any started activity, and
 * writes the drawn surface to a PNG. Positions are window pixels passed straight to the surface,
 * unlike Play.tap's scene coordinates. There are no assertions, so it fails only on a malformed
 * input, a failed reflection lookup or a file error.
 */
package com.a1.game.zombie;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.UIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The README's start command: runs MainGame under Robolectric with the inputs in the system
 * property "inputs" (";" between them): "tap X Y", "down X Y", "up X Y" (window pixels), "back",
 * "wait MS". First, and after each input, it prints the shown views and saves
 * target/screen-N.png (target/screen-loading.png before the first frame).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartGame {
	@Test
	public void start() throws Exception {
		Play p = new Play();
		report(p, "loading", "before the first frame");
		p.run(2000);
		report(p, "0", "start");
		// An unset property gives "", which splits into one empty entry that is skipped, so only
		// the loading and start reports are written.
		String inputs = System.getProperty("inputs", "");
		int n = 0;
		for (String input : inputs.split(";")) {
			// Words are split on any whitespace after trimming, so a blank entry, such as one
			// after a trailing ";", yields an empty first word.
			String[] w = input.trim().split("\\s+");
			if (w[0].isEmpty())
				continue;
			// Any first word other than back or wait goes to press as its mode. Missing numbers
			// throw ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException;
			// either ends the session.
			if (w[0].equals("back"))
				p.back();
			else if (w[0].equals("wait"))
				p.run(Long.parseLong(w[1]));
			else
				press(p, w[0], Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			// Reports are numbered from 1 in input order, so screen-N.png belongs to the Nth
			// input.
			report(p, String.valueOf(++n), input.trim());
		}
	}

	static void press(Play p, String how, float x, float y) {
		View s = p.surface();
		long t = android.os.SystemClock.uptimeMillis();
		// tap sends both down and up, down sends only the down, and up sends only the up; any
		// other word acts as tap. The 200 ms after the up lets the game react before the report.
		if (!how.equals("up"))
			s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		p.run(100);
		if (!how.equals("down"))
			s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		p.run(200);
	}

	static void report(Play p, String n, String input) throws Exception {
		StringBuilder out = new StringBuilder("== " + n + ": " + input + "\n");
		if (p.screen() == null)
			out.append("  loading screen\n");
		else
			describe(p, p.screen(), out, "  ");
		if (((View) p.game.findViewById(R.id.adView).getParent()).getVisibility() == View.VISIBLE)
			out.append("  ad space shown\n");
		ImpScene scene = p.game.scene;
		// Run numbers are printed only while a run is in progress.
		if (scene != null && p.game.isInGame())
			out.append("  scene: distance " + scene.mScore + ", money " + scene.mGameMoney + ", killed "
					+ scene.enemykilled_cnt + ", lives " + scene.mLife_cnt + ", scene " + scene.scene_num
					+ "\n");
		// peek leaves the intent in Robolectric's queue, so the same started activity appears
		// again in later reports.
		android.content.Intent next = org.robolectric.Shadows.shadowOf(p.game).peekNextStartedActivity();
		// An intent carrying a classname extra is reported as the game centre, together with the
		// best score read through its Client.
		if (next != null && next.getStringExtra("classname") != null)
			out.append("  started: game centre " + next.getStringExtra("classname") + ", its board's best "
					+ com.doodlemobile.gamecenter.net.Client.getBestScore(p.game) + "\n");
		else if (next != null)
			out.append("  started: " + next + "\n");
		System.out.print(out);
		View s = p.surface();
		Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
		s.draw(new android.graphics.Canvas(b));
		new File("target").mkdirs();
		try (FileOutputStream f = new FileOutputStream("target/screen-" + n + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
	}

	static void describe(Play p, UIView v, StringBuilder out, String indent) throws Exception {
		// An invisible view and everything under it are left out of the tree.
		if (!v.isVisible())
			return;
		// Id 0 means the view has no id, which getResourceEntryName could not name.
		String name = v.getId() == 0 ? "" : p.game.getResources().getResourceEntryName(v.getId());
		Field text = UIView.class.getDeclaredField("text");
		text.setAccessible(true);
		// Reads UIView's private text field, which covers views that expose no getText.
		String what = text.get(v) == null ? "" : " \"" + text.get(v) + "\"";
		int action = v instanceof Button ? ((Button) v).getAction()
				: v instanceof AnimationView ? ((AnimationView) v).getAction() : 0;
		// Action ids are resource ids as well, so they print by name.
		if (action > 0)
			what += " [" + p.game.getResources().getResourceEntryName(action) + "]";
		// A view with no id, text or action is not printed, but its children are still visited.
		if (!name.isEmpty() || !what.isEmpty())
			out.append(indent + v.getClass().getSimpleName() + " " + name + what + "\n");
		Field f = UIView.class.getDeclaredField("children");
		f.setAccessible(true);
		for (UIView c : (List<UIView>) f.get(v))
			describe(p, c, out, indent + "  ");
	}
}

/*
 * Test helper that builds the game activity from scratch and then acts as a player would. It
 * advances the paused main looper so that frames run, and it turns scene coordinates (origin at
 * the screen centre) into window pixels for touch events. It also sends Back key presses and reads
 * the shown UI's views, texts and button actions. Each input method runs some frames afterwards,
 * so the game has handled the input before the caller asserts, and most methods return this so
 * that steps can be chained.
 */
package com.a1.game.zombie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.util.MotionHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Drives MainGame as a player would: frames on the looper, taps at scene positions, keys.
 */
class Play {
	final ActivityController<MainGame> controller;
	final MainGame game;

	/** A fresh start: the preference and helper singletons are read anew. */
	Play() {
		forget(GamePreference.class, "instance");
		forget(DoodleHelper.class, "handler");
		// setup() runs create, start and resume, so the frame callback is already posted when this
		// returns. No frame has run yet, though, and the screen stays the loading one until run()
		// is called.
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
	}

	/**
	 * Sets a static field to null by reflection. A missing field fails the test with an
	 * AssertionError rather than being skipped.
	 */
	static void forget(Class<?> c, String field) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	Play run(long ms) {
		// Robolectric's paused looper runs tasks only when told to. idleFor moves its clock
		// forward by ms and runs everything that falls due, so roughly ms / FRAME_MS game frames
		// happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return this;
	}

	View surface() {
		// The first child of the content view is the surface the activity installs, which both
		// receives touches and draws the game.
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	float rawX(float x) {
		// Solves sceneX = raw * globalMotionFactoryX + globalMotionAdjustX - 400 for raw. For
		// example, with factor 1 and adjust 0, scene x 0 becomes pixel 400, the middle of an
		// 800-wide window.
		return (x + 400 - MotionHelper.globalMotionAdjustX) / MotionHelper.globalMotionFactoryX;
	}

	float rawY(float y) {
		return (y + 240 - MotionHelper.globalMotionAdjustY) / MotionHelper.globalMotionFactoryY;
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, rawX(x), rawY(y), 0);
		surface().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at scene position (x, y), origin at the screen centre, then a few frames. */
	Play tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The 100 ms between down and up gives the game about six frames with the press held
		// before the release arrives.
		run(100);
		touch(MotionEvent.ACTION_UP, x, y);
		return run(100);
	}

	/** A tap on the centre of the view with this id in the shown screen. */
	Play tap(int id) {
		float[] c = centre(id);
		return tap(c[0], c[1]);
	}

	/**
	 * Reads UIView's private x and y fields by reflection and uses them as the point to tap, in
	 * the same scene frame that tap(x, y) expects.
	 */
	float[] centre(int id) {
		UIView v = view(id);
		try {
			java.lang.reflect.Field x = UIView.class.getDeclaredField("x");
			java.lang.reflect.Field y = UIView.class.getDeclaredField("y");
			x.setAccessible(true);
			y.setAccessible(true);
			return new float[] { x.getFloat(v), y.getFloat(v) };
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	Play back() {
		// Once the game is ready, the activity hands both the down and the up event to the game's
		// key handler.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return run(100);
	}

	UIView screen() {
		// This is null until the game shows its first UI, so view, text and action throw while the
		// loading screen is up.
		return game.getCurrentUI();
	}

	UIView view(int id) {
		return screen().findViewById(id);
	}

	String text(int id) {
		CharSequence t = ((TextView) view(id)).getText();
		// Null text stays null instead of becoming the string "null".
		return t == null ? null : t.toString();
	}

	int action(int id) {
		return ((Button) view(id)).getAction();
	}
}

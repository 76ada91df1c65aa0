/*
 * Drives the game through Play under Robolectric to check the game-centre button and
 * DoodleHelper's promotion calls. submit taps the button, then alternately sleeps and runs the
 * game until an activity start or a toast appears. This lets the tests see the outcome of work
 * that finishes outside the test thread. The tests check several things. The first submission must
 * open the profile screen with the saved best score, and the second the leaderboard. Without a
 * network the submission fails with a toast, and a retry works. The feature views and the
 * promotion dialog show and hide on request.
 */
package com.a1.game.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.PromoteDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game-centre button, and DoodleHelper's promotion calls, as MainGame joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

	/** Taps the game-centre button and waits for the submission's outcome. */
	static Intent submit(Play p) throws InterruptedException {
		// Reset so that a toast from an earlier call does not end the wait at once.
		ShadowToast.reset();
		p.tap(R.id.gamemenu_gamecenter);
		// At most 100 rounds of 10 ms sleep plus 20 ms of game time. A start seen by peek is then
		// taken by getNextStartedActivity, which returns null when only a toast came.
		for (int i = 0; i < 100 && shadowOf(p.game).peekNextStartedActivity() == null
				&& ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			p.run(20);
		}
		return shadowOf(p.game).getNextStartedActivity();
	}

	@Test
	public void submitsTheBestThenOpensProfileFirstAndLeaderboardAfter() throws Exception {
		Play p = new Play().run(2000);
		// This saved best score is what the profile screen must show.
		GamePreference.getInstance(p.game).saveGameScore(640);
		Intent first = submit(p);
		assertEquals(GameCenterActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("com.doodlemobile.gamecenter.ProfileActivity", first.getStringExtra("classname"));
		GameCenterActivity board = Robolectric.buildActivity(GameCenterActivity.class, first).setup().get();
		// Reads the first child of the activity's content view as text, which must contain the
		// score.
		String shown = ((TextView) ((android.view.ViewGroup) board.findViewById(android.R.id.content))
				.getChildAt(0)).getText().toString();
		assertTrue(shown, shown.contains("640"));
		Intent second = submit(p);
		assertEquals("com.doodlemobile.gamecenter.LeaderBoardActivity", second.getStringExtra("classname"));
	}

	@Test
	public void withoutNetworkTheFailureToastsAndARetryWorks() throws Exception {
		Play p = new Play().run(2000);
		ConnectivityManager cm = (ConnectivityManager) p.game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the submission must end in the failure toast rather than an
		// activity start.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(submit(p));
		assertEquals("Submit Score Failed(Not Available Network)", ShadowToast.getTextOfLatestToast());
		// Restoring a connected Wi-Fi network shows the failure left nothing that blocks a retry.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, android.net.NetworkInfo.State.CONNECTED));
		assertTrue(submit(p) != null);
	}

	@Test
	public void featureViewsAndPromoteDialogShowAndHide() {
		Play p = new Play().run(2000);
		View games = DoodleHelper.handler.featureGames, icon = DoodleHelper.handler.featureIcon;
		assertEquals(View.GONE, games.getVisibility());
		DoodleHelper.showFeatureGame();
		// Each check follows 50 ms of game time after its call.
		p.run(50);
		assertEquals(View.VISIBLE, games.getVisibility());
		DoodleHelper.hideFeatureGame();
		// Showing the icon right after hiding the games must leave the games hidden.
		DoodleHelper.showFeatureIcon();
		p.run(50);
		assertEquals(View.GONE, games.getVisibility());
		assertEquals(View.VISIBLE, icon.getVisibility());
		DoodleHelper.hideFeatureIcon();
		p.run(50);
		assertEquals(View.GONE, icon.getVisibility());
		// Reset so that getLatestDialog can return only a dialog raised by checkPopDialog.
		ShadowDialog.reset();
		DoodleHelper.checkPopDialog();
		p.run(50);
		Dialog promote = ShadowDialog.getLatestDialog();
		assertTrue(promote instanceof PromoteDialog && promote.isShowing());
		promote.dismiss();
		// Once the dialog has been shown, the combined call must not show it again the same day
		// and shows the feature games instead.
		DoodleHelper.checkPopDialogOrFeatureGames();
		p.run(50);
		assertFalse("not due again the same day", ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, games.getVisibility());
	}
}

/*
 * Checks the menus and what they save, each through its own Play: the runner select, pause,
 * game-over and shop menus, the sound switches, the rate button, Back handling, and activity pause
 * and resume. Screens are told apart by comparing the shown UIView with MainGame's fields, and
 * buttons by their current action id. Saved state is read through GamePreference or straight from
 * the "Score" SharedPreferences. The pause and gameOver helpers are shared with RunTest.
 */
package com.a1.game.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The menus around a run, driven by taps and keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static boolean adShown(Play p) {
		// The ad view's parent is the view the game shows and hides, so its visibility stands for
		// whether the ad is shown.
		return ((View) p.game.findViewById(R.id.adView).getParent()).getVisibility() == View.VISIBLE;
	}

	static Play pause(Play p) {
		// Scene (-360, -200) is near the top-left corner, where the pause button sits.
		return p.tap(-360, -200);
	}

	@Test
	public void runnerScreenSwapsTheRunnerAndBackRefreshesTheBest() {
		Play p = new Play().run(2000).tap(R.id.gamemenu_start);
		assertSame(p.game.ui_actor, p.screen());
		p.tap(R.id.actor_btn_girl);
		assertEquals(ImpScene.BODY_GIRL, p.game.scene.bodyType);
		// The choice shows through each button's action: the chosen button takes its _ok action,
		// and the other takes its _no.
		assertEquals(R.id.girlbtn_ok, p.action(R.id.actor_btn_girl));
		assertEquals(R.id.boybtn_no, p.action(R.id.actor_btn_boy));
		p.tap(R.id.actor_btn_boy);
		assertEquals(ImpScene.BODY_BOY, p.game.scene.bodyType);
		assertEquals(R.id.boybtn_ok, p.action(R.id.actor_btn_boy));
		assertEquals(R.id.girlbtn_no, p.action(R.id.actor_btn_girl));
		// The best is saved while the runner screen is up, so going back must re-read it for the
		// menu to show 000042.
		GamePreference.getInstance(p.game).saveGameScore(42);
		p.tap(R.id.actor_back);
		assertSame(p.game.menu_game, p.screen());
		assertEquals("000042", p.text(R.id.gamemenu_bestscore));
	}

	@Test
	public void pauseMenuResumesRetriesAndQuitsWithTheAdAlongside() {
		Play p = RunTest.startRun().run(1000);
		ImpScene s = p.game.scene;
		assertFalse(adShown(p));
		pause(p);
		assertTrue(p.game.pausemenu.isVisible());
		assertTrue(adShown(p));
		float x = s.getPlayerX();
		p.run(500);
		// Frames keep running while the game is paused, but the runner must not move.
		assertEquals("the run stands still", x, s.getPlayerX(), 0.01f);
		p.tap(R.id.pausemenu_resume);
		assertFalse(p.game.pausemenu.isVisible());
		assertFalse(adShown(p));
		p.run(300);
		assertTrue(s.getPlayerX() > x);
		pause(p).tap(R.id.pausemenu_retry);
		assertFalse(p.game.pausemenu.isVisible());
		assertFalse(adShown(p));
		// Retry puts the runner back near the start with 3 lives.
		assertTrue("a fresh run", s.getPlayerX() < 100);
		assertEquals(3, s.mLife_cnt);
		pause(p).tap(R.id.pausemenu_quit);
		assertSame(p.game.menu_game, p.screen());
		assertFalse(adShown(p));
	}

	static Play gameOver(Play p) {
		Body b = p.game.scene.player.getBodyData();
		// Drops the runner far below the road. The 3000 ms covers the fall and the over menu
		// appearing.
		b.setTransform(new Vector2(b.getPosition().x, 40), 0);
		return p.run(3000);
	}

	@Test
	public void overMenuAgainMenuAndStoreWorkAndTheSecondGameOverShowsFeatures() {
		Play p = gameOver(RunTest.startRun().run(500));
		assertTrue(adShown(p));
		assertTrue(p.game.overmenu.isVisible());
		p.tap(R.id.overmenu_again);
		assertFalse(p.game.overmenu.isVisible());
		assertFalse(adShown(p));
		assertTrue(p.game.scene.getPlayerX() < 100);
		// The reset makes the dialog check below see only dialogs opened by the second game over.
		ShadowDialog.reset();
		gameOver(p.run(500));
		// The second game over, not the first, opens the promote dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.doodlemobile.gamecenter.PromoteDialog);
		p.tap(R.id.overmenu_store);
		assertSame(p.game.shop_game, p.screen());
		// Back from a shop reached through the over menu goes to the main menu, not to the
		// finished run.
		p.back();
		assertSame(p.game.menu_game, p.screen());
		// A third run, started from the menu, is used to check the over menu's Menu button.
		gameOver(p.tap(R.id.gamemenu_start).tap(R.id.actor_play).run(500));
		p.tap(R.id.overmenu_menu);
		assertSame(p.game.menu_game, p.screen());
	}

	@Test
	public void onlyAStrictlyHigherDistanceIsSaved() {
		Play p = RunTest.startRun().run(1000);
		ImpScene s = p.game.scene;
		Body b = s.player.getBodyData();
		b.setTransform(new Vector2(b.getPosition().x, 40), 0);
		// Stepping one frame at a time stops as soon as the over menu shows, before the record is
		// decided, so the saved best can be made equal to this run's distance.
		while (!p.game.overmenu.isVisible())
			p.run(GameActivity.FRAME_MS);
		GamePreference.getInstance(p.game).saveGameScore(s.mScore);
		p.run(3000);
		assertTrue(p.view(R.id.overmenu_button).isVisible());
		assertFalse("a tie is no record", p.view(R.id.overmenu_newrecord).isVisible());
		assertEquals(s.mScore, GamePreference.getInstance(p.game).getGameScore());
	}

	@Test
	public void shopBuysAndEquipsTheSelectedWeapon() {
		Play p = new Play().run(2000);
		// Money is set directly on the scene, and the shop shows it when opened.
		p.game.scene.mGameMoney = 5000;
		p.tap(R.id.gamemenu_store);
		assertSame(p.game.shop_game, p.screen());
		assertEquals("5000", p.text(R.id.shop_money));
		// Item 3 costs 4000 (5000 drops to 1000). Selecting it frames it, clears item 1's frame,
		// and enables Buy.
		p.tap(R.id.shop_listbtn_3);
		assertEquals(R.id.shop_frame, ((AnimationView) p.view(R.id.shop_listitem_3)).getAction());
		assertEquals(0, ((AnimationView) p.view(R.id.shop_listitem_1)).getAction());
		assertEquals(R.id.shop_buy, p.action(R.id.shopbtn_buy));
		p.tap(R.id.shopbtn_buy);
		assertEquals(1000, p.game.scene.mGameMoney);
		assertEquals("1000", p.text(R.id.shop_money));
		// Once bought, item_3 hides and shop_ok_3 shows its owned action.
		assertFalse(p.view(R.id.item_3).isVisible());
		assertEquals(R.id.shop_ok_a, ((AnimationView) p.view(R.id.shop_ok_3)).getAction());
		p.tap(R.id.shopbtn_euip);
		assertEquals(ImpScene.PLAYER_GUN_3, p.game.scene.mWeapon);
		assertEquals(30, p.game.scene.mBullet);
		// assertSame holds only if Texture.loadResource gives back the same object for the same
		// resource.
		assertSame(Texture.loadResource(p.game.scene.getContext(), R.drawable.shop_gun_bazooka),
				((ImageView) p.view(R.id.shop_weapon)).getTexture());
		p.tap(R.id.shopbtn_back);
		assertSame(p.game.menu_game, p.screen());
		// Playing from the shop reached through the runner screen starts a run with the equipped
		// gun.
		p.tap(R.id.gamemenu_start).tap(R.id.actor_store).tap(R.id.shopbtn_play);
		assertSame(p.game.ui_game, p.screen());
		assertEquals(ImpScene.PLAYER_GUN_3, p.game.scene.playerType);
	}

	@Test
	public void buyIsRefusedWhenTooPoorOrAlreadyOwned() {
		Play p = new Play().run(2000);
		p.game.scene.mGameMoney = 3000;
		p.tap(R.id.gamemenu_store).tap(R.id.shop_listbtn_3);
		// 3000 is less than item 3's price of 4000, so Buy shows its refused action and tapping it
		// changes nothing.
		assertEquals(R.id.shop_buy_no, p.action(R.id.shopbtn_buy));
		p.tap(R.id.shopbtn_buy);
		assertEquals("too poor", 3000, p.game.scene.mGameMoney);
		// Item 2 costs 2000 (3000 drops to 1000). Once owned, Buy is refused even with 5000.
		p.tap(R.id.shop_listbtn_2).tap(R.id.shopbtn_buy);
		assertEquals(1000, p.game.scene.mGameMoney);
		p.game.scene.mGameMoney = 5000;
		p.tap(R.id.shop_listbtn_2);
		assertEquals(R.id.shop_buy_no, p.action(R.id.shopbtn_buy));
		p.tap(R.id.shopbtn_buy);
		assertEquals("already owned", 5000, p.game.scene.mGameMoney);
	}

	@Test
	public void soundAndMusicSwitchesStayInStepAcrossMenus() {
		Play p = new Play().run(2000);
		// Both switches are turned off on the main menu. The pause menu must show the same state,
		// and a change made there must show on the main menu after quitting.
		p.tap(R.id.gamemenu_sound).tap(R.id.gamemenu_voice);
		assertFalse(MainGame.soundmanager.isSoundOn());
		assertFalse(MainGame.soundmanager.isMusicOn());
		assertEquals(R.id.menu_sound_off, p.action(R.id.gamemenu_sound));
		assertEquals(R.id.menu_voice_off, p.action(R.id.gamemenu_voice));
		pause(p.tap(R.id.gamemenu_start).tap(R.id.actor_play).run(300));
		assertEquals(R.id.menu_sound_off, p.action(R.id.pausemenu_sound));
		assertEquals(R.id.menu_voice_off, p.action(R.id.pausemenu_voice));
		p.tap(R.id.pausemenu_sound);
		assertTrue(MainGame.soundmanager.isSoundOn());
		assertEquals(R.id.menu_sound, p.action(R.id.pausemenu_sound));
		p.tap(R.id.pausemenu_quit);
		assertEquals(R.id.menu_sound, p.action(R.id.gamemenu_sound));
		assertEquals(R.id.menu_voice_off, p.action(R.id.gamemenu_voice));
	}

	@Test
	public void bestMoneyAndWeaponsSurviveARestart() {
		Play p = new Play().run(2000);
		p.game.scene.mGameMoney = 2500;
		p.tap(R.id.gamemenu_store).tap(R.id.shop_listbtn_2).tap(R.id.shopbtn_buy);
		GamePreference.getInstance(p.game).saveGameScore(321);
		// The lifecycle runs through destroy before the next Play, whose constructor clears the
		// singletons so the preferences are read again.
		p.controller.pause().stop().destroy();
		Play again = new Play().run(2000);
		assertEquals("000321", again.text(R.id.gamemenu_bestscore));
		// 2500 less item 2's price of 2000 leaves 500, which must be restored after the restart.
		assertEquals(500, again.game.scene.mGameMoney);
		assertTrue(again.game.mDoodleShop.isWeaponEquip(1));
	}

	@Test
	public void aScoreEditedOutsideTheGameReadsZero() {
		Play p = new Play().run(2000);
		GamePreference.getInstance(p.game).saveGameScore(500);
		// Writing "gameScore" directly, without the game's own save, makes the next start show a
		// best of 0 rather than 99999 or 500.
		p.game.getSharedPreferences("Score", Context.MODE_PRIVATE).edit()
				.putInt("gameScore", 99999).commit();
		Play again = new Play().run(2000);
		assertEquals("000000", again.text(R.id.gamemenu_bestscore));
	}

	@Test
	public void backKeyPausesResumesAndLeavesEachScreen() {
		Play p = RunTest.startRun().run(300);
		// Back pauses a run and resumes it, and leaves the over menu, the shop and the runner
		// screen for the main menu. Only Back on the main menu finishes the activity.
		p.back();
		assertTrue(p.game.pausemenu.isVisible());
		p.back();
		assertFalse(p.game.pausemenu.isVisible());
		gameOver(p);
		p.back();
		assertSame(p.game.menu_game, p.screen());
		p.tap(R.id.gamemenu_store).back();
		assertSame(p.game.menu_game, p.screen());
		p.tap(R.id.gamemenu_start).back();
		assertSame(p.game.menu_game, p.screen());
		assertFalse(p.game.isFinishing());
		p.back();
		assertTrue(p.game.isFinishing());
	}

	@Test
	public void rateAsksForTheMarketPageOrToasts() {
		Play p = new Play().run(2000);
		// With checkActivities(true), Robolectric throws when no activity resolves an intent, and
		// the game answers that with a toast.
		shadowOf(p.game.getApplication()).checkActivities(true);
		p.tap(R.id.gamemenu_rate);
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
		// With the check off, the intent is only recorded, and it must point at the game's market
		// page.
		shadowOf(p.game.getApplication()).checkActivities(false);
		p.tap(R.id.gamemenu_rate);
		Intent market = shadowOf(p.game).getNextStartedActivity();
		assertEquals("market://details?id=com.a1.game.zombie", market.getDataString());
	}

	@Test
	public void leavingSavesAndSoundFollowsFocusAndResume() {
		new Play().controller.pause().stop().destroy();
		Play p = new Play().run(2000);
		p.game.scene.mGameMoney = 77;
		// Focus is lost and then the activity is paused: sound pauses, and the money is written
		// under "gameMessage".
		p.game.onWindowFocusChanged(false);
		p.controller.pause();
		assertTrue(MainGame.soundmanager.isPaused());
		assertEquals(77, p.game.getSharedPreferences("Score", Context.MODE_PRIVATE)
				.getInt("gameMessage", 0));
		p.controller.resume();
		// Resuming alone does not restart sound while focus is away; regaining focus does.
		assertTrue("focus is still away", MainGame.soundmanager.isPaused());
		p.game.onWindowFocusChanged(true);
		assertFalse(MainGame.soundmanager.isPaused());
	}
}

/*
 * Plays whole runs and checks the scene's state. Each one starts a run from the menu, places
 * zombies, coins, item boxes or the runner's body directly in ImpScene, and then lets frames pass.
 * Inputs are held touches on the left half (jump) or the right half (fire) of the screen.
 * Assertions read ImpScene fields, the game UI's texts and actions, and the sound manager. Every
 * test builds its own Play, so no preferences carry over between runs.
 */
package com.a1.game.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.a1.game.act.Actor;
import com.a1.game.zombie.actorclass.GirlClass;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.ui.AnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs played through MainGame: the first 1000 units of a run hold no hazard, so what a test
 * places there is all the runner meets. Zombies within 600 of the last pick-up (0 at the start)
 * die at once, so they are placed past that.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTest {
	/**
	 * Scene coordinates with the origin at the centre: x -300 lies on the left half, 300 on the
	 * right, and y 150 in the lower half, well away from the pause button at (-360, -200).
	 */
	static final float JUMP_X = -300, FIRE_X = 300, LOW_Y = 150;

	static Play startRun() {
		// The 2000 ms lets the loading screen give way to the menu before the first tap. Start
		// then opens the runner screen, and Play begins the run.
		Play p = new Play().run(2000);
		p.tap(R.id.gamemenu_start).tap(R.id.actor_play);
		return p;
	}

	static ImpScene scene(Play p) {
		return p.game.scene;
	}

	/**
	 * A running zombie dx ahead of the runner, started as RoadManager starts one: a zombie taken
	 * back from the pool keeps its old action, which may be an idle or rising one that shots pass.
	 */
	static Actor zombieAhead(ImpScene s, float dx) {
		// getPlayerY() - 14 puts the zombie 14 units higher than the runner, because y grows
		// downward in the scene.
		Actor zombie = s.mRoadManager.mZombieClass.createZombie(s.getPlayerX() + dx,
				s.getPlayerY() - 14, 20002);
		// This is called right after creation so that the zombie gets a running action for the
		// current road type.
		s.mRoadManager.mZombieClass.createRandomZombie(zombie, s.mRoadType);
		return zombie;
	}

	@Test
	public void runLaysRoadAheadAndCountsDistance() {
		Play p = startRun();
		ImpScene s = scene(p);
		assertSame(p.game.ui_game, p.screen());
		// 25 is the runner's speed in the first scene; after the next scene begins it is 28.
		assertEquals(25f, s.getPlayerLinearX(), 0.01f);
		p.run(1500);
		assertTrue(s.mScore > 10);
		// %06d pads to six digits, so a score of 42 shows as 000042m.
		assertEquals(String.format("%06dm", s.mScore), p.text(R.id.gameui_score));
		assertEquals(String.valueOf(s.mGameMoney), p.text(R.id.gameui_money));
		assertTrue("road lies 2000 ahead of the camera", s.road_x - s.getCamera().getX() >= 2000);
		assertEquals(3, s.mLife_cnt);
		assertTrue("the runner on screen is active", s.player.isActived());
		// The run is paused, quit, and started again as the girl on the same Play. s stays valid
		// because the game keeps the same ImpScene and swaps its player.
		ScreensTest.pause(p).tap(R.id.pausemenu_quit).tap(R.id.gamemenu_start)
				.tap(R.id.actor_btn_girl).tap(R.id.actor_play).run(300);
		assertTrue(s.player.actor_class instanceof GirlClass && s.player.isActived());
	}

	@Test
	public void jumpLeavesTheRoadAndLands() {
		Play p = startRun().run(300);
		ImpScene s = scene(p);
		float ground = s.getPlayerY(), speed = s.getPlayerLinearX();
		// Only the down event is sent, so the press stays held. The jump starts on the down, and
		// the gun shows its jump action.
		p.touch(android.view.MotionEvent.ACTION_DOWN, JUMP_X, LOW_Y);
		p.run(100);
		assertEquals(R.id.gun_1_jump, s.gun.getAction());
		assertTrue(s.flag_jump);
		assertFalse(p.view(R.id.gameui_jump_alert).isVisible());
		p.run(300);
		assertTrue("in the air", s.getPlayerY() < ground - 50);
		p.touch(android.view.MotionEvent.ACTION_UP, JUMP_X, LOW_Y);
		p.run(1500);
		assertFalse("landed", s.flag_jump);
		// The 2-unit tolerance allows for the body settling onto the road.
		assertEquals(ground, s.getPlayerY(), 2f);
		assertEquals("a jump keeps the runner's speed", speed, s.getPlayerLinearX(), 0.01f);
	}

	@Test
	public void pressInTheAirIsReplayedOnLanding() {
		Play p = startRun().run(300);
		ImpScene s = scene(p);
		// 700 ms after the tap the runner is past the top of the jump; a positive linear y means
		// it is moving down.
		p.tap(JUMP_X, LOW_Y).run(700);
		assertTrue("falling", s.getPlayerLinearY() > 10);
		p.tap(JUMP_X, LOW_Y);
		// A press in the air does not jump again. It is stored in jump_cache, and the following
		// 1500 ms lets the runner land and use it.
		assertTrue(s.jump_cache);
		p.run(1500);
		assertFalse(s.jump_cache);
	}

	@Test
	public void holdingFireShootsAZombieAheadAndRepeats() {
		Play p = startRun().run(2000);
		ImpScene s = scene(p);
		Actor zombie = zombieAhead(s, 120);
		p.touch(android.view.MotionEvent.ACTION_DOWN, FIRE_X, LOW_Y);
		p.run(60);
		assertEquals(R.id.gun_1_fire, s.gun.getAction());
		assertFalse(p.view(R.id.gameui_fire_alert).isVisible());
		p.run(400);
		assertFalse(zombie.isAlive);
		assertEquals(1, s.enemykilled_cnt);
		// One kill pays one coin, and money starts at 0 in a fresh Play.
		assertEquals(1, s.mGameMoney);
		final int[] shots = { 0 };
		// From here on, the replacement sound manager counts fire sounds. The first shot has
		// already played, so only the repeats are counted.
		MainGame.soundmanager = new SoundManager() {
			@Override
			public void playSound(int id) {
				if (id == R.raw.gun_1_fire)
					shots[0]++;
			}
		};
		// Two repeat intervals of 26 updates at FRAME_MS each, plus 100 ms of margin: 26 * 16 * 2
		// + 100 = 932 ms.
		p.run(26 * GameActivity.FRAME_MS * 2 + 100);
		assertEquals("a shot every 26 updates while held", 2, shots[0]);
		p.touch(android.view.MotionEvent.ACTION_UP, FIRE_X, LOW_Y);
		p.run(100);
		// Releasing the press clears flag_fire, so no further shots follow.
		assertFalse(s.flag_fire);
	}

	@Test
	public void runningIntoAZombieCostsALifeAndTheBarShowsIt() {
		Play p = startRun().run(2000);
		ImpScene s = scene(p);
		zombieAhead(s, 150);
		// With no fire, 1200 ms lets the runner reach the zombie placed 150 ahead.
		p.run(1200);
		assertEquals(2, s.mLife_cnt);
		// There is one blood icon per life. After losing one life, the third icon shows empty
		// while the second still shows full.
		assertEquals(R.id.ui_no_blood, ((AnimationView) p.view(R.id.gameui_blood_3)).getAction());
		assertEquals(R.id.ui_blood, ((AnimationView) p.view(R.id.gameui_blood_2)).getAction());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void aCoinPaysOnceAndAPooledCoinShowsAgain() {
		Play p = startRun().run(300);
		ImpScene s = scene(p);
		// createGold with LINE lays a line of coins, and the 12 asserted below is what that line
		// pays once the runner has passed through it.
		s.mRoadManager.createGold(s.getPlayerX() + 100, s.getPlayerY() - 20, RoadManager.LINE);
		p.run(2000);
		assertEquals(12, s.mGameMoney);
		assertEquals("12", p.text(R.id.gameui_money));
		s.mRoadManager.createGold(s.getCamera().getX(), s.getCamera().getY() - 150, RoadManager.LINE);
		// In the 800x480 window, pixel (400, 90) is 150 above the centre, where the coin placed at
		// the camera minus 150 in y is drawn. A zero blue channel there means the gold coin was
		// drawn.
		assertEquals("gold", 0, Color.blue(ScreenSizeTest.pixel(p, 400, 90)));
	}

	@Test
	public void anItemBoxGivesARewardWithItsFlyIn() {
		Play p = startRun().run(300);
		ImpScene s = scene(p);
		s.createItem(s.getPlayerX() + 100, s.getPlayerY() - 20, R.id.item_box);
		p.run(800);
		assertTrue("the fly-in holds the run", s.flag_pause);
		// The reward is either a weapon, which changes playerType from the starting gun, or a
		// life, which keeps mLife_cnt at 3.
		boolean weapon = s.playerType != ImpScene.PLAYER_GUN_1;
		assertTrue("a weapon or a life", weapon || s.mLife_cnt == 3);
		if (weapon)
			assertTrue("its count or time shows", s.markNum2.getAction() > 0);
		// 8000 ms is long enough for the fly-in to end and play to resume.
		p.run(8000);
		assertFalse("play goes on", s.flag_pause || s.flag_stop);
	}

	@Test
	public void pastTwentyThousandTheNextSceneComes() {
		Play p = startRun().run(300);
		ImpScene s = scene(p);
		int next = s.scene_num + 1;
		Body b = s.player.getBodyData();
		// Box2D positions are scene units divided by BOX_RATIO. 20050 is just past the 20000 mark,
		// and the camera is moved along with the runner.
		b.setTransform(new Vector2(20050 / ImpScene.BOX_RATIO, b.getPosition().y), 0);
		s.getCamera().lookAt(20290, 25);
		p.run(1500);
		assertEquals(next, s.scene_num);
		assertEquals(1, s.scene_cnt);
		int[] roads = { RoadManager.ROAD, RoadManager.BRIDGE, RoadManager.WATERROAD,
				RoadManager.SNOWROAD };
		// Scene n uses road type n % 4 in this order, and the same index picks the music; for
		// example, next 5 gives roads[1], BRIDGE.
		assertEquals(roads[next % 4], s.mRoadType);
		assertEquals(s.bg_music[next % 4], MainGame.soundmanager.getMusic());
		assertEquals(28f, s.getPlayerLinearX(), 0.01f);
	}

	@Test
	public void fallingOffEndsTheRunAndTheOverMenuShowsIt() {
		Play p = startRun().run(1000);
		ImpScene s = scene(p);
		Body b = s.player.getBodyData();
		// y 40 in Box2D units lies far below the road, so the runner falls and the run ends.
		b.setTransform(new Vector2(b.getPosition().x, 40), 0);
		p.run(3000);
		assertTrue(p.game.overmenu.isVisible());
		assertTrue(p.view(R.id.overmenu_button).isVisible());
		assertEquals(s.mScore + "m", p.text(R.id.overmenu_distance));
		assertEquals("0", p.text(R.id.overmenu_zombienum));
		// A fresh Play starts with a best of 0, so any positive distance counts as a record.
		assertEquals("a higher distance is the new best", s.mScore,
				GamePreference.getInstance(p.game).getGameScore());
		assertTrue(p.view(R.id.overmenu_newrecord).isVisible());
	}

	@Test
	public void retryReleasesEveryActorIntoItsPoolOnce() {
		Play p = startRun().run(2500);
		ImpScene s = scene(p);
		// Firing creates gun-light actors, so the pools hold recently used actors when retry
		// releases them.
		p.tap(FIRE_X, LOW_Y).run(300);
		ScreensTest.pause(p).tap(R.id.pausemenu_retry);
		java.util.List<java.util.Stack<Actor>> pools = java.util.Arrays.asList(
				s.mRoadManager.mBridgeClass.bridge_pool, s.mRoadManager.mRoadClass.bridge_pool,
				s.mRoadManager.mSnowRoadClass.bridge_pool, s.mRoadManager.mWaterRoadClass.bridge_pool,
				s.mGunlightClass.gunlight_pool, s.mBlockClass.block_pool);
		for (java.util.Stack<Actor> pool : pools) {
			// A set drops duplicates, so equal sizes mean no actor was pushed into the pool twice.
			assertEquals("no actor pushed twice", new java.util.HashSet<Actor>(pool).size(), pool.size());
			// Every pooled actor must be marked recycled and detached from both its layer and its
			// physics body.
			for (Actor a : pool)
				assertTrue(a.mRecycled && a.getLayer() == null && a.getBodyData() == null);
		}
		// The runner's body is not pooled, and retry keeps it.
		assertNotNull(s.player.getBodyData());
		p.run(500);
		assertTrue("the fresh run goes on", s.getPlayerX() > 100 && s.mLife_cnt == 3);
	}
}

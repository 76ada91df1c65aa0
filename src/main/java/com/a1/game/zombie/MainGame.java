/*
 * Runs the game as an activity whose screens (main menu, character pick, shop, and the in-game
 * view with its pause and game-over panels) are inflated from XML once the logic thread is ready,
 * then swapped with switchCurrentUI. Button clicks, touches and the Back key drive one shared
 * ImpScene through reset, pause, resume, jump and fire. The scene reports life, score and game
 * over back through the UIUpdate callbacks. Trailer animations chain one after another from
 * onTrailerEnd, and the shop reads and changes weapon state through DoodleShop. Money, best score
 * and weapons are saved on pause, destroy and game over, and ad and market requests are posted to
 * a main-thread Handler.
 */
package com.a1.game.zombie;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.a1.game.act.ActGame;
import com.a1.game.dialog.MaskPanel;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.InputManager;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIInflater;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.TrailerInflater;
import com.doodlemobile.basket.ui.trailer.TrailerSet;
import com.doodlemobile.basket.util.IntegerCharSequence;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.PromoteDialog;
import com.flurry.android.FlurryAgent;

import java.text.DecimalFormat;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;

/**
 * Serves as its own view and trailer inflater factory, key handler, and button click and touch
 * handler, so every widget wired with setHandler(this) ends up in onButtonClick.
 */
public class MainGame extends GameActivity implements ImpScene.UIUpdate, UIInflater.Factory,
		InputManager.IKeydownHandler, Button.IButtonClickHandler,
		Button.IButtonTouchEventHandler, TrailerInflater.Factory {

	/**
	 * Null until onLogicThreadReady, which is why onPause and onDestroy check it before saving
	 * weapons.
	 */
	DoodleShop mDoodleShop;
	/**
	 * Shop list index 0 to 6 of the highlighted row; buy and equip act on it, and initShopUI puts
	 * it back to 0.
	 */
	int mSelectWeapon;

	/**
	 * flag_sound goes to setSoundOn and flag_voice to setMusicOn; the toggle icons on the menu and
	 * pause panel are redrawn from these two flags whenever those panels are shown.
	 */
	boolean flag_sound;
	boolean flag_voice;
	/**
	 * Captured in onLogicThreadReady and disabled there; in play, touches reach them because
	 * onTouchEvent calls the touch handlers with these buttons directly.
	 */
	Button btn_jump;
	Button btn_fire;
	Button btn_pause;

	Button btn_buy;
	Button btn_equip;

	TextView game_score;
	TextView game_money;
	ImpScene scene;
	ActGame game;
	/**
	 * Static and created in onCreate; sounds are loaded into it later in onLogicThreadReady, and
	 * the lifecycle methods pause and resume it.
	 */
	public static SoundManager soundmanager = null;
	UIView ui_game;
	UIView ui_actor;
	UIView menu_game;

	UIView shop_game;

	/**
	 * Both panels are children of ui_game, so they are shown and hidden while mView stays ui_game.
	 */
	UIView pausemenu;
	UIView overmenu;
	/**
	 * Screen the shop's back button returns to; when null it falls back to the main menu.
	 */
	UIView last_ui = null;
	/**
	 * Counts the game-over panels opened by onGameOver since this activity was created.
	 */
	int gameTimes = 0;

	IntegerCharSequence scoreValue = new IntegerCharSequence("0000", 7, true);

	/**
	 * Pads to six digits, so 345 is shown as "000345".
	 */
	public DecimalFormat df;

	private TrailerSet ts_game;
	private TrailerSet ts_menu;

	/**
	 * Stays null until onLogicThreadReady, so getUIView only works after that.
	 */
	public UIInflater ui_inflater;

	public int deltaX = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDebugMode(false);
		bSingleThreadMode = true;
		createGLSurfaceView(true);

		// ui_inflater does not exist yet at this point, so the loading screen gets its own
		// inflater.
		UIInflater mUIInflater = new UIInflater(context, this);
		setLoading(new Loading(mUIInflater.inflate(context
				.getXmlResource(R.xml.ui_loading))));

		// Init Admob layout
		setupAdmob();
		
		DoodleMobileSettings.getInstance(this);

		DoodleMobileAnaylise.onCreate(this);
		// Sounds are not loaded here; that happens once the logic thread is ready.
		soundmanager = new SoundManager();

		// Sound effects and music both start switched on.
		flag_sound = true;
		flag_voice = true;
	}

	@Override
	public void onTouchEvent(MotionHelper event) {

		// Handled only while the game view is up and neither panel is showing; the base handler is
		// also reached only inside this branch.
		if (mView == ui_game && !pausemenu.isVisible()
				&& !overmenu.isVisible()) {
			// With the pointer actions, a second finger can hold fire while the first holds jump.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Coordinates are compared with zero after MotionHelper's adjustment. Positive y
				// with positive x presses fire, and positive y with negative x presses jump. A
				// point with y ≤ 0, or with x exactly 0, presses neither.
				if ((event.getX(event.getActionPointer()) > 0)
						&& (event.getY(event.getActionPointer()) > 0))
					onButtonTouchDown(btn_fire);
				if ((event.getX(event.getActionPointer()) < 0)
						&& (event.getY(event.getActionPointer()) > 0))
					onButtonTouchDown(btn_jump);
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the last finger where x < -200 and y < -100 counts as a pause tap. There
				// is no break, so ACTION_UP goes on into the pointer-up checks and also releases
				// fire or jump under that finger.
				if (event.getX() < -200
						&& event.getY() < -100)
					onButtonTouchUp(btn_pause);
			case MotionEvent.ACTION_POINTER_UP:
				if ((event.getX(event.getActionPointer()) > 0)
						&& (event.getY(event.getActionPointer()) > 0))
					onButtonTouchUp(btn_fire);
				if ((event.getX(event.getActionPointer()) < 0)
						&& (event.getY(event.getActionPointer()) > 0))
					onButtonTouchUp(btn_jump);
				break;
			default:
				break;

			}

			super.onTouchEvent(event);
		}
	}

	@Override
	public void onKeyEvent(KeyEvent ke) {
		int keycode = ke.getKeyCode();
		int action = ke.getAction();
		// Only the key-down of Back is handled, so each press acts once.
		if (action == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_BACK) {
			// The ad overlay is hidden on every Back press, before the per-screen branch runs.
			dismissAdmob();
			if (mView == ui_game) {
				// In game, Back closes an open pause panel and resumes the scene. From the
				// game-over panel it goes to the menu with the best score refreshed. Otherwise it
				// opens the pause panel the same way the pause button does.
				if (pausemenu.isVisible()) {
					scene.resume();
					pausemenu.setVisible(false);
				} else if (overmenu.isVisible()) {
					overmenu.setVisible(false);
					((TextView) menu_game
							.findViewById(R.id.gamemenu_bestscore))
							.setText(df.format(GamePreference.getInstance(this)
									.getGameScore()));
					switchCurrentUI(menu_game, null);
				} else if (!overmenu.isVisible() && !pausemenu.isVisible()) {

					if (flag_sound)
						((Button) ui_game.findViewById(R.id.pausemenu_sound))
								.changeAction(R.id.menu_sound);
					else
						((Button) ui_game.findViewById(R.id.pausemenu_sound))
								.changeAction(R.id.menu_sound_off);
					if (flag_voice)
						((Button) ui_game.findViewById(R.id.pausemenu_voice))
								.changeAction(R.id.menu_voice);
					else
						((Button) ui_game.findViewById(R.id.pausemenu_voice))
								.changeAction(R.id.menu_voice_off);
					showAdmob();
					pausemenu.setVisible(true);
					scene.pause();
				}

			} else if (mView == menu_game) {
				// Back on the main menu ends the activity.
				finish();
			} else if (mView == shop_game) {
				// Back from the shop always goes to the main menu, whatever last_ui holds.
				switchCurrentUI(menu_game, null);
			} else if (mView == ui_actor) {
				switchCurrentUI(menu_game, null);
			}
		}
	}

	public void onSurfaceChanged(GLCommon gl, int w, int h) {
		// The base class always gets the fixed 800x480 logical size; the real w and h are used
		// only for the viewport and touch mapping below.
		super.onSurfaceChanged(gl, 800, 480);
		float fac = 1.0f;
		MotionHelper.globalMotionAdjustY = 0;
		MotionHelper.globalMotionAdjustX = 0;
		// Compares aspect ratio with 5:3 by cross-multiplying, with no division. For 1280x720:
		// 3840 > 3600, so needw = 1200 and dw = 80, fac = 480/720 ≈ 0.667, adjustX = 40 × -0.667 ≈
		// -26.7, and the viewport is (40, 0, 1200, 720), with bars on the left and right.
		if (w * 3 > h * 5) {
			int needw = h * 5 / 3;
			int dw = w - needw;
			if (h != 480) {
				fac = 480.0f / h;
			}
			// dw / 2 is integer division done before the float multiply, so an odd dw loses half a
			// pixel.
			MotionHelper.globalMotionAdjustX = (dw / 2) * -fac;

			gl.glViewport(dw / 2, 0, needw, h);
		} else if (w * 3 < h * 5) {
			// For 800x600: 2400 < 3000, so needh = 480 and dh = 120; w is 800, so fac stays 1,
			// adjustY = -60, and the viewport is (0, 60, 800, 480), with bars top and bottom.
			int needh = w * 3 / 5;
			int dh = h - needh;
			if (w != 800) {
				fac = 800.0f / w;
			}
			MotionHelper.globalMotionAdjustY = (dh / 2) * -fac;

			gl.glViewport(0, dh / 2, w, needh);
		} else {
			if (h != 480) {
				fac = 480.0f / h;
			}
			gl.glViewport(0, 0, w, h);
		}

		// Both branches leave the factors equal to fac, which is 1.0 when no scaling was needed.
		if (fac != 1) {
			MotionHelper.globalMotionFactoryY = fac;
			MotionHelper.globalMotionFactoryX = fac;
		} else {
			MotionHelper.globalMotionFactoryY = 1.0f;
			MotionHelper.globalMotionFactoryX = 1.0f;
		}

		// Sets linear filtering on whatever texture is bound to GL_TEXTURE_2D at this moment.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
	}

	protected void onLogicThreadReady() {
		// The scene is built and its map loaded before any UI, because the menu switch below hands
		// this scene in.
		scene = new ImpScene(context, this, this);
		input_manager.setKeyHandler(this);
		// loadMaps must come before createScene.
		scene.loadMaps(context, R.xml.l1);
		scene.createScene();

		TrailerInflater tsinflater = new TrailerInflater(context, this);

		ui_inflater = new UIInflater(context, this);

		ui_game = ui_inflater.inflate(context.getXmlResource(R.xml.ui_game));
		menu_game = ui_inflater
				.inflate(context.getXmlResource(R.xml.menu_game));

		shop_game = ui_inflater.inflate(context.getXmlResource(R.xml.ui_shop));

		ui_actor = ui_inflater
				.inflate(context.getXmlResource(R.xml.ui_actor));

		// The pause and game-over panels are found inside ui_game, not inflated on their own.
		pausemenu = ui_game.findViewById(R.id.gameui_pausemenu);
		overmenu = ui_game.findViewById(R.id.gameui_overmenu);

		ts_game = tsinflater
				.inflate(context.getXmlResource(R.xml.trailer_gameui));
		// Each trailer set is prepared against the view tree it animates, before any of its
		// trailers start.
		ts_game.prepare(ui_game);

		ts_menu = tsinflater.inflate(context
				.getXmlResource(R.xml.trailer_menuui));
		ts_menu.prepare(menu_game);

		((Button) menu_game.findViewById(R.id.gamemenu_start)).setHandler(this);
		((Button) menu_game.findViewById(R.id.gamemenu_sound))
				.setHandler(this);
		((Button) menu_game.findViewById(R.id.gamemenu_voice))
				.setHandler(this);
		((Button) menu_game.findViewById(R.id.gamemenu_gamecenter))
				.setHandler(this);
		((Button) menu_game.findViewById(R.id.gamemenu_rate)).setHandler(this);
		((Button) menu_game.findViewById(R.id.gamemenu_store)).setHandler(this);
		((Button) menu_game.findViewById(R.id.gamemenu_store))
				.setTouchHandler(largeListener);
		((Button) menu_game.findViewById(R.id.gamemenu_rate))
				.setTouchHandler(largeListener);

		((Button) ui_game.findViewById(R.id.pausemenu_resume))
				.setHandler(this);
		((Button) ui_game.findViewById(R.id.pausemenu_quit)).setHandler(this);
		((Button) ui_game.findViewById(R.id.pausemenu_retry)).setHandler(this);
		((Button) ui_game.findViewById(R.id.pausemenu_sound)).setHandler(this);
		((Button) ui_game.findViewById(R.id.pausemenu_voice)).setHandler(this);
		((Button) ui_game.findViewById(R.id.overmenu_again)).setHandler(this);
		((Button) ui_game.findViewById(R.id.overmenu_menu)).setHandler(this);
		((Button) ui_game.findViewById(R.id.overmenu_store)).setHandler(this);
		((Button) ui_game.findViewById(R.id.overmenu_store))
				.setTouchHandler(largeListener);
		((Button) ui_game.findViewById(R.id.overmenu_rate)).setHandler(this);

		((Button) shop_game.findViewById(R.id.shop_listbtn_1)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shop_listbtn_2)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shop_listbtn_3)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shop_listbtn_4)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shop_listbtn_5)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shop_listbtn_6)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shop_listbtn_7)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shopbtn_back)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shopbtn_back))
				.setTouchHandler(largeListener);
		((Button) shop_game.findViewById(R.id.shopbtn_play)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shopbtn_play))
				.setTouchHandler(largeListener);
		((Button) shop_game.findViewById(R.id.shopbtn_buy)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shopbtn_buy))
				.setTouchHandler(largeListener);
		((Button) shop_game.findViewById(R.id.shopbtn_euip)).setHandler(this);
		((Button) shop_game.findViewById(R.id.shopbtn_euip))
				.setTouchHandler(largeListener);

		((Button) ui_actor.findViewById(R.id.actor_play)).setHandler(this);
		((Button) ui_actor.findViewById(R.id.actor_play))
				.setTouchHandler(largeListener);
		((Button) ui_actor.findViewById(R.id.actor_back)).setHandler(this);
		((Button) ui_actor.findViewById(R.id.actor_back))
				.setTouchHandler(largeListener);
		((Button) ui_actor.findViewById(R.id.actor_btn_girl))
				.setHandler(this);
		((Button) ui_actor.findViewById(R.id.actor_btn_boy))
				.setHandler(this);
		((Button) ui_actor.findViewById(R.id.actor_store)).setHandler(this);
		((Button) ui_actor.findViewById(R.id.actor_store)).setTouchHandler(largeListener);

		// Cached so that updateShopBtn does not look them up on every selection.
		btn_buy = (Button) shop_game.findViewById(R.id.shopbtn_buy);
		btn_equip = (Button) shop_game.findViewById(R.id.shopbtn_euip);

		df = new DecimalFormat("000000");

		((TextView) menu_game.findViewById(R.id.gamemenu_bestscore))
				.setText(df.format(GamePreference.getInstance(this)
						.getGameScore()));

		game_score = (TextView) ui_game
				.findViewById(R.id.gameui_score);
		game_score.setText("56789m");
		game_money = (TextView) ui_game
				.findViewById(R.id.gameui_money);
		((Button) menu_game.findViewById(R.id.gamemenu_start))
				.setEnabled(true);

		// Disabled so that they are driven only through onTouchEvent, which calls
		// onButtonTouchDown and onButtonTouchUp with them directly.
		btn_jump = (Button) ui_game.findViewById(R.id.gameui_jump);
		btn_jump.setEnabled(false);
		btn_fire = (Button) ui_game.findViewById(R.id.gameui_fire);
		btn_fire.setEnabled(false);
		btn_pause = (Button) ui_game.findViewById(R.id.gameui_pause);
		btn_pause.setEnabled(false);

		// begin trailer
		// ------------------------------------------------------------------
		currentTrailer = ts_menu.getTrailer(R.id.trailer_menu_body);
		// Starts the menu trailer chain that onTrailerEnd carries on: body, then start, then up,
		// down, start button and history.
		currentTrailer.reset();
		currentTrailer.start();
		// ------------------------------------------------------------------

		// switch first scene
		// -------------------------------------------------------------------
		scene.flag_create = true;
		// flag_create is set before the scene is handed to the menu screen.
		switchCurrentUI(menu_game, scene);
		// --------------------------------------------------------------------

		scene.mGameMoney = GamePreference.getInstance(this).getGameMoney();
		// Created after the scene's money is loaded; until this line runs, onPause and onDestroy
		// skip saving.
		mDoodleShop = new DoodleShop(this);
		// Each effect is loaded once here; later playSound calls refer to the same raw ids.
		soundmanager.loadSound(this, R.raw.body_jump);
		soundmanager.loadSound(this, R.raw.gun_1_fire);
		soundmanager.loadSound(this, R.raw.gun_2_fire);
		soundmanager.loadSound(this, R.raw.rocket_jump);
		soundmanager.loadSound(this, R.raw.bf);
		soundmanager.loadSound(this, R.raw.bomb);
		soundmanager.loadSound(this, R.raw.bomb_fire);
		soundmanager.loadSound(this, R.raw.injury);
		soundmanager.loadSound(this, R.raw.scene_switch);
		soundmanager.loadSound(this, R.raw.explosion);
		soundmanager.loadSound(this, R.raw.gun_3_fire);
		soundmanager.loadSound(this, R.raw.blueray);
		soundmanager.loadSound(this, R.raw.logo);
		soundmanager.loadSound(this, R.raw.gameover);
		soundmanager.loadSound(this, R.raw.zombie_dash);
		soundmanager.loadSound(this, R.raw.new_record);
		soundmanager.loadSound(this, R.raw.light);
		soundmanager.loadSound(this, R.raw.coin);

	}

	/**
	 * Sound resumes only when the activity is resumed and also has window focus, and it pauses
	 * only when both are gone.
	 */
	boolean windowfocus = false;
	boolean resumepause = false;

	@Override
	public void onResume() {
		super.onResume();
		// If focus has already arrived, this is the second of the two conditions and sound resumes
		// now.
		resumepause = true;
		if (windowfocus && resumepause)
			soundmanager.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Before onLogicThreadReady there is no shop or scene to save.
		if (mDoodleShop != null)
			mDoodleShop.saveWeapons();
		if (scene != null)
			GamePreference.getInstance(this).saveGameMoney(scene.mGameMoney);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {

			windowfocus = true;
			// windowfocus was just set, so this resumes sound exactly when onResume has already
			// run.
			if (windowfocus && resumepause)
				soundmanager.onResume();
		} else {
			windowfocus = false;
			// Losing focus while still resumed does not pause sound; onPause will do it once both
			// are false.
			if (!windowfocus && !resumepause)
				soundmanager.onPause();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Weapons and money are saved on every pause, not only on destroy.
		if (mDoodleShop != null)
			mDoodleShop.saveWeapons();
		if (scene != null)
			GamePreference.getInstance(this).saveGameMoney(scene.mGameMoney);
		resumepause = false;
		// If focus was already lost, this completes the pair and sound pauses now.
		if (!windowfocus && !resumepause)
			soundmanager.onPause();
	}

	@Override
	public UIView onCreateView(String name, IContext context, AttributeSet attrs) {
		// The "MaskPanel" tag is built with this activity passed in; every other tag goes to the
		// default UIInflater.createView.
		return name.equals("MaskPanel") ? new MaskPanel(context, attrs, this)
				: UIInflater.createView(context, name, attrs);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// DoodleHelper's promote check shows this dialog by its id.
		if (id == DoodleHelper.DIALOG_PROMOTE_DIALOG)
			return new PromoteDialog(this, R.style.NobackDialog);
		return super.onCreateDialog(id);
	}

	public void onButtonClick(Button button) {
		switch (button.getId()) {
		case R.id.gamemenu_start:
			// Start leads to character selection, not straight into play.
			switchCurrentUI(ui_actor, null);
			break;
		case R.id.gamemenu_gamecenter:
			DoodleHelper.submitScoreAndOpenLeaderBoards(GamePreference
					.getInstance(this).getGameScore());
			break;
		case R.id.gamemenu_store:
			// Remembering the menu sends the shop's back button here.
			last_ui = menu_game;
			initShopUI();
			switchCurrentUI(shop_game, null);
			break;
		case R.id.gamemenu_rate:
		case R.id.overmenu_rate:
			// Posts to the handler, so the market intent is started on the main thread.
			jumpToMarket();
			break;
		case R.id.gamemenu_voice:
		case R.id.pausemenu_voice:
			// Flips the flag and the icon together, then applies the new state to music.
			if (flag_voice) {
				button.changeAction(R.id.menu_voice_off);
				flag_voice = false;
			} else {
				button.changeAction(R.id.menu_voice);
				flag_voice = true;
			}
			soundmanager.setMusicOn(flag_voice);
			break;
		case R.id.gamemenu_sound:
		case R.id.pausemenu_sound:
			if (flag_sound) {
				button.changeAction(R.id.menu_sound_off);
				flag_sound = false;
			} else {
				button.changeAction(R.id.menu_sound);
				flag_sound = true;
			}
			soundmanager.setSoundOn(flag_sound);
			break;
		case R.id.actor_btn_girl:
			// Marks the girl button as chosen and the boy button as not chosen; the boy case does
			// the opposite.
			scene.bodyType = ImpScene.BODY_GIRL;
			button.changeAction(R.id.girlbtn_ok);
			((Button) ui_actor.findViewById(R.id.actor_btn_boy))
					.changeAction(R.id.boybtn_no);
			break;
			
		case R.id.actor_btn_boy:
			scene.bodyType = ImpScene.BODY_BOY;
			button.changeAction(R.id.boybtn_ok);
			((Button) ui_actor.findViewById(R.id.actor_btn_girl))
					.changeAction(R.id.girlbtn_no);
			break;
			
		
		case R.id.actor_play:
		case  R.id.shopbtn_play:
			// Play from either screen sets last_ui to the menu, so a shop opened later from the
			// game-over panel returns to the menu.
			last_ui = menu_game;
			switchCurrentUI(ui_game, scene);
			// The scene is cleared and reset on every start, and flag_end is lowered so a finished
			// run does not carry over.
			scene.clearAll();
			scene.reset();
			scene.flag_end = false;
			scene.flag_create = true;
			// Runs one scene step with zero elapsed time right after the reset.
			scene.update(0);
			pausemenu.setVisible(false);
			overmenu.setVisible(false);
			// Shows fire and jump again, since a game over hides them.
			hideButton(false);
			break;
			
		case R.id.actor_store:
			last_ui = ui_actor;
			initShopUI();
			switchCurrentUI(shop_game, null);
			break;

		case R.id.actor_back:
			switchCurrentUI(menu_game, null);
			((TextView) menu_game.findViewById(R.id.gamemenu_bestscore))
					.setText(df.format(GamePreference.getInstance(this)
							.getGameScore()));
			break;
		case R.id.pausemenu_resume:
			dismissAdmob();
			scene.resume();
			pausemenu.setVisible(false);
			break;
		// Retry does the same reset as play but keeps the current screen and skips update(0).
		case R.id.pausemenu_retry:
			dismissAdmob();
			scene.flag_end = false;
			pausemenu.setVisible(false);
			scene.clearAll();
			scene.reset();
			scene.flag_create = true;
			hideButton(false);
			break;
		// There is no break: after restoring fire and jump and hiding the game-over panel, control
		// goes on into pausemenu_quit, so both exits refresh the menu and switch to it.
		case R.id.overmenu_menu:
			ui_game.findViewById(R.id.gameui_fire).setVisible(true);
			ui_game.findViewById(R.id.gameui_jump).setVisible(true);
			overmenu.setVisible(false);
			dismissAdmob();
		case R.id.pausemenu_quit:
			dismissAdmob();
			pausemenu.setVisible(false);
			// The menu toggles are redrawn from the flags, which may have been changed on the
			// pause panel.
			if (flag_sound)
				((Button) menu_game.findViewById(R.id.gamemenu_sound))
						.changeAction(R.id.menu_sound);
			else
				((Button) menu_game.findViewById(R.id.gamemenu_sound))
						.changeAction(R.id.menu_sound_off);
			if (flag_voice)
				((Button) menu_game.findViewById(R.id.gamemenu_voice))
						.changeAction(R.id.menu_voice);
			else
				((Button) menu_game.findViewById(R.id.gamemenu_voice))
						.changeAction(R.id.menu_voice_off);
			((TextView) menu_game.findViewById(R.id.gamemenu_bestscore))
					.setText(df.format(GamePreference.getInstance(this)
							.getGameScore()));

			switchCurrentUI(menu_game, null);
			break;
		// Restarts in place: panels are hidden, the scene is reset, and the controls are shown
		// again.
		case R.id.overmenu_again:
			ui_game.findViewById(R.id.gameui_fire).setVisible(true);
			ui_game.findViewById(R.id.gameui_jump).setVisible(true);
			overmenu.setVisible(false);
			pausemenu.setVisible(false);
			
			scene.clearAll();
			scene.reset();
			scene.flag_create = true;
			hideButton(false);
			dismissAdmob();
			break;

		// last_ui is not set here, so shop back returns to whatever play left there, which is the
		// menu.
		case R.id.overmenu_store:
			dismissAdmob();
			initShopUI();
			switchCurrentUI(shop_game, null);
			break;
		case R.id.shop_listbtn_1:
			// Clears every row highlight, then highlights the tapped row. Row 1 maps to index 0,
			// and row 7 to index 6.
			resetShopList();
			((AnimationView) shop_game.findViewById(R.id.shop_listitem_1))
					.changeAction(R.id.shop_frame);
			updateShopBtn(0);
			mSelectWeapon = 0;
			break;
		case R.id.shop_listbtn_2:
			resetShopList();
			((AnimationView) shop_game.findViewById(R.id.shop_listitem_2))
					.changeAction(R.id.shop_frame);
			updateShopBtn(1);
			mSelectWeapon = 1;
			break;
		case R.id.shop_listbtn_3:
			resetShopList();
			((AnimationView) shop_game.findViewById(R.id.shop_listitem_3))
					.changeAction(R.id.shop_frame);
			updateShopBtn(2);
			mSelectWeapon = 2;
			break;
		case R.id.shop_listbtn_4:
			resetShopList();
			((AnimationView) shop_game.findViewById(R.id.shop_listitem_4))
					.changeAction(R.id.shop_frame);
			updateShopBtn(3);
			mSelectWeapon = 3;
			break;
		case R.id.shop_listbtn_5:
			resetShopList();
			((AnimationView) shop_game.findViewById(R.id.shop_listitem_5))
					.changeAction(R.id.shop_frame);
			updateShopBtn(4);
			mSelectWeapon = 4;
			break;
		case R.id.shop_listbtn_6:
			resetShopList();
			((AnimationView) shop_game.findViewById(R.id.shop_listitem_6))
					.changeAction(R.id.shop_frame);
			updateShopBtn(5);
			mSelectWeapon = 5;
			break;
		case R.id.shop_listbtn_7:
			resetShopList();
			((AnimationView) shop_game.findViewById(R.id.shop_listitem_7))
					.changeAction(R.id.shop_frame);
			updateShopBtn(6);
			mSelectWeapon = 6;
			break;
		case R.id.shopbtn_buy:
			// After the purchase, the buttons, the row's bought mark and the money label are all
			// re-read for the same index.
			mDoodleShop.onWeaponBuy(mSelectWeapon);
			updateShopBtn(mSelectWeapon);
			updateWeaponItem(mSelectWeapon, true);
			((TextView) shop_game.findViewById(R.id.shop_money))
					.setText(scene.mGameMoney + "");
			break;

		case R.id.shopbtn_euip:
			// The shop index goes to updateWeaponFrame, whose case labels also accept a shop
			// index.
			mDoodleShop.onWeaponEquip(mSelectWeapon);
			updateShopBtn(mSelectWeapon);
			updateWeaponFrame(mSelectWeapon);
			break;
		case R.id.shopbtn_back:
			((TextView) menu_game.findViewById(R.id.gamemenu_bestscore))
					.setText(df.format(GamePreference.getInstance(this)
							.getGameScore()));
			if (last_ui != null) {
				switchCurrentUI(last_ui, null);
			} else
				switchCurrentUI(menu_game, null);
			break;

		}
	}

	/**
	 * Action 0 removes the highlight from all seven rows.
	 */
	public void resetShopList() {
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_1))
				.changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_2))
				.changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_3))
				.changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_4))
				.changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_5))
				.changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_6))
				.changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_7))
				.changeAction(0);
	}

	/**
	 * Each button's look and enabled state follow the two DoodleShop queries for this index:
	 * isWeaponBuy for buy, isWeaponEquip for equip.
	 */
	public void updateShopBtn(int weapon) {
		if (mDoodleShop.isWeaponBuy(weapon)) {
			btn_buy.changeAction(R.id.shop_buy);
			btn_buy.setEnabled(true);
		} else {
			btn_buy.changeAction(R.id.shop_buy_no);
			btn_buy.setEnabled(false);
		}
		if (mDoodleShop.isWeaponEquip(weapon)) {
			btn_equip.changeAction(R.id.shop_equip);
			btn_equip.setEnabled(true);
		} else {
			btn_equip.changeAction(R.id.shop_equip_no);
			btn_equip.setEnabled(false);
		}
	}

	/**
	 * Index n uses item_(n+1) and shop_ok_(n+1); any value outside 0 to 6 leaves both views alone.
	 */
	public void updateWeaponItem(int weapon, boolean isBuy) {
		UIView tempView = null;
		AnimationView tempAnim = null;
		switch (weapon) {
		case 0:
			tempView = shop_game.findViewById(R.id.item_1);
			tempAnim = (AnimationView) shop_game.findViewById(R.id.shop_ok_1);
			break;
		case 1:
			tempView = shop_game.findViewById(R.id.item_2);
			tempAnim = (AnimationView) shop_game.findViewById(R.id.shop_ok_2);
			break;
		case 2:
			tempView = shop_game.findViewById(R.id.item_3);
			tempAnim = (AnimationView) shop_game.findViewById(R.id.shop_ok_3);
			break;
		case 3:
			tempView = shop_game.findViewById(R.id.item_4);
			tempAnim = (AnimationView) shop_game.findViewById(R.id.shop_ok_4);
			break;
		case 4:
			tempView = shop_game.findViewById(R.id.item_5);
			tempAnim = (AnimationView) shop_game.findViewById(R.id.shop_ok_5);
			break;
		case 5:
			tempView = shop_game.findViewById(R.id.item_6);
			tempAnim = (AnimationView) shop_game.findViewById(R.id.shop_ok_6);
			break;
		case 6:
			tempView = shop_game.findViewById(R.id.item_7);
			tempAnim = (AnimationView) shop_game.findViewById(R.id.shop_ok_7);
			break;

		default:
			break;
		}
		if (tempView != null && tempAnim != null) {
			// On true, the row's cover is hidden and shop_ok_a plays; on false, the cover is shown
			// and the mark cleared.
			if (isBuy) {
				tempView.setVisible(false);
				tempAnim.changeAction(R.id.shop_ok_a);
			} else {
				tempView.setVisible(true);
				tempAnim.changeAction(0);
			}
		}
	}

	public void updateWeaponFrame(int weapon) {
		int tempImage = 0;
		switch (weapon) {
		// Accepts both a shop list index and the player type kept in scene.mWeapon. The two
		// orderings differ: WEAPON_MS07A is index 5, and its player type is PLAYER_ROBOT.
		case DoodleShop.WEAPON_SHOTGUN:
		case ImpScene.PLAYER_GUN_1:
			tempImage = R.drawable.shop_gun_shotgun;
			break;
		case DoodleShop.WEAPON_M16A1:
		case ImpScene.PLAYER_GUN_2:
			tempImage = R.drawable.shop_gun_m16a1;
			break;
		case DoodleShop.WEAPON_BAZOOKA:
		case ImpScene.PLAYER_GUN_3:
			tempImage = R.drawable.shop_gun_bazooka;
			break;
		case DoodleShop.WEAPON_FREEZER:
		case ImpScene.PLAYER_GUN_4:
			tempImage = R.drawable.shop_gun_freezer;
			break;
		case DoodleShop.WEAPON_LIGHTING:
		case ImpScene.PLAYER_GUN_5:
			tempImage = R.drawable.shop_gun_lighting;
			break;
		case DoodleShop.WEAPON_MS07A:
		case ImpScene.PLAYER_ROBOT:
			tempImage = R.drawable.shop_gun_ms07a;
			break;
		case DoodleShop.WEAPON_JETPACK:
		case ImpScene.PLAYER_ROCKET:
			tempImage = R.drawable.shop_gun_jetpack;
			break;
		default:
			break;
		}
		((ImageView) shop_game.findViewById(R.id.shop_weapon))
				.setTexture(Texture.loadResource(context, tempImage));
	}

	/**
	 * Checks all seven indices in the order 1, 2, 0, 5, 6, 3, 4; each is handled on its own, so
	 * the order has no effect. When isWeaponEquip is true, the cover is hidden and shop_ok shown.
	 */
	public void initShopUI() {
		if (mDoodleShop.isWeaponEquip(1)) {
			shop_game.findViewById(R.id.item_2).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_2))
					.changeAction(R.id.shop_ok);
		} else {
			shop_game.findViewById(R.id.item_2).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_2))
					.changeAction(0);
		}

		if (mDoodleShop.isWeaponEquip(2)) {
			shop_game.findViewById(R.id.item_3).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_3))
					.changeAction(R.id.shop_ok);
		} else {
			shop_game.findViewById(R.id.item_3).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_3))
					.changeAction(0);
		}

		if (mDoodleShop.isWeaponEquip(0)) {
			shop_game.findViewById(R.id.item_1).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_1))
					.changeAction(R.id.shop_ok);
		} else {
			shop_game.findViewById(R.id.item_1).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_1))
					.changeAction(0);
		}

		if (mDoodleShop.isWeaponEquip(5)) {
			shop_game.findViewById(R.id.item_6).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_6))
					.changeAction(R.id.shop_ok);
		} else {
			shop_game.findViewById(R.id.item_6).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_6))
					.changeAction(0);
		}

		if (mDoodleShop.isWeaponEquip(6)) {
			shop_game.findViewById(R.id.item_7).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_7))
					.changeAction(R.id.shop_ok);
		} else {
			shop_game.findViewById(R.id.item_7).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_7))
					.changeAction(0);
		}

		if (mDoodleShop.isWeaponEquip(3)) {
			shop_game.findViewById(R.id.item_4).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_4))
					.changeAction(R.id.shop_ok);
		} else {
			shop_game.findViewById(R.id.item_4).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_4))
					.changeAction(0);
		}

		if (mDoodleShop.isWeaponEquip(4)) {
			shop_game.findViewById(R.id.item_5).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_5))
					.changeAction(R.id.shop_ok);
		} else {
			shop_game.findViewById(R.id.item_5).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_5))
					.changeAction(0);
		}

		((TextView) shop_game.findViewById(R.id.shop_money)).setText(scene.mGameMoney
				+ "");

		resetShopList();
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_1))
				.changeAction(R.id.shop_frame);
		// scene.mWeapon holds a player type, not a shop index; updateWeaponFrame accepts both
		// kinds.
		updateWeaponFrame(scene.mWeapon);
		// Opening the shop always selects row 1 (index 0) and sets the buttons for it.
		updateShopBtn(0);
		mSelectWeapon = 0;
	}

	public void onButtonTouchDown(Button button) {
		switch (button.getId()) {
		case R.id.gamemenu_sound:
			button.changeAction(R.id.menu_sound_off);
			break;
		case R.id.gameui_jump:
			// jump_cache is raised only when flag_jump is set, the player is not the rocket type,
			// and getPlayerLinearY() is above 10; performJump runs in every case.
			if (scene.flag_jump	&& scene.playerType != ImpScene.PLAYER_ROCKET
					&& scene.getPlayerLinearY() > 10)
				scene.jump_cache = true;
			scene.performJump();
			button.changeAction(R.id.ui_jump_press);
			// The jump hint is hidden on the first press and stays hidden.
			if (ui_game.findViewById(R.id.gameui_jump_alert).isVisible())
				ui_game.findViewById(R.id.gameui_jump_alert).setVisible(false);
			break;
		case R.id.gameui_fire:
			scene.performFire();
			// Fire stays on until release; fire_cnt is reloaded to 25 on each press.
			scene.flag_fire = true;
			scene.fire_cnt = 25;
			button.changeAction(R.id.ui_fire_press);

			if (ui_game.findViewById(R.id.gameui_fire_alert).isVisible())
				ui_game.findViewById(R.id.gameui_fire_alert).setVisible(false);
			break;
		}
	}

	public void onButtonTouchMove(Button button) {

	}

	public void onButtonTouchUp(Button button) {
		switch (button.getId()) {
		case R.id.gameui_jump:
			button.changeAction(R.id.ui_jump);
			// Releasing jump clears the jumping and floating state and stops the rocket bubble
			// animation.
			scene.isJumping = false;
			scene.player.isFloat = false;
			scene.bubble_rocket.changeAction(0);
			break;
		case R.id.gameui_fire:
			button.changeAction(R.id.ui_fire);
			scene.flag_fire = false;
			break;
		// Reached through onTouchEvent's pause region. The toggles are synced from the flags, then
		// the panel is shown, the scene paused and the ad overlay shown.
		case R.id.gameui_pause:

			if (flag_sound)
				((Button) ui_game.findViewById(R.id.pausemenu_sound))
						.changeAction(R.id.menu_sound);
			else
				((Button) ui_game.findViewById(R.id.pausemenu_sound))
						.changeAction(R.id.menu_sound_off);
			if (flag_voice)
				((Button) ui_game.findViewById(R.id.pausemenu_voice))
						.changeAction(R.id.menu_voice);
			else
				((Button) ui_game.findViewById(R.id.pausemenu_voice))
						.changeAction(R.id.menu_voice_off);
			pausemenu.setVisible(true);
			scene.pause();
			showAdmob();
			break;

		}
	}

	@Override
	public void updateUI(int life) {
		AnimationView blood1 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_1);
		AnimationView blood2 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_2);
		AnimationView blood3 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_3);
		// The life count gives how many icons are filled, left to right; with 2, icons 1 and 2 are
		// filled and 3 is empty. Values outside 0 to 3 change nothing.
		switch (life) {
		case 0:
			blood1.changeAction(R.id.ui_no_blood);
			blood2.changeAction(R.id.ui_no_blood);
			blood3.changeAction(R.id.ui_no_blood);
			break;
		case 1:
			blood1.changeAction(R.id.ui_blood);
			blood2.changeAction(R.id.ui_no_blood);
			blood3.changeAction(R.id.ui_no_blood);
			break;
		case 2:
			blood1.changeAction(R.id.ui_blood);
			blood2.changeAction(R.id.ui_blood);
			blood3.changeAction(R.id.ui_no_blood);
			break;
		case 3:
			blood1.changeAction(R.id.ui_blood);
			blood2.changeAction(R.id.ui_blood);
			blood3.changeAction(R.id.ui_blood);
			break;
		}
	}

	@Override
	public void onBloodPlus(int life) {
		AnimationView blood1 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_1);
		AnimationView blood2 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_2);
		AnimationView blood3 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_3);
		// For 1 to 3 the matching plus-blood trailer is chosen; for 0 all icons are emptied
		// directly.
		switch (life) {
		case 0:
			blood1.changeAction(R.id.ui_no_blood);
			blood2.changeAction(R.id.ui_no_blood);
			blood3.changeAction(R.id.ui_no_blood);
			break;
		case 1:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameui_plusblood_1);
			break;
		case 2:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameui_plusblood_2);
			break;
		case 3:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameui_plusblood_3);
			break;
		}
		if (currentTrailer != null) {
			currentTrailer.reset();
			currentTrailer.start();
		}
	}

	@Override
	public void onGameOver() {
		// Money is saved on every call, even when the panel is already up.
		GamePreference.getInstance(this).saveGameMoney(scene.mGameMoney);

		// Runs once per game over: repeated calls while the panel is showing do not restart the
		// trailer or count again.
		if (!overmenu.isVisible() && mView == ui_game) {

			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover_piece);
			gameTimes++;
			// The feature dialog shows on exactly the second game over of this activity, never on
			// later ones.
			if (gameTimes == 2)
				DoodleHelper.showFeatureDlg();

			if (currentTrailer != null) {
				// Panel parts and controls are hidden so the trailer chain can reveal them;
				// distance and kill count are filled in first.
				overmenu.findViewById(R.id.overmenu_logo).setVisible(false);
				overmenu.findViewById(R.id.overmenu_button).setVisible(false);
				overmenu.findViewById(R.id.overmenu_score).setVisible(false);
				ui_game.findViewById(R.id.overmenu_newrecord).setVisible(false);
				ui_game.findViewById(R.id.gameui_fire).setVisible(false);
				ui_game.findViewById(R.id.gameui_jump).setVisible(false);
				((TextView) overmenu.findViewById(R.id.overmenu_distance))
						.setText(scene.mScore + "m");
				((TextView) overmenu.findViewById(R.id.overmenu_zombienum))
						.setText(scene.enemykilled_cnt + "");

				currentTrailer.reset();
				currentTrailer.start();
			}
			overmenu.setVisible(true);
		}
	}

	@Override
	public void updateScore(int newscore, int newmoney) {
		// Money is written only when the score view exists.
		if (game_score != null) {

			// A score of 1234 is shown as "001234m".
			game_score.setText(df.format(newscore) + "m");
			if (game_money != null)
				game_money.setText(newmoney + "");
		}
	}

	protected void update(long timespan) {
		super.update(timespan);

		AnimationView blood1 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_1);
		AnimationView blood2 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_2);
		AnimationView blood3 = (AnimationView) ui_game
				.findViewById(R.id.gameui_blood_3);
		// Whenever a blood icon's animation reaches frame 12, it is switched back to the steady
		// ui_blood action; this check runs every update.
		if (blood3.getFrameId() == 12) {
			blood3.changeAction(R.id.ui_blood);
		}
		if (blood1.getFrameId() == 12) {
			blood1.changeAction(R.id.ui_blood);
		}
		if (blood2.getFrameId() == 12) {
			blood2.changeAction(R.id.ui_blood);
		}
	}

	/**
	 * Requires render_timer to be non-null; hasRenderTimer lets callers check first.
	 */
	public float getRenderFps() {
		return render_timer.getFPS();
	}

	public boolean hasRenderTimer() {
		return render_timer != null;
	}

	/**
	 * Inflates any XML layout with the shared inflater, so the result uses this activity as its
	 * factory.
	 */
	public UIView getUIView(int id) {
		return ui_inflater.inflate(getXmlFullParser(id));
	}

	public XmlPullParser getXmlFullParser(int resId) {
		return context.getXmlResource(resId);
	}

	protected void onLogicFrame() {
		super.onLogicFrame();
	}

	// ---------- trailer
	// ---------------------------------------------------------------
	public com.doodlemobile.basket.ui.trailer.Trailer onCreateTrailer(
			String name, IContext context, AttributeSet attrs) {
		// Returns null for every tag name, like the two hooks below.
		return null;
	}

	public com.doodlemobile.basket.ui.trailer.TrailerController onCreateTrailerController(
			String name, IContext context, AttributeSet attrs) {
		return null;
	}

	public com.doodlemobile.basket.ui.trailer.TrailerSet onCreateTrailerSet(
			String name, IContext context, AttributeSet attrs) {
		return null;
	}

	protected void onTrailerEnd(
			com.doodlemobile.basket.ui.trailer.Trailer trailer) {
		// The base handler runs first. The switch then picks the next trailer in a chain, and the
		// pick is restarted at the end.
		super.onTrailerEnd(trailer);

		switch (trailer.getId()) {
		case R.id.trailer_gameover:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover_up);
			soundmanager.playSound(R.raw.logo);
			break;
		case R.id.trailer_gameover_up:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover_down);
			break;
		case R.id.trailer_gameover_down:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover_button);
			break;
		// The game-over chain is piece, then gameover (the ad overlay is shown here), then up (the
		// logo sound plays), then down, then button, and finally newrecord when the score is a
		// record.
		case R.id.trailer_gameover_piece:
			currentTrailer = ts_game.getTrailer(R.id.trailer_gameover);
			showAdmob();
			break;
		case R.id.trailer_gameover_button:
			int historyScore = GamePreference.getInstance(this)
					.getGameScore();
			// The comparison is strict, so matching the saved best is not a record. With a saved
			// 1200 and a run of 1500, 1500 is saved and the newrecord trailer plays.
			if (historyScore < scene.mScore) {
				soundmanager.playSound(R.raw.new_record);
				GamePreference.getInstance(this).saveGameScore(
						scene.mScore);
				currentTrailer = ts_game
						.getTrailer(R.id.trailer_gameui_newrecord);
			}
			break;
		case R.id.trailer_menustart:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menustart_up);
			soundmanager.playSound(R.raw.gameover);
			break;
		case R.id.trailer_menustart_up:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menustart_down);
			break;
		case R.id.trailer_menustart_down:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menubtn_start);
			break;
		case R.id.trailer_menubtn_start:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menu_history);
			break;
		// The menu chain begins here; the startup code starts trailer_menu_body.
		case R.id.trailer_menu_body:
			currentTrailer = ts_menu.getTrailer(R.id.trailer_menustart);
			break;
		}

		// Any trailer not listed in the switch leaves currentTrailer as it is.
		if (currentTrailer != null) {
			currentTrailer.reset();
			currentTrailer.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The sessions opened here are ended in onStop, in reverse order.
		DoodleMobile.onStartSession(this, "YOUR_DOODLEMOBILE_APP_ID");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		// Runs on every start; onStop calls DoodleHelper.onStop to match.
		DoodleHelper.init(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
		DoodleMobile.onEndSession(this);
		DoodleHelper.onStop();
		DoodleMobileAnaylise.onStop(this);
	}

	/**
	 * Gives press feedback by shrinking to 0.8 on touch down. Any move or release puts the scale
	 * back to 1.0, so dragging off cancels the look. Shop rows 1, 2, 4 and 5 scale a gun image
	 * instead of the button; row 3 does nothing; every other id scales the button itself.
	 */
	private Button.IButtonTouchEventHandler largeListener = new Button.IButtonTouchEventHandler() {
		public void onButtonTouchDown(Button button) {
			switch (button.getId()) {
			case R.id.shop_listbtn_1:
				((ImageView) shop_game.findViewById(R.id.gun_m16a1))
						.setScale(0.8f);
				break;
			case R.id.shop_listbtn_2:
				((ImageView) shop_game.findViewById(R.id.gun_bazooka))
						.setScale(0.8f);
				break;
			case R.id.shop_listbtn_3:
				break;
			case R.id.shop_listbtn_4:
				((ImageView) shop_game.findViewById(R.id.gun_ms07a))
						.setScale(0.8f);
				break;
			case R.id.shop_listbtn_5:
				((ImageView) shop_game.findViewById(R.id.gun_jetpack))
						.setScale(0.8f);
				break;
			default:
				button.setScale(0.8f);
				break;
			}

		}

		public void onButtonTouchMove(Button button) {
			switch (button.getId()) {
			case R.id.shop_listbtn_1:
				((ImageView) shop_game.findViewById(R.id.gun_m16a1))
						.setScale(1.0f);
				break;
			case R.id.shop_listbtn_2:
				((ImageView) shop_game.findViewById(R.id.gun_bazooka))
						.setScale(1.0f);
				break;
			case R.id.shop_listbtn_3:
				break;
			case R.id.shop_listbtn_4:
				((ImageView) shop_game.findViewById(R.id.gun_ms07a))
						.setScale(1.0f);
				break;
			case R.id.shop_listbtn_5:
				((ImageView) shop_game.findViewById(R.id.gun_jetpack))
						.setScale(1.0f);
				break;
			default:
				button.setScale(1.0f);
				break;
			}
		}

		public void onButtonTouchUp(Button button) {
			switch (button.getId()) {
			case R.id.shop_listbtn_1:
				((ImageView) shop_game.findViewById(R.id.gun_m16a1))
						.setScale(1.0f);
				break;
			case R.id.shop_listbtn_2:
				((ImageView) shop_game.findViewById(R.id.gun_bazooka))
						.setScale(1.0f);
				break;
			case R.id.shop_listbtn_3:
				break;
			case R.id.shop_listbtn_4:
				((ImageView) shop_game.findViewById(R.id.gun_ms07a))
						.setScale(1.0f);
				break;
			case R.id.shop_listbtn_5:
				((ImageView) shop_game.findViewById(R.id.gun_jetpack))
						.setScale(1.0f);
				break;
			default:
				button.setScale(1.0f);
				break;
			}
		}

	};

	/**
	 * The null checks let this run before onLogicThreadReady has found the buttons.
	 */
	public void hideButton(boolean hide) {
		if (btn_fire != null)
			btn_fire.setVisible(!hide);
		if (btn_jump != null)
			btn_jump.setVisible(!hide);
	}

	public boolean isInGame() {
		return mView == ui_game;
	}

	/*
	 * Admob
	 */
	private View mAdmobLayout;

	/**
	 * The ad layout is added on top of the GL content, filling the parent, and starts hidden.
	 */
	private void setupAdmob() {
		View v = getLayoutInflater().inflate(R.layout.zombie_admob, null);
		addContentView(v, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		v.setVisibility(View.GONE);
		mAdmobLayout = v;
	}

	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it runs
	 * on the main thread's looper. Calls from the logic thread therefore change the Android view
	 * and start activities on the main thread.
	 */
	private Handler mAdmobHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 19861208) {
				// A request for the state the overlay is already in does nothing.
				if (mAdmobLayout != null
						&& mAdmobLayout.getVisibility() != View.VISIBLE) {
					mAdmobLayout.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 19861209) {
				if (mAdmobLayout != null
						&& mAdmobLayout.getVisibility() != View.GONE) {
					mAdmobLayout.setVisibility(View.GONE);
				}
			} else if (msg.what == 19861210) {
				// Request Market
				_internalJumpToMarket();
			}
		}
	};

	/**
	 * All three helpers only post a message and return; the work happens later in handleMessage.
	 */
	private void showAdmob() {
		mAdmobHandler.sendEmptyMessage(19861208);
	}

	private void dismissAdmob() {
		mAdmobHandler.sendEmptyMessage(19861209);
	}

	private void jumpToMarket() {
		mAdmobHandler.sendEmptyMessage(19861210);
	}

	private void _internalJumpToMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens this app's own market page, built from the package name.
		String referrer = "market://details?id=" + getPackageName();
		intent.setData(Uri.parse(referrer));
		// If starting the intent throws, for example because no app handles the market scheme, a
		// toast is shown instead.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Runs one endless side-scrolling level on a Box2D world: while not ended, each update steps
 * physics, keeps the camera on the player, counts down injury, death, game-over, fire and weapon
 * timers, and generates road, gold, zombies and missile warnings ahead of the camera. Actor
 * classes come either from XML inflation through createActorClass or from pool-backed classes
 * built once in initActorClass. initActor must run before the other player methods, because it
 * fills the player, gun, bubble and mark fields that they dereference without checks. Jump, fire
 * and pickup sequences switch the player's form through transformPlayer, and limited forms count
 * down mark_cnt or mark_time_cnt until setMarkNum or onItemDestroy reverts them. Passing x 20000
 * starts a scene switch that clears every actor and rebuilds the level on the next update with the
 * next road type, background and music.
 */
package com.a1.game.zombie;

import android.util.AttributeSet;

import com.a1.game.act.ActAnimation;
import com.a1.game.act.ActCamera;
import com.a1.game.act.ActGameInflater;
import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.zombie.actorclass.BlockClass;
import com.a1.game.zombie.actorclass.BodyClass;
import com.a1.game.zombie.actorclass.BridgeClass;
import com.a1.game.zombie.actorclass.BubbleClass;
import com.a1.game.zombie.actorclass.FlashClass;
import com.a1.game.zombie.actorclass.GirlClass;
import com.a1.game.zombie.actorclass.GoldcoinClass;
import com.a1.game.zombie.actorclass.GunClass;
import com.a1.game.zombie.actorclass.GunlightClass;
import com.a1.game.zombie.actorclass.ItemClass;
import com.a1.game.zombie.actorclass.MarkClass;
import com.a1.game.zombie.actorclass.MenuClass;
import com.a1.game.zombie.actorclass.RoadClass;
import com.a1.game.zombie.actorclass.SnowRoadClass;
import com.a1.game.zombie.actorclass.UIButtonClass;
import com.a1.game.zombie.actorclass.WaterRoadClass;
import com.a1.game.zombie.actorclass.ZombieClass;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

import org.xmlpull.v1.XmlPullParser;

/**
 * Serves as both the running scene and the inflater factory, so actor classes named in layout XML
 * are built with a reference back to this scene.
 */
public class ImpScene extends ActScene implements ActGameInflater.Factory {
	/**
	 * Selects boy or girl animations in changePlayerState and the boy or girl pool in initActor.
	 */
	public static final int BODY_BOY = 20001;
	public static final int BODY_GIRL = 20002;
	public int bodyType = BODY_BOY;
	/**
	 * Current form of the player; performJump and performFire branch on it, and it changes only
	 * through transformPlayer, reset or the robot pickup sequence.
	 */
	public int playerType;

	public static final int PLAYER_GUN_1 = 1000;
	public static final int PLAYER_ROBOT = 1001;
	public static final int PLAYER_ROCKET = 1002;
	public static final int PLAYER_GUN_2 = 1003;
	public static final int PLAYER_GUN_3 = 1004;
	public static final int PLAYER_GUN_4 = 1005;
	public static final int PLAYER_GUN_5 = 1006;

	/**
	 * Base weapon: reset starts a run in it, limited forms revert to it, and no counter or weapon
	 * mark is shown while the player holds it.
	 */
	public int mWeapon = PLAYER_GUN_1;

	/**
	 * These values are only passed to changePlayerState, which maps each one to a boy or girl
	 * action; the state itself is never stored.
	 */
	public static final int STATE_RUN = 20003;
	public static final int STATE_JUMP = 20004;
	public static final int STATE_DEAD = 20005;
	public static final int STATE_INJURY = 20006;
	public static final int STATE_ROBOT_RUN = 20007;
	public static final int STATE_ROBOT_JUMP = 20008;
	public static final int STATE_FLY = 20009;

	/**
	 * LIMITED_ROAD bounds where createItem, createMissile and RoadManager place anything.
	 */
	public static final int INJURY_DISTANCE = 100;
	public static final int ITEM_DISTANCE = 600;
	public static final int LIMITED_ROAD = 19000;

	/**
	 * Shots left for a temporary gun; each shot from GUN_2 to GUN_5 taken while that gun is not
	 * mWeapon uses one, and reaching 0 reverts the form through setMarkNum.
	 */
	public int mark_cnt = 0;
	/**
	 * Countdown for timed forms, lowered once per 30 unpaused updates; -1 stops the count and the
	 * display.
	 */
	public int mark_time_cnt = 0;
	/**
	 * Updates left in the current tick of mark_time_cnt, running from 30 down to 1.
	 */
	public int time_delta = 30;
	public int enemykilled_cnt = 0;

	public UIUpdate ui_update = null;
	public GameActivity mGameActivity = null;

	/**
	 * Sets a 760 x 460 scene with its own camera and puts the road cursor at (0, 200), the same
	 * start that clearAll restores.
	 */
	public ImpScene(IContext context, UIUpdate iupdate,
			GameActivity gameActivity) {
		super(context);
		ActCamera camera = new ActCamera(context, this);
		this.setCamera(camera);
		this.setSize(760f, 460f);
		ui_update = iupdate;
		mGameActivity = gameActivity;
		mRoadManager = new RoadManager(this);
		x = 0f;
		y = 0f;
		road_x = 0f;
		road_y = 200f;
		playerType = PLAYER_GUN_1;
		props = new float[2];
		mVector2 = new Vector2();
	}

	@Override
	public void pause() {
		super.pause();
		flag_end = true;
	}

	@Override
	public void resume() {
		super.resume();
		flag_end = false;
	}

	@Override
	public ActorClass createActorClass(XmlPullParser parser, AttributeSet properties) {
		ActorClass a = null;
		final int r = properties.getIdAttributeResourceValue(-1);
		switch (r) {
		case R.id.actorclass_body:
			a = new BodyClass(mContext, properties, this);
			break;
		case R.id.actorclass_gun:
			a = new GunClass(mContext, properties, this);
			break;
		case R.id.actorclass_zombie:
			a = new ZombieClass(mContext, properties, this);
			break;
		case R.id.actorclass_road:
			a = new RoadClass(mContext, properties, this);
			break;
		case R.id.actorclass_snowroad:
			a = new SnowRoadClass(mContext, properties, this);
			break;
		case R.id.actorclass_waterroad:
			a = new WaterRoadClass(mContext, properties, this);
			break;
		case R.id.actorclass_gunlight:
			a = new GunlightClass(mContext, properties, this);
			break;
		case R.id.actorclass_bridge:
			a = new BridgeClass(mContext, properties, this);
			break;
		case R.id.actorclass_bubble:
			a = new BubbleClass(mContext, properties, this);
			break;
		case R.id.actorclass_item:
			a = new ItemClass(mContext, properties, this);
			break;
		case R.id.actorclass_block:
			a = new BlockClass(mContext, properties, this);
			break;
		case R.id.actorclass_uibutton:
			a = new UIButtonClass(mContext, properties, this);
			break;
		case R.id.actorclass_menu:
			a = new MenuClass(mContext, properties, this);
			break;
		case R.id.actorclass_flash:
			a = new FlashClass(mContext, properties, this);
			break;
		case R.id.actorclass_mark:
			a = new MarkClass(mContext, properties, this);
			break;
		default:
			a = new ActorClass(mContext, properties);
			break;
		}
		return a;
	}

	/**
	 * Indexed by scene_num % 4 in initActor, so scenes 2 and 3 of each cycle share one track.
	 */
	public long[] bg_music = { R.raw.background_2,
			R.raw.background_3, R.raw.background_4,
			R.raw.background_4 };

	@Override
	public void loadNeededResource(GLCommon gl) {

	}

	public Clock clock = new Clock();
	/**
	 * Set by performJump; while it is true every form except the rocket refuses a new jump.
	 */
	public boolean flag_jump = false;
	public boolean flag_stop = false;
	/**
	 * Held-fire flag: update calls performFire each time fire_cnt reaches 0 while it is set.
	 */
	public boolean flag_fire = false;
	public boolean flag_start = false;
	public boolean flag_dead = false;
	public boolean flag_create = false;
	public boolean flag_animation = false;
	public boolean flag_pause = false;
	public boolean flag_resume = false;
	/**
	 * Set by onSwitchScene; it stops the off-screen death check, the weapon timer, firing and a
	 * second scene switch until clearAll resets it.
	 */
	public boolean flag_disappear = false;
	public boolean flag_end = false;
	public boolean flag_over = false;
	/**
	 * A queued jump; update retries performJump each frame while it is set and the player is not
	 * airborne, and only a successful jump clears it.
	 */
	public boolean jump_cache = false;
	/**
	 * Frames of camera shake; while positive the camera looks at y 21 instead of 25.
	 */
	public int shock_cnt = 0;
	public int injury_cnt = 0;
	/**
	 * Death countdown armed by onInjury; update lowers it by 2 and, once negative, keeps the
	 * player still and dead.
	 */
	public int dead_cnt = 0;
	public float injury_posX = 0f;
	public float item_posX = 0f;
	/**
	 * Game-over countdown armed by onDie; update lowers it by 2 and calls onGameOver once it turns
	 * negative.
	 */
	public float gameover_cnt = 0f;
	public int injury_type = 0;

	public Actor player;
	public Actor robot;
	public Actor gun;
	Actor gunlight;
	public Actor bubble;
	public Actor bubble_rocket;
	public Actor gunPiece;
	public Actor[] robotPieces;
	public BodyClass mBodyClass;
	public GirlClass mGirlClass;
	public BubbleClass mBubbleClass;
	public GunClass mGunClass;
	public GunlightClass mGunlightClass;
	public ItemClass mItemClass;
	public MarkClass mMarkClass;
	public BlockClass mBlockClass;
	public FlashClass mFlashClass;
	public GoldcoinClass mGoldcoinClass;
	public Actor markNum1;
	public Actor markNum2;
	public Actor markWeapon;

	/**
	 * Distance score: player x / 20 plus 1000 for each finished scene.
	 */
	public int mScore;
	public int mGameMoney;
	public int mBullet;
	public int gunType;

	public int mLife_cnt = 3;
	public int mRoadType = RoadManager.ROAD;
	/**
	 * Picks background, road type and music through scene_num % 4, while scene_cnt counts scenes
	 * passed and drives speed, missile odds and score.
	 */
	public int scene_num;
	public int scene_cnt = 0;

	public RoadManager mRoadManager;
	public boolean isJumping = false;
	public int index = 0;
	long lastTime = 0;

	public int fpsIndex = 200;
	public int fpsTotal = 0;

	float x;
	float y;

	/**
	 * Right end of the generated road; the generator adds pieces until this is 2000 past the
	 * camera.
	 */
	float road_x;
	float road_y;

	float[] props;

	/**
	 * Last frame time fed to the physics step; it keeps its old value while out of game or while a
	 * menu is showing.
	 */
	float tt = 0f;
	/**
	 * Shared scratch vector: every set call overwrites it, so a value must be used before another
	 * method sets it again.
	 */
	public Vector2 mVector2;

	@Override
	public void update(long milliseconds) {
		// A set flag_end skips everything below, so no timer, spawn or camera move happens while
		// paused.
		if (!flag_end) {
			super.update(milliseconds);
			if (!this.isPaused) {
				// tt is refreshed only in game with no game-over or pause menu visible; otherwise
				// the world steps with the previous value.
				if (isInGame() && !((MainGame) mGameActivity).overmenu.isVisible() && !((MainGame) mGameActivity).pausemenu.isVisible())
					tt = clock.getFrameTime(milliseconds / 1000.0f);
				// The added 0.001 keeps the step positive even while tt is still 0 before the
				// first real frame time.
				world.step(tt + 0.001f, 10, 5);
			}
			// 创建场景
			if (flag_create) {
				// flag_create is raised by the scene switch below, so the new scene is built on
				// the update after the actors were cleared.
				initActor(0, 0);
				getMap().background_layer2.setTexture(null);
				getMap().background_layer3.setTexture(null);
				getMap().injury_layer.setTexture(null);
				getMap().switch_layer.setTexture(null);
				getMap().background_layer.switchBackground(scene_num % 4);
			}
			// 计算距离
			if (player != null) {
				if (player.isOnScreen(camera)) {
					// The cast binds to getX only; x 5000 in scene 2 gives 5000 * 1000 / 20000 +
					// 2000 = 2250.
					mScore = (int) player.getX() * 1000 / 20000 + scene_cnt
							* 1000;
					ui_update.updateScore(mScore, mGameMoney);
				}
			}

			if (markNum1 != null) {
				// Keeps the two digits and the weapon mark floating 53 units above the player,
				// with digits at -20 and 0 and the mark at +25.
				markNum1.setPosition(getPlayerX() - 20, getPlayerY() - 53);
			}
			if (markNum2 != null) {
				markNum2.setPosition(getPlayerX(), getPlayerY() - 53);
			}
			if (markWeapon != null) {
				markWeapon.setPosition(getPlayerX() + 25, getPlayerY() - 53);
			}

			flag_create = false;
			// A negative dead_cnt means the death countdown has run out, so the body is held still
			// every frame.
			if (dead_cnt < 0) {
				this.setPlayerVelocity(0, 0);
			}

			// Plays the death only once: the dead action is checked first, and 89 gives 45 updates
			// before game over.
			if (player != null && player.isOnScreen(camera) && flag_dead) {
				if (player.getAction() != R.id.body_dead
						&& player.getAction() != R.id.girl_dead) {
					onDie(89);
				}
			}

			// 超过屏幕就死亡
			if (player != null && player.bActive) {
				// Leaving the screen alive kills the player with a shorter countdown of 39, which
				// is 20 updates.
				if (!player.isOnScreen(camera) && !flag_create) {
					// 如果没有死，自动死去
					if (!flag_dead && !flag_disappear) {
						onDie(39);
						flag_dead = true;
					}
				}
			}

			if (!flag_stop && !flag_dead)
				camera.lookAt(player.getX() + 240, 25);

			// 获取body数据
			player.getBodyData();

			// 根据震动计数改变摄像机位置
			if (shock_cnt > 0) {
				if (!flag_stop && !flag_dead) {
					camera.lookAt(player.getX() + 240, 21);
				}
				shock_cnt--;
			} else {
				if (!flag_stop && !flag_dead) {
					camera.lookAt(player.getX() + 240, 25);
				}
			}

			// 收到攻击动画，攻击动画持续时间结束后，消除动画
			if (injury_cnt > 0) {
				// The injury overlay stays for injury_cnt updates, 10 after onInjury, and is
				// cleared with its type once the count is spent.
				getMap().injury_layer.switchBackground(injury_type);
				injury_cnt--;
			} else {
				getMap().injury_layer.setTexture(null);
				injury_type = 0;
			}
			// 动画消除
			if (dead_cnt > 0) {
				// Steps by 2 from an odd start, 69, 67 and so on to 1 and then -1, so it ends
				// negative; an even start would stop at 0 and trigger nothing.
				dead_cnt -= 2;
			} else if (dead_cnt < 0) {
				flag_dead = true;
			}
			// 游戏结束
			if (gameover_cnt > 0) {
				// From onDie(89) the count runs 89, 87 and so on to -1 over 45 updates, then
				// resets to 0 so onGameOver fires once.
				gameover_cnt -= 2f;
			} else if (gameover_cnt < 0) {
				gameover_cnt = 0;
				ui_update.onGameOver();
			}

			// 控制枪开火频率
			if (fire_cnt > 0)
				fire_cnt--;
			else if (fire_cnt == 0) {
				if (flag_fire) {
					performFire();
				}
				fire_cnt = 25;
			}

			// create bullet
			if (num_bullet > 0) {
				// GUN_2 burst: cnt_bullet cycles 30, 29 … 24 and back to 30, so one shot spawns
				// every 7 updates until num_bullet is spent.
				if (cnt_bullet == 30) {
					int bby = 0;
					// Spreads the burst by the shots left: with 4 queued, the offsets are -7, 0,
					// +7 and -7.
					switch (num_bullet % 3) {
					case 0:
						bby = 0;
						break;
					case 1:
						bby = -7;
						break;
					case 2:
						bby = 7;
						break;
					}
					// Each burst shot leaves 52 units ahead of the player, hits only zombies and
					// moves at a fixed 80 to the right.
					Actor gunfire = mGunlightClass.obtainPoolItem();
					gunfire.setPosition(player.getX() + 52.0f,
							player.getY() + 5.0f + bby);
					gunfire.changeAction(R.id.gun_2_firelight);
					gunfire.isFloat = true;
					gunfire.isBullet = true;
					gunfire.isSensor = false;
					gunfire.bActive = true;
					gunfire.maskBits = EntityType.ZOMBIE;
					gunfire.categoryBits = EntityType.GUNLIGHT;
					gunfire.setBound(-5, 5, -3, 3);
					addDynamicBody(gunfire);
					Body b = gunfire.getBodyData();
					mVector2.set(80.0f, 0.0f);
					b.setLinearVelocity(mVector2);
					num_bullet--;
				}
				cnt_bullet--;
				if (cnt_bullet == 23) {
					cnt_bullet = 30;
				}
			}

			// time count
			if (mark_time_cnt >= 0 && !flag_disappear) {
				if (!isPaused) {
					if (time_delta == 30) {
						setMarkNum(mark_time_cnt);
					}
					time_delta--;
					if (time_delta <= 0) {
						time_delta = 30;
						mark_time_cnt--;
					}
				}
			}

			// jump cache
			if (jump_cache && !flag_jump && playerType != PLAYER_ROCKET) {
				performJump();
			}

			// 切换场景
			if (getPlayerX() > 20000 && !flag_disappear) {
				onSwitchScene();
			}

			// create roads
			if (road_x - camera.getX() < 2000) {
				while (road_x - camera.getX() < 2000) {

					// set items
					int a = (int) (Math.random() * 8.0);
					road_x += 150;
					int b = (int) (Math.random() * 100.0) - 50;

					// Near the scene end one final piece closes the road; with road_x 18500 and a
					// 0, 18500 + 9 * 148 = 19832 passes 19800 and ends generation.
					if (road_x + (9 + a) * 148 > 19800) {
						mRoadManager.createRoad(30, road_x, road_y - 30,
								mRoadType);
						break;
					} else {
						// Cases 0 to 3 pass a + 2 as the first argument, 4 to 6 pass a + 6, and 7
						// passes 12 with extra argument 2 at a raised height.
						switch (a) {
						case 0:
						case 1:
						case 2:
						case 3:
							mRoadManager.createRoad(a + 2, road_x, road_y + b,
									mRoadType);
							break;
						case 4:
							mRoadManager.createRandomGold(road_x + 200, getCamera().getY() - 125);
						// Case 4 places gold and then falls through to create the road piece of
						// case 5.
						case 5:
						case 6:
							mRoadManager.createRoad(a + 6, road_x, road_y + b,
									mRoadType);
							break;
						// Case 7 places gold and then falls through to the four-argument road
						// piece; b % 20 keeps the sign of b, from -19 to 19.
						case 7:
							mRoadManager.createRandomGold(road_x + 200, getCamera().getY() - 125);
						case 8:
						case 9:
						case 10:
							mRoadManager.createRoad(a + 5, road_x, road_y - 60
									+ b % 20, a - 5, mRoadType);
						}
					}

					// set zombie
					if (player.getX() > 1000) {
						mRoadManager.createZombie(getCamera().getX() + 200,
								-210, 0);
					}

					// set missile
					int cc = (int) (Math.random() * 7.0);
					if (cc <= scene_cnt && player.getX() > 1000) {
						createMarkMissile(player.getY());
					}
				}
			}

			// When the switch overlay's first phase finishes, the scene counters advance, all
			// actors are cleared and flag_create rebuilds the level next update.
			if (getMap().switch_layer.mAppearType == 1
					&& getMap().switch_layer.flag_over) {
				scene_cnt++;
				scene_num++;
				getMap().background_layer.switchBackground(scene_num % 4);
				switchRoad();
				getMap().switch_layer.flag_over = false;
				getMap().switch_layer.startAppear(2);
				clearAll();
				flag_create = true;
				
			}
			// When the second phase finishes, the overlay is stopped and removed.
			if (getMap().switch_layer.mAppearType == 2
					&& getMap().switch_layer.flag_over) {
				getMap().switch_layer.startAppear(0);
				getMap().switch_layer.setTexture(null);
				getMap().switch_layer.flag_over = false;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionHelper helper) {
		return super.onTouchEvent(helper);
	}

	/**
	 * Builds each pool-backed class only once, so later calls from initActor reuse the classes and
	 * their pools.
	 */
	public void initActorClass() {
		if (mBubbleClass == null) {
			Animation b_1 = Animation.loadResource(mContext, R.drawable.bubble_1_animation);
			mBubbleClass = new BubbleClass(mContext, b_1, R.id.bubble_run, 8,
					Animation.loadResource(mContext,R.drawable.bubble_2_animation),
					Animation.loadResource(mContext,R.drawable.wire_animation),
					Animation.loadResource(mContext,R.drawable.bubble_3_animation),
					this);
		}
		if (mGunlightClass == null) {
			Animation fire = Animation.loadResource(mContext,R.drawable.fire_animation);
			mGunlightClass = new GunlightClass(mContext, fire, 0, 8, this);
		}
		if (mItemClass == null) {
			Animation gold = Animation.loadResource(mContext,R.drawable.item_animation);
			mItemClass = new ItemClass(mContext, gold, 0, 8, this);
		}
		if (mMarkClass == null) {
			Animation mark = Animation.loadResource(mContext,R.drawable.mark_animation);
			mMarkClass = new MarkClass(mContext, mark, 0, 8, this);
		}
		if (mBlockClass == null) {
			Animation block = Animation.loadResource(mContext,R.drawable.block_animation);
			mBlockClass = new BlockClass(mContext, block, 0, 8, this);
		}
		if (mBodyClass == null) {
			Animation body = Animation.loadResource(mContext,R.drawable.body_animation);
			mBodyClass = new BodyClass(mContext, body, 0, 8, this);
		}
		if (mGirlClass == null) {
			Animation girl = Animation.loadResource(mContext,R.drawable.girl_animation);
			mGirlClass = new GirlClass(mContext, girl, 0, 8, this);
		}
		if (mGunClass == null) {
			Animation gun = Animation.loadResource(mContext,R.drawable.gun_animation);
			mGunClass = new GunClass(mContext, gun, 0, 8, this);
		}
		if (mGoldcoinClass == null) {
			Animation coin = Animation.loadResource(mContext,R.drawable.coin_animation);
			mGoldcoinClass = new GoldcoinClass(mContext, coin, 0, 8, this);
		}
		if (mFlashClass == null) {
			Animation flash = Animation.loadResource(mContext,R.drawable.flash_1_animation);
			mFlashClass = new FlashClass(mContext, flash, 0, 8, this);
		}
	}

	/**
	 * Rebuilds the level at the start of a run or after a scene switch; player, gun, bubbles and
	 * marks are all fresh pool items.
	 */
	public void initActor(float xx, float yy) {
		props[0] = (float) (Math.random() * 200.0) + 300;
		props[1] = (float) (Math.random() * 190.0) + 300 + props[0];
		initActorClass();
		mRoadManager.initRoad();
		mRoadManager.createRoad(8, road_x, road_y, mRoadType);
		// initActorClass must run first, since the pools used here are created there.
		if (bodyType == BODY_BOY) {
			player = mBodyClass.obtainPoolItem();
		} else {
			player = mGirlClass.obtainPoolItem();
		}
		// The player sits 30 to the right of (xx, yy) with a 50 x 72 bound.
		player.setPosition(xx + 30, yy);
		player.setBound(-25, 25, -36, 36);
		changePlayerState(STATE_RUN);
		player.bActive = false;
		player.categoryBits = EntityType.BODY;
		addPlayer(player);
		// Runs after addPlayer, because the velocity goes onto the player's body; speed grows 3
		// per scene, so scene 2 starts at 31.
		setPlayerVelocity(25 + scene_cnt * 3, 0);
		gun = mGunClass.obtainPoolItem();
		gun.setPosition(player.getX(), player.getY());
		gun.changeAction(R.id.gun_1_normal);
		// The robot bubble and rocket bubble are always present but start hidden until a form
		// change shows them.
		bubble = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ROTBOT_RUN);
		bubble.setPosition(player.getX(), player.getY());
		bubble.bActive = false;
		bubble.isAlways = true;
		bubble.changeAction(0);
		bubble_rocket = mBubbleClass
				.obtainPoolItem(BubbleClass.BUBBLE_ROCKET);
		bubble_rocket.setPosition(player.getX(), player.getY());
		bubble_rocket.bActive = false;
		bubble_rocket.isAlways = true;
		bubble_rocket.changeAction(-1);
		// The marks must exist before transformPlayer below, which changes markNum1 and markNum2
		// without null checks.
		markNum1 = mMarkClass.obtainPoolItem();
		markNum1.setPosition(player.getX(), player.getY());
		markNum1.bActive = false;
		markNum1.changeAction(0);
		markNum2 = mMarkClass.obtainPoolItem();
		markNum2.setPosition(player.getX(), player.getY());
		markNum2.bActive = false;
		markNum2.changeAction(0);
		markWeapon = mMarkClass.obtainPoolItem();
		markWeapon.setPosition(player.getX(), player.getY());
		markWeapon.bActive = false;
		markWeapon.changeAction(0);
		flag_jump = false;
		flag_stop = false;
		flag_fire = false;
		flag_start = false;
		shock_cnt = 0;
		injury_cnt = 0;
		dead_cnt = 0;
		// Restores the counter of a temporary gun carried across a scene switch.
		if (mark_cnt > 0) {
			setMarkNum(mark_cnt);
		}
		if (ui_update != null) {
			ui_update.updateUI(mLife_cnt);
		}
		// Reapplies the current form, so a weapon or robot kept from the previous scene shows
		// again.
		transformPlayer(playerType);
		if (playerType == PLAYER_ROBOT) {
			bubble.changeAction(R.id.bubble_robot_run);
		}
		createRecordMark();
		// The music index uses the same scene_num % 4 as background and road type, so they stay
		// matched.
		MainGame.soundmanager.setBgMusic(mGameActivity,
				(int) bg_music[scene_num % 4], true);

		// 如果还没有开始游戏，player受伤
		if (!isInGame()) {
			onInjury();
		}
	}

	/**
	 * Places a record marker where the saved best score falls inside this scene.
	 */
	public void createRecordMark() {
		int rec = GamePreference.getInstance(mGameActivity).getGameScore();
		// Only records inside this scene's 1000-point band, scene_cnt * 1000 to (scene_cnt + 1) *
		// 1000, are shown.
		if (rec > 0 && scene_cnt * 1000 <= rec && (scene_cnt + 1) * 1000 >= rec) {
			Actor recmark = mMarkClass.obtainPoolItem();
			// Inverts the score formula: a record of 2350 in scene 2 gives x (2350 - 2000) * 20 =
			// 7000.
			recmark.setPosition((rec - scene_cnt * 1000) * 20, -130);
			recmark.changeAction(R.id.mark_record);
		}
	}

	/**
	 * Nothing is placed beyond LIMITED_ROAD (19000). Filters follow Box2D category and
	 * mask bits: missiles are category 4 with mask 24 (8 | 16); other items are category 18 with
	 * mask 16.
	 */
	public void createItem(float zx, float zy, int item_type) {
		if (zx > LIMITED_ROAD)
			return;
		Actor block = mBlockClass.obtainPoolItem();
		block.setPosition(zx, zy);
		block.changeAction(item_type);
		block.setBound(-23, 23, -10, 10);
		block.isSensor = true;
		block.bActive = false;
		block.isFloat = true;
		// A missile block behaves as a zombie for collisions; any other block is a pickup that
		// collides only with the player.
		if (item_type == R.id.item_missile) {
			block.maskBits = 24;
			block.categoryBits = EntityType.ZOMBIE;
		} else {
			block.maskBits = EntityType.BODY;
			block.categoryBits = EntityType.BLOCK;

		}
		addDynamicBody(block);
	}

	/**
	 * Same missile block as createItem, but launched with velocity (-50, -10), toward the player
	 * and slightly upward.
	 */
	public void createMissile(float zx, float zy) {
		if (zx > LIMITED_ROAD)
			return;
		Actor block = mBlockClass.obtainPoolItem();
		block.setPosition(zx, zy);
		block.changeAction(R.id.item_missile);
		block.setBound(-23, 23, -10, 10);
		block.isSensor = true;
		block.bActive = false;
		block.isFloat = true;
		block.maskBits = 24;
		block.categoryBits = EntityType.ZOMBIE;
		addDynamicBody(block);
		mVector2.set(-50f, -10f);
		Body body = block.getBodyData();
		body.setLinearVelocity(mVector2);
	}

	/**
	 * The warning appears 360 right of the camera at the player's current height.
	 */
	public void createMarkMissile(float zy) {
		Actor block = mMarkClass.obtainPoolItem();
		block.setPosition(camera.getX() + 360, player.getY());
		block.changeAction(R.id.mark_warn);
	}

	/**
	 * Sets an upward speed depending on the form while keeping horizontal speed; negative y is
	 * upward, as the jump speeds show.
	 */
	public void performJump() {
		if (gun == null)
			return;
		// The bubble is hidden even when the jump is refused below.
		if (bubble != null)
			bubble.changeAction(0);
		if (flag_dead)
			return;
		flag_start = true;
		Body body = player.getBodyData();
		if (body == null)
			return;
		switch (playerType) {
		// The rocket skips the flag_jump check, so every press resets its upward speed to 25, even
		// mid-air.
		case PLAYER_ROCKET:
			MainGame.soundmanager.playSound(R.raw.rocket_jump);
			player.isFloat = true;
			flag_jump = true;
			changePlayerState(STATE_FLY);
			// Only the vertical speed changes; the current horizontal speed is read back from the
			// body.
			mVector2.set(body.getLinearVelocity().x, -25);
			body.setLinearVelocity(mVector2);
			bubble_rocket.changeAction(R.id.bubble_rocket);
			gun.changeAction(R.id.gun_rocket_jump);
			isJumping = true;
			break;
		// The gun forms and the default case jump at 65, the robot at 70, and none of them jumps
		// again while flag_jump is set.
		case PLAYER_GUN_1:
			if (!flag_jump) {
				MainGame.soundmanager.playSound(R.raw.body_jump);
				gun.changeAction(R.id.gun_1_jump);
				flag_jump = true;
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);
			} else
				return;
			break;
		case PLAYER_ROBOT:
			if (!flag_jump) {
				mVector2.set(body.getLinearVelocity().x, -70);
				body.setLinearVelocity(mVector2);
				flag_jump = true;
			} else
				return;
			break;
		case PLAYER_GUN_2:
			if (!flag_jump) {
				MainGame.soundmanager.playSound(R.raw.body_jump);
				gun.changeAction(R.id.gun_2_jump);
				flag_jump = true;
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);
			} else
				return;
			break;
		case PLAYER_GUN_3:
			if (!flag_jump) {
				MainGame.soundmanager.playSound(R.raw.body_jump);
				gun.changeAction(R.id.gun_3_jump);
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);
				flag_jump = true;
			} else
				return;
			break;
		case PLAYER_GUN_4:
		case PLAYER_GUN_5:
		default:
			if (!flag_jump) {
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);
				flag_jump = true;
			} else
				return;
			break;
		}
		// Reached only after a jump really started; the early returns keep a queued jump for
		// update to retry.
		jump_cache = false;
		// The sprite switches only from a running action, so an injury or dead action is not
		// overwritten.
		if (player.getAction() == R.id.body_run
				|| player.getAction() == R.id.girl_run)
			changePlayerState(STATE_JUMP);
		if (player.getAction() == R.id.robot_run
				|| player.getAction() == R.id.girl_robot_run)
			changePlayerState(STATE_ROBOT_JUMP);
	}

	/**
	 * Burst state for GUN_2: num_bullet is shots left, cnt_bullet paces them inside update.
	 */
	public int cnt_bullet;
	public int num_bullet;
	/**
	 * Starts at 15, so the first held shot comes sooner than the 26-update repeat.
	 */
	public int fire_cnt = 15;
	public int num_background = 0;

	/**
	 * Spawns the shot for the current form; most forms put a gunlight body ahead of the player,
	 * while GUN_2 only queues a burst for update.
	 */
	public void performFire() {
		Actor gunfire;
		// No shot while dead or during a scene switch.
		if (flag_dead || flag_disappear)
			return;
		switch (playerType) {
		case PLAYER_ROBOT:
			MainGame.soundmanager.playSound(R.raw.gun_3_fire);
			gunfire = mGunlightClass.obtainPoolItem();
			gunfire.setPosition(player.getX() + 110.0f, player.getY() + 13);
			gunfire.changeAction(R.id.gun_4_firelight);
			gunfire.isBullet = true;
			gunfire.isSensor = false;
			gunfire.bActive = true;
			gunfire.isFloat = true;
			gunfire.maskBits = 22;
			gunfire.categoryBits = EntityType.GUNLIGHT;
			gunfire.setBound(-15, 15, -10, 10);
			addDynamicBody(gunfire);
			// Firing on the ground clears any pending camera shake.
			if (!flag_jump) {
				shock_cnt = 0;
			}
			break;
		case PLAYER_GUN_1:
			if (isInGame())
				MainGame.soundmanager.playSound(R.raw.gun_1_fire);
			gun.changeAction(R.id.gun_1_fire);
			gunfire = mGunlightClass.obtainPoolItem();
			gunfire.setPosition(player.getX() + 113.0f, player.getY());
			gunfire.changeAction(R.id.gun_1_firelight);
			gunfire.isFloat = true;
			gunfire.isBullet = true;
			gunfire.isSensor = false;
			gunfire.bActive = true;
			gunfire.categoryBits = EntityType.GUNLIGHT;
			gunfire.maskBits = EntityType.ZOMBIE;
			gunfire.setBound(-75, 75, -25, 25);
			addDynamicBody(gunfire);
			// GUN_1 also ejects a small bullet body through createBullet.
			createBullet();
			if (!flag_jump) {
				shock_cnt = 0;
			}
			break;
		case PLAYER_ROCKET:
			MainGame.soundmanager.playSound(R.raw.bomb_fire);
			gunfire = mGunlightClass.obtainPoolItem();
			gunfire.setPosition(player.getX() + 25.0f, player.getY() + 3);
			gunfire.changeAction(R.id.gun_bomb);
			gunfire.isBullet = true;
			gunfire.isSensor = false;
			gunfire.bActive = true;
			gunfire.maskBits = 22;
			gunfire.categoryBits = EntityType.GUNLIGHT;
			gunfire.setBound(-10, 10, -10, 10);
			addDynamicBody(gunfire);
			Body b = gunfire.getBodyData();
			// The bomb is thrown by an impulse forward and upward, 50 and -20, rather than given a
			// set speed.
			mVector2.set(50, -20f);
			if (b != null)
				b.applyLinearImpulse(mVector2, b.getWorldCenter(), true);
			break;
		case PLAYER_GUN_2:
			MainGame.soundmanager.playSound(R.raw.gun_2_fire);
			gun.changeAction(R.id.gun_2_fire);
			changePlayerState(STATE_RUN);
			// Queues four shots; update spawns them 7 updates apart.
			num_bullet = 4;
			cnt_bullet = 30;
			// A temporary gun uses one count per shot; when the count reaches 0, setMarkNum
			// reverts the form.
			if (mWeapon != PLAYER_GUN_2) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}
			if (!flag_jump) {
				shock_cnt = 0;
			}
			break;
		case PLAYER_GUN_3:
			MainGame.soundmanager.playSound(R.raw.gun_3_fire);
			gun.changeAction(R.id.gun_3_fire);
			changePlayerState(STATE_RUN);
			gunfire = mGunlightClass.obtainPoolItem();
			gunfire.setPosition(player.getX() + 50.0f, player.getY() + 3);
			gunfire.changeAction(R.id.gun_3_firelight);
			gunfire.isFloat = true;
			gunfire.isBullet = true;
			gunfire.isSensor = false;
			gunfire.bActive = true;
			gunfire.maskBits = 22;
			gunfire.categoryBits = EntityType.GUNLIGHT;
			gunfire.setBound(-10, 10, -10, 10);
			addDynamicBody(gunfire);
			Body b2 = gunfire.getBodyData();
			mVector2.set(80, 0f);
			if (b2 != null)
				b2.applyLinearImpulse(mVector2, b2.getWorldCenter(), true);
			if (!flag_jump) {
				shock_cnt = 0;
			}
			if (mWeapon != PLAYER_GUN_3) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}
			break;
		case PLAYER_GUN_4:
			MainGame.soundmanager.playSound(R.raw.gun_3_fire);
			gunfire = mGunlightClass.obtainPoolItem();
			gunfire.setPosition(player.getX() + 110.0f, player.getY() + 13);
			gunfire.changeAction(R.id.gun_freezer_firelight);
			gunfire.isBullet = true;
			gunfire.isSensor = false;
			gunfire.bActive = true;
			gunfire.isFloat = true;
			gunfire.maskBits = EntityType.ZOMBIE;
			gunfire.categoryBits = EntityType.GUNLIGHT;
			gunfire.setBound(-15, 15, -10, 10);
			addDynamicBody(gunfire);
			if (!flag_jump) {
				shock_cnt = 0;
			}
			if (mWeapon != PLAYER_GUN_4) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}
			break;
		case PLAYER_GUN_5:
			if (isInGame())
				MainGame.soundmanager.playSound(R.raw.light);
			gunfire = mGunlightClass.obtainPoolItem();
			gunfire.setPosition(player.getX() + 113.0f, player.getY());
			gunfire.changeAction(R.id.gun_lighting_firelight);
			gunfire.isFloat = true;
			gunfire.isBullet = true;
			gunfire.isSensor = false;
			gunfire.bActive = true;
			gunfire.categoryBits = EntityType.GUNLIGHT;
			gunfire.maskBits = 22;
			gunfire.setBound(-100, 100, -25, 25);
			addDynamicBody(gunfire);
			if (!flag_jump) {
				shock_cnt = 0;
			}
			if (mWeapon != PLAYER_GUN_5) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}
			break;
		}
	}

	/**
	 * Spawns a small body beside the player that collides only with bridges and is launched back
	 * and up relative to the player's speed.
	 */
	public void createBullet() {
		Actor bullet = mBlockClass.obtainPoolItem();
		bullet.setPosition(player.getX() + 25.0f, player.getY() + 3);
		bullet.changeAction(R.id.item_bullet);
		bullet.isBullet = true;
		bullet.isSensor = false;
		bullet.bActive = true;
		bullet.isFloat = false;
		bullet.maskBits = EntityType.BRIDGE;
		bullet.categoryBits = EntityType.GUNLIGHT;
		bullet.setBound(-1, 1, -1, 1);
		addDynamicBody(bullet);
		Body body1 = bullet.getBodyData();

		Body b = player.getBodyData();
		// With the player moving at 25, the impulse is (25 - 30, -25) = (-5, -25).
		if (b != null)
			mVector2.set(b.getLinearVelocity().x - 30, -25);
		if (body1 != null) {
			body1.applyLinearImpulse(mVector2, body1.getWorldCenter(), true);
		}
	}

	/**
	 * Shows death, hides the gun and sets a dead bubble; over_cnt sets how long the game-over
	 * countdown runs.
	 */
	public void onDie(int over_cnt) {
		changePlayerState(STATE_DEAD);
		player.bActive = false;
		gun.changeAction(0);
		Actor deadbubble = mBubbleClass
				.obtainPoolItem(BubbleClass.BUBBLE_DEAD);
		deadbubble.setPosition(player.getX(), player.getY());
		deadbubble.changeAction(R.id.bubble_dead);
		// The countdown is armed only when a UI listener exists, since its end calls onGameOver.
		if (ui_update != null) {
			gameover_cnt = over_cnt;
		}
	}

	/**
	 * Does nothing when there is no player or no body yet.
	 */
	public void setPlayerVelocity(float linearX, float linearY) {
		if (player != null) {
			Body body = player.getBodyData();
			mVector2.set(linearX, linearY);
			if (body != null) {
				body.setLinearVelocity(mVector2);
			}
		}
	}

	/**
	 * Takes one life and shows the injury overlay for 10 updates; losing the last life starts the
	 * death countdown.
	 */
	public void onInjury() {
		if (isInGame())
			MainGame.soundmanager.playSound(R.raw.injury);
		injury_posX = player.getX();
		injury_cnt = 10;
		mLife_cnt--;
		if (player != null)
			changePlayerState(STATE_INJURY);
		// dead_cnt 69 runs out after 35 updates, and meanwhile the player drifts at speed 20.
		if (mLife_cnt < 1) {
			dead_cnt = 69;
			flag_dead = true;
			setPlayerVelocity(20, 0);
		}
		if (ui_update != null)
			ui_update.updateUI(mLife_cnt);
	}

	/**
	 * Resets per-scene state and road generation so the next initActor starts fresh; life, score
	 * and scene counters are kept.
	 */
	public void clearAll() {
		// Returning the cursor to (0, 200) restarts road generation at the scene start.
		road_x = 0f;
		road_y = 200f;
		injury_posX = 0f;
		item_posX = 0f;
		jump_cache = false;
		// remove all actor in the world
		isClear = true;
		flag_jump = false;
		flag_stop = false;
		flag_fire = false;
		flag_start = false;
		shock_cnt = 0;
		injury_cnt = 0;
		dead_cnt = 0;
		flag_dead = false;
		flag_pause = false;
		flag_resume = false;
		isPaused = false;
		gameover_cnt = 0f;
		flag_disappear = false;
		flag_over = false;
		mRoadManager.clearAll();
	}

	/**
	 * Creates a hidden, non-physical actor showing one animation action, used for the pickup
	 * sequences.
	 */
	public Actor createAnimationActor(int anim_action, float pos_x, float pos_y) {
		Actor a = mItemClass.obtainPoolItem();
		a.setPosition(pos_x, pos_y);
		a.changeAction(anim_action);
		a.bActive = false;
		return a;
	}

	/**
	 * Plays a pickup sequence: the scene freezes, a carrier slides in, the item flies to the
	 * player, then play resumes and the carrier leaves.
	 */
	public void performAnimation(int anim_action, final int anim_action1) {
		// flag_stop halts the camera follow and isPaused halts the physics step and the weapon
		// timer until the final listener clears them.
		flag_stop = true;
		flag_pause = true;
		isPaused = true;
		// The form changes at once; item_blood keeps the current form but refreshes its visuals.
		switch (anim_action1) {
		case R.id.gun_2_normal:
		case R.id.gun_2_jump:
			transformPlayer(PLAYER_GUN_2);
			break;
		case R.id.gun_3_normal:
		case R.id.gun_3_jump:
			transformPlayer(PLAYER_GUN_3);
			break;
		case R.id.gun_4_normal:
		case R.id.gun_4_jump:
			transformPlayer(PLAYER_GUN_4);
			break;
		case R.id.gun_5_normal:
		case R.id.gun_5_jump:
			transformPlayer(PLAYER_GUN_5);
			break;
		case R.id.item_blood:
			transformPlayer(playerType);
			break;
		}
		getMap().background_layer2.switchBackground(1);
		getMap().background_layer3.camera_factoryx = 0.7f;
		getMap().background_layer3.startAnimation(true);

		MainGame.soundmanager.playSound(R.raw.blueray);
		final Actor flash = mFlashClass.createActor(getPlayerX(), getPlayerY());
		flash.bActive = false;
		getMap().physics_layer.addActor(flash);

		// The carrier starts 500 left of the camera and moves to the camera's position after a 100
		// ms delay over 1000 ms.
		robot = createAnimationActor(anim_action, getCamera().getX() - 500,
				getCamera().getY());
		TranslateAnimation t = new TranslateAnimation(robot.getX(),
				robot.getY(), getCamera().getX(), getCamera().getY());
		t.setStartOffset(100);
		t.setDuration(1000);
		// This interpolator returns 0.03 whatever the factor.
		t.setInterpolator(new AccelerateInterpolator() {
			@Override
			public float getInterpolation(float factor) {
				return 0.03f;
			}
		});
		t.setAnimationListener(new ActAnimation.AnimationListener() {

			@Override
			public void onAnimationStart(ActAnimation animation) {

			}

			@Override
			public void onAnimationEnd(ActAnimation animation) {
				// Each step starts from the previous step's end listener, so the stages run
				// strictly in order.
				gunPiece = createAnimationActor(anim_action1,
						player.getX() + 800, player.getY() + 100);
				gunPiece.changeAction(0);
				TranslateAnimation t = new TranslateAnimation(gunPiece.getX(),
						gunPiece.getY(), player.getX(), player.getY());
				t.setStartOffset(0);
				t.setInterpolator(new AccelerateInterpolator());
				t.setDuration(5000);
				t.setAnimationListener(new ActAnimation.AnimationListener() {
					@Override
					public void onAnimationStart(ActAnimation animation) {
						getMap().background_layer3.switchBackground(3);
						getMap().background_layer2.setTexture(null);
					}

					@Override
					public void onAnimationEnd(ActAnimation animation) {
						// Play resumes only when the item has reached the player, about 5 seconds
						// after the carrier arrives.
						TranslateAnimation tt = new TranslateAnimation(
								robot.getX(), robot.getY(), robot.getX() + 1000,
								robot.getY());
						// item_posX records where the pickup ended.
						flag_pause = false;
						flag_stop = false;
						isPaused = false;
						item_posX = getPlayerX();
						getMap().background_layer3.setTexture(null);
						flash.changeAction(0);

						tt.setStartOffset(200);
						tt.setDuration(1000);
						tt.setInterpolator(new AccelerateInterpolator());

						tt.setAnimationListener(new ActAnimation.AnimationListener() {

							@Override
							public void onAnimationStart(ActAnimation animation) {

							}

							@Override
							public void onAnimationEnd(ActAnimation animation) {
								// After moving 1000 to the right, the carrier is hidden by action
								// 0.
								if (robot != null)
									robot.changeAction(0);
							}
						});
						robot.setAnimation(tt);
					}
				});
				gunPiece.setAnimation(t);
			}
		});
		robot.setAnimation(t);
	}

	/**
	 * Robot assembly sequence: pieces fly in one by one and the form changes to rtype only when
	 * the last piece arrives.
	 */
	public void performAnimation(int anim_action, final int[] anim_action1,
			final int rtype) {
		flag_stop = true;
		flag_pause = true;
		isPaused = true;
		// The player is shown jumping with vertical speed cleared and floating off while the scene
		// is frozen.
		changePlayerState(STATE_JUMP);
		setPlayerVelocity(this.getPlayerLinearX(), 0);
		player.isFloat = false;
		// For the robot, playerType changes at once and the rocket bubble is hidden.
		if (rtype == PLAYER_ROBOT) {
			playerType = PLAYER_ROBOT;
			bubble_rocket.changeAction(0);
		}
		getMap().background_layer2.switchBackground(0);
		getMap().background_layer3.camera_factoryx = 0.7f;
		getMap().background_layer3.startAnimation(true);

		MainGame.soundmanager.playSound(R.raw.blueray);

		robot = createAnimationActor(anim_action, getCamera().getX() - 200,
				getCamera().getY());
		robot.bActive = true;
		TranslateAnimation t = new TranslateAnimation(robot.getX(),
				robot.getY(), getCamera().getX(), getCamera().getY());
		t.setStartOffset(100);
		t.setDuration(1000);
		t.setInterpolator(new AccelerateInterpolator() {
			@Override
			public float getInterpolation(float factor) {
				return 0.05f;
			}
		});
		t.setAnimationListener(new ActAnimation.AnimationListener() {

			@Override
			public void onAnimationStart(ActAnimation animation) {
				// Pieces are created when the carrier starts moving, each 1800 right and 100 below
				// the player.
				robotPieces = new Actor[anim_action1.length];
				// Starts are staggered by 200 ms, so four pieces start at 0, 200, 400 and 600 ms
				// and each flies 2000 ms.
				int delaytime = 0;
				for (int i = 0; i < anim_action1.length; i++) {
					robotPieces[i] = createAnimationActor(anim_action1[i],
							player.getX() + 1800, player.getY() + 100);
					TranslateAnimation t = new TranslateAnimation(
							robotPieces[i].getX(), robotPieces[i].getY(),
							player.getX(), player.getY());
					t.setStartOffset(delaytime);
					t.setInterpolator(new AccelerateInterpolator());
					t.setDuration(2000);
					// The second-to-last piece swaps the backgrounds; with a single piece this
					// index never matches.
					if (i == anim_action1.length - 2) {
						t.setAnimationListener(new ActAnimation.AnimationListener() {

							@Override
							public void onAnimationStart(ActAnimation animation) {
							}

							@Override
							public void onAnimationEnd(ActAnimation animation) {
								getMap().background_layer2.setTexture(null);
								getMap().background_layer3.switchBackground(3);
							}
						});
					} else if (i == anim_action1.length - 1) {
						t.setAnimationListener(new ActAnimation.AnimationListener() {

							@Override
							public void onAnimationStart(ActAnimation animation) {

							}

							@Override
							public void onAnimationEnd(ActAnimation animation) {
								// Only the last piece's end listener applies the form and clears
								// the pause flags, so the pause lasts until that piece arrives.
								transformPlayer(rtype);
								flag_pause = false;
								flag_stop = false;
								isPaused = false;
								item_posX = getPlayerX();
								// Hides every piece; the null check on the array covers
								// releaseRobot having run.
								for (int j = 0; robotPieces != null
										&& j < robotPieces.length; j++) {
									robotPieces[j].changeAction(0);
								}
								getMap().background_layer3.setTexture(null);
								getMap().background_layer3
										.startAnimation(false);
								getMap().background_layer2.setTexture(null);
								TranslateAnimation tt = new TranslateAnimation(
										robot.getX(), robot.getY(),
										robot.getX() + 1000, robot.getY());
								tt.setStartOffset(0);
								tt.setDuration(1000);
								tt.setInterpolator(new AccelerateInterpolator());
								tt.setAnimationListener(new ActAnimation.AnimationListener() {
									@Override
									public void onAnimationStart(
											ActAnimation animation) {

									}

									@Override
									public void onAnimationEnd(
											ActAnimation animation) {
										if (robot != null)
											robot.changeAction(0);
									}
								});
								robot.setAnimation(tt);
							}
						});
					}
					robotPieces[i].setAnimation(t);
					delaytime += 200;
				}
			}

			@Override
			public void onAnimationEnd(ActAnimation animation) {

			}
		});
		robot.setAnimation(t);
	}

	/**
	 * Drops the references to the robot pieces while keeping the array and its length.
	 */
	public void releaseRobot() {
		if (robotPieces != null) {
			for (int i = 0; i < robotPieces.length; i++) {
				robotPieces[i] = null;
			}
		}
	}

	/**
	 * Applies a form's body action, gun action and weapon mark; unknown types change nothing but
	 * isFloat.
	 */
	public void transformPlayer(int p_type) {
		// isFloat is cleared first because the rocket jump sets it and no other form floats.
		if (player != null)
			player.isFloat = false;
		switch (p_type) {
		case PLAYER_GUN_1:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_1_jump);
			else
				gun.changeAction(R.id.gun_1_normal);
			playerType = PLAYER_GUN_1;
			markNum1.changeAction(0);
			markNum2.changeAction(0);
			if (markWeapon != null)
				markWeapon.changeAction(0);
			break;
		case PLAYER_ROBOT:
			changePlayerState(STATE_ROBOT_RUN);
			bubble.changeAction(-1);
			gun.changeAction(0);
			playerType = PLAYER_ROBOT;
			// The weapon mark shows only when the form differs from mWeapon, since the base weapon
			// has no counter.
			if (markWeapon != null && mWeapon != PLAYER_ROBOT)
				markWeapon.changeAction(R.id.mark_time);
			break;
		case PLAYER_ROCKET:
			changePlayerState(STATE_RUN);
			gun.changeAction(R.id.gun_rocket_jump);
			bubble.changeAction(0);
			playerType = PLAYER_ROCKET;
			if (markWeapon != null && mWeapon != PLAYER_ROCKET)
				markWeapon.changeAction(R.id.mark_time);
			break;
		case PLAYER_GUN_2:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_2_jump);
			else
				gun.changeAction(R.id.gun_2_normal);
			playerType = PLAYER_GUN_2;
			if (markWeapon != null && mWeapon != PLAYER_GUN_2)
				markWeapon.changeAction(R.id.mark_bullet);
			break;
		case PLAYER_GUN_3:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_3_jump);
			else
				gun.changeAction(R.id.gun_3_normal);
			playerType = PLAYER_GUN_3;
			if (markWeapon != null && mWeapon != PLAYER_GUN_3)
				markWeapon.changeAction(R.id.mark_missile);
			break;
		case PLAYER_GUN_4:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_4_jump);
			else
				gun.changeAction(R.id.gun_4_normal);
			playerType = PLAYER_GUN_4;
			if (markWeapon != null && mWeapon != PLAYER_GUN_4)
				markWeapon.changeAction(R.id.mark_missile);
			break;
		case PLAYER_GUN_5:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_5_jump);
			else
				gun.changeAction(R.id.gun_5_normal);
			playerType = PLAYER_GUN_5;
			if (markWeapon != null && mWeapon != PLAYER_GUN_5)
				markWeapon.changeAction(R.id.mark_missile);
			break;
		}
	}

	/**
	 * Returns -1 when there is no player, so the x 20000 scene check never fires without one.
	 */
	public float getPlayerX() {
		return (player != null ? player.getX() : -1.0f);
	}

	public float getPlayerY() {
		return (player != null ? player.getY() : -1.0f);
	}

	/**
	 * Returns -1 when there is no player or no body.
	 */
	public float getPlayerLinearY() {
		Body b = null;
		if (player != null)
			b = player.getBodyData();
		return (b != null ? b.getLinearVelocity().y : -1.0f);
	}

	public float getPlayerLinearX() {
		Body b = null;
		if (player != null)
			b = player.getBodyData();
		return (b != null ? b.getLinearVelocity().x : -1.0f);
	}

	/**
	 * Shows two flashes at the player and marks the scene as disappearing; the actual switch waits
	 * for the switch overlay in update.
	 */
	public void onSwitchScene() {
		MainGame.soundmanager.playSound(R.raw.scene_switch);
		Actor flash = mFlashClass.createActor(getPlayerX(), getPlayerY());
		flash.bActive = false;
		flash.changeAction(R.id.flash_disappear_1);
		getMap().physics_layer.addActor(flash);
		flag_disappear = true;
		flash = mFlashClass.createActor(getPlayerX(), getPlayerY());
		flash.bActive = false;
		flash.changeAction(R.id.flash_robot);
		getMap().physics_layer.addActor(flash);
	}

	/**
	 * Ends a temporary form: plays a bomb, hides the counter and reverts to mWeapon, or to GUN_1
	 * if the player already holds mWeapon.
	 */
	public void onItemDestroy() {
		MainGame.soundmanager.playSound(R.raw.bomb);
		if (bubble_rocket != null)
			bubble_rocket.changeAction(0);
		Actor bbubble = mBubbleClass
				.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
		bbubble.bActive = false;
		bbubble.isAlways = true;
		bbubble.changeAction(R.id.bubble_bomb);
		bbubble.setPosition(player.getX(), player.getY());
		markNum1.changeAction(0);
		markNum2.changeAction(0);
		markWeapon.changeAction(0);
		if (playerType == mWeapon)
			transformPlayer(PLAYER_GUN_1);
		else
			transformPlayer(mWeapon);
		Body b = player.getBodyData();
		if (b != null) {
			// Only a body with zero vertical speed gets the hop; an impulse of mass * 65 changes
			// its speed by 65 upward, like a normal jump.
			if (b.getLinearVelocity().y == 0)
				b.applyLinearImpulse(new Vector2(0, -b.getMass() * 65),
						b.getWorldCenter(), true);
		}
		injury_posX = player.getX();
		mark_cnt = 0;
		// -1 stops the timer so it cannot call setMarkNum again.
		mark_time_cnt = -1;
	}

	/**
	 * Starts from a random scene count from 0 to 6, which raises speed and missile odds; road type
	 * still follows scene_num.
	 */
	public void initSetting() {
		scene_cnt = (int) (Math.random() * 7);
		switchRoad();
	}

	/**
	 * Maps scene_num % 4 to the road type, the same index used for background and music.
	 */
	public void switchRoad() {
		switch (scene_num % 4) {
		case 0:
			mRoadType = RoadManager.ROAD;
			break;
		case 1:
			mRoadType = RoadManager.BRIDGE;
			break;
		case 2:
			mRoadType = RoadManager.WATERROAD;
			break;
		case 3:
			mRoadType = RoadManager.SNOWROAD;
			break;
		}
	}

	public void setMarkType(int marktype) {
		if (markWeapon != null)
			markWeapon.changeAction(marktype);
	}

	/**
	 * Type 1 selects the mark_number set, any other type the mark_r_number set; digits outside 0
	 * to 9 leave the actor unchanged.
	 */
	public void setMarkNum(Actor am, int num, int type) {
		switch (num) {
		case 0:
			if (type == 1)
				am.changeAction(R.id.mark_number0);
			else
				am.changeAction(R.id.mark_r_number0);
			break;
		case 1:
			if (type == 1)
				am.changeAction(R.id.mark_number1);
			else
				am.changeAction(R.id.mark_r_number1);
			break;
		case 2:
			if (type == 1)
				am.changeAction(R.id.mark_number2);
			else
				am.changeAction(R.id.mark_r_number2);
			break;
		case 3:
			if (type == 1)
				am.changeAction(R.id.mark_number3);
			else
				am.changeAction(R.id.mark_r_number3);
			break;
		case 4:
			if (type == 1)
				am.changeAction(R.id.mark_number4);
			else
				am.changeAction(R.id.mark_r_number4);
			break;
		case 5:
			if (type == 1)
				am.changeAction(R.id.mark_number5);
			else
				am.changeAction(R.id.mark_r_number5);
			break;
		case 6:
			if (type == 1)
				am.changeAction(R.id.mark_number6);
			else
				am.changeAction(R.id.mark_r_number6);
			break;
		case 7:
			if (type == 1)
				am.changeAction(R.id.mark_number7);
			else
				am.changeAction(R.id.mark_r_number7);
			break;
		case 8:
			if (type == 1)
				am.changeAction(R.id.mark_number8);
			else
				am.changeAction(R.id.mark_r_number8);
			break;
		case 9:
			if (type == 1)
				am.changeAction(R.id.mark_number9);
			else
				am.changeAction(R.id.mark_r_number9);
			break;
		}
	}

	/**
	 * Shows a counter as two digits, or at 0 or below ends the temporary form.
	 */
	public void setMarkNum(int num) {
		if (num <= 0) {
			markNum1.changeAction(0);
			markNum2.changeAction(0);
			markWeapon.changeAction(0);
			// Gun forms return to mWeapon; robot and rocket go through onItemDestroy, which also
			// plays the bomb and stops the timer.
			switch (playerType) {
			case PLAYER_GUN_2:
			case PLAYER_GUN_3:
			case PLAYER_GUN_4:
			case PLAYER_GUN_5:
			case PLAYER_GUN_1:
				transformPlayer(mWeapon);
				break;
			case PLAYER_ROBOT:
			case PLAYER_ROCKET:
				onItemDestroy();
				break;
			}
		} else {
			// 27 splits into 2 and 7 in the first digit set; 5 gives 0 and 5 in the other set;
			// from 100 up the tens value matches no digit.
			int n1 = num / 10;
			int n2 = num % 10;
			if (num > 9) {
				setMarkNum(markNum1, n1, 1);
				setMarkNum(markNum2, n2, 1);
			} else {
				setMarkNum(markNum1, n1, 0);
				setMarkNum(markNum2, n2, 0);
			}
		}
	}

	/**
	 * Same two-digit display as setMarkNum, but never reverts the form at 0.
	 */
	public void setWeaponNum(int num) {
		int n1 = num / 10;
		int n2 = num % 10;
		if (num > 9) {
			setMarkNum(markNum1, n1, 1);
			setMarkNum(markNum2, n2, 1);
		} else {
			setMarkNum(markNum1, n1, 0);
			setMarkNum(markNum2, n2, 0);
		}
	}

	public void setMarkCnt(int cnt) {
		mark_cnt = cnt;
	}

	public void setTimeCnt(int cnt) {
		mark_time_cnt = cnt;
	}

	/**
	 * Prepares a new run: random scene_num from 0 to 19 gives a random start background, and the
	 * player starts in mWeapon with full life.
	 */
	public void reset() {
		scene_cnt = 0;
		scene_num = (int) (Math.random() * 20);
		switchRoad();
		mScore = 0;
		mLife_cnt = 3;
		mark_cnt = 0;
		mark_time_cnt = -1;
		enemykilled_cnt = 0;
		playerType = mWeapon;
	}

	/**
	 * Adds one life, capped at 3.
	 */
	public void onLifePlus() {
		mLife_cnt += 1;
		if (mLife_cnt > 3)
			mLife_cnt = 3;
		if (ui_update != null)
			ui_update.onBloodPlus(mLife_cnt);
	}

	/**
	 * Each kill also adds one coin.
	 */
	public void onEnemyKilledPlus() {
		enemykilled_cnt += 1;
		mGameMoney += 1;
	}

	public boolean isInGame() {
		return ((MainGame) mGameActivity).isInGame();
	}

	/**
	 * The window reaches 380 ahead of the camera and 450 behind it, and 230 up and down; with
	 * camera x 1000, an actor at 1400 is off screen.
	 */
	public boolean isOnScreen(Actor actor) {
		float tempX = actor.getX();
		float tempY = actor.getY();
		if ((tempX - camera.getX()) > 380 || (tempX - camera.getX()) < -450) {
			return false;
		}
		if ((tempY - camera.getY()) > 230 || (tempY - camera.getY()) < -230) {
			return false;
		}
		return true;
	}

	@Override
	public void activeResources() {
		super.activeResources();
		Texture.loadResource(mContext, R.drawable.changjing1).active();
		Texture.loadResource(mContext, R.drawable.changjing2).active();
		Texture.loadResource(mContext, R.drawable.changjing3).active();
		Texture.loadResource(mContext, R.drawable.changjing4).active();
		Texture.loadResource(mContext, R.drawable.bg_injury_1).active();
		Texture.loadResource(mContext, R.drawable.bg_fire_injury_1).active();
		Texture.loadResource(mContext, R.drawable.block).active();
		Texture.loadResource(mContext, R.drawable.body).active();
		Texture.loadResource(mContext, R.drawable.bridge).active();
		Texture.loadResource(mContext, R.drawable.bubble_1).active();
		Texture.loadResource(mContext, R.drawable.bubble_2).active();
		Texture.loadResource(mContext, R.drawable.fire).active();
		Texture.loadResource(mContext, R.drawable.guang).active();
		Texture.loadResource(mContext, R.drawable.guang2_1).active();
		Texture.loadResource(mContext, R.drawable.guang2_2).active();
		Texture.loadResource(mContext, R.drawable.guang_2).active();
		Texture.loadResource(mContext, R.drawable.guang_back).active();
		Texture.loadResource(mContext, R.drawable.gun).active();
		Texture.loadResource(mContext, R.drawable.item).active();
		Texture.loadResource(mContext, R.drawable.mark).active();
		Texture.loadResource(mContext, R.drawable.road).active();
		Texture.loadResource(mContext, R.drawable.snowroad).active();
		Texture.loadResource(mContext, R.drawable.waterroad).active();
		Texture.loadResource(mContext, R.drawable.zombie).active();
		Texture.loadResource(mContext, R.drawable.flash_1).active();
		Texture.loadResource(mContext, R.drawable.bai).active();
		Texture.loadResource(mContext, R.drawable.wire).active();
		Texture.loadResource(mContext, R.drawable.rate_button).active();
	}

	/**
	 * Callbacks for the game UI: life changes, game over after the death countdown, life gained,
	 * and the score and coin total while the player is on screen.
	 */
	public interface UIUpdate {
		public void updateUI(int life);

		public void onGameOver();

		public void onBloodPlus(int life);

		public void updateScore(int score, int goldcoin);
	}

	public IContext getContext() {
		return mContext;
	}

	/**
	 * Maps a state to the boy or girl action; unknown states change nothing, and the player must
	 * already exist.
	 */
	public void changePlayerState(int state) {
		switch (state) {
		case STATE_RUN:
			if (bodyType == BODY_BOY) {
				player.changeAction(R.id.body_run);
			} else {
				player.changeAction(R.id.girl_run);
			}
			break;
		case STATE_JUMP:
			if (bodyType == BODY_BOY) {
				player.changeAction(R.id.body_jump);
			} else {
				player.changeAction(R.id.girl_jump);
			}
			break;
		case STATE_DEAD:
			if (bodyType == BODY_BOY) {
				player.changeAction(R.id.body_dead);
			} else {
				player.changeAction(R.id.girl_dead);
			}
			break;
		case STATE_INJURY:
			if (bodyType == BODY_BOY) {
				player.changeAction(R.id.body_injury);
			} else {
				player.changeAction(R.id.girl_injury);
			}
			break;
		case STATE_ROBOT_RUN:
			if (bodyType == BODY_BOY) {
				player.changeAction(R.id.robot_run);
			} else {
				player.changeAction(R.id.girl_robot_run);
			}
			break;
		case STATE_ROBOT_JUMP:
			if (bodyType == BODY_BOY) {
				player.changeAction(R.id.robot_jump);
			} else {
				player.changeAction(R.id.girl_robot_jump);
			}
			break;
		case STATE_FLY:
			if (bodyType == BODY_BOY) {
				player.changeAction(R.id.body_fly);
			} else {
				player.changeAction(R.id.girl_fly);
			}
			break;
		}
	}

}

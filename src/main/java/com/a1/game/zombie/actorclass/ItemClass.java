/*
 * Manages pickup items: it spawns them from a stack pool into the animation layer, activates their
 * physics once they come on screen, recycles them when they leave it, and rolls which reward a
 * pickup grants. getRandomItem reads the scene's player type, weapon and life count. It picks a
 * number from 0 to 13 and maps ranges of that number to a weapon, robot, rocket or health reward
 * through scene calls. createFire builds a sensor fire actor with its own collision bits.
 * Recycling resets the fields that createFire and the pool set, so a reused actor starts from
 * default values.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.R;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class ItemClass extends ActorClass {

	public Stack<Actor> item_pool = new Stack<Actor>();
	public int[] robot_1_pieces = { R.id.item_robot_1, R.id.item_robot_2,
			R.id.item_robot_3, R.id.item_robot_4 };
	public int[] robot_2_pieces = { 0, 0, 0, 0 };
	ImpScene scene;

	public ItemClass(IContext context, Animation animation, int defaultAction,
			int defaultFlag, ImpScene s) {
		super(context, animation, defaultAction, defaultFlag);
		scene = s;
	}

	public ItemClass(IContext context, AttributeSet attrs, ImpScene s) {
		super(context, attrs);
		scene = s;
	}

	@Override
	public void updateActor(Actor actor, long deltaTime) {
		super.updateActor(actor, deltaTime);

		// Activation waits until the item is on screen; the cast requires the actor's layer to be
		// a PhysicsLayer.
		if (actor.isActived() == false && scene.isOnScreen(actor)) {
			PhysicsLayer layer = (PhysicsLayer) actor.getLayer();
			layer.active(actor);
		}

		if (actor.isActived() == true && !scene.isOnScreen(actor)
				&& actor.mRecycled == false) {
			recyclePoolItem(actor);
		}

		Body body = actor.getBodyData();

		// On each update, action 0 clears the body's user data, so the body no longer refers back
		// to this actor.
		switch (actor.getAction()) {
		case 0:
			if (body != null) {
				body.setUserData(null);
			}
			break;
		}
	}

	@Override
	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);

	}

	public void getRandomItem(Actor actor) {
		if (actor.isAlive == false) {
			return;
		}

		int n;
		
		// Math.random() * 20 truncates to 0..19, and % 14 folds 14..19 onto 0..5. Values 0 to 5
		// therefore come up 2 times in 20 each, and 6 to 13 once in 20 each.
		n = ((int) (Math.random() * 20)) % 14;
		// Below 3 lives, a player whose type is neither PLAYER_GUN_1 nor mWeapon always gets
		// n = 11, which is a health item.
		if(scene.playerType != ImpScene.PLAYER_GUN_1 && scene.playerType != scene.mWeapon && scene.mLife_cnt < 3){
			n = 11;
		}else if(scene.mLife_cnt > 2){
			// With 3 or more lives, a roll of 10 to 13 (health) is rolled again into 0..9, where %
			// 10 gives each value 2 chances in 20.
			if(n > 9){
				n = ((int) (Math.random() * 20)) % 10;
			}
		}

		// Avoid offering the item that matches the current player type
		switch (scene.playerType) {
		case ImpScene.PLAYER_ROBOT:
			if (n == 5 || n == 6) {
				n = 7;
			}
			break;
		case ImpScene.PLAYER_ROCKET:
			if (n == 7 || n == 8 || n == 9) {
				n = 0;
			}
			break;
		case ImpScene.PLAYER_GUN_2:
			if (n == 0 || n == 1 || n == 2) {
				n = 3;
			}
			break;
		case ImpScene.PLAYER_GUN_3:
			if (n == 3 || n == 4) {
				n = 5;
			}
			break;
		// Any player type without its own case gets a fresh 0..9 roll here, which discards the
		// life-based choice above, so it never receives a health item.
		default:
			n = ((int) (Math.random() * 20)) % 10;
		}

		switch (n) {
		case 0:
		case 1:
		case 2:
			scene.performAnimation(R.id.item_gunp_2, R.id.gun_2_jump);
			// Weapon rewards set the mark count and mark number to the same value and the time
			// count to -1. The timed rewards below do the reverse: mark count 0 and time count
			// equal to the mark number.
			scene.setMarkCnt(35);
			scene.setTimeCnt(-1);
			scene.setMarkNum(35);
			scene.setMarkType(R.id.mark_bullet);
			break;
		case 3:
		case 4:
			scene.performAnimation(R.id.item_gunp_3, R.id.gun_3_jump);
			scene.setMarkCnt(20);
			scene.setTimeCnt(-1);
			scene.setMarkNum(20);
			scene.setMarkType(R.id.mark_missile);
			break;
		case 5:
		case 6:
			scene.performAnimation(R.id.item_robot, robot_1_pieces,
					ImpScene.PLAYER_ROBOT);
			scene.setMarkCnt(0);
			scene.setTimeCnt(30);
			scene.setMarkNum(30);
			scene.setMarkType(R.id.mark_time);
			break;
		case 7:
		case 8:
		case 9:
			scene.performAnimation(R.id.item_rocket, robot_2_pieces,
					ImpScene.PLAYER_ROCKET);
			scene.setMarkCnt(0);
			scene.setTimeCnt(40);
			scene.setMarkNum(40);
			scene.setMarkType(R.id.mark_time);
			break;
		case 10:
		case 11:
		case 12:
		case 13:
			scene.performAnimation(R.id.item_blood, R.id.item_blood);
			scene.onLifePlus();
			break;
		}
		
	}

	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
	}

	@Override
	public Actor createActor(float x, float y) {
		return super.createActor(x, y);
	}

	public Actor createFire(float x, float y, boolean rotated, int duration) {
		Actor actor = createActor(x, y);
		actor.changeAction(R.id.item_fire);
		actor.setBound(-23, 23, -60, 60);
		actor.isSensor = true;
		actor.bActive = false;
		actor.isRotated = rotated;
		actor.isFloat = true;
		// 1 << 4 | 1 << 1 is 18, which sets bits 1 and 4, while the mask keeps only bit 4 (16).
		actor.categoryBits = 1 << 4 | 1 << 1;
		actor.maskBits = 1 << 4;
		actor.duration = duration;

		return actor;
	}

	@Override
	public void release(Actor actor) {
		if (actor.mRecycled == false) {
			recyclePoolItem(actor);
		}
		super.release(actor);
	}

	public synchronized Actor obtainPoolItem() {
		Actor pItem;
		if (item_pool.size() > 0) {
			pItem = item_pool.pop();
		} else {
			pItem = this.onAllocatePoolItem();
		}
		onHandleObtainItem(pItem);
		return pItem;
	}

	public Actor onAllocatePoolItem() {
		return createActor(-100, 0);
	}

	protected void onHandleObtainItem(final Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		// Pooled items are drawn at scale 1.3; onHandleRecycleItem sets the scale back to 1.
		pItem.setScale(1.3f);

		if (pItem.getLayer() == null) {
			scene.getMap().animation_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);

		this.item_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.changeAction(-1);
		pItem.actor_class = null;
		pItem.isAlways = false;
		pItem.isFloat = false;
		pItem.bActive = false;
		pItem.setScale(1);
		pItem.setVisible(false);
		pItem.setPosition(-1000, 0);
		// Category 0x01 and mask -1, with all bits set, replace the bits that createFire may have
		// assigned.
		pItem.categoryBits = 0x01;
		pItem.maskBits = -1;
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.isBullet = false;
		pItem.isSensor = false;
		pItem.isRotated = false;
		pItem.duration = 0;
		pItem.clearAnimation();

		Body tempBody = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.angle = 0;

		if (tempBody != null) {
			tempBody.setUserData(null);
		}
	}

}

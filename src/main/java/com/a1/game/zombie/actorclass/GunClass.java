/*
 * Keeps the player's gun sprite attached to the player and returns gun actors to a stack pool for
 * reuse. On each frame, updateActor places the actor at an offset from scene.player that depends
 * on its action. For the three fire actions it also switches back to the matching normal action at
 * a fixed frame, then sets the player to running unless the scene's jump flag is set.
 * obtainPoolItem pops or allocates an actor and links it to this class and the physics layer.
 * recyclePoolItem hides the actor and pushes it back, and release calls it only when mRecycled is
 * still false.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class GunClass extends ActorClass {

	/**
	 * Idle actors ready for reuse; obtainPoolItem pops from it and recyclePoolItem pushes onto it,
	 * both synchronized on this class.
	 */
	public Stack<Actor> gun_pool = new Stack<Actor>();

	ImpScene scene;

	/**
	 * Action saved by saveState for restoreState; as an int field it starts at 0, so restoring
	 * before any save changes the actor to action 0.
	 */
	int gunAction;

	public GunClass(IContext context, Animation animation, int defaultAction,
			int defaultFlag, ImpScene s) {
		super(context, animation, defaultAction, defaultFlag);
		scene = s;
	}

	public GunClass(IContext context, AttributeSet attrs, ImpScene s) {
		super(context, attrs);
		scene = s;
	}

	@Override
	public Actor createActor(int[] actorsinfo, int offset, int[] zones,
			Object userData) {
		Actor actor = new Actor(mContext, animation);
		actor.id = R.id.gun1;

		initActor(actor, actorsinfo, offset, zones, userData);
		return actor;
	}

	@Override
	public void updateActor(Actor actor, long deltaTime) {
		super.updateActor(actor, deltaTime);

		switch (actor.getAction()) {
		case R.id.gun_1_fire:
			// Frame 26 ends this fire sequence; the other two fire cases use their own end frames,
			// 21 and 27.
			if (actor.getFrameId() == 26) {
				actor.changeAction(R.id.gun_1_normal);
				if(!scene.flag_jump){
					scene.changePlayerState(ImpScene.STATE_RUN);
				}
			}
			// Runs on every update, not only at the end frame, so the gun follows the player while
			// it fires.
			actor.setPosition(scene.player.getX() + 14, scene.player.getY() + 5);
			break;
		case R.id.gun_2_fire:
			if (actor.getFrameId() == 21) {
				actor.changeAction(R.id.gun_2_normal);
				if(!scene.flag_jump){
					scene.changePlayerState(ImpScene.STATE_RUN);
				}
			}
			actor.setPosition(scene.player.getX() + 14, scene.player.getY() + 5);
			break;
		case R.id.gun_3_fire:
			if (actor.getFrameId() == 27) {
				actor.changeAction(R.id.gun_3_normal);
				if(!scene.flag_jump){
					scene.changePlayerState(ImpScene.STATE_RUN);
				}
			}
			actor.setPosition(scene.player.getX() + 14, scene.player.getY() + 5);
			break;
		case R.id.gun_4_normal:
		case R.id.gun_4_jump:
			actor.setPosition(scene.player.getX() + 14, scene.player.getY() + 12);
			break;
		case R.id.gun_5_normal:
		case R.id.gun_5_jump:
			actor.setPosition(scene.player.getX() + 11, scene.player.getY() + 12);
			break;
		case R.id.gun_rocket_normal:
			// Rocket guns sit 2 px left of the player with no vertical offset, unlike the other
			// guns.
			actor.setPosition(scene.player.getX() - 2, scene.player.getY() );
			break;
		case R.id.gun_rocket_jump:
			actor.setPosition(scene.player.getX() - 2, scene.player.getY() );
			break;
		default:
			actor.setPosition(scene.player.getX() + 14, scene.player.getY() + 5);
			break;
		}
	}

	public void saveState(Actor actor) {
		gunAction = actor.getAction();
	}

	public void restoreState(Actor actor) {
		actor.changeAction(gunAction);
	}

	@Override
	public void release(Actor actor) {
		// Skipping an actor that is already recycled stops it from being pushed onto the pool
		// twice.
		if (actor.mRecycled == false) {
			recyclePoolItem(actor);
		}
		super.release(actor);
	}

	public synchronized Actor obtainPoolItem() {
		Actor pItem;
		if (gun_pool.size() > 0) {
			pItem = gun_pool.pop();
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

		if (pItem.getLayer() == null) {
			scene.getMap().physics_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);

		this.gun_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;

	}

}

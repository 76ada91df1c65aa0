/*
 * Bridge actors are pooled and handled each frame: updateActor turns a bridge's physics on when it
 * comes on screen and returns it to bridge_pool once it leaves. obtainPoolItem pops a stored actor
 * or creates a new one off screen, and recyclePoolItem strips it and pushes it back. Contacts with
 * the player drive shared ImpScene flags. Leaving contact arms flag_jump, a later bottom contact
 * counts as a landing handled by onLand, and a right-side contact sets flag_over, which ends the
 * run.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.zombie.EntityType;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.RoadManager;
import com.a1.game.zombie.R;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class BridgeClass extends ActorClass {
	/**
	 * Holds recycled bridges for reuse; obtainPoolItem pops from it and recyclePoolItem pushes
	 * onto it.
	 */
	public Stack<Actor> bridge_pool = new Stack<Actor>();
	ImpScene scene;

	public BridgeClass(IContext context, Animation animation,
			int default_action, int default_frame, ImpScene scene) {
		super(context, animation, default_action, default_frame);
		this.scene = scene;
	}

	public BridgeClass(IContext context, AttributeSet additionSet,
			ImpScene scene) {
		super(context, additionSet);
		this.scene = scene;

	}

	public void updateActor(Actor actor, long elapsed) {
		super.updateActor(actor, elapsed);

		// Activation is checked before the recycle test below, so a bridge that has just become
		// active on screen is not recycled in the same update.
		if (actor.isActived() == false) {
			if (scene.isOnScreen(actor))
				((PhysicsLayer) actor.getLayer()).active(actor);
		}

		// mRecycled stops the same actor from being pushed onto the pool again on each later
		// update while it stays off screen.
		if (actor.mRecycled == false && actor.isActived() == true) {
			if (scene.isOnScreen(actor) == false)
				this.recyclePoolItem(actor);
		}
	}

	public Actor createActor(float x, float y) {
		Actor actor = super.createActor(x, y);
		// Every bridge gets the BRIDGE collision category and road type, including the ones built
		// by onAllocatePoolItem.
		actor.categoryBits = EntityType.BRIDGE;
		actor.roadType = RoadManager.BRIDGE;
		return actor;
	}

	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);

	}

	public void onLand() {
		// Once flag_over is set, landings no longer change the player state. Gun types restore
		// their normal gun action and go back to STATE_RUN. The robot uses STATE_ROBOT_RUN and its
		// bubble action instead of the gun. Any other player type only has flag_jump cleared.
		if (scene.flag_over == false) {
			scene.flag_jump = false;

			switch (scene.playerType) {
			case ImpScene.PLAYER_GUN_1:
				scene.gun.changeAction(R.id.gun_1_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_GUN_2:
				scene.gun.changeAction(R.id.gun_2_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_GUN_3:
				scene.gun.changeAction(R.id.gun_3_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_ROCKET:
				scene.gun.changeAction(R.id.gun_rocket_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_ROBOT:
				scene.changePlayerState(ImpScene.STATE_ROBOT_RUN);
				scene.bubble.changeAction(R.id.bubble_robot_run);
				break;
			}
		}

	}

	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
	}

	public void onActorEndCollision(Actor actor, Actor other, int sideThis,
			int sideOther) {
		super.onActorEndCollision(actor, other, sideThis, sideOther);
		if (other.actor_class instanceof BodyClass
				|| other.actor_class instanceof GirlClass) {

			// Leaving contact with the player arms flag_jump, so the next contact on the player's
			// bottom (SIDE_BOTTOM) is treated as a landing.
			scene.flag_jump = true;
		}
	}

	public void onActorBeginCollision(Actor actor, Actor other, int sideThis,
			int sideOther) {
		super.onActorBeginCollision(actor, other, sideThis, sideOther);
		if (other.actor_class instanceof BodyClass
				|| other.actor_class instanceof GirlClass) {

			// Any contact with the player zeroes vertical velocity and keeps horizontal speed, so
			// the player stops moving up or down against the bridge.
			scene.setPlayerVelocity(scene.getPlayerLinearX(), 0);
			switch (sideOther) {
			case ActScene.SIDE_BOTTOM:
				// player landed on top of the bridge
				if (scene.flag_jump) {
					onLand();
				}
				break;
			case ActScene.SIDE_RIGHT:
				// A contact on the player's right side ends the run: flag_over also blocks any
				// later onLand call.
				scene.flag_over = true;
				scene.setPlayerVelocity(0, 1);
				if (scene.playerType == ImpScene.PLAYER_ROCKET) {
					scene.onItemDestroy();
				}
				break;
			}
		} else if (other.actor_class instanceof GunlightClass) {
			// Only gunlights in these three actions go back to the gunlight pool when they hit a
			// bridge; this class leaves other gunlight actions alone.
			if (other.getAction() == R.id.gun_2_firelight
					|| other.getAction() == R.id.gun_3_firelight
					|| other.getAction() == R.id.gun_4_bullet) {
				scene.mGunlightClass.recyclePoolItem(other);
			}

		}
	}

	public void release(Actor actor) {
		// The actor goes back to the pool first, unless it is already there, and only then does
		// the base class release it.
		if (!actor.mRecycled)
			recyclePoolItem(actor);
		super.release(actor);
	}

	public synchronized Actor obtainPoolItem() {
		Actor item = null;
		if (this.bridge_pool.size() > 0) {
			item = this.bridge_pool.pop();
		} else {
			// New bridges are created at x -100, and onHandleObtainItem sets their flags and layer
			// right after.
			item = this.onAllocatePoolItem();
		}

		this.onHandleObtainItem(item);

		return item;
	}

	public Actor onAllocatePoolItem() {
		return this.createActor(-100, 0);
	}

	protected void onHandleObtainItem(final Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);

		// Only actors without a layer are added to map_layer, so an actor that still holds its
		// layer is not added a second time.
		if (pItem.getLayer() == null) {
			scene.getMap().map_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);
		this.bridge_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		pItem.isFloat = false;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.isBullet = false;
		pItem.clearAnimation();
		// The body's user data is cleared and the actor's body reference is dropped, so the body
		// and the actor no longer point at each other; alpha 0 also hides the actor.
		Body tmpbbody = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.alpha = 0;
		if (tmpbbody != null) {
			tmpbbody.setUserData(null);
		}
	}
}

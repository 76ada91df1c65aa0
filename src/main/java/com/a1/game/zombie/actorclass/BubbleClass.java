/*
 * Short-lived effect bubbles and scene items are pooled by type. obtainPoolItem maps one of ten
 * type constants to one of four stacks and pops an actor, or builds one with the matching
 * animation. onHandleObtainItem then marks it live and places it on the physics layer, or on the
 * element layer for trees and wires. updateActor activates actors once they are on screen and
 * recycles them when they leave it or their action drops to zero or below, unless isAlways is set.
 * recyclePoolItem pushes each actor back onto the stack chosen by its bubbleType.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class BubbleClass extends ActorClass {
	/**
	 * Type codes passed to obtainPoolItem. Each group of them shares one pool and one animation,
	 * as chosen in onAllocatePoolItem.
	 */
	public static final int BUBBLE_BULLET = 50001;
	public static final int BUBBLE_ROTBOT_RUN = 50002;
	public static final int BUBBLE_DEAD = 50003;
	public static final int BUBBLE_BOMB = 50004;
	public static final int BUBBLE_ROCKET = 50005;
	public static final int BUBBLE_ZOMBIE_FLASH = 50006;
	public static final int ITEM_WIRE = 50007;
	public static final int ITEM_TREE = 50008;
	public static final int BUBBLE_FREEZ = 50009;
	public static final int BUBBLE_LIGHTING = 50010;
	/**
	 * animation2 serves bomb, rocket and zombie flash, animation3 serves tree and wire, and
	 * animation4 serves freeze and lighting. The inherited animation serves bullet, robot run and
	 * dead.
	 */
	public Animation animation2;
	public Animation animation3;
	public Animation animation4;
	/**
	 * There is one stack per animation, so an actor popped from a stack already carries the
	 * animation its type needs.
	 */
	public Stack<Actor> bubble_1_pool = new Stack<Actor>();
	public Stack<Actor> bubble_2_pool = new Stack<Actor>();
	public Stack<Actor> bubble_3_pool = new Stack<Actor>();
	public Stack<Actor> wire_pool = new Stack<Actor>();
	ImpScene scene;

	public BubbleClass(IContext context, AttributeSet additionSet,
			ImpScene scene) {
		super(context, additionSet);
		this.scene = scene;

		// Each extra animation is loaded only when the attribute names a resource; the default of
		// -1 means none and leaves the field null.
		int animation2ResourceId = additionSet.getAttributeResourceValue(null,
				"animation2", -1);
		if (animation2ResourceId != -1) {
			this.animation2 = Animation.loadResource(context,
					animation2ResourceId);
		}
		int animation3ResourceId = additionSet.getAttributeResourceValue(null,
				"animation3", -1);
		if (animation3ResourceId != -1) {
			this.animation3 = Animation.loadResource(context,
					animation3ResourceId);
		}
		int animation4ResourceId = additionSet.getAttributeResourceValue(null,
				"animation4", -1);
		if (animation4ResourceId != -1) {
			this.animation4 = Animation.loadResource(context,
					animation4ResourceId);
		}
	}

	public BubbleClass(IContext context, Animation animation,
			int default_action, int default_frame, Animation animation2,
			Animation animation3, Animation animation4,
			ImpScene scene) {
		super(context, animation, default_action, default_frame);
		this.animation2=animation2;
		this.animation3=animation3;
		this.animation4=animation4;
		this.scene = scene;
	}

	public void updateActor(Actor actor, long elapsed) {
		super.updateActor(actor, elapsed);

		if (actor.isActived() == false) {
			if (scene.isOnScreen(actor)) {
				((PhysicsLayer) actor.getLayer()).active(actor);
			}

		}

		if (actor.isActived() == true) {
			// isAlways keeps an actor alive off screen, and mRecycled stops a second push of an
			// actor that is already in its pool.
			if (scene.isOnScreen(actor) == false && actor.isAlways==false
					&& actor.mRecycled == false)
				this.recyclePoolItem(actor);
		}

		// An actor whose action id has fallen to zero or below is recycled even while on screen,
		// unless isAlways is set.
		if (actor.isActived() == true && actor.isAlways==false) {
			if (actor.getAction() <= 0 && actor.mRecycled == false)
				this.recyclePoolItem(actor);
		}

		// bubbles that follow the player
		switch (actor.getAction()) {
		// With the player at (100, 200), the robot-run bubble is placed at (77, 236) and the
		// rocket bubble at (85, 248). This runs on every update, so the offsets hold as the player
		// moves.
		case R.id.bubble_robot_run:
			actor.setPosition(scene.player.getX() - 23,
					scene.player.getY() + 36);
			break;
		case R.id.bubble_rocket:
			actor.setPosition(scene.player.getX()-15,
					scene.player.getY() + 48);
			break;
		}

	}

	public void release(Actor actor) {
		if (actor.mRecycled == false)
			recyclePoolItem(actor);
		super.release(actor);
	}

	public synchronized Actor obtainPoolItem(int bubbleType) {
		Actor item = null;
		Stack<Actor> mItemsActors = null;
		// Only the ten type constants select a pool. This grouping must match the one in
		// recyclePoolItem and the animations chosen in onAllocatePoolItem.
		switch (bubbleType) {
		case BUBBLE_BULLET:
		case BUBBLE_ROTBOT_RUN:
		case BUBBLE_DEAD:
			mItemsActors = bubble_1_pool;
			break;
		case BUBBLE_BOMB:
		case BUBBLE_ROCKET:
		case BUBBLE_ZOMBIE_FLASH:
			mItemsActors = bubble_2_pool;
			break;
		case BUBBLE_FREEZ:
		case BUBBLE_LIGHTING:
			mItemsActors = bubble_3_pool;
			break;
		case ITEM_WIRE:
		case ITEM_TREE:
			mItemsActors = wire_pool;
			break;
		}

		if (mItemsActors.size() > 0) {
			item = mItemsActors.pop();
		} else {
			item = this.onAllocatePoolItem(bubbleType);
		}
		// The type is written again on obtain. An actor reused from a shared pool, such as a
		// BUBBLE_DEAD taken for a BUBBLE_BULLET request, therefore ends up with the requested
		// type.
		this.onHandleObtainItem(item, bubbleType);

		return item;
	}

	public Actor onAllocatePoolItem(int bubbleType) {
		Actor actor = null;
		switch (bubbleType) {
		case BUBBLE_BULLET:
			actor = new Actor(mContext, animation);
			actor.bubbleType = BUBBLE_BULLET;
			break;
		case BUBBLE_ROTBOT_RUN:
			actor = new Actor(mContext, animation);
			actor.bubbleType = BUBBLE_ROTBOT_RUN;
			break;
		case BUBBLE_DEAD:
			actor = new Actor(mContext, animation);
			actor.bubbleType = BUBBLE_DEAD;
			break;
		case BUBBLE_BOMB:
			actor = new Actor(mContext, animation2);
			actor.bubbleType = BUBBLE_BOMB;
			break;
		case BUBBLE_ROCKET:
			actor = new Actor(mContext, animation2);
			actor.bubbleType = BUBBLE_ROCKET;
			break;
		case BUBBLE_ZOMBIE_FLASH:
			actor = new Actor(mContext, animation2);
			actor.bubbleType = BUBBLE_ZOMBIE_FLASH;
			break;

		case ITEM_TREE:
			actor = new Actor(mContext, animation3);
			actor.bubbleType = ITEM_TREE;
			break;
		case ITEM_WIRE:
			actor = new Actor(mContext, animation3);
			actor.bubbleType = ITEM_WIRE;
			break;
		case BUBBLE_FREEZ:
			actor = new Actor(mContext, animation4);
			actor.bubbleType = BUBBLE_FREEZ;
			break;
		case BUBBLE_LIGHTING:
			actor = new Actor(mContext, animation4);
			actor.bubbleType = BUBBLE_LIGHTING;
			break;
		}
		// New actors start inactive, so updateActor activates them through the physics layer once
		// they are on screen.
		actor.actor_class = this;
		actor.bActive = false;
		actor.isAlive = true;
		return actor;
	}

	protected void onHandleObtainItem(final Actor pItem, int tpye) {
		pItem.bubbleType = tpye;
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		if (pItem.getLayer() == null) {
			// Trees and wires go on the element layer and every other type on the physics layer; a
			// layer is set only when the actor has none.
			if (tpye != ITEM_TREE && tpye != ITEM_WIRE) {
				scene.getMap().physics_layer.addActor(pItem);
			} else {
				scene.getMap().element_layer.addActor(pItem);
			}
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);

		// The pool is chosen from bubbleType, which onHandleRecycleItem leaves unchanged, so the
		// actor goes back to the stack of its own animation group.
		switch (pItem.bubbleType) {
		case BUBBLE_BULLET:
		case BUBBLE_ROTBOT_RUN:
		case BUBBLE_DEAD:
			bubble_1_pool.push(pItem);
			break;
		case BUBBLE_BOMB:
		case BUBBLE_ROCKET:
		case BUBBLE_ZOMBIE_FLASH:
			bubble_2_pool.push(pItem);
			break;
		case BUBBLE_FREEZ:
		case BUBBLE_LIGHTING:
			bubble_3_pool.push(pItem);
			break;
		case ITEM_WIRE:
		case ITEM_TREE:
			wire_pool.push(pItem);
			break;
		}
	}

	/**
	 * Only visibility and lifecycle flags are reset here; animation and body data are not touched.
	 */
	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
	}
}

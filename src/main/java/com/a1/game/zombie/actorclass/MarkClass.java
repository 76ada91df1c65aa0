/*
 * Runs warning markers that pin themselves to a fixed offset from the camera. When their animation
 * reaches frame 1, they launch a missile and return to a stack pool. updateActor handles only the
 * mark_warn action, while obtainPoolItem and recyclePoolItem move actors between the pool and the
 * scene's map layer.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.MainGame;
import com.a1.game.zombie.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class MarkClass extends ActorClass {

	public Stack<Actor> mark_pool = new Stack<Actor>();

	ImpScene scene;

	public MarkClass(IContext context, Animation animation, int defaultAction,
			int defaultFlag, ImpScene s) {
		super(context, animation, defaultAction, defaultFlag);
		scene = s;
	}

	public MarkClass(IContext context, AttributeSet attrs, ImpScene s) {
		super(context, attrs);
		scene = s;
	}

	@Override
	public void updateActor(Actor actor, long deltaTime) {
		super.updateActor(actor, deltaTime);

		switch (actor.getAction()) {
		case R.id.mark_warn:
			// The x position follows camera x + 360 on every update while y stays put, so the
			// warning keeps the same screen column as the camera scrolls.
			actor.setPosition(scene.getCamera().getX() + 360, actor.getY());
			if (actor.getFrameId() == 1) {
				if (scene.isInGame()) {
					MainGame.soundmanager.playSound(R.raw.bf);
				}
				// The missile starts 10 px right of the marker, and the sound plays only while the
				// scene reports that it is in game.
				scene.createMissile(actor.getX() + 10, actor.getY());
				// Because recycling here sets mRecycled to true, a later release call skips the
				// pool push.
				if (actor.mRecycled == false) {
					recyclePoolItem(actor);
				}
			}
			break;
		default:
			break;
		}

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
		if (mark_pool.size() > 0) {
			pItem = mark_pool.pop();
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
			scene.getMap().map_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);

		this.mark_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
	}

}

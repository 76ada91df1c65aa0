/*
 * Gold coins are pooled actors that turn physics on when they come on screen and go back to
 * coin_pool when they leave it. Touching the player plays the coin sound, adds one to the scene's
 * money and switches the coin to its disappear action. Recycling resets the coin's flags, moves it
 * off screen and unlinks it from its physics body.
 */
package com.a1.game.zombie.actorclass;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.MainGame;
import com.a1.game.zombie.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class GoldcoinClass extends ActorClass {
	public Stack<Actor> coin_pool = new Stack<Actor>();
	ImpScene scene;
	public Vector2 mVector2 = new Vector2();

	public GoldcoinClass(IContext context, Animation animation,
			int default_action, int default_frame, ImpScene scene) {
		super(context, animation, default_action, default_frame);
		this.scene = scene;
	}

	public void updateActor(Actor actor, long elapsed) {
		super.updateActor(actor, elapsed);

		if (actor.isActived() == false) {
			if (scene.isOnScreen(actor))
				((PhysicsLayer) actor.getLayer()).active(actor);
		}
		if (actor.isActived() == true) {
			// mRecycled stops the same off-screen coin from being pushed onto coin_pool again on
			// later updates.
			if (scene.isOnScreen(actor) == false && actor.mRecycled == false)
				this.recyclePoolItem(actor);
		}
	}

	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);
		if (other.actor_class instanceof BodyClass
				|| other.actor_class instanceof GirlClass) {
			// Only coins still in the goldcoin action pay out. After the switch to
			// goldcoin_disappear, further contacts match no case, so each coin is counted once.
			switch (actor.getAction()) {
			case R.id.goldcoin:
				MainGame.soundmanager.playSound(R.raw.coin);
				scene.mGameMoney++;
				actor.changeAction(R.id.goldcoin_disappear);
				break;
			}
		} 
	}

	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
	}

	public Actor createActor(float x, float y) {
		return super.createActor(x, y);
	}

	public void release(Actor actor) {
		if (!actor.mRecycled)
			recyclePoolItem(actor);
		super.release(actor);
	}

	public synchronized Actor obtainPoolItem() {
		Actor item = null;
		if (this.coin_pool.size() > 0) {
			item = this.coin_pool.pop();
		} else {
			item = this.onAllocatePoolItem();
		}
		this.onHandleObtainItem(item);

		return item;
	}

	public Actor onAllocatePoolItem() {
		// A new coin starts at x -100; onHandleObtainItem then marks it live and adds it to the
		// physics layer if it has no layer.
		return this.createActor(-100, 0);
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
		coin_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.isRotated = false;
		pItem.actor_class = null;
		pItem.isFloat = false;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.isBullet = false;
		pItem.isAlways = false;
		pItem.alpha = 0;
		// Parking the coin at x -1000 with alpha 0 keeps it out of view until obtainPoolItem hands
		// it out again. The body and the actor are then unlinked in both directions.
		pItem.setPosition(-1000, 0);
		pItem.clearAnimation();
		Body tmpbbody = pItem.getBodyData();
		pItem.setBodyData(null);
		if (tmpbbody != null)
			tmpbbody.setUserData(null);

	}
}

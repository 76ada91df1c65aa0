/*
 * Drives the player character's sprite on each update. When the scene is not paused, it activates
 * or recycles the actor by camera visibility and clamps a rocket player's Box2D body near the
 * bottom of the view. It then copies the body position into the sprite with an offset chosen by
 * the current action, and switches to the death action when the scene reports death. The injury
 * action ends by going back to running and restoring the gun action. Player actors are pooled in
 * body_pool through obtainPoolItem and recyclePoolItem.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class GirlClass extends ActorClass {
	float basevx = 320;
	float basevy = 480;
	public Stack<Actor> body_pool = new Stack<Actor>();
	ImpScene scene;

	public GirlClass(IContext context, AttributeSet additionSet,
			ImpScene scene) {
		super(context, additionSet);
		this.scene = scene;
	}

	public GirlClass(IContext context, Animation animation,
			int default_action, int default_frame, ImpScene scene) {
		super(context, animation, default_action, default_frame);
		this.scene = scene;
	}

	public void updateActor(Actor actor, long elapsed) {
		super.updateActor(actor, elapsed);

		// Returning after super.updateActor keeps the base update running while paused, but skips
		// activation, recycling, body sync and death handling.
		if (scene.flag_pause == true)
			return;

		if (actor.isActived() == false) {
			if (actor.isOnScreen(scene.getCamera())) {
				((PhysicsLayer) actor.getLayer()).active(actor);
			}
		}

		if (actor.isOnScreen(scene.getCamera()) == false
				&& actor.isActived() == true && actor.mRecycled == false) {
			this.recyclePoolItem(actor);
		}

		Body bbody = actor.getBodyData();
		// keep the rocket player from dropping below the camera view
		if (bbody!=null&&scene.playerType == ImpScene.PLAYER_ROCKET) {
			// Body coordinates are multiplied by BOX_RATIO to get scene units. With a camera y of
			// 500 the limit is 320, so a body at 300 is moved to 321, one unit past the limit. Its
			// vertical speed is set to -1 and its horizontal speed is kept.
			if (bbody.getPosition().y * ImpScene.BOX_RATIO < scene.getCamera()
					.getY() - 180) {
				bbody.setTransform(
						new Vector2(bbody.getPosition().x,
								(scene.getCamera().getY() - 179)
										/ ImpScene.BOX_RATIO), 0);
				bbody.setLinearVelocity(new Vector2(bbody.getLinearVelocity().x,
						-1));

			}
		}
		// The sprite follows the body with a vertical offset chosen by action: 20 for run, jump,
		// fly and injury, 10 for the robot actions, and 30 when dead.
		if (bbody!=null) {
			switch (actor.getAction()) {
			case R.id.girl_run:
			case R.id.girl_jump:
			case R.id.girl_fly:

				actor.setPosition(actor.getBodyData().getPosition().x
						* ActScene.BOX_RATIO, actor.getBodyData()
						.getPosition().y
						* ActScene.BOX_RATIO + 20);

				break;
			case R.id.girl_robot_run:
			case R.id.girl_robot_jump:
				actor.setPosition(actor.getBodyData().getPosition().x
						* ActScene.BOX_RATIO, actor.getBodyData()
						.getPosition().y
						* ActScene.BOX_RATIO + 10);
				break;
			case R.id.girl_injury:
				actor.setPosition(actor.getBodyData().getPosition().x
						* ActScene.BOX_RATIO, actor.getBodyData()
						.getPosition().y
						* ActScene.BOX_RATIO + 20);
				// The injury animation returns to girl_run at frame 3. The gun is restored only
				// for PLAYER_GUN_1, PLAYER_GUN_2 and PLAYER_GUN_3; other types keep their current
				// gun action.
				if (actor.getFrameId() == 3 && scene.gun != null) {
					actor.changeAction(R.id.girl_run);

					switch (scene.playerType) {
					case ImpScene.PLAYER_GUN_1:
						scene.gun.changeAction(R.id.gun_1_normal);
						break;
					case ImpScene.PLAYER_GUN_2:
						scene.gun.changeAction(R.id.gun_2_normal);
						break;
					case ImpScene.PLAYER_GUN_3:
						scene.gun.changeAction(R.id.gun_3_normal);
						break;

					}

				}
				break;
			case R.id.girl_dead:

				actor.setPosition(actor.getBodyData().getPosition().x
						* ActScene.BOX_RATIO, actor.getBodyData()
						.getPosition().y
						* ActScene.BOX_RATIO + 30);

				break;
			}
		}
		// The check on the current action makes this fire only once. gameover_cnt must be positive
		// before the death action starts, and the gun action is then set to 0.
		if (scene.flag_dead == true && actor.getAction() != R.id.girl_dead
				&& scene.gameover_cnt > 0) {
			actor.changeAction(R.id.girl_dead);
			scene.gun.changeAction(0);
		}

	}

	public Actor createActor(final int[] actorsinfo, final int infoOffset,
			final int[] collide_type, final Object terrains_layer) {
		Actor actor = new Actor(mContext, animation);
		actor.id = R.id.player;
		// Every actor built here is given the player id before initActor sets it up from
		// actorsinfo at infoOffset.
		initActor(actor, actorsinfo, infoOffset, collide_type, terrains_layer);
		return actor;
	}

	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);
	}

	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
	}

	public void release(Actor actor) {
		if (!actor.mRecycled)
			recyclePoolItem(actor);
		super.release(actor);
	}

	public synchronized Actor obtainPoolItem() {
		Actor item = null;
		if (this.body_pool.size() > 0) {
			item = this.body_pool.pop();
		} else {
			item = this.onAllocatePoolItem();
		}
		this.onHandleObtainItem(item);

		return item;
	}

	public Actor onAllocatePoolItem() {
		// When the pool is empty, a new player is built at x -100 through the base
		// createActor(float, float), not through the array-based overload above.
		return this.createActor(-100, 0);
	}

	protected void onHandleObtainItem(final Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		// The actor is added to the physics layer only when it has no layer yet.
		if (pItem.getLayer() == null) {
			scene.getMap().physics_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);
		body_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		// Recycling hides the actor and marks it recycled and not alive; its body data and
		// animation are not touched here.
		pItem.bActive = true;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
	}
}

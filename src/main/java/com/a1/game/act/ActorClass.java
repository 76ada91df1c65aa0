/*
 * Defines the shared behaviour of one kind of actor. The scene calls updateActor from each actor's
 * update, and both collision pairs from its contact delivery; subclasses override them.
 * createActor and initActor make actors linked back to this class. release undoes an actor's layer
 * and body links, so that the scene destroys the body at the end of its update.
 */
package com.a1.game.act;

import android.util.AttributeSet;

import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * A kind of actor: its animation and default action, and the callbacks the scene gives its actors
 * each update and on each contact.
 */
public class ActorClass {
	protected IContext mContext;
	protected Animation animation;
	int defaultAction;

	/**
	 * From a map entry: attribute animation names the animation, action the default action.
	 */
	public ActorClass(IContext context, AttributeSet attrs) {
		mContext = context;
		// A missing attribute reads as 0 and leaves animation null; actors made from this class
		// then draw nothing.
		int res = attrs.getAttributeResourceValue(null, "animation", 0);
		if (res != 0)
			animation = Animation.loadResource(context, res);
		// A missing action reads as 0, and an actor on action 0 is not drawn.
		defaultAction = attrs.getAttributeResourceValue(null, "action", 0);
	}

	public ActorClass(IContext context, Animation animation, int defaultAction, int defaultFrame) {
		mContext = context;
		this.animation = animation;
		this.defaultAction = defaultAction;
	}

	public void updateActor(Actor actor, long elapsed) {
	}

	/**
	 * Takes the actor out of its layer and unlinks its body, which the scene then destroys.
	 */
	public void release(Actor actor) {
		actor.remove();
		Body body = actor.getBodyData();
		// Clearing the body's user data is what makes ActScene.update destroy it, and it makes
		// notify skip any contact queued for it.
		actor.setBodyData(null);
		if (body != null)
			body.setUserData(null);
	}

	/**
	 * A new actor of this class at (x, y) with the default action, in no layer yet.
	 */
	public Actor createActor(float x, float y) {
		Actor actor = new Actor(mContext, animation);
		actor.setPosition(x, y);
		actor.changeAction(defaultAction);
		actor.actor_class = this;
		return actor;
	}

	/**
	 * Subclasses override initActor to read more from actorsinfo; the base reads two ints only.
	 */
	public Actor createActor(int[] actorsinfo, int offset, int[] zones, Object userData) {
		Actor actor = new Actor(mContext, animation);
		initActor(actor, actorsinfo, offset, zones, userData);
		return actor;
	}

	/**
	 * actorsinfo holds x and y at offset.
	 */
	protected void initActor(Actor actor, int[] actorsinfo, int offset, int[] zones,
			Object userData) {
		// Example: actorsinfo 5, 120, 300 with offset 1 puts the actor at (120, 300).
		actor.setPosition(actorsinfo[offset], actorsinfo[offset + 1]);
		actor.changeAction(defaultAction);
		actor.actor_class = this;
	}

	public void onActorBeginCollision(Actor actor, Actor other) {
	}

	public void onActorEndCollision(Actor actor, Actor other) {
	}

	public void onActorBeginCollision(Actor actor, Actor other, int sideThis, int sideOther) {
	}

	public void onActorEndCollision(Actor actor, Actor other, int sideThis, int sideOther) {
	}
}

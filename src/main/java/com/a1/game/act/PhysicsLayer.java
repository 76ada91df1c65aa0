/*
 * Lets an actor whose body was created inactive, because bActive was false, join the simulation
 * later.
 */
package com.a1.game.act;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * A layer whose actors may own Box2D bodies.
 */
public class PhysicsLayer extends Layer {

	/**
	 * Marks the actor active and wakes its body, which then takes part in the simulation.
	 */
	public void active(Actor actor) {
		actor.bActive = true;
		Body body = actor.getBodyData();
		if (body != null) {
			body.setActive(true);
			body.setAwake(true);
		}
	}
}

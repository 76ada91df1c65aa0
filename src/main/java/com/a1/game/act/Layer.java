/*
 * Keeps one layer's actors in insertion order, and the scene updates and draws them in that order.
 */
package com.a1.game.act;

import com.doodlemobile.basket.RenderQueue;

import java.util.ArrayList;

/**
 * A list of actors updated and drawn together. An actor stands in one layer at a time.
 */
public class Layer {
	final ArrayList<Actor> actors = new ArrayList<Actor>();

	public void addActor(Actor actor) {
		// Leaving the old layer first keeps the actor in a single layer; adding it again to the
		// same layer moves it to the end.
		actor.remove();
		actors.add(actor);
		actor.layer = this;
	}

	void removeActor(Actor actor) {
		actors.remove(actor);
		actor.layer = null;
	}

	void update(ActScene scene, long elapsed) {
		// A copy is walked, and actors that left during the loop are skipped, so updates may add
		// or remove actors.
		for (Actor actor : new ArrayList<Actor>(actors)) {
			if (actor.layer == this)
				actor.update(elapsed);
		}
	}

	void commit(ActScene scene, RenderQueue queue) {
		for (Actor actor : actors)
			actor.commit(scene.camera, queue);
	}
}

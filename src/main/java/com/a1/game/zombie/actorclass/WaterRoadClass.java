/*
 * Makes water road actors the way BridgeClass does and tags each with RoadManager.WATERROAD, so
 * code reading roadType can tell the tile kind.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.RoadManager;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * Water road tiles (RoadManager.WATERROAD): pooled, landed on and run into as a bridge is.
 */
public class WaterRoadClass extends BridgeClass {

	public WaterRoadClass(IContext context, Animation animation, int default_action,
			int default_frame, ImpScene scene) {
		super(context, animation, default_action, default_frame, scene);
	}

	public WaterRoadClass(IContext context, AttributeSet additionSet, ImpScene scene) {
		super(context, additionSet, scene);
	}

	public Actor createActor(float x, float y) {
		Actor actor = super.createActor(x, y);
		// Set after the inherited createActor, so it replaces any roadType that call gave the
		// actor.
		actor.roadType = RoadManager.WATERROAD;
		return actor;
	}
}

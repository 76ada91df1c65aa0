/*
 * Flash effect actors are pinned each update to the player's x and a camera-based y, and during
 * the disappear actions they also drive the map's switch layer.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

public class FlashClass extends ActorClass {
	ImpScene scene;

	public FlashClass(IContext context, AttributeSet additionSet,
			ImpScene scene) {
		super(context, additionSet);
		this.scene = scene;

	}

	public FlashClass(IContext context, Animation animation,
			int default_action, int default_frame, ImpScene scene) {
		super(context, animation, default_action, default_frame);
		this.scene = scene;
	}

	public void updateActor(Actor actor, long elapsed) {
		super.updateActor(actor, elapsed);
		switch (actor.getAction()) {
		case R.id.flash_disappear:
		case R.id.flash_disappear_1:
			actor.setPosition(scene.getPlayerX(), scene.getCamera().getY());
			// On frames 1 and 3 the switch layer is set to background 0 and told to start
			// appearing with 1. This runs on every update, so the calls repeat for as long as
			// either frame is showing.
			if(actor.getFrameId()==3||actor.getFrameId()==1){
				scene.getMap().switch_layer.switchBackground(0);
				scene.getMap().switch_layer.startAppear(1);
			}
			break;
		case R.id.flash_robot:
			// The robot flash sits 70 below the camera y, so with a camera y of 400 it is placed
			// at 330.
			actor.setPosition(scene.getPlayerX(), scene.getCamera().getY()-70);
			break;
		}
	}
}

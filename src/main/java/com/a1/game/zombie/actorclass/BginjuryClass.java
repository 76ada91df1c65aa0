/*
 * Lets the base update run, then removes the actor once its action id is zero or below, so this
 * effect lasts only while its action is positive.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.zombie.ImpScene;
import com.doodlemobile.basket.interfaces.IContext;

public class BginjuryClass extends ActorClass {

	ImpScene scene;

	public BginjuryClass(IContext context, AttributeSet attr, ImpScene scene) {
		super(context, attr);
		this.scene = scene;
	}

	@Override
	public void updateActor(Actor pActor, long pSecondsElapsed) {
		super.updateActor(pActor, pSecondsElapsed);

		if (pActor.getAction() <= 0) {
			pActor.remove();
		}
	}

}

/*
 * Drives muzzle flashes and projectiles fired from the player's guns, keeping each actor in step
 * with its Box2D body and returning it to a stack pool. updateActor first recycles an actor that
 * leaves the camera view or whose frame id drops below zero. Then, if the actor has a body, it
 * either moves the actor next to the player and teleports the body there, or copies the body's
 * position to the actor for shots in free flight. BOX_RATIO converts between the two: actor
 * coordinates are divided by it for the body, and body coordinates are multiplied by it for the
 * actor. Pooled actors join the scene's physics layer on first use.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class GunlightClass extends ActorClass {
	
	public Stack<Actor> gunlight_pool = new Stack<Actor>();
	/**
	 * Scratch vector reused for body positions and velocities so that updates don't allocate; its
	 * contents only matter within a single call.
	 */
	public Vector2 mVector2 = new Vector2();	

	ImpScene scene;

	public GunlightClass(IContext context, Animation animation, int defaultAction,
			int defaultFlag, ImpScene s) {
		super(context, animation, defaultAction, defaultFlag);
		scene = s;
	}
	
	public GunlightClass(IContext context, AttributeSet attrs, ImpScene s){
		super(context, attrs);
		scene = s;
	}

	@Override
	public void updateActor(Actor actor, long deltaTime) {
		super.updateActor(actor, deltaTime);
		
		
		if(!actor.isOnScreen(scene.getCamera()) && actor.isActived() && !actor.mRecycled){
			recyclePoolItem(actor);
		}
		
		// The mRecycled check keeps an actor that the off-screen test already recycled from being
		// pushed onto the pool a second time.
		if(actor.getFrameId() < 0 && actor.mRecycled == false){
			recyclePoolItem(actor);
		}
				
		Body body = actor.getBodyData();

		if (body != null) {
		switch (actor.getAction()) {
		case R.id.gun_1_firelight:
			actor.setPosition(scene.getPlayerX() + 87, scene.getPlayerY() + 3);
			
			mVector2.set(actor.getX()/ImpScene.BOX_RATIO,
		             actor.getY()/ImpScene.BOX_RATIO);
			body.setTransform(mVector2, 0);
			
			break;
		case R.id.gun_2_firelight:
			if(body != null){
				actor.setPosition(body.getPosition().x*ImpScene.BOX_RATIO, body.getPosition().y*ImpScene.BOX_RATIO);
			}
			if (actor.getFrameId() == 0) {
				actor.setPosition(scene.getPlayerX() + 52, scene.getPlayerY() + 7);
			}
			break;

		case R.id.gun_3_firelight:
			if(body != null){
				actor.setPosition(body.getPosition().x*ImpScene.BOX_RATIO, body.getPosition().y*ImpScene.BOX_RATIO);
			}
			break;
		case R.id.gun_4_firelight:
			actor.setPosition(scene.getPlayerX() + 90, scene.getPlayerY() + 11);
			mVector2.set(actor.getX()/ImpScene.BOX_RATIO, actor.getY()/ImpScene.BOX_RATIO);
			body.setTransform(mVector2, 0);
			
			// At frame 10 the flash becomes a bullet and the body gets velocity (90, 0), so from
			// then on the gun_4_bullet case lets physics move it.
			if(actor.getFrameId() == 10){
				actor.changeAction(R.id.gun_4_bullet);
				mVector2.set(90,0);
				if(body != null){
					body.setLinearVelocity(mVector2);
				}
			}
			
			break;
		case R.id.gun_4_bullet:
			if(body != null){
				actor.setPosition(body.getPosition().x*ImpScene.BOX_RATIO, body.getPosition().y*ImpScene.BOX_RATIO);
			}
			break;
		case R.id.gun_freezer_firelight:
			actor.setPosition(scene.getPlayerX() + 40, scene.getPlayerY() + 11);
			mVector2.set(actor.getX()/ImpScene.BOX_RATIO, actor.getY()/ImpScene.BOX_RATIO);
			body.setTransform(mVector2, 0);
			
			// Same handoff as gun 4, but at frame 16 and into the freezer bullet action.
			if(actor.getFrameId() == 16){
				actor.changeAction(R.id.gun_freezer_bullet);
				mVector2.set(90,0);
				if(body != null){
					body.setLinearVelocity(mVector2);
				}
			}
			
			break;
		case R.id.gun_freezer_bullet:
			if(body != null){
				actor.setPosition(body.getPosition().x*ImpScene.BOX_RATIO, body.getPosition().y*ImpScene.BOX_RATIO);
			}
			break;
		case R.id.gun_bomb:
			// Each update turns the body 0.5 radians further; the actor receives the angle from
			// before the turn, so its drawn angle trails the body by one step.
			float old_angle = body.getAngle();
			actor.angle = old_angle;
			old_angle += 0.5f;
			body.setTransform(body.getPosition(), old_angle);
			actor.setPosition(body.getPosition().x*ImpScene.BOX_RATIO, body.getPosition().y*ImpScene.BOX_RATIO);
			break;
		case R.id.gun_lighting_firelight:
			actor.setPosition(scene.getPlayerX() + 150, scene.getPlayerY() + 13);
			// onHandleRecycleItem undoes scale 2 by setting the scale back to 1 before the actor
			// returns to the pool.
			actor.setScale(2);
			mVector2.set(actor.getX()/ImpScene.BOX_RATIO, actor.getY()/ImpScene.BOX_RATIO);
			body.setTransform(mVector2, 0);
			break;
		default:
			break;
		}
		}
	}
	
	@Override
	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);
		
	}

	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
	}

	@Override
	public void release(Actor actor) {
		if(actor.mRecycled == false){
			recyclePoolItem(actor);
		}
		
		super.release(actor);
	}
	
	public synchronized Actor obtainPoolItem() {
		Actor pItem;
		if (gunlight_pool.size() > 0) {
			pItem = gunlight_pool.pop();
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
		
		if(pItem.getLayer() == null){
			scene.getMap().physics_layer.addActor(pItem);			
		}
	}
		
	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		
		this.onHandleRecycleItem(pItem);

		this.gunlight_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		pItem.isFloat = false;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.setScale(1);
		
		// The body is detached from the actor and its user data cleared, so neither side refers to
		// the other once the actor is pooled.
		Body tempBody = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.angle = 0;
		
		if(tempBody != null){
			tempBody.setUserData(null);
		}
	}

}

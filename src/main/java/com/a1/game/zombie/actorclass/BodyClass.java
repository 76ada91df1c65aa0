/*
 * Runs the player's body actor each frame while the scene is not paused. It activates or pools the
 * actor by camera visibility, resets a negative action to running, and copies the Box2D body
 * position to the sprite with an offset chosen by the action. It also keeps a rocket player above
 * a floor tied to the camera, ends the injury animation, and switches to the dead animation once
 * the game is over. Pooled actors come from body_pool through obtainPoolItem, and the array form
 * of createActor gives actors the player id.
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

public class BodyClass extends ActorClass{
	
	ImpScene scene;
	float basevx = 320;
	float basevy = 480;
	public Stack<Actor> body_pool = new Stack<Actor>(); 
	
	public BodyClass(IContext context,AttributeSet attr,ImpScene scene){
		super(context, attr);
		this.scene = scene;
	}
	public BodyClass(IContext context,Animation anim, int def_action, int def_frame,ImpScene scene) {
		super(context, anim, def_action, def_frame);
		this.scene = scene;
	}

	public void updateActor(Actor pActor, long pSecondsElapsed){
		super.updateActor(pActor, pSecondsElapsed);
		// While scene.flag_pause is set, only the base update runs, and that includes skipping the
		// game-over switch below.
		if(!scene.flag_pause){
		if (!pActor.isActived()&&pActor.isOnScreen(scene.getCamera())) {
			((PhysicsLayer) pActor.getLayer()).active(pActor);
			
		}
		if (!pActor.isOnScreen(scene.getCamera())&&pActor.isActived()) {
			if(!pActor.mRecycled)recyclePoolItem(pActor);
			}
		
		// A negative action, such as -1, resets the body to running and returns a firing or
		// jumping gun 1, 2 or 3 to its normal action; other gun actions are left as they are.
		if(pActor.getAction()<0){
			pActor.changeAction(R.id.body_run);
			
			switch(scene.gun.getAction()){
			case R.id.gun_2_fire:
			case R.id.gun_2_jump: scene.gun.changeAction(R.id.gun_2_normal);break;
			case R.id.gun_1_fire:
			case R.id.gun_1_jump: scene.gun.changeAction(R.id.gun_1_normal);break;
			case R.id.gun_3_fire:
			case R.id.gun_3_jump: scene.gun.changeAction(R.id.gun_3_normal);break;
			}
		}
		
		Body b = pActor.getBodyData();
		if(b!=null){
			// For the rocket the body may not go below camera y minus 180. For example, with
			// camera y 400 a body at 210 px is moved to 221 and given vertical velocity -1.
			if(scene.playerType==ImpScene.PLAYER_ROCKET){
				if((b.getPosition().y*ImpScene.BOX_RATIO)<(scene.getCamera().getY()-180)){
					b.setTransform(new Vector2(b.getPosition().x, (scene.getCamera().getY()-179)/ImpScene.BOX_RATIO), 0);
					b.setLinearVelocity(new Vector2(b.getLinearVelocity().x, -1));
				}
			}
			// The sprite follows the body, scaled by BOX_RATIO, with 20 added to y for running,
			// jumping, flying and injury, 30 when dead and 10 for the robot. Other actions are not
			// moved.
			switch(pActor.getAction()){
			case R.id.body_run:
			case R.id.body_jump:
			case R.id.body_fly:{
				pActor.setPosition(pActor.getBodyData().getPosition().x*ActScene.BOX_RATIO, pActor.getBodyData().getPosition().y*ActScene.BOX_RATIO+20);
			}break;
			
			case R.id.body_injury:{
				pActor.setPosition(pActor.getBodyData().getPosition().x*ActScene.BOX_RATIO, pActor.getBodyData().getPosition().y*ActScene.BOX_RATIO+20);
				// Injury ends at frame 7. The gun is restored only for PLAYER_GUN_1, PLAYER_GUN_2 and
				// PLAYER_GUN_3.
				if(pActor.getFrameId()==7){
					// Without a gun, the body stays in the injury action.
					if(scene.gun!=null){
					pActor.changeAction(R.id.body_run);
					switch(scene.playerType){
					case ImpScene.PLAYER_GUN_1:scene.gun.changeAction(R.id.gun_1_normal);break;
					case ImpScene.PLAYER_GUN_2:scene.gun.changeAction(R.id.gun_2_normal);break;
					case ImpScene.PLAYER_GUN_3:scene.gun.changeAction(R.id.gun_3_normal);break;
					}}
				}
			}break;
			case R.id.body_dead:{
				pActor.setPosition(pActor.getBodyData().getPosition().x*ActScene.BOX_RATIO, pActor.getBodyData().getPosition().y*ActScene.BOX_RATIO+30);
			}break;
			case R.id.robot_run:
			case R.id.robot_jump:{
				pActor.setPosition(pActor.getBodyData().getPosition().x*ActScene.BOX_RATIO, pActor.getBodyData().getPosition().y*ActScene.BOX_RATIO+10);
			}break;
			}
			
			
		}
		// Switches to the dead action once, since the action check stops repeats, and sets the
		// gun's action to 0. It waits until gameover_cnt is positive.
		if(scene.flag_dead && pActor.getAction()!=R.id.body_dead&&scene.gameover_cnt > 0){
			pActor.changeAction(R.id.body_dead);
			scene.gun.changeAction(0);
		}
		}
	}
	
	
	
	/**
	 * Builds a new actor with this class's animation and the player id, then lets initActor fill
	 * it from actorsinfo at offset.
	 */
	public Actor createActor(int[] actorsinfo, int offset, int[] zones, Object extra){
		Actor ret = new Actor(mContext,animation);
		ret.id = R.id.player;
		initActor(ret, actorsinfo, offset, zones, extra);
		return ret;
	}
	
	@Override
	public void onActorBeginCollision(Actor pActor, Actor pOther) {
		super.onActorBeginCollision(pActor, pOther);
		
		
	}

	@Override
	public void onActorEndCollision(Actor pActor, Actor pOther) {
		super.onActorEndCollision(pActor, pOther);
		
	}
	
	/**
	 * Pools the actor unless it is already recycled, then runs the base release.
	 */
	public void release(Actor pActor) {
		if(!pActor.mRecycled)recyclePoolItem(pActor);
		super.release(pActor);
		
	}
	public synchronized Actor obtainPoolItem() {
		Actor pItem = null;
		if (body_pool.size() > 0) {
			pItem = body_pool.pop();
		} else {	
			pItem = onAllocatePoolItem();
		}

		this.onHandleObtainItem(pItem);

		return pItem;
		
	}
	
	public Actor onAllocatePoolItem(){
		return createActor(-100,0);
	}
    
    protected void onHandleObtainItem(final Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		if(pItem.getLayer()==null)scene.getMap().physics_layer.addActor(pItem);
	}
    
	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		
		this.onHandleRecycleItem(pItem);
		body_pool.push(pItem);
	}
	

	/**
	 * Unlike the block pool, recycling here leaves bActive true and keeps the body and position.
	 * It only hides the actor and marks it recycled and not alive.
	 */
	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		pItem.bActive = true;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
	}
}

/*
 * Drives the obstacles and pickups on the physics layer: blocks, missiles, spinning bullets, timed
 * fires and item boxes. Each update activates an actor when it comes on screen and returns it to
 * block_pool when it leaves. It then runs behaviour chosen by the action, such as breaking near
 * scene.item_posX or moving the sprite to its Box2D body. A collision with the player injures it,
 * destroys the item or grants a random item, depending on scene.playerType, and gun light
 * collisions break blocks and missiles. The three injury flags are shared by every actor of this
 * class: a contact sets them and the end of that contact clears them, so one contact hurts only
 * once.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.zombie.EntityType;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.MainGame;
import com.a1.game.zombie.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class BlockClass extends ActorClass {
	 
	
	/**
	 * Holds recycled actors for reuse. The callers in this class check mRecycled before pushing,
	 * so an actor is not pooled twice.
	 */
	public Stack<Actor> block_pool = new Stack<Actor>();
	/**
	 * Piece ids handed to scene.performAnimation when the robot item is granted; robot_2_pieces is
	 * handed over for the rocket item.
	 */
	public int robot_1_pieces[] = {R.id.item_robot_1,R.id.item_robot_2,R.id.item_robot_3,R.id.item_robot_4};
	public int robot_2_pieces[] = {0,0,0,0};
	public Vector2 mVector2 = new Vector2();
	/**
	 * There is one injury guard per hazard kind, kept on the class rather than on each actor, so
	 * all blocks share flag_injury_block. A contact that injures sets it, and onActorEndCollision
	 * clears it.
	 */
	boolean flag_injury_block = false;
	boolean flag_injury_fire = false;
	boolean flag_injury_missile = false;
	
	ImpScene scene;
	
	public BlockClass(IContext context, AttributeSet attr, ImpScene scene) {
		super(context, attr);
		this.scene = scene;
	}
	
	public BlockClass(IContext context, Animation anim, int def_action, int def_frame, ImpScene scene) {
		super(context, anim, def_action, def_frame);
		this.scene = scene;
	}
	
	@Override
	public void updateActor(Actor pActor, long pSecondsElapsed) {
		super.updateActor(pActor, pSecondsElapsed);
		// Physics starts only once the actor is visible. An active actor that leaves the screen
		// loses its bound actor and goes back to the pool, unless it is already there.
		if (!pActor.isActived() && scene.isOnScreen(pActor)) {
			((PhysicsLayer) pActor.getLayer()).active(pActor);

		}

		if (pActor.isActived() && !scene.isOnScreen(pActor)) {

			if (pActor.getBoundActor() != null) {
				pActor.setBoundActor(null);
			}
			if (!pActor.mRecycled) {
				recyclePoolItem(pActor);
			}

		}
		
		// This can be null, for example after recycling detaches the body, so each case that uses
		// the body checks it first.
		Body b = pActor.getBodyData();
	switch (pActor.getAction()) {
	
	// A block breaks on its own once it is within ITEM_DISTANCE of scene.item_posX. With item_posX
	// 480, a block at x 500 breaks if the gap of 20 is below ITEM_DISTANCE.
	case R.id.item_block: {
			if(Math.abs(pActor.getX() - scene.item_posX)<ImpScene.ITEM_DISTANCE){
				pActor.isAlive = false;
				pActor.changeAction(R.id.item_block_broken);
			}
	
	}break;
	
	case R.id.item_block_2: {
		if(Math.abs(pActor.getX() - scene.item_posX)<ImpScene.ITEM_DISTANCE){
			pActor.isAlive = false;
			pActor.changeAction(R.id.item_block_2_broken);
		}
	}break;
	case R.id.item_missile: {
		if(b!=null){
				// The velocity is overwritten every update, so the missile keeps a constant
				// leftward speed of 40 physics units per second whatever contacts do. The sprite
				// then follows the body, scaled by BOX_RATIO.
				mVector2.set(-40, 0);
				b.setLinearVelocity(mVector2);
				pActor.setPosition(b.getPosition().x*scene.BOX_RATIO, b.getPosition().y*scene.BOX_RATIO);
			}
		if(Math.abs(pActor.getX() - scene.item_posX)<ImpScene.ITEM_DISTANCE){
			pActor.isAlive = false;
			pActor.changeAction(R.id.item_missile_dead);
		}
		
	}break;
	case R.id.item_bullet: {
		if(b!=null){
				// pActor.a keeps the angle from before this update's turn. The body then turns by
				// -0.5 rad per update, and the sprite is placed with 10 added to its y.
				float a = b.getAngle();
				pActor.a = a;
				a -= 0.5f;
				b.setTransform(b.getPosition(), a);
				pActor.setPosition(b.getPosition().x*scene.BOX_RATIO, b.getPosition().y*scene.BOX_RATIO + 10);
			}
		
	}break;
	
	case R.id.item_fire: {
		if(b!=null){
				float a = b.getAngle();
				pActor.a = a;
				a += 0.05f;
				// The fire turns by 0.05 rad per update only when it was created with isRotate
				// true.
				if(pActor.isRotated)b.setTransform(b.getPosition(), a);
				pActor.setPosition(b.getPosition().x*scene.BOX_RATIO, b.getPosition().y*scene.BOX_RATIO);
			}
		// duration counts updates and drops by one each update while it is positive. With duration
		// 3 the fire burns for three updates. On the fourth it switches to item_fire_off, and if
		// its bound partner has duration 0 it relights the partner for 100 updates. Once off, the
		// action no longer matches this case, so the switch-off runs once; a negative duration
		// never switches off.
		if(pActor.duration>0){
			if(pActor.getAction()!=R.id.item_fire)pActor.changeAction(R.id.item_fire);
			pActor.duration-=1;
		}else{
			if(pActor.duration==0){
				if(pActor.getAction()!=R.id.item_fire_off)pActor.changeAction(R.id.item_fire_off);
				if(pActor.getBoundActor()!=null){
					if(pActor.getBoundActor().duration==0){
						pActor.getBoundActor().duration=100;
						pActor.getBoundActor().changeAction(R.id.item_fire);
					}
				}
			}
		}
		
	}break;

  }}

	@Override
	public void onActorBeginCollision(Actor pActor, Actor pOther) {
		super.onActorBeginCollision(pActor, pOther);
		// Only the player's actors, of BodyClass or GirlClass, trigger the outcomes below.
		if (pOther.actor_class instanceof BodyClass
				|| pOther.actor_class instanceof GirlClass) {
			
			switch (pActor.getAction()) {
			case R.id.item_block:
			case R.id.item_block_2:
			{
				
				// A block never hurts once the scene is dead or the block is broken. As a rocket,
				// the player smashes the block and the scene counts a destroyed item. As a robot,
				// the block breaks with an explosion sound and nothing is counted. Any other
				// player is injured at most once per contact, and only when more than
				// INJURY_DISTANCE past scene.injury_posX; the block keeps its action.
				if (pActor.isAlive&&!scene.flag_dead) {
					
					if(scene.playerType == ImpScene.PLAYER_ROCKET){
						scene.onItemDestroy();
						if (pActor.getAction() == R.id.item_block) {
							pActor.changeAction(R.id.item_block_broken);
						} else {
							pActor.changeAction(R.id.item_block_2_broken);
						}
						pActor.isAlive = false;
					}else if(scene.playerType == ImpScene.PLAYER_ROBOT){						
						pActor.isAlive = false;
						MainGame.soundmanager.playSound(R.raw.explosion);
						if (pActor.getAction() == R.id.item_block) {
							pActor.changeAction(R.id.item_block_broken);
						} else {
							pActor.changeAction(R.id.item_block_2_broken);
						}
					}else{
					if(!flag_injury_block){
						if((scene.player.getX()-scene.injury_posX)>ImpScene.INJURY_DISTANCE){
						flag_injury_block =  true;		
						scene.onInjury();
						pActor.isAlive = false;
						}
					}}
					
				}
			}break;
			case R.id.item_missile:
			{
				if (pActor.isAlive&&!scene.flag_dead&&!flag_injury_missile) {
					// Missiles use a fixed gap of 50 past injury_posX instead of INJURY_DISTANCE.
					// The flag is set before the player type is checked, so every outcome uses it
					// up. A plain player is injured, and the missile stops being alive but keeps
					// its action.
					if((scene.player.getX()-scene.injury_posX)>50){
					flag_injury_missile =  true;
					if(scene.playerType == ImpScene.PLAYER_ROCKET){
						scene.onItemDestroy();
						pActor.changeAction(R.id.item_missile_dead);
						pActor.isAlive = false;
					}else if(scene.playerType == ImpScene.PLAYER_ROBOT){
						MainGame.soundmanager.playSound(R.raw.zombie_dash);						
						scene.onEnemyKilledPlus();
						pActor.isAlive = false;
						pActor.changeAction(R.id.item_missile_dead);						
					}else{
						scene.onInjury();
						pActor.isAlive = false;
					}
					
					
				}}
			}break;
			case R.id.item_fire:
			{
				if (pActor.isAlive&&!scene.flag_dead&&!flag_injury_fire) {
					if((scene.player.getX()-scene.injury_posX)>50){
					flag_injury_fire =  true;
					// Rocket and robot both put the fire out and count a destroyed item. Any other
					// player is injured, and the fire is no longer alive but keeps its item_fire
					// action.
					if(scene.playerType == ImpScene.PLAYER_ROCKET||scene.playerType == ImpScene.PLAYER_ROBOT){
						scene.onItemDestroy();
						pActor.changeAction(R.id.item_fire_off);
						pActor.isAlive = false;
					}else{
						scene.onInjury();
						pActor.isAlive = false;
					}
					
					
				}}
			}break;
			// Opening a box sets its action to -1, so no case here matches it again. It also moves
			// scene.injury_posX to the player, which leaves a gap before the next block, missile
			// or fire can injure.
			case R.id.item_box: {
				pActor.changeAction(-1);
				scene.injury_posX = scene.getPlayerX();
				getRandomItem(pActor);
			}break;
			

			}

		} else if (pOther.actor_class instanceof GunlightClass) {
			// Blocks break only for the listed gun actions and leave a bomb bubble at their
			// position. Any gun light contact destroys a missile and counts as an enemy kill.
			switch(pActor.getAction()){
			case R.id.item_block:
			case R.id.item_block_2:{
				if(pOther.getAction()==R.id.gun_3_firelight||pOther.getAction()==R.id.gun_4_bullet||pOther.getAction() == R.id.gun_bomb||pOther.getAction() == R.id.gun_4_firelight||pOther.getAction() == R.id.gun_lighting_firelight){
					pActor.isAlive = false;
					MainGame.soundmanager.playSound(R.raw.bomb);
					Actor bubble = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
					bubble.setPosition(pActor.getX(), pActor.getY());
					bubble.changeAction(R.id.bubble_bomb);
					bubble.bActive = true;
					if (pActor.getAction() == R.id.item_block) {
						pActor.changeAction(R.id.item_block_broken);
					}else{
						pActor.changeAction(R.id.item_block_2_broken);
					}
				}
			}break;
			case R.id.item_missile:{
				pActor.changeAction(R.id.item_missile_dead);
				pActor.isAlive = false;
				scene.onEnemyKilledPlus();
			}break;
			}
		}
	}

	@Override
	public void onActorEndCollision(Actor pActor, Actor pOther) {
		super.onActorEndCollision(pActor, pOther);

		// When any block's contact ends, the shared flag for its kind is cleared, which arms the
		// next injury. item_box and other actions leave the flags alone.
		switch (pActor.getAction()) {
		case R.id.item_block: {
			flag_injury_block = false;
		}break;
		case R.id.item_block_2:{
			flag_injury_block = false;
		}break;
		
		case R.id.item_missile:
		{
			flag_injury_missile = false;
		}break;
		case R.id.item_fire:
		{
			flag_injury_fire = false;
		}break;
		}
		 
	}

	/**
	 * When a live box is opened, grants one of fifteen item slots (0 to 14), picked at random and
	 * steered away from the form the player already has.
	 */
	public void getRandomItem(Actor pActor) {
		
		
		if (pActor.isAlive) {
			// (int)(random*50) runs from 0 to 49, so after % 15 each of slots 0 to 4 comes up four
			// times in 50 and each of 5 to 14 three times.
			int act = (int) (Math.random() * 50) % 15;
			
			// A player whose form differs from mWeapon and who has fewer than 3 lives is given
			// slot 9, a life. At 3 or more lives, a drawn 9 or 10 is redrawn once from 0 to 29 %
			// 15, which can still land on a life slot.
			if(scene.playerType != scene.mWeapon && scene.mLife_cnt < 3){
				act = 9;
			}else if(scene.mLife_cnt>2&&act>8&&act<11){
				act = (int) (Math.random() * 30) % 15;
			}
			
		// Two remap passes, first by playerType and then by mWeapon, replace the slot that matches
		// that form. For example, a robot player with mWeapon rocket and slot 4 goes from 4 to 6,
		// then from 6 to 0. A type not listed in either pass redraws from (int)(random*20) % 15,
		// which also overrides a forced slot 9 and favours 0 to 4 two to one.
		switch(scene.playerType){
		case ImpScene.PLAYER_ROBOT: {
			if(act == 4 || act == 5){
				act = 6;
			}
		}break;
		case ImpScene.PLAYER_ROCKET: {
			if(act == 6 || act == 7){
				act = 0;
			}
		}break;
		case ImpScene.PLAYER_GUN_2: {
			if(act == 0 || act == 1){
				act = 2;
			}
		}break;
		case ImpScene.PLAYER_GUN_3: {
			if(act == 2 || act == 3){
				act = 4;
			}
		}break;
		case ImpScene.PLAYER_GUN_4: {
			if(act == 11 || act == 12){
				act = 13;
			}
		}break;
		case ImpScene.PLAYER_GUN_5: {
			if(act == 13 || act == 14){
				act = 11;
			}
		}break;
		
		default: act = (int) (Math.random() * 20) % 15;
		}
		switch(scene.mWeapon){
		case ImpScene.PLAYER_ROBOT: {
			if(act == 4 || act == 5){
				act = 6;
			}
		}break;
		case ImpScene.PLAYER_ROCKET: {
			if(act == 6 || act == 7){
				act = 0;
			}
		}break;
		case ImpScene.PLAYER_GUN_2: {
			if(act == 0 || act == 1){
				act = 2;
			}
		}break;
		case ImpScene.PLAYER_GUN_3: {
			if(act == 2 || act == 3){
				act = 4;
			}
		}break;
		case ImpScene.PLAYER_GUN_4: {
			if(act == 11 || act == 12){
				act = 13;
			}
		}break;
		case ImpScene.PLAYER_GUN_5: {
			if(act == 13 || act == 14){
				act = 11;
			}
		}break;
		
		default: act = (int) (Math.random() * 20) % 15;
		}
		
		
			// Ammo items (0 to 3 and 11 to 14) set a mark count equal to the mark number and a
			// time count of -1. Form items (4 to 7) set a mark count of 0 and a time count of 30
			// or 40 with the time mark. Slots 8 to 10 add a life.
			switch (act) {
			case 0:
			case 1: {
				// Bullet1
				scene.performAnimation(R.id.item_gunp_2, R.id.gun_2_jump);
				scene.setMarkCnt(35);
				scene.setTimeCnt(-1);
				scene.setMarkNum(35);
				scene.setMarkType(R.id.mark_bullet);
			}break;
			case 2:
			case 3: {
                //missile
				scene.performAnimation(R.id.item_gunp_3, R.id.gun_3_jump);
				scene.setMarkCnt(20);
				scene.setTimeCnt(-1);
				scene.setMarkNum(20);
				scene.setMarkType(R.id.mark_missile);
			}break;
			case 4:
			case 5: {
				// Robot1
				scene.performAnimation(R.id.item_robot, robot_1_pieces, ImpScene.PLAYER_ROBOT);
				scene.setMarkCnt(0);
				scene.setTimeCnt(30);
				scene.setMarkNum(30);
				scene.setMarkType(R.id.mark_time);
			}break;
			

			case 6:
			case 7: {
				// Robot2
				scene.performAnimation(R.id.item_rocket, robot_2_pieces, ImpScene.PLAYER_ROCKET);
				scene.setMarkCnt(0);
				scene.setTimeCnt(40);
				scene.setMarkNum(40);
				scene.setMarkType(R.id.mark_time);
			}break;
			
			
			
			case 8:
			case 9:
			case 10:{
                //life
				scene.performAnimation(R.id.item_blood, R.id.item_blood);
				scene.onLifePlus();
			}break;
			
			
			case 11: 
			case 12: {
				//freezing
				scene.performAnimation(R.id.item_gunp_freezer, R.id.gun_4_jump);
				scene.setMarkCnt(35);
				scene.setTimeCnt(-1);
				scene.setMarkNum(35);
				scene.setMarkType(R.id.mark_missile);
			}break;
			case 13:
			case 14: {
                //light gun
				scene.performAnimation(R.id.item_gunp_light, R.id.gun_5_jump);
				scene.setMarkCnt(35);
				scene.setTimeCnt(-1);
				scene.setMarkNum(35);
				scene.setMarkType(R.id.mark_missile);
			}break;
			
		}
		}
	}

	@Override
	public Actor createActor(float pX, float pY) {
		return super.createActor(pX,pY);
	}
	
	
	/**
	 * Builds a fire directly with createActor, not from block_pool. It is an inactive sensor with
	 * a 46 by 120 bound that waits for updateActor to activate it on screen. duration is the burn
	 * count used there, and its category bits 2|16 make 18, with a mask of EntityType.BODY.
	 */
	public Actor createFire(float pX,float pY,boolean isRotate, int duration){
		Actor ret = createActor(pX,pY);
		ret.changeAction(R.id.item_fire);
		ret.setBound(-23, 23, -60, 60);
		ret.isSensor = true;
		ret.bActive = false;
		ret.isRotated = isRotate;
		ret.isFloat = true;
		ret.categoryBits = 2|16;
		ret.maskBits = EntityType.BODY;
		ret.duration = duration;
		return ret;
	}

	
	/**
	 * Pools the actor first unless it is already recycled, so it is never pushed twice, then runs
	 * the base release.
	 */
	public void release(Actor pActor) {
		if (!pActor.mRecycled) {
			recyclePoolItem(pActor);
		}
		super.release(pActor);

	}

	/**
	 * Reuses the most recently pooled actor, or creates one at (-100, 0) when the pool is empty.
	 * Obtaining and recycling both lock this class instance, so pool changes do not interleave.
	 */
	public synchronized Actor obtainPoolItem() {
		Actor pItem = null;
		if (block_pool.size() > 0) {
			pItem = block_pool.pop();
		} else {
			pItem = onAllocatePoolItem();
		}

		this.onHandleObtainItem(pItem);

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
		// A fresh actor has no layer yet and is added to the map's physics layer; a pooled actor
		// that still has a layer is not added again.
		if(pItem.getLayer()==null)scene.getMap().physics_layer.addActor(pItem);

	}

	/**
	 * Throws IllegalArgumentException on null. It pushes without checking for duplicates, so
	 * callers check mRecycled first.
	 */
	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);
		block_pool.push(pItem);
	}

	/**
	 * Hides the actor and parks it off screen at (-1000, 0) with no animation. It detaches its
	 * Box2D body and clears the body's user data, so the body no longer points back to this actor.
	 */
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
		pItem.a = 0;
		pItem.setPosition(-1000, 0);
        pItem.clearAnimation();
        Body b = pItem.getBodyData();
        pItem.setBodyData(null);
        if(b!=null){
        	b.setUserData(null);        	
        }
	}


}

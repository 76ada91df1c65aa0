/*
 * Runs the enemies of the zombie game. Spawner actors placed in the map wait until the camera
 * comes near, then turn into running zombies or monsters, while extra zombies come from four
 * stacks keyed by zombieType. Each frame updateActor copies the physics body position to the
 * sprite, advances a state machine keyed on the current action, and activates or recycles the
 * actor depending on whether it is on screen or has no action left. The collision callback uses
 * the contact sides and the player's vertical speed to decide whether the player stomps the enemy,
 * gets hurt, or spends the rocket item; shots from GunlightClass kill the enemy and spawn effect
 * bubbles. obtainPoolItem and recyclePoolItem share the stacks and are synchronized, and recycling
 * resets an actor so the next obtain gets it in a known state.
 */
package com.a1.game.zombie.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.zombie.ImpScene;
import com.a1.game.zombie.MainGame;
import com.a1.game.zombie.R;
import com.a1.game.zombie.RoadManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class ZombieClass extends ActorClass {
	/**
	 * Pool keys, also stored in Actor.zombieType. ZOMBIE_1 and ZOMBIE_3 are drawn with animation2
	 * and start in monster run actions, while ZOMBIE_2 and ZOMBIE_4 use animation with zombie run
	 * actions.
	 */
	public static final int ZOMBIE_1 = 20001;
	public static final int ZOMBIE_2 = 20002;
	public static final int ZOMBIE_3 = 20003;
	public static final int ZOMBIE_4 = 20004;
	
	float x = 350;
	float y = 10;
	/**
	 * Set when a side contact with the player is handled and cleared when a contact with a
	 * BodyClass or GirlClass actor ends, so the injury branch runs at most once per contact. The
	 * flag is shared by every zombie of this class, not kept per actor.
	 */
	boolean flag_injury = false;
	/**
	 * Scratch vector reused for every velocity set in this class, so no Vector2 is allocated per
	 * frame; each value is passed to setLinearVelocity before the next set overwrites it.
	 */
	public Vector2 mVector2 = new Vector2(); 
	/**
	 * One stack of recycled actors per zombie type, filled by recyclePoolItem and drained by
	 * obtainPoolItem.
	 */
	public Stack<Actor> zombie_1_pool = new Stack<Actor>();
	public Stack<Actor> zombie_2_pool = new Stack<Actor>();
	public Stack<Actor> zombie_3_pool = new Stack<Actor>();
	public Stack<Actor> zombie_4_pool = new Stack<Actor>();
	ImpScene scene;
	/**
	 * Second sprite set, used for ZOMBIE_1 and ZOMBIE_3; it stays null when the layout gives no
	 * animation2 resource.
	 */
	public Animation animation2;
	
	public ZombieClass(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;

		// -1 is the default returned when the attribute is absent, and animation2 is then left
		// null.
		int animationid = attrs.getAttributeResourceValue(null, "animation2", -1);
		if (animationid!=-1) {
			animation2 = Animation.loadResource(context, animationid);
		}
	}

	public ZombieClass(IContext context, Animation animation, int defaultAction, int defaultFlag, Animation animation2, 
			ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
		this.animation2 = animation2;
	}
	@Override
	public Actor createActor(int[] actorsinfo, int offset, int[] zones, Object params) {
		// Map-placed actors are built from the main animation and go through initActor, unlike
		// pooled ones made in onAllocatePoolItem.
		Actor ret = new Actor(mContext, animation);
		ret.id = R.id.player;
		ret.isAlive = true;
		initActor(ret, actorsinfo, offset, zones, params);
		return ret;
	}
	@Override
	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);
		
	}
	
	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
		// Clears the shared injury flag once the player's body stops touching, so the next side
		// hit can count again.
		if ((other.actor_class instanceof BodyClass
				|| other.actor_class instanceof GirlClass)&&flag_injury) {
			flag_injury = false;
		}
	}
	
	@Override
	public void updateActor(Actor actor, long timeSpan) {
		super.updateActor(actor, timeSpan);
		// While the scene is paused, movement and state changes are frozen and only the base
		// update runs.
		if(scene.flag_pause == false)
		{
			Body body = actor.getBodyData();
			if(body != null)
			{
				// Box2D positions are in world units, so they are scaled by ActScene.BOX_RATIO;
				// the extra 20 shifts the sprite along y relative to the body.
				actor.setPosition(actor.getBodyData().getPosition().x * ActScene.BOX_RATIO, actor
						.getBodyData().getPosition().y * ActScene.BOX_RATIO+20);
			}
			switch(actor.getAction())
			{
				// Spawner actors: the none action waits, the create action plays, and on a set
				// frame createRandomZombie switches this same actor to its run action.
				case R.id.zombie_create:
					if(actor.getFrameId() == 0)
					{
						createRandomZombie(actor, scene.mRoadType);
					}
					break;
				// Spawning starts once the camera's x passes 300 before the actor; an actor at x
				// 1000 triggers when the camera x exceeds 700.
				case R.id.zombie_none:
					if(scene.getCamera().getX() > (actor.getX()-300))
					{
						actor.changeAction(R.id.zombie_create);
					}
					
					break;
					
				// Monsters leave the create animation at frame 2 rather than frame 0.
				case R.id.monster_create:
					if(actor.getFrameId() == 2)
					{
						createRandomZombie(actor,  scene.mRoadType);
					}
					break;
				case R.id.monster_none:
					if(scene.getCamera().getX() > (actor.getX()-300))
					{
						actor.changeAction(R.id.monster_create);
					}
					
					break;
				// Run states: the enemy dies once it is within ITEM_DISTANCE of scene.item_posX on
				// x, and it turns around when its body has stopped horizontally.
				case R.id.zombie_1_run:
				{
					if(Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE)
					{
						actor.isAlive = false;
						actor.changeAction(R.id.zombie_dead);
					}
					if(body != null)
					{
						if(body.getLinearVelocity().x == 0)
						{
							// Flipping sx mirrors the sprite and picks the new speed: sx 1 becomes
							// -1 with speed 3, and sx -1 becomes 1 with speed -3.
							actor.sx*=-1;
							mVector2.set((actor.sx*-3), 0);
							body.setLinearVelocity(mVector2);
						}
					}	
				}
					break;
				case R.id.zombie_2_run:
				{
					
					if(Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE)
					{
						actor.isAlive = false;
						actor.changeAction(R.id.zombie_dead);
					}
					
					if(body != null)
					{
						if(body.getLinearVelocity().x == 0)
						{
							actor.sx*=-1;
							mVector2.set((actor.sx*-3), 0);
							body.setLinearVelocity(mVector2);
						}
					}		
				}
					break;
				case R.id.monster_1_run:
				{
					
					if(Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE)
					{
						actor.isAlive = false;
						actor.changeAction(R.id.monster_dead);
					}
					
					if(body != null)
					{
						if(body.getLinearVelocity().x == 0)
						{
							actor.sx*=-1;
							mVector2.set((actor.sx*-3), 0);
							body.setLinearVelocity(mVector2);
						}
					}
				}
					break;
				case R.id.monster_2_run:
				{
					
					if(Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE)
					{
						actor.isAlive = false;
						actor.changeAction(R.id.monster_dead);
					}
				
					if(body != null)
					{
						if(body.getLinearVelocity().x == 0)
						{
							actor.sx*=-1;
							mVector2.set((actor.sx*-3), 0);
							body.setLinearVelocity(mVector2);
						}
					}
				
				}
					break;
				
				
				
		
			}
			
			// Actors leaving the screen go back to their pool; the mRecycled check keeps the same
			// actor from being pushed twice.
			if(!actor.mRecycled && actor.isActived() && !scene.isOnScreen(actor)) {
				recyclePoolItem(actor);
			}
	
			// A deactivated actor that comes back on screen is reactivated in its physics layer.
			if(!actor.isActived() && scene.isOnScreen(actor)) {
				((PhysicsLayer)actor.getLayer()).active(actor);
			}
			
			// An action of 0 or below, such as the 0 set by freezer or lightning hits, leaves
			// nothing to play, so the actor is recycled.
			if(!actor.mRecycled && actor.isActived() && actor.getAction() <= 0) {
				recyclePoolItem(actor);
			}
		}
	}
	
	/**
	 * Spawns a pooled zombie of the given type at x, y and registers it with the scene;
	 * obtainPoolItem maps unknown types to ZOMBIE_1.
	 */
	public Actor createZombie(float x , float y, int type)
	{
		Actor result = obtainPoolItem(type);
		if (result != null) {
			result.setPosition(x, y);
			result.setVisible(true);
			if (result.getBodyData() != null) {
				// A body kept from an earlier use loses its user data, and the actor's refence
				// count drops by one before the actor is added again.
				result.getBodyData().setUserData(null);
				result.refence -= 1;
			}
			scene.addDynamicZombie(result);
			// Actors already in a layer stay there; only ones with no layer are added to the map's
			// physics layer.
			if (result.getLayer() == null) {
				scene.getMap().physics_layer.addActor(result);
			}
		}
		return result;
	}
	
	public void createRandomZombie(Actor actor,int type)
	{
		Body body = actor.getBodyData();
		// The run action follows zombieType the same way as in onAllocatePoolItem: ZOMBIE_1 gives
		// monster_2_run, ZOMBIE_2 zombie_2_run, ZOMBIE_3 monster_1_run and ZOMBIE_4 zombie_1_run.
		// Any other type keeps its action.
		switch(actor.zombieType)
		{
			case ZOMBIE_1:
				actor.changeAction(R.id.monster_2_run);
				break;
			case ZOMBIE_2:
				actor.changeAction(R.id.zombie_2_run);

				break;
			case ZOMBIE_3:
				actor.changeAction(R.id.monster_1_run);
				
				break;
			case ZOMBIE_4:
				actor.changeAction(R.id.zombie_1_run);
				
				break;
		}
		if(actor.direction == 1)
		{
			
			// Math.random()*10 lies in [0,10), %5 folds it to [0,5), +5 gives [5,10), and the cast
			// yields 5 to 9. For example, 0.73 becomes 7.3, then 2.3, then 7.3, so the speed is 7.
			int velocity = (int) (Math.random()*10%5+5);
			mVector2.set(velocity, 0);
			if(body!=null)
			body.setLinearVelocity(mVector2);
		
		}
		else
		{
				// Any direction other than 1 moves left at the same speed of 5 to 9.
				int velocity = -(int) (Math.random()*10%5+5);
				mVector2.set(velocity, 0);
				if(body!=null)
					body.setLinearVelocity(mVector2);
			
		}
	}
	@Override
	public void onActorBeginCollision(Actor actor, Actor other, int sideThis, int sideOther) {
		super.onActorBeginCollision(actor, other, sideThis, sideOther);
		// Only running enemies react here; spawners and enemies in death or action 0 ignore these
		// contacts.
		if(actor.getAction() == R.id.zombie_1_run||actor.getAction() == R.id.zombie_2_run
				||actor.getAction() == R.id.monster_1_run||actor.getAction() == R.id.monster_2_run)
		{
			if ((other.actor_class instanceof BodyClass
					|| other.actor_class instanceof GirlClass)) {
				// A stomp is this actor's top touching the player's bottom, or any contact while
				// the player is in a robot run or jump action.
				if (sideThis == ActScene.SIDE_TOP && sideOther == ActScene.SIDE_BOTTOM
						|| other.getAction() == R.id.robot_run
						|| other.getAction() == R.id.robot_jump
						|| other.getAction() == R.id.girl_robot_run
						|| other.getAction() == R.id.girl_robot_jump) {
				
					MainGame.soundmanager.playSound(R.raw.zombie_dash);
					Body body = other.getBodyData();

					if(actor.isAlive && body != null)
					{
						// A negative y speed means the player is moving up, so the contact does
						// not kill, though the sound has already played.
						if(body.getLinearVelocity().y < 0)

						{
							
							return;
						}
							// Cleared before the action changes, so later contacts with this enemy
							// skip the kill branch.
							actor.isAlive = false;
							
							switch(actor.getAction())
							{
								case R.id.monster_1_run:
									actor.changeAction(R.id.monster_dead);
									break;
								case R.id.monster_2_run:
									actor.changeAction(R.id.monster_dead);
									
									break;
								case R.id.zombie_1_run:
									actor.changeAction(R.id.zombie_dead);
									break;
								case R.id.zombie_2_run:
									actor.changeAction(R.id.zombie_dead);
									break;
							}
							
							// Scores the kill; the bounce below keeps the player body's current x
							// speed.
							scene.onEnemyKilledPlus();
							// Bounces the player up by setting y to -5 and keeping its x speed.
							// This is skipped for the robot and the rocket.
							if(body != null && scene.playerType != ImpScene.PLAYER_ROBOT 
									&& scene.playerType != ImpScene.PLAYER_ROCKET )
							{
								mVector2.set(body.getLinearVelocity().x, -5);
								body.setLinearVelocity(mVector2);
							}
						
						
					}
					
				} else if(actor.isAlive && !scene.flag_dead && !flag_injury&& sideThis == ActScene.SIDE_LEFT
						&& scene.player.getX() - scene.injury_posX > 50) {
					// Reached on a side hit from the left while the player is more than 50 past
					// injury_posX on x; the flag blocks repeats until the contact ends.
					flag_injury = true;
					// With the rocket, the item is used up and the zombie dies instead of the
					// player being hurt.
					if(scene.playerType == ImpScene.PLAYER_ROCKET)
					{
						// With the rocket, the item is destroyed and the enemy dies, with no score
						// and no injury.
						scene.onItemDestroy();
						switch(actor.getAction())
						{
							case R.id.monster_1_run:
								actor.changeAction(R.id.monster_dead);
								break;
							case R.id.monster_2_run:
								actor.changeAction(R.id.monster_dead);
								
								break;
							case R.id.zombie_1_run:
								actor.changeAction(R.id.zombie_dead);
								break;
							case R.id.zombie_2_run:
								actor.changeAction(R.id.zombie_dead);
								break;
						}
						actor.isAlive=false;
						
					} else {
						// A player y speed of 0 injures the player, a positive y speed kills the
						// enemy like a stomp with score and bounce, and a negative one does
						// nothing.
						if(scene.getPlayerLinearY() == 0)
						{
							scene.onInjury();
						}
						else if(scene.getPlayerLinearY() > 0)
						{
							MainGame.soundmanager.playSound(R.raw.zombie_dash);
		
							actor.isAlive = false;
							
							
							scene.onEnemyKilledPlus();
							Body body = other.getBodyData();
							if(body != null && scene.playerType != ImpScene.PLAYER_ROBOT 
									&& scene.playerType != ImpScene.PLAYER_ROCKET )
							{
								mVector2.set(body.getLinearVelocity().x, -5);
								body.setLinearVelocity(mVector2);
							}
							switch(actor.getAction())
							{
								case R.id.monster_1_run:
									actor.changeAction(R.id.monster_dead);
									break;
								case R.id.monster_2_run:
									actor.changeAction(R.id.monster_dead);
									
									break;
								case R.id.zombie_1_run:
									actor.changeAction(R.id.zombie_dead);
									break;
								case R.id.zombie_2_run:
									actor.changeAction(R.id.zombie_dead);
									break;
							}
						}	
					}
				}
			} else if(other.actor_class instanceof GunlightClass) {

				// Any shot kills a living enemy and scores; the inner switch picks the effect
				// bubbles and whether the projectile is recycled.
				if(actor.isAlive)
				{
					scene.onEnemyKilledPlus();
					switch(actor.getAction())
					{
						case R.id.monster_1_run:
							actor.changeAction(R.id.monster_dead);
							break;
						case R.id.monster_2_run:
							actor.changeAction(R.id.monster_dead);
							
							break;
						case R.id.zombie_1_run:
							actor.changeAction(R.id.zombie_dead);
							break;
						case R.id.zombie_2_run:
							actor.changeAction(R.id.zombie_dead);
							break;
					}
					// gun_1 and gun_3 leave the projectile in play, while gun_2, gun_bomb and the
					// gun_4 actions recycle it through mGunlightClass.
					switch(other.getAction()) {
						case R.id.gun_1_firelight:
							actor.isAlive = false;
							Actor flash1 = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ZOMBIE_FLASH);
							flash1.setPosition(actor.getX(), actor.getY());
							flash1.changeAction(R.id.bubble_zombie_flash);
							flash1.bActive = true;
							break;
						case R.id.gun_2_firelight:
							actor.isAlive = false;
							Actor flash2 = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ZOMBIE_FLASH);
							flash2.setPosition(actor.getX(), actor.getY());
							flash2.changeAction(R.id.bubble_zombie_flash);
							flash2.bActive = true;
							scene.mGunlightClass.recyclePoolItem(other);
							break;
						// gun_bomb recycles its projectile and then runs the gun_3 effects.
						case R.id.gun_bomb:
							scene.mGunlightClass.recyclePoolItem(other);
							// falls through
						case R.id.gun_3_firelight:
							MainGame.soundmanager.playSound(R.raw.bomb);
							actor.isAlive = false;
								Actor flash3 = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
								flash3.setPosition(actor.getX(), actor.getY());
								flash3.changeAction(R.id.bubble_bomb);
								flash3.bActive = true;
								
								Actor flashZ3 = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ZOMBIE_FLASH);
								flashZ3.setPosition(actor.getX(), actor.getY());
								flashZ3.changeAction(R.id.bubble_zombie_flash);
								flashZ3.bActive = true;
							break;
						case R.id.gun_4_firelight:
						case R.id.gun_4_bullet:
							MainGame.soundmanager.playSound(R.raw.explosion);
							actor.isAlive = false;
								Actor flash4 = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
								flash4.setPosition(actor.getX(), actor.getY());
								flash4.changeAction(R.id.bubble_bullet);
								flash4.bActive = true;
								
								scene.mGunlightClass.recyclePoolItem(other);
								
								Actor flashZ4 = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ZOMBIE_FLASH);
								flashZ4.setPosition(actor.getX(), actor.getY());
								flashZ4.changeAction(R.id.bubble_zombie_flash);
								flashZ4.bActive = true;
							break;
						case R.id.gun_freezer_firelight:
						case R.id.gun_freezer_bullet:
							// Action 0 replaces the death action just set, so the next updateActor
							// recycles the enemy with no death animation.
							actor.changeAction(0);
							actor.isAlive = false;
								Actor flashl = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_FREEZ);
								flashl.setPosition(actor.getX(), actor.getY());
								flashl.changeAction(R.id.bubble_freezer);
								flashl.bActive = true;
							break;
						case R.id.gun_lighting_firelight:
							actor.changeAction(0);
							actor.isAlive = false;
								Actor flashl2 = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_FREEZ);
								flashl2.setPosition(actor.getX(), actor.getY());
							
								flashl2.bActive = true;
								
								// The lightning bubble's action depends on the road type; for any
								// other road type no action is set here.
								switch(scene.mRoadType)
								{
							
									case RoadManager.BRIDGE:
										flashl2.changeAction(R.id.bubble_light_1);
										break;
									case RoadManager.ROAD:
										flashl2.changeAction(R.id.bubble_light_3);
										break;
									case RoadManager.SNOWROAD:
										flashl2.changeAction(R.id.bubble_light_2);
										break;
									case RoadManager.WATERROAD:
										flashl2.changeAction(R.id.bubble_light_4);
										break;
								}
							break;
					}
				}
					
				
			}
		
			
		}
		
	}
	
	
	
	/**
	 * Builds a fresh actor for one of the four pool types, which obtainPoolItem guarantees. The
	 * actor starts inactive and alive, as a sensor with bounds of -10 to 10 and -30 to 30, and it
	 * is owned by this class.
	 */
	public Actor onAllocatePoolItem(int type) {
		Actor ret = null;
		switch(type)
		{
			case ZombieClass.ZOMBIE_1:
				ret = new Actor(mContext, animation2);
				ret.changeAction(R.id.monster_2_run);
				ret.zombieType = ZombieClass.ZOMBIE_1;
				break;
			case ZombieClass.ZOMBIE_2:
				ret = new Actor(mContext, animation);
				ret.changeAction(R.id.zombie_2_run);
				ret.zombieType = ZombieClass.ZOMBIE_2;
				break;
			case ZombieClass.ZOMBIE_3:
				ret = new Actor(mContext, animation2);
				ret.changeAction(R.id.monster_1_run);
				ret.zombieType = ZombieClass.ZOMBIE_3;
				break;
			case ZombieClass.ZOMBIE_4:
				ret = new Actor(mContext, animation);
				ret.changeAction(R.id.zombie_1_run);
				ret.zombieType = ZombieClass.ZOMBIE_4;
				break;
		}
		ret.setBound(-10, 10, -30, 30);
		ret.isSensor = true;
		ret.actor_class = this;
		ret.flag = 0;
		ret.bActive = false;
		ret.isAlive = true;
		return ret;
	}

	/**
	 * Takes the matching stack, and an unknown type is taken as ZOMBIE_1. It allocates a new
	 * actor when that stack is empty. This is synchronized with recyclePoolItem because both
	 * change the stacks.
	 */
	public synchronized Actor obtainPoolItem(int type) {
		Stack<Actor> mItems = null;
		switch(type) {
		case ZombieClass.ZOMBIE_1:
			mItems = zombie_1_pool;
			break;
		case ZombieClass.ZOMBIE_2:
			mItems = zombie_2_pool;
			break;
		case ZombieClass.ZOMBIE_3:
			mItems = zombie_3_pool;
			break;
		case ZombieClass.ZOMBIE_4:
			mItems = zombie_4_pool;
			break;
		default:
			mItems = zombie_1_pool;
			type = ZombieClass.ZOMBIE_1;
			break;
		}
		Actor item = null;
		if (mItems.size() > 0) {
			item = mItems.pop();
		} else {
			item = onAllocatePoolItem(type);
		}
		// Resets class, recycled and alive flags and makes the actor visible, whether it came from
		// the stack or was just built.
		onHandleObtainItem(item);
		return item;
	}
	
	@Override
	public void release(Actor actor) {
		// Returns the actor to its pool first unless it is already there, so release never pushes
		// it twice.
		if(!actor.mRecycled) {
			recyclePoolItem(actor);
		}
		super.release(actor);
	}
	
	protected void onHandleObtainItem(Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;		
		pItem.setVisible(true);
	}

	/**
	 * Detaches the body and restores direction 0 and sx 1, so a reused actor starts with default
	 * facing; direction 0 makes createRandomZombie move it left.
	 */
	protected void onHandleRecycleItem(Actor pItem) {
		if(pItem != null) {
			Body body = pItem.getBodyData();
			pItem.actor_class = null;
			pItem.bActive = false;
			pItem.setVisible(false);
			pItem.setBodyData(null);
			pItem.direction = 0;
			pItem.sx = 1;
			pItem.mRecycled = true;
			pItem.isAlive = false;
			if(body != null)
				body.setUserData(null);
		}
	}
	/**
	 * Rejects null, resets the actor, then pushes it by zombieType; an actor with any other
	 * zombieType is reset but kept in no stack.
	 */
	public synchronized void recyclePoolItem(Actor pItem) {
		if(pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		
		onHandleRecycleItem(pItem);

		switch(pItem.zombieType) {
		case ZombieClass.ZOMBIE_1:
			zombie_1_pool.push(pItem);
			break;
		case ZombieClass.ZOMBIE_2:
			zombie_2_pool.push(pItem);
			break;
		case ZombieClass.ZOMBIE_3:
			zombie_3_pool.push(pItem);
			break;
		case ZombieClass.ZOMBIE_4:
			zombie_4_pool.push(pItem);
			break;
		}
	}
}

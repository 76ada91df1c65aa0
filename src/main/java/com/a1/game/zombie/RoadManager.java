/*
 * Lays out the game's road segments and the hazards, zombies, item boxes and coin formations
 * placed on them, all taken from pools held by the scene. The tile pool, the tile animations and
 * the zombie kind all follow scene.mRoadType. So initRoad must have built the pools, and mRoadType
 * must be one of the four road constants, before any createRoad call. Each createRoad call places
 * tiles 148 apart, writes the x just past the last tile to scene.road_x and adds one static body
 * under the run. It then spawns zombies, random obstacles and item boxes for that span. Zombies,
 * fires and blocks are placed only for x between 1000 and ImpScene.LIMITED_ROAD.
 */
package com.a1.game.zombie;

import com.a1.game.act.Actor;
import com.a1.game.zombie.actorclass.BridgeClass;
import com.a1.game.zombie.actorclass.BubbleClass;
import com.a1.game.zombie.actorclass.RoadClass;
import com.a1.game.zombie.actorclass.SnowRoadClass;
import com.a1.game.zombie.actorclass.WaterRoadClass;
import com.a1.game.zombie.actorclass.ZombieClass;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;

public class RoadManager {

	/**
	 * Road kind identifiers, matched against scene.mRoadType and also passed as the type argument
	 * that picks block and decoration sprites.
	 */
	public static final int BRIDGE = 10000 ;
	public static final int ROAD = 10001 ;
	public static final int SNOWROAD = 10002 ;
	public static final int WATERROAD = 10003 ;
	/**
	 * Shape identifiers accepted by createGold; each one selects one of the offset tables below.
	 */
	public static final int ARROW = 90001 ;
	public static final int DIAMOND= 90002 ;
	public static final int TRIGLE= 90003 ;  
	public static final int VV= 90004 ; 
	public static final int LINE= 90005 ;  
	

	ImpScene scene ;
	BridgeClass mBridgeClass ;
	RoadClass mRoadClass ;
	SnowRoadClass mSnowRoadClass ;
	WaterRoadClass mWaterRoadClass ;
	ZombieClass mZombieClass ;
	/**
	 * Guards initRoad. clearAll resets it but leaves the pools in place, so a later initRoad keeps
	 * the existing pools because each creation also checks for null.
	 */
	boolean hasInited ;

	/**
	 * Coin offsets in pixels from an anchor point, one {dx, dy} pair per coin; the fixed-shape
	 * helpers hard-code these row counts (12 here, 9 for diamond, 6 for triangle).
	 */
	int[][] arrow = {{0,0},{35,0},{70,0},{105,0},{140,0},{175,0},{155,30},{155,-30},{135,50},{135,-50},{115,70},{115,-70}};
	int[][] diamond = {{0,0},{40,0},{80,0},{20,-30},{60,-30},{100,-30},{40,-60},{80,-60},{120,-60}};
	int[][] trigle = {{0,0},{40,0},{80,0},{20,-30},{60,-30},{40,-60}};
	int[][] vv = {{0,0},{-30,-30},{-60,-60},{-90,-90},{30,-30},{60,-60},{90,-90}};
	int[][] line = {{0,0},{35,0},{70,0},{105,0},{140,0},{175,0},{210,0},{245,0},{280,0},{315,0},{350,0},{385,0}};
	/**
	 * Sixteen coins in a 4 by 4 grid with 30 between them; only createRandomGold uses this table.
	 */
	int[][] rectagle = {{0,0},{30,0},{60,0},{90,0},
					  {0,-30},{30,-30},{60,-30},{90,-30},
					  {0,-60},{30,-60},{60,-60},{90,-60},
					  {0,-90},{30,-90},{60,-90},{90,-90}};
	public RoadManager(ImpScene mScene){
		scene = mScene ;
	}
	
	/**
	 * Each pool is built with its animation sheet loaded through the scene's context; the zombie
	 * pool also loads the monster sheet, which createZombie uses on snow and water roads.
	 */
	public void initRoad(){
		if(!hasInited){
			hasInited = true ;
			if(mZombieClass == null){
				mZombieClass = new ZombieClass(scene.getContext(), Animation.loadResource(scene.getContext(), R.drawable.zombie_animation),0,8,Animation.loadResource(scene.getContext(), R.drawable.monster_animation),scene);
			}
			if(mBridgeClass == null){
				mBridgeClass = new BridgeClass(scene.getContext(),Animation.loadResource(scene.getContext(),R.drawable.bridge_animation),0,8,scene);
			}
			if(mRoadClass == null){
				mRoadClass = new RoadClass(scene.getContext(),Animation.loadResource(scene.getContext(),R.drawable.road_animation),0,8,scene);
			}
			if(mSnowRoadClass == null){
				mSnowRoadClass = new SnowRoadClass(scene.getContext(),Animation.loadResource(scene.getContext(),R.drawable.snowroad_animation),0,8,scene);
			}
			if(mWaterRoadClass == null){
				mWaterRoadClass = new WaterRoadClass(scene.getContext(),Animation.loadResource(scene.getContext(),R.drawable.waterroad_animation),0,8,scene);
			}
		}
	}

	/**
	 * Sets a tile's animation from the current road kind and a piece index: 0 is the first tile of
	 * a run, 1 to 3 are middle pieces, 4 is the last tile and 5 is the corner. Any other index or
	 * road kind leaves the actor's action as it was.
	 */
	public void changeRoad(Actor road,int type){
		switch(scene.mRoadType){
		case BRIDGE:
			switch(type){
			case 0:
				road.changeAction(R.id.bridge_1);
				break;
			case 1:
				road.changeAction(R.id.bridge_2);
				break;
			case 2:
				road.changeAction(R.id.bridge_3);
				break;
			case 3:
				road.changeAction(R.id.bridge_4);
				break;
			case 4:
				road.changeAction(R.id.bridge_5);
				break;
			case 5:
				road.changeAction(R.id.bridge_corner);
				break;
			}
			break;
		case ROAD:
			switch(type){
			case 0:
				road.changeAction(R.id.road_1);
				break;
			case 1:
				road.changeAction(R.id.road_2);
				break;
			case 2:
				road.changeAction(R.id.road_3);
				break;
			case 3:
				road.changeAction(R.id.road_4);
				break;
			case 4:
				road.changeAction(R.id.road_5);
				break;
			case 5:
				road.changeAction(R.id.road_corner);
				break;
			}
			break;
		case SNOWROAD:
			switch(type){
			case 0:
				road.changeAction(R.id.snowroad_1);
				break;
			case 1:
				road.changeAction(R.id.snowroad_2);
				break;
			case 2:
				road.changeAction(R.id.snowroad_3);
				break;
			case 3:
				road.changeAction(R.id.snowroad_4);
				break;
			case 4:
				road.changeAction(R.id.snowroad_5);
				break;
			case 5:
				road.changeAction(R.id.snowroad_corner);
				break;
			}
			break;
		case WATERROAD:
			switch(type){
			case 0:
				road.changeAction(R.id.waterroad_1);
				break;
			case 1:
				road.changeAction(R.id.waterroad_2);
				break;
			case 2:
				road.changeAction(R.id.waterroad_3);
				break;
			case 3:
				road.changeAction(R.id.waterroad_4);
				break;
			case 4:
				road.changeAction(R.id.waterroad_5);
				break;
			case 5:
				road.changeAction(R.id.waterroad_corner);
				break;
			}
			break;	
		}
	}
	
	/**
	 * Takes a tile from the pool of the current road kind and returns null when mRoadType matches
	 * none of the four constants, so mRoadType must be set before any road is built.
	 */
	public Actor getRoad(){
		Actor ret = null;
		switch(scene.mRoadType){
		case BRIDGE:
			ret = mBridgeClass.obtainPoolItem();
			break;
		case ROAD:
			ret = mRoadClass.obtainPoolItem();
			break;
		case SNOWROAD:
			ret = mSnowRoadClass.obtainPoolItem();
			break;
		case WATERROAD:
			ret = mWaterRoadClass.obtainPoolItem();
			break;	
		}
		return ret ;
	}
	
	/**
	 * Builds a two-level road. createRoad_s first lays a start tile and offset+1 middle tiles;
	 * this method then adds a corner at y+58, followed by width-offset middle tiles and an end
	 * tile at y+98. Example with width 6, offset 2 and ix 0: the first run ends at 592, which
	 * becomes roadX; the corner sits at 592, the middle tiles run from 740 to 1184, the end tile
	 * is at 1332 and road_x becomes 1480.
	 */
	public boolean createRoad(int width,float ix,float iy,int offset,int type){
		createRoad_s(offset,ix,iy,type);
		float roadX = ix + (2+offset)*148 ;
		float px = roadX ;
		float py = iy ;
		// Counts the tiles of the second part: the corner, width-offset middle tiles and the end
		// tile, which gives 6 in the example above.
		int phsicWidth = width - offset + 2 ;
		py += 58 ;
		Actor road = getRoad();
		changeRoad(road,5);
		road.setPosition(px, py);
		road.isUse = true ;
		road.bActive = false ;
		px += 148 ;
		py += 40 ;
		int i = width-offset ;
		int typeRoad = 0 ;
		// typeRoad never changes, so every tile in this run uses piece 1.
		for( ; i > 0 ; i -- ){
			road = getRoad();				
			switch(typeRoad){
			case 0:
				changeRoad(road,1);
				break ;
			case 1:		
				changeRoad(road,2);
				break ;
			case 2:
			case 3:
			case 4:
				changeRoad(road,3);
				break ;
			}
			road.setPosition(px, py);
			road.isUse = true ;
			road.bActive = false ;
			px += 148 ;
		}
		if(i > 0){
			return  false ;
		}
		road = getRoad();
		changeRoad(road,4);
		road.setPosition(px, py);
		road.isUse = true ;
		road.bActive = false ;
		// Only the end tile carries the BRIDGE category, and it is the actor passed to
		// addStaticBody for the whole run.
		road.categoryBits = EntityType.BRIDGE ;
		px += 148 ;
		
		scene.road_x = px ;
		// The body is anchored back from the end tile by (phsicWidth-1)*75 and is phsicWidth*75
		// wide. With phsicWidth 6 and the end tile at 1332, that gives x 957 and width 450.
		scene.addStaticBody(road,road.getX() - (phsicWidth -1)*75,road.getY(), phsicWidth*75, 110);
		if(phsicWidth > 4){								
			// The zombie count is scene_cnt+1 and they are spread across the run, so later scenes
			// get more zombies; runs of 4 tiles or fewer get none.
			createZombies(scene.scene_cnt+1,30f+roadX,(phsicWidth-2)*140+roadX-10,iy-100);
		}										
		// Obstacles are based on iy+100, not on iy.
		createRandomBlock(phsicWidth - 2,roadX,100f+iy,type);			
		// Each props value times 20 is read as an x position. A box is placed when that x falls
		// inside this run or up to 150 past its end, and the entry is then set to 0 so it fires
		// only once.
		if(isCreateProps(roadX, phsicWidth*148+roadX, iy, scene.props[0]*20)){
			scene.props[0] = 0 ;
			scene.createItem((2+offset)*148+ix, iy-190, R.id.item_box);
		}
		if(isCreateProps(roadX, phsicWidth*148+roadX, iy, scene.props[1]*20)){
			scene.props[1] = 0 ;
			scene.createItem((2+offset)*148+ix, iy-190, R.id.item_box);
		}	
		
		return true ;
	}

	/**
	 * Builds a flat run: a start tile, width middle tiles of piece 3 and an end tile, so
	 * phsicWidth is the total tile count. Example with width 3 and ix 0: tiles at 0, 148, 296 and
	 * 444, the end tile at 592, and road_x becomes 740.
	 */
	public boolean createRoad(int width,float ix,float iy,int type){
		float px = ix ;
		float py = iy ;
		int phsicWidth = width + 2 ;
		Actor road = getRoad();
		changeRoad(road,0);
		road.setPosition(px, py);
		road.isUse = true ;
		road.bActive = false ;
		px += 148 ;
		int typeRoad = 3 ;
		for(int i = width ; i > 0 ; i -- ){
			road = getRoad();				
			switch(typeRoad){
			case 0:
				changeRoad(road,1);
				break ;
			case 1:		
				changeRoad(road,2);
				break ;
			case 2:
			case 3:
			case 4:
				changeRoad(road,3);
				break ;
			}
			road.setPosition(px, py);
			road.isUse = true ;
			road.bActive = false ;
			px += 148 ;
		}
		

		road = getRoad();
		changeRoad(road,4);
		road.setPosition(px, py);
		road.isUse = true ;
		road.bActive = false ;
		road.categoryBits = EntityType.BRIDGE ;
		px += 148 ;
		scene.road_x = px ;
		
		scene.addStaticBody(road,road.getX() - (phsicWidth -1)*75,road.getY(), phsicWidth*75, 110);
		
		// The decoration and the zombies need a run of more than 4 tiles that starts past x 2000;
		// bridges get a wire sprite and the other roads a tree.
		if(phsicWidth > 4 && ix > 2000 ){
			Actor wire = scene.mBubbleClass.obtainPoolItem(BubbleClass.ITEM_TREE);
			wire.setPosition(770+ix, iy-10);
			if(type == BRIDGE){
				wire.changeAction(R.id.item_rwire);
			}else{
				wire.changeAction(R.id.item_rtree);
			}
			createZombies(scene.scene_cnt+1,30f+ix,(phsicWidth-2)*140+ix-10,iy-100);
		}
		
		if(isCreateProps(ix, phsicWidth*148+ix, iy, scene.props[0]*20)){ 
			scene.props[0] = 0 ;
			// On long runs the box goes 200 in from the start; on short ones it goes just past the
			// end of the run, 10 further along y.
			if(phsicWidth > 4)
				scene.createItem(200+ix, iy-290, R.id.item_box);
			else
				scene.createItem(phsicWidth*148+ix, iy-300, R.id.item_box);
		}
		if(isCreateProps(ix, phsicWidth*148+ix, iy, scene.props[1]*20)){
			scene.props[1] = 0 ;
			if(phsicWidth > 4)
				scene.createItem(200+ix, iy-290, R.id.item_box);
			else
				scene.createItem(phsicWidth*148+ix, iy-300, R.id.item_box);
		}
		
		// Passes width, so obstacle slots are counted from ix across the middle tiles.
		createRandomBlock(phsicWidth-2,ix,iy,type);		
		return true ;
	}

	// true when px lies between sx and tx, allowing a 150 margin past tx
	boolean isCreateProps(float sx,float tx,float sy,float px){
		if(sx > px || tx + 150 < px){
			return false ;
		}else{
			return true ;
		}
	}
	
	/**
	 * Places one obstacle slot every 3 tiles, from tile 3 up to but not including width: widths 4
	 * to 6 give one slot and widths 7 to 9 give two. Each slot rolls a number below
	 * 26-2*scene_cnt, and only rolls 0 to 9 place anything, so a higher scene_cnt fills more
	 * slots: about 10 in 26 at scene_cnt 0 and every roll at scene_cnt 8.
	 */
	public void createRandomBlock(int width,float fromX,float fromY,int type){
		if(width >= 4){
			for(int start = 3 ; start < width ; start += 3){
				int blockType = (int) (Math.random()*(26-scene.scene_cnt*2));
				float xx = fromX+start*148 ;
				switch(blockType){
				case 0:
					// Some fires take their y from the camera rather than from the road, so their
					// height depends on where the camera is when the segment is built.
					createFire(xx, scene.getCamera().getY()-145, 0.1f,true);
					break;
				case 1:
					createFires(xx, fromY-150);
					break;
				case 9:
				case 3:
				case 2:
					createBlock(xx, fromY-100, 2,type);
					break;
				case 4:
					createFire(xx, scene.getCamera().getY()-185, 0.1f,true);
					break;
				case 8:
					createFires(xx, fromY-150);
					break;
				case 5:
					createFire(xx, fromY-250, 1.3f,false);
					break;
				case 6:
					createFire(xx, scene.getCamera().getY()-185, 0.1f,true);
					break;
				case 7:
					createFire(xx, fromY-250, 1.5f,true);
					break;
				}
			}
		}
	}
	
	/**
	 * Flat run used as the first part of the five-argument createRoad. It places a start tile and
	 * then width+1 tiles of piece 2, because the loop runs down to 0 inclusive, and no end tile.
	 * Unlike the other builders, it always adds zombies.
	 */
	public boolean createRoad_s(int width,float ix,float iy,int type){
		float px = ix ;
		float py = iy ;
		int phsicWidth = width + 2 ;
		Actor road = getRoad();
		changeRoad(road,0);
		road.setPosition(px, py);
		road.isUse = true ;
		road.bActive = false ;
		px += 148 ;
		int typeRoad = 1 ;
		for(int i = width ; i >= 0 ; i -- ){
			road = getRoad();				
			switch(typeRoad){
			case 0:
				changeRoad(road,1);
				break ;
			case 1:		
				changeRoad(road,2);
				break ;
			case 2:
			case 3:
			case 4:
				changeRoad(road,3);
				break ;
			}
			road.setPosition(px, py);
			road.isUse = true ;
			road.bActive = false ;
			px += 148 ;
		}
		scene.road_x = px ;
		
		// With no end tile placed, the body is anchored on the last middle tile.
		scene.addStaticBody(road,road.getX() - (phsicWidth -1)*75,road.getY(), phsicWidth*75, 110);
		
		createZombies(scene.scene_cnt+1,30f+ix,(phsicWidth-2)*140+ix-10,iy-100);
		return true ;
	}

	
	public void resetAll(){}
	
	public void clearAll(){
		hasInited = false ;
	}
	
	/**
	 * Places num+1 zombies evenly from fromX toward toX. The cast truncates the span before the
	 * integer division, so the spacing is a whole number. Example: num 2, fromX 622 and toX 1142
	 * give a spacing of 260 and zombies at 622, 882 and 1142. A num of 0 or less places none, and
	 * each zombie gets creation type 0 or 1 at random.
	 */
	public void createZombies(int num,float fromX,float toX,float iy){
		if(num > 0){
			float  deltaX = (int)(toX - fromX)/num ;
			float  currentX = fromX ;
			for(int i = num+1 ; i > 0 ; i -- ){
				createZombie(currentX,iy,(int)(Math.random()*2));
				currentX += deltaX ;
			}
		}
	}
	
	/**
	 * The zombie kind follows the road kind. A random direction of 1 mirrors the sprite by
	 * negating sx. Creation type 1 shows an idle pose (monster on snow and water roads, zombie
	 * otherwise); any other type hands the zombie to createRandomZombie.
	 */
	public void createZombie(float zx,float zy,int createType){
		int dir = (int) (Math.random()*2);
		Actor zombie = null ;
		if(zx > ImpScene.LIMITED_ROAD || zx < 1000)return ;
		
		switch(scene.mRoadType){
		case BRIDGE:
			zombie = mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_4);
			break ;
		case ROAD:
			zombie = mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_2);
			break ;
		case SNOWROAD:
			zombie = mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_1);
			break ;
		case WATERROAD:
			zombie = mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_3);
			break ;
		}

		zombie.setBound(-10, 10,-30, 30);
		zombie.isAlive = true ;
		if(dir == 1)zombie.sx *= -1 ;
		zombie.direction = dir ;

		if(createType == 1){
			if(scene.mRoadType == SNOWROAD || scene.mRoadType == WATERROAD){
				zombie.changeAction(R.id.monster_none);
			}else{
				zombie.changeAction(R.id.zombie_none);
			}
		}else{
			mZombieClass.createRandomZombie(zombie,scene.mRoadType);
		}	
	}
	
	/**
	 * Creates a single fire sensor that collides only with the BODY category and has duration -1.
	 * The angle is applied to the body read back after addDynamicBody, and Box2D takes the angle
	 * in radians.
	 */
	public void createFire(float fx,float fy,float angle,boolean isRotated){
		if(fx > ImpScene.LIMITED_ROAD || fx < 1000)return ;
		Actor item = scene.mBlockClass.obtainPoolItem();
		item.setPosition(fx, fy);
		item.changeAction(R.id.item_fire);
		item.setBound(-23,-23,-60,60);
		item.isSensor = true ;
		item.bActive = false ;
		item.isRotated = isRotated ;
		item.isFloat = true ;
		item.categoryBits = EntityType.BLOCK ;
		item.maskBits = EntityType.BODY ;
		item.duration = -1 ;
		scene.addDynamicBody(item);
		Body body = item.getBodyData();
		body.setTransform(body.getPosition(), angle);
	}
	
	/**
	 * Creates a linked pair: a lit fire at fy with duration 80 and an unlit one at fy-130 with
	 * duration 0, each set as the other's bound actor. Each body is turned to 5 radians if it
	 * exists.
	 */
	public void createFires(float fx,float fy){
		Actor item1 = scene.mBlockClass.obtainPoolItem();
		Actor item2 = scene.mBlockClass.obtainPoolItem();
		if(fx > ImpScene.LIMITED_ROAD || fx < 1000)return ;
		item1.setBound(-23,-23,-60,60);
		item1.isSensor = true ;
		item1.bActive = false ;
		item1.isRotated = false ;
		item1.isFloat = true ;
		item1.categoryBits = EntityType.BLOCK ;
		item1.maskBits = EntityType.BODY ;		
		item1.setPosition(fx, fy);

		item2.setBound(-23,-23,-60,60);
		item2.isSensor = true ;
		item2.bActive = false ;
		item2.isRotated = false ;
		item2.isFloat = true ;
		item2.categoryBits = EntityType.BLOCK ;
		item2.maskBits = EntityType.BODY ;		
		item2.setPosition(fx, fy-130);

		item1.changeAction(R.id.item_fire);	
		item2.changeAction(R.id.item_fire_off);
		item2.duration = 0 ;
		item1.duration = 80 ;
		
		scene.addDynamicBody(item1);
		Body body = item1.getBodyData();
		if(body != null)
			body.setTransform(body.getPosition(), 5);
		item1.setBoundActor(item2);

		scene.addDynamicBody(item2);
		body = item2.getBodyData();
		if(body != null)
			body.setTransform(body.getPosition(), 5);
		item2.setBoundActor(item1);
	}
	
	/**
	 * Places width blocks 55 apart, each with its own 20 by 55 static sensor body; only the first
	 * x is checked against the allowed range. Bridge and snow roads use the first block sprite,
	 * the other roads the second.
	 */
	public void createBlock(float lx,float ly,int width,int type){
		float tx = lx ;
		float ty = ly ;
		if(lx > ImpScene.LIMITED_ROAD || lx < 1000)return ;
		while(width > 0){
			Actor block = scene.mBlockClass.obtainPoolItem();
			block.setPosition(tx, ty);
			block.bActive = false ;
			block.isSensor = true ;
			block.categoryBits = EntityType.BLOCK ;
			block.maskBits = 24 ;
			if(type == BRIDGE || type == SNOWROAD){
				block.changeAction(R.id.item_block);
			}else{
				block.changeAction(R.id.item_block_2);
			}
			tx += 55 ;
			width -- ;
			
			scene.addStaticBody(block,block.getX(),block.getY(), 20, 55);
		}
	}
	
	
	/**
	 * The fixed-shape coin helpers raise the shape by 60 on y, whereas createGold and
	 * createRandomGold place it at the anchor itself; each loop count must match its table's row
	 * count.
	 */
	public void createArrowGold(float gx,float gy){
		float fx = gx ;
		float fy = gy + 60 ;
		for(int ii = 0 ; ii < 12 ; ii ++){
			Actor goldcoin = scene.mGoldcoinClass.obtainPoolItem();
			goldcoin.setPosition(arrow[ii][0]+fx, arrow[ii][1]+fy);
			goldcoin.bActive = false ;
			goldcoin.isSensor = true ;
			goldcoin.categoryBits = EntityType.BLOCK ;
			goldcoin.maskBits = EntityType.BODY ;
			goldcoin.changeAction(R.id.goldcoin);
			scene.addStaticBody(goldcoin,goldcoin.getX(),goldcoin.getY(), 6, 6);
		}
	}

	public void createTriangleGold(float gx,float gy){
		float fx = gx ;
		float fy = gy + 60 ;
		for(int ii = 0 ; ii < 6 ; ii ++){
			Actor goldcoin = scene.mGoldcoinClass.obtainPoolItem();
			goldcoin.setPosition(trigle[ii][0]+fx, trigle[ii][1]+fy);
			goldcoin.bActive = false ;
			goldcoin.isSensor = true ;
			goldcoin.categoryBits = EntityType.BLOCK ;
			goldcoin.maskBits = EntityType.BODY ;
			goldcoin.changeAction(R.id.goldcoin);
			scene.addStaticBody(goldcoin,goldcoin.getX(),goldcoin.getY(), 6, 6);
		}
	}
	
	/**
	 * A shape value that matches none of the five constants leaves tempShape null, and no coins
	 * are placed.
	 */
	public void createGold(float gx,float gy,int shape){
		int[][] tempShape = null ;
		switch(shape){
		case ARROW:
			tempShape = arrow ;
			break ;
		case DIAMOND:
			tempShape = diamond ;
			break ;
		case TRIGLE:
			tempShape = trigle ;
			break ;
		case VV:
			tempShape = vv ;
			break ;
		case LINE:
			tempShape = line ;
			break ;
		}
		if(tempShape != null){
			for(int ii = 0 ; ii < tempShape.length ; ii ++){
				Actor goldcoin = scene.mGoldcoinClass.obtainPoolItem();
				goldcoin.setPosition(tempShape[ii][0]+gx, tempShape[ii][1]+gy);
				goldcoin.bActive = false ;
				goldcoin.isSensor = true ;
				goldcoin.categoryBits = EntityType.BLOCK ;
				goldcoin.maskBits = EntityType.BODY ;
				goldcoin.changeAction(R.id.goldcoin);
				scene.addStaticBody(goldcoin,goldcoin.getX(),goldcoin.getY(), 6, 6);
			}
		}
	}
	
	/**
	 * Maps a roll of 0 to 19 onto six shapes by remainder: triangle and diamond each get 4 of the
	 * 20 values and the other shapes 3 each. The grid shape can only come from here.
	 */
	public void createRandomGold(float gx,float gy){
		int[][] tempShape = null ;
		switch((int)(Math.random()*20)%6){
		case 0:
			tempShape = trigle ;
			break ;
		case 1:
			tempShape = diamond ;
			break ;
		case 2:
			tempShape = arrow ;
			break ;
		case 3:
			tempShape = vv ;
			break ;
		case 4:
			tempShape = line ;
			break ;
		case 5:
			tempShape = rectagle ;
			break ;
		}
		if(tempShape != null){
			for(int ii = 0 ; ii < tempShape.length ; ii ++){
				Actor goldcoin = scene.mGoldcoinClass.obtainPoolItem();
				goldcoin.setPosition(tempShape[ii][0]+gx, tempShape[ii][1]+gy);
				goldcoin.bActive = false ;
				goldcoin.isSensor = true ;
				goldcoin.categoryBits = EntityType.BLOCK ;
				goldcoin.maskBits = EntityType.BODY ;
				goldcoin.changeAction(R.id.goldcoin);
				scene.addStaticBody(goldcoin,goldcoin.getX(),goldcoin.getY(), 6, 6);
			}
		}
	}	
	
	public void createDiamondGold(float gx,float gy){
		float fx = gx ;
		float fy = gy + 60 ;
		for(int ii = 0 ; ii < 9 ; ii ++){
			Actor goldcoin = scene.mGoldcoinClass.obtainPoolItem();
			goldcoin.setPosition(diamond[ii][0]+fx, diamond[ii][1]+fy);
			goldcoin.bActive = false ;
			goldcoin.isSensor = true ;
			goldcoin.categoryBits = EntityType.BLOCK ;
			goldcoin.maskBits = EntityType.BODY ;
			goldcoin.changeAction(R.id.goldcoin);
			scene.addStaticBody(goldcoin,goldcoin.getX(),goldcoin.getY(), 6, 6);
		}
	}
	
	/**
	 * Picks one of delta evenly spaced points starting at fromX, so toX itself is never returned.
	 * Example: fromX 0, toX 100 and delta 4 give 0, 25, 50 or 75.
	 */
	public float getRandomX(float fromX,float toX,int delta){
		float  deltaX = (toX -fromX)/delta ;
		int del = (int) (Math.random()*delta);
		return del*deltaX+fromX ;
	}
}

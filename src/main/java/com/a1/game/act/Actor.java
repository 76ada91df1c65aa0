/*
 * Holds one game object's state for the scene: position and bound in pixels, the animation cursor,
 * the layer it stands in and its linked Box2D body. Layer.update calls update each frame, which
 * advances the frame, lets the class act and then runs any ActAnimation. Layer.commit calls
 * commit, which queues a draw of the current action relative to the camera. The layer, body and
 * class links are set by Layer, ActScene and ActorClass.
 */
package com.a1.game.act;

import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * A thing in the scene: a position in scene pixels (y down), an action of its animation, a
 * collision bound and, once the scene gives it one, a Box2D body.
 */
public class Actor {
	public int id;
	public ActorClass actor_class;
	public boolean mRecycled, isAlive, bActive, isFloat, isBullet, isSensor, isAlways, isRotated,
			isUse;
	/**
	 * Copied into the body's fixture when the scene creates the body: category 1 and a mask that
	 * meets every category by default. Later changes do not reach an existing body.
	 */
	public short categoryBits = 1, maskBits = -1;
	public int duration, direction, bubbleType, zombieType, flag, refence, roadType;
	/** alpha is how far the actor is faded out: the pools set 0 on an actor they take back. */
	public float a, angle, alpha, sx = 1;

	final Animation animation;
	final Animation.Cursor cursor = new Animation.Cursor();
	/**
	 * x and y are the centre; left, right, top and bottom are offsets from it that size both the
	 * body and the drawn rectangle.
	 */
	float x, y, left, right, top, bottom, scale = 1;
	boolean hasBound, visible = true;
	Body body;
	Actor boundActor;
	Layer layer;
	ActAnimation actAnimation;

	public Actor(IContext context, Animation animation) {
		this.animation = animation;
	}

	public void changeAction(int action) {
		cursor.change(action);
	}

	public int getAction() {
		return cursor.action;
	}

	public int getFrameId() {
		return cursor.frame;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setBound(float left, float right, float top, float bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		// Only once a bound is set does commit draw at its size rather than the animation's.
		hasBound = true;
	}

	public Body getBodyData() {
		return body;
	}

	public void setBodyData(Body body) {
		this.body = body;
	}

	public Actor getBoundActor() {
		return boundActor;
	}

	public void setBoundActor(Actor actor) {
		boundActor = actor;
	}

	public Layer getLayer() {
		return layer;
	}

	public boolean isActived() {
		return bActive;
	}

	public boolean isOnScreen(ActCamera camera) {
		return camera.isOnScreen(x, y);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void clearAnimation() {
		actAnimation = null;
	}

	public void setAnimation(ActAnimation animation) {
		actAnimation = animation;
	}

	/**
	 * Does nothing when the actor stands in no layer.
	 */
	public void remove() {
		if (layer != null)
			layer.removeActor(this);
	}

	/**
	 * One update: the frame advances, the class updates the actor, then its translation runs.
	 */
	void update(long elapsed) {
		cursor.advance(animation, elapsed);
		if (actor_class != null)
			actor_class.updateActor(this, elapsed);
		// Kept in a local so that if the end listener sets another animation, the new one is not
		// cleared.
		ActAnimation running = actAnimation;
		if (running != null && running.step(this, elapsed) && actAnimation == running)
			actAnimation = null;
		// Gravity scale follows isFloat on every update, so a change to isFloat takes effect on
		// the next frame.
		if (body != null)
			body.setGravityScale(isFloat ? 0 : 1);
	}

	void commit(final ActCamera camera, RenderQueue queue) {
		// Nothing is drawn for an action of 0 or below.
		if (!visible || animation == null || cursor.action <= 0)
			return;
		// An inverted or empty bound falls back to the animation's size.
		final float w = hasBound && right > left ? right - left : animation.width;
		final float h = hasBound && bottom > top ? bottom - top : animation.height;
		// Position and action are captured now, while alpha and scale are read from the actor when
		// the snapshot renders.
		final float cx = x - camera.getX(), cy = y - camera.getY();
		final int action = cursor.action;
		queue.add(new Snapshot() {
			public void render(GLCommon gl, MatrixStack ms) {
				// Example: w 40, scale 1.5, cx 100 spans 70 to 130; opacity is 1 - alpha.
				animation.draw(ms, action, cx - w * scale / 2, cy - h * scale / 2, cx + w * scale / 2,
						cy + h * scale / 2, 1 - alpha);
			}

			public void release() {
			}
		});
	}
}

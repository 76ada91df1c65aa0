/*
 * Drives a timed move that an actor runs through its update. Actor.update calls step with each
 * frame's elapsed milliseconds. The start listener fires once, on the first step past the offset.
 * At the end, step fires the end listener and returns true, and the actor then drops the
 * animation. Subclasses supply the motion by overriding applyTransformation.
 */
package com.a1.game.act;

/**
 * Moves an actor from one point to another. After the start offset, each update passes the
 * interpolated share of the duration to applyTransformation, and the actor is placed at
 * (currentPx, currentPy) until shouldEnded.
 */
public class ActAnimation {
	public interface Interpolator {
		float getInterpolation(float input);
	}

	public interface AnimationListener {
		void onAnimationStart(ActAnimation animation);

		void onAnimationEnd(ActAnimation animation);
	}

	protected float mFromXDelta, mToXDelta, mFromYDelta, mToYDelta, currentPx, currentPy;
	long startOffset, duration, elapsed;
	boolean started;
	Interpolator interpolator;
	AnimationListener listener;

	public ActAnimation(float fromX, float toX, float fromY, float toY) {
		mFromXDelta = fromX;
		mToXDelta = toX;
		mFromYDelta = fromY;
		mToYDelta = toY;
		currentPx = fromX;
		currentPy = fromY;
	}

	/**
	 * The base leaves currentPx and currentPy at the from point set by the constructor, so a plain
	 * ActAnimation holds the actor there; subclasses set both from interpolatedTime.
	 */
	protected void applyTransformation(float interpolatedTime) {
	}

	public boolean shouldEnded() {
		return elapsed >= startOffset + duration;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns true once the animation has ended, after its listener has heard so.
	 */
	boolean step(Actor actor, long ms) {
		elapsed += ms;
		if (elapsed < startOffset)
			return false;
		if (!started) {
			started = true;
			if (listener != null)
				listener.onAnimationStart(this);
		}
		// A duration of zero or less jumps straight to t = 1. Example: offset 100, duration 400,
		// elapsed 300 gives t = 200 / 400 = 0.5; min caps an overshooting last frame at 1.
		float t = duration > 0 ? Math.min(1f, (elapsed - startOffset) / (float) duration) : 1f;
		applyTransformation(interpolator != null ? interpolator.getInterpolation(t) : t);
		actor.setPosition(currentPx, currentPy);
		if (!shouldEnded())
			return false;
		if (listener != null)
			listener.onAnimationEnd(this);
		return true;
	}
}

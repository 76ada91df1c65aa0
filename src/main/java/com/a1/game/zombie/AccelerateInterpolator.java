/*
 * An ActAnimation interpolator whose getInterpolation returns the constant 3.2/80, that is 0.04,
 * for any input; the no-argument form sets factor 1 and double factor 2.
 */
package com.a1.game.zombie;

import com.a1.game.act.ActAnimation;

public class AccelerateInterpolator implements ActAnimation.Interpolator {
	private final double mDoubleFactor;
    private final float mFactor;

    public AccelerateInterpolator() {
        mFactor = 1.0f;
        mDoubleFactor = 2.0;
    }

    public AccelerateInterpolator(float factor) {
        mFactor = factor;
        mDoubleFactor = 2 * mFactor;
    }

	@Override
	public float getInterpolation(float input) {
		return 3.2f/80f;
	}

}

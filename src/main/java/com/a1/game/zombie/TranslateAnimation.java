/*
 * Moves a point between two x,y positions by adding to currentPx and currentPy, on each step, the
 * share of the full distance given by interpolatedTime, clamped so they never pass the target; the
 * animation counts as finished once both coordinates reach the target.
 */
package com.a1.game.zombie;

import com.a1.game.act.ActAnimation;

public class TranslateAnimation extends ActAnimation {

    public TranslateAnimation(float fromXDelta, float fromYDelta, float toXDelta, float toYDelta) {
    	// The base constructor takes the x bounds before the y bounds, so the arguments are passed
    	// in a different order.
    	super(fromXDelta, toXDelta,fromYDelta, toYDelta);
    }

    @Override
    protected void applyTransformation(float interpolatedTime) {
    	super.applyTransformation(interpolatedTime);
    	// An axis whose start and end are equal is left untouched.
    	if (mFromXDelta != mToXDelta) {
    		currentPx += (mToXDelta - mFromXDelta) * interpolatedTime;
    		if((mToXDelta - mFromXDelta) < 0 && currentPx < mToXDelta){
    			currentPx = mToXDelta ;
    		}
    		if((mToXDelta - mFromXDelta) > 0 && currentPx > mToXDelta){
    			currentPx = mToXDelta ;
    		}
    	}
    	if (mFromYDelta != mToYDelta) {
    		currentPy += (mToYDelta - mFromYDelta) * interpolatedTime;
    		if((mToYDelta - mFromYDelta) < 0 && currentPy < mToYDelta){
    			currentPy = mToYDelta ;
    		}
    		if((mToYDelta - mFromYDelta) > 0 && currentPy > mToYDelta){
    			currentPy = mToYDelta ;
    		}
    	}
    }
    
    @Override
    public boolean shouldEnded() {
    	// Exact float equality can hold here because the clamps set the value to the target
    	// exactly.
    	if(currentPx == mToXDelta && currentPy == mToYDelta){
    		return true  ;
    	}else{
    		return super.shouldEnded();
    	}
    }
}

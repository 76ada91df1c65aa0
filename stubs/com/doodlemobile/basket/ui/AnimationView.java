/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * Shows one action of its animation; 0 shows nothing.
 */
public class AnimationView extends UIView {
	public AnimationView(IContext context, AttributeSet attrs) {
		super(context, attrs);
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
}

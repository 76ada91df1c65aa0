/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * A group of views.
 */
public class Panel extends UIView {
	public Panel(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}
}

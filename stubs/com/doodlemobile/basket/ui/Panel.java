/*
 * Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had: a plain
 * replacement that lets the game's own code run, not the engine itself.
 */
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

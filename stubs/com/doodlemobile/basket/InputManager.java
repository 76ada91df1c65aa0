/*
 * Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had: a plain
 * replacement that lets the game's own code run, not the engine itself.
 */
package com.doodlemobile.basket;

import android.view.KeyEvent;

/**
 * Hands key events to the game's handler.
 */
public class InputManager {
	public interface IKeydownHandler {
		void onKeyEvent(KeyEvent ke);
	}

	IKeydownHandler handler;

	public void setKeyHandler(IKeydownHandler handler) {
		this.handler = handler;
	}
}

/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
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

/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

/**
 * A button: its touch handler hears down, move and up; its click handler an up inside it. A
 * disabled button takes no touch.
 */
public class Button extends UIView {
	public interface IButtonClickHandler {
		void onButtonClick(Button button);
	}

	public interface IButtonTouchEventHandler {
		void onButtonTouchDown(Button button);

		void onButtonTouchMove(Button button);

		void onButtonTouchUp(Button button);
	}

	IButtonClickHandler clickHandler;
	IButtonTouchEventHandler touchHandler;

	public Button(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void changeAction(int action) {
		cursor.change(action);
	}

	public int getAction() {
		return cursor.action;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setHandler(IButtonClickHandler handler) {
		clickHandler = handler;
	}

	public void setTouchHandler(IButtonTouchEventHandler handler) {
		touchHandler = handler;
	}

	/**
	 * Gets the down that found it, then every move and up of that touch.
	 */
	@Override
	public boolean onTouchEvent(MotionHelper event) {
		int i = event.getActionPointer();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			if (touchHandler != null)
				touchHandler.onButtonTouchDown(this);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchHandler != null)
				touchHandler.onButtonTouchMove(this);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (touchHandler != null)
				touchHandler.onButtonTouchUp(this);
			if (clickHandler != null && enabled && mVisible && contains(event.getX(i), event.getY(i)))
				clickHandler.onButtonClick(this);
			break;
		}
		return true;
	}
}

/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui.trailer;

import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.UIView;

/**
 * A timed reveal: when started it makes its views visible and gives them its action, and it is
 * over once its duration has run.
 */
public class Trailer {
	final int id;
	final long duration;
	final int action;
	final int[] viewIds;
	UIView[] views = new UIView[0];
	long elapsed;

	Trailer(int id, long duration, int action, int[] viewIds) {
		this.id = id;
		this.duration = duration;
		this.action = action;
		this.viewIds = viewIds;
	}

	public void reset() {
		elapsed = 0;
	}

	public void start() {
		for (UIView v : views) {
			v.setVisible(true);
			if (action != 0 && v instanceof AnimationView)
				((AnimationView) v).changeAction(action);
			else if (action != 0 && v instanceof Button)
				((Button) v).changeAction(action);
		}
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns true when the duration has run out.
	 */
	public boolean update(long timeSpan) {
		elapsed += timeSpan;
		return elapsed >= duration;
	}
}

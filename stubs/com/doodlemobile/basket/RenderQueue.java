/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket;

import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

import java.util.ArrayList;

/**
 * This frame's drawing, rendered in the order it was added.
 */
public class RenderQueue {
	final ArrayList<Snapshot> snapshots = new ArrayList<Snapshot>();

	public void add(Snapshot snapshot) {
		snapshots.add(snapshot);
	}

	void render(GLCommon gl, MatrixStack ms) {
		for (Snapshot s : snapshots)
			s.render(gl, ms);
		snapshots.clear();
	}
}

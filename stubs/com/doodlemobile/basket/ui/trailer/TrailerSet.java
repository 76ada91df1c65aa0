/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui.trailer;

import android.util.SparseArray;

import com.doodlemobile.basket.ui.UIView;

/**
 * The trailers of one file, by id.
 */
public class TrailerSet {
	final SparseArray<Trailer> trailers = new SparseArray<Trailer>();

	/**
	 * Finds each trailer's views in the tree it animates.
	 */
	public void prepare(UIView root) {
		for (int i = 0; i < trailers.size(); i++) {
			Trailer t = trailers.valueAt(i);
			t.views = new UIView[t.viewIds.length];
			for (int j = 0; j < t.viewIds.length; j++)
				t.views[j] = root.findViewById(t.viewIds[j]);
		}
	}

	public Trailer getTrailer(int id) {
		return trailers.get(id);
	}
}

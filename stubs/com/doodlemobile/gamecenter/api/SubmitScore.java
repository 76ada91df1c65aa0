/* Stand-in for the maker's game-centre SDK (com.doodlemobile.gamecenter), which cannot be had. */
package com.doodlemobile.gamecenter.api;

import android.content.Context;

/**
 * A score to submit.
 */
public class SubmitScore {
	public final int score;

	public SubmitScore(Context context, int score) {
		this.score = score;
	}
}

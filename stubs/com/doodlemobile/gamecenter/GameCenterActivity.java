/* Stand-in for the maker's game-centre SDK (com.doodlemobile.gamecenter), which cannot be had. */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;

/**
 * Shows the local board for the screen the "classname" extra names. Opening the profile ends
 * the first open.
 */
public class GameCenterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String screen = getIntent().getStringExtra("classname");
		if (screen != null && screen.endsWith("ProfileActivity"))
			GameCenterPrefences.setFirstOpen(false);
		TextView view = new TextView(this);
		view.setText((screen == null ? "" : screen.substring(screen.lastIndexOf('.') + 1))
				+ "\nBest score: " + Client.getBestScore(this));
		setContentView(view);
	}
}

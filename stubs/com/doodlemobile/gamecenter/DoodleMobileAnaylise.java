/* Stand-in for the maker's game-centre SDK (com.doodlemobile.gamecenter), which cannot be had. */
package com.doodlemobile.gamecenter;

import android.app.Activity;

/**
 * The game centre's usage report; nothing is reported.
 */
public class DoodleMobileAnaylise {
	public static void onCreate(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}
}

/* Stand-in for the maker's game-centre SDK (com.doodlemobile.gamecenter), which cannot be had. */
package com.doodlemobile.gamecenter;

import android.content.Context;

/**
 * Session calls of the game centre; a session needs nothing here.
 */
public class DoodleMobile {
	public static void onStartSession(Context context, String appId) {
	}

	public static void onEndSession(Context context) {
	}
}

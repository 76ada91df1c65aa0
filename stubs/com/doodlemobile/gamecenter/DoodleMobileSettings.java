/* Stand-in for the maker's game-centre SDK (com.doodlemobile.gamecenter), which cannot be had. */
package com.doodlemobile.gamecenter;

import android.content.Context;

/**
 * The game centre's settings: it keeps the application for the SDK's other parts.
 */
public class DoodleMobileSettings {
	private static final DoodleMobileSettings instance = new DoodleMobileSettings();
	private static Context application;

	public static DoodleMobileSettings getInstance(Context context) {
		application = context.getApplicationContext();
		return instance;
	}

	public static Context getContext() {
		return application;
	}
}

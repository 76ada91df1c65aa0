/* Stand-in for the maker's game-centre SDK (com.doodlemobile.gamecenter), which cannot be had. */
package com.doodlemobile.gamecenter.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.DoodleMobileSettings;

/**
 * The game centre's saved state: whether the profile has been opened, and when the promote
 * dialog last showed (it shows again a day later).
 */
public class GameCenterPrefences {
	static final long PROMOTE_INTERVAL_MS = 24L * 60 * 60 * 1000;

	private static SharedPreferences prefs() {
		return DoodleMobileSettings.getContext().getSharedPreferences("gamecenter",
				Context.MODE_PRIVATE);
	}

	public static boolean getIsFirstOpen() {
		return prefs().getBoolean("firstOpen", true);
	}

	public static void setFirstOpen(boolean first) {
		prefs().edit().putBoolean("firstOpen", first).commit();
	}

	public static boolean shouldPopPromoteDialog(long now, boolean force) {
		return force || now - prefs().getLong("lastPromote", 0) >= PROMOTE_INTERVAL_MS;
	}

	public static void setLastPromoteDialog(long time) {
		prefs().edit().putLong("lastPromote", time).commit();
	}
}

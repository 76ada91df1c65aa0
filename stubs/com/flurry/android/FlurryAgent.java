/*
 * Stand-in for the Flurry analytics agent: the served package has no onStartSession(Context,
 * String). Nothing is recorded or sent.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	/**
	 * Flurry's own agent opens an analytics session under this key; here the key is ignored and no
	 * session opens.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}

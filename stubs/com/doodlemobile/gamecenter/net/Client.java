/* Stand-in for the maker's game-centre SDK (com.doodlemobile.gamecenter), which cannot be had. */
package com.doodlemobile.gamecenter.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;

/**
 * The score server is not rebuilt: with an active network a submitted score goes on a local
 * board, which keeps the best; without one the call fails.
 */
public class Client {
	public static int connect(Context context, SubmitScore api) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected())
			return APICode.NETWORK_UNREACHABLE;
		if (api.score > getBestScore(context))
			board(context).edit().putInt("best", api.score).commit();
		return APICode.SUCCESS;
	}

	public static int getBestScore(Context context) {
		return board(context).getInt("best", 0);
	}

	private static SharedPreferences board(Context context) {
		return context.getSharedPreferences("gamecenter_board", Context.MODE_PRIVATE);
	}
}

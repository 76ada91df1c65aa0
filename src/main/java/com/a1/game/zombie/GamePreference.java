/*
 * Keeps the saved score, play count, rate count, money and owned-weapon string in one private
 * SharedPreferences file, through a single instance made on the first getInstance call. Score and
 * money are each stored next to a check string, the DES-and-Base64 text of their decimal value. On
 * load, a value whose non-empty check no longer matches is reset to 0. Save methods update the
 * field and commit at once, and getters return only values read at construction or saved since.
 */
package com.a1.game.zombie;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreference {
	private static final String PREFS_NAME = "Score";
	private static final String SCORE = "gameScore";
	private static final String TIMES = "gameTimes";
	private static final String MONEY = "gameMessage";
	private static final String WEAPON = "gameInstall";
	private static final String CHECK = "gameCheck";
	private static final String MESSAGE = "messageDigest";
	private static final String MONEYCHECK = "gameCheckDigest";
	private static final String RATED_TIMES = "gameRated";
	private static final String LAST_RATE_SHOW_TIME = "last_show_rate_time";	

	/**
	 * Created once; later getInstance calls keep the first Context passed and ignore their own.
	 */
	private static GamePreference instance = null;

	public int mGameScore;
	public int mGameTimes;
	public int mRateTimes;
	public int mGameMoney;
	public String mGameActiveWeapons;
	public String mGameCheckString;
	public String mGameMoneyCheckString;
	public Integer mGameMessage;

	private Context mContext;

	private GamePreference(Context context) {
		mContext = context;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		mGameScore = settings.getInt(SCORE, 0);
		mGameCheckString = settings.getString(CHECK, "");
		mGameMoneyCheckString = settings.getString(MONEYCHECK, "");
		mGameMoney = settings.getInt(MONEY, 0);
		mGameActiveWeapons = settings.getString(WEAPON, "");

		// check it is changed
		if (mGameCheckString.length() > 0) {
			// An empty check string skips this test, so a value saved without one is accepted as
			// is. Example: score 500 is stored with the check of "500"; if the score entry later
			// reads 900, the checks differ and the score becomes 0. The reset stays in memory only
			// until the next save.
			String s1 = Des.getEncString("" + mGameScore);

			if (!mGameCheckString.equals(s1)) {
				mGameScore = 0;
				mGameCheckString = "";
			}
		}

		if (mGameMoneyCheckString.length() > 0) {
			String s1 = Des.getEncString("" + mGameMoney);

			if (!mGameMoneyCheckString.equals(s1)) {
				mGameMoney = 0;
				mGameMoneyCheckString = "";
			}
		}

		mGameTimes = settings.getInt(TIMES, 0);
		mRateTimes = settings.getInt(RATED_TIMES, 0);
	}

	public static GamePreference getInstance(Context context) {
		if (instance == null)
			instance = new GamePreference(context);
		return instance;
	}

	public void saveGameScore(int gamescore) {
		mGameScore = gamescore;
		// The check string is recomputed from the new value so the next load verifies it; score
		// and check are written in two separate commits.
		mGameCheckString = Des.getEncString("" + mGameScore);

		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		// save score
		settings.edit().putInt(SCORE, mGameScore).commit();
		settings.edit().putString(CHECK, mGameCheckString).commit();
	}

	public void saveGameTime(int gametime) {
		mGameTimes = gametime;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		// save TIMES
		settings.edit().putInt(TIMES, mGameTimes).commit();
	}

	public void saveGameMoney(int gamemoney) {
		mGameMoney = gamemoney;
		mGameMoneyCheckString = Des.getEncString("" + mGameMoney);

		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		// save money
		settings.edit().putInt(MONEY, mGameMoney).commit();
		settings.edit().putString(MONEYCHECK, mGameMoneyCheckString).commit();
	}

	public void saveRatedTime(int times) {
		mRateTimes = times;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		// save rated times
		settings.edit().putInt(RATED_TIMES, times).commit();
	}

	public int getGameScore() {
		return mGameScore;
	}

	public int getGameTime() {
		return mGameTimes;
	}

	public int getRatedTime() {
		return mRateTimes;
	}

	public int getGameMoney() {
		return mGameMoney;
	}

	public String getGameWeapon() {
		return mGameActiveWeapons;
	}

	public void saveGameWeapon(String gameWeapon) {
		mGameActiveWeapons = gameWeapon;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		// save WEAPON
		settings.edit().putString(WEAPON, gameWeapon).commit();
	}
	
	public long getLastShowRateTime() {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);		

		// When no time was ever stored, the current time is returned, so an unset value reads as
		// now.
		return settings.getLong(LAST_RATE_SHOW_TIME, System.currentTimeMillis());
	}

	public void setLastShowRateTime(long time) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);		

		// save last rate dialog time
		settings.edit().putLong(LAST_RATE_SHOW_TIME, time).commit();
	}
}

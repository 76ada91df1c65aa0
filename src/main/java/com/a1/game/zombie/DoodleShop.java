/*
 * Holds weapon shop state: a price per weapon index, an owned count per index, and the last bought
 * index. Ownership is loaded from and saved to GamePreference as one digit per weapon, while money
 * and the equipped weapon live on MainGame's scene.
 */
package com.a1.game.zombie;

public class DoodleShop {
	public int mMoney = 1000;
	public int[] mWeapons = { 0, 2000, 4000, 6000, 6000, 9000, 9000 };
	public int mBoughtWeapon = -1;
	public int[] mActiveWeapons = new int[7];

	public static final int WEAPON_SHOTGUN = 0;
	public static final int WEAPON_M16A1 = 1;
	public static final int WEAPON_BAZOOKA = 2;
	public static final int WEAPON_FREEZER = 3;
	public static final int WEAPON_LIGHTING = 4;
	public static final int WEAPON_MS07A = 5;
	public static final int WEAPON_JETPACK = 6;

	MainGame mMainGame;

	public DoodleShop(MainGame maingame) {
		mMainGame = maingame;

		// Loading first and then setting slot 0 makes the first weapon owned even on a first run,
		// when the saved string is empty and every flag stays 0.
		loadWeapons();

		// default weapon
		mActiveWeapons[0] = 1;
	}

	/**
	 * Funds and ownership are not checked here; callers test isWeaponBuy first. Money drops by the
	 * price, e.g. 4000 for WEAPON_BAZOOKA.
	 */
	public void onWeaponBuy(int weapon) {
		mMainGame.scene.mGameMoney -= mWeapons[weapon];
		mActiveWeapons[weapon]++;
		mBoughtWeapon = weapon;
	}

	public void onWeaponEquip(int weapon) {
		switch (weapon) {
		case WEAPON_SHOTGUN:
			// Shop index and player type follow different orders, e.g. WEAPON_MS07A maps to
			// PLAYER_ROBOT.
			mMainGame.scene.mWeapon = ImpScene.PLAYER_GUN_1;
			break;
		case WEAPON_M16A1:
			mMainGame.scene.mWeapon = ImpScene.PLAYER_GUN_2;
			break;
		case WEAPON_BAZOOKA:
			mMainGame.scene.mWeapon = ImpScene.PLAYER_GUN_3;
			mMainGame.scene.mBullet = 30;
			break;
		case WEAPON_FREEZER:
			mMainGame.scene.mWeapon = ImpScene.PLAYER_GUN_4;
			break;
		case WEAPON_LIGHTING:
			mMainGame.scene.mWeapon = ImpScene.PLAYER_GUN_5;
			break;
		case WEAPON_MS07A:
			mMainGame.scene.mWeapon = ImpScene.PLAYER_ROBOT;
			break;
		case WEAPON_JETPACK:
			mMainGame.scene.mWeapon = ImpScene.PLAYER_ROCKET;
			break;
		}
	}

	public void loadWeapons() {
		String weaponString = GamePreference.getInstance(mMainGame)
				.getGameWeapon();
		// Any character other than '0' means owned; the string must be no longer than seven
		// characters, the array size.
		for (int i = 0; i < weaponString.length(); i++) {
			if (weaponString.charAt(i) != '0')
				mActiveWeapons[i] = 1;
			else
				mActiveWeapons[i] = 0;
		}
	}

	public void saveWeapons() {
		String result = "";
		// Each count is appended in decimal, so {1,0,1,0,0,0,0} saves as "1010000".
		for (int i = 0; i < mActiveWeapons.length; i++)
			result += mActiveWeapons[i];

		GamePreference.getInstance(mMainGame).saveGameWeapon(result);
	}

	public boolean isWeaponBuy(int weapon) {
		return mMainGame.scene.mGameMoney >= mWeapons[weapon]
				&& mActiveWeapons[weapon] <= 0;
	}

	public boolean isWeaponEquip(int weapon) {
		return mActiveWeapons[weapon] > 0;
	}
}

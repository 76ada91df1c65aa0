/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.audio;

import android.content.Context;

import java.util.HashSet;

/**
 * The sound device: it keeps what is loaded, the background music and the switches, and plays
 * nothing.
 */
public class SoundManager {
	final HashSet<Integer> loaded = new HashSet<Integer>();
	boolean soundOn = true, musicOn = true, paused;
	int music;

	public void loadSound(Context context, int resId) {
		loaded.add(resId);
	}

	public void playSound(int resId) {
	}

	public void setBgMusic(Context context, int resId, boolean loop) {
		music = resId;
	}

	public void setMusicOn(boolean on) {
		musicOn = on;
	}

	public void setSoundOn(boolean on) {
		soundOn = on;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public boolean isPaused() {
		return paused;
	}

	public int getMusic() {
		return music;
	}
}

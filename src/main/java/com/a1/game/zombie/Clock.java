/*
 * Smooths frame times: from the tenth frame on, getFrameTime returns the mean of all real times so
 * far, and getCurrTime sums what it returned.
 */
package com.a1.game.zombie;

public class Clock {

	private int frameCount = 0;
	private float totRealTime = 0, totFakeTime = 0;

	public float getFrameTime(float realTime) {
		totRealTime += realTime;
		++frameCount;

		float fakeTime = realTime;
		if (frameCount >= 10)
			fakeTime = totRealTime / frameCount;
		totFakeTime += fakeTime;

		return fakeTime;
	}

	public float getCurrTime() {
		return totFakeTime;
	}
}

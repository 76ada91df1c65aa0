/*
 * Checks ActScene.sides on boxes laid out like landings, stomps and head-on runs. It then steps a
 * real world to confirm that settle keeps a resting body's y speed at exactly 0.
 */
package com.a1.game.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Contacts: the sides they report, each box given as left, top, right, bottom with y down, and a
 * body at rest on another.
 */
public class ContactTest {
	@Test
	public void sidesFollowTheAxisOfTheSmallerOverlap() {
		float[] road = { 0, 90, 300, 310 };
		assertArrayEquals("landing: the runner's bottom on the road's top", new int[] { 2, 1 },
				ActScene.sides(new float[] { 100, 18, 150, 90.05f }, road));
		// overlapX is 0.05 and overlapY 72, so the horizontal sides win; the runner's centre sum
		// -49.95 lies left of the road's 300.
		assertArrayEquals("running into the road's face", new int[] { 4, 5 },
				ActScene.sides(new float[] { -50, 100, 0.05f, 172 }, road));
		float[] zombie = { 200, 30, 220, 90 };
		// overlapX is 20 and overlapY 1, so the vertical sides win; the zombie's centre sum 120 is
		// below the runner's -9, so the zombie is touched on top.
		assertArrayEquals("stomp: the zombie's top, the runner's bottom", new int[] { 1, 2 },
				ActScene.sides(zombie, new float[] { 190, -40, 240, 31 }));
		assertArrayEquals("the runner meets the zombie's left", new int[] { 5, 4 },
				ActScene.sides(zombie, new float[] { 150, 20, 201, 92 }));
	}

	@Test
	public void aBodyRestingOnTheRoadHasNoYSpeed() {
		ActScene scene = new ActScene(null);
		Actor road = new Actor(null, null), runner = new Actor(null, null);
		// The runner's bottom, 154 + 36, starts exactly on the road's top, 200 - 10.
		scene.addStaticBody(road, 0, 200, 1000, 10);
		runner.setBound(-20, 20, -36, 36);
		runner.setPosition(0, 154);
		runner.bActive = true;
		scene.addDynamicBody(runner);
		runner.getBodyData().setLinearVelocity(25, 0);
		for (int i = 0; i < 200; i++) {
			// The first steps let the contact form; after step 20, every step must leave the y
			// speed at exactly 0, which relies on postSolve's settle.
			scene.world.step(0.0161f, 10, 5);
			if (i > 20)
				assertEquals("step " + i, 0f, runner.getBodyData().getLinearVelocity().y, 0f);
		}
	}
}

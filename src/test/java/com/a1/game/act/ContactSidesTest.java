package com.a1.game.act;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The sides a contact reports, each box given as left, top, right, bottom with y down.
 */
public class ContactSidesTest {
	@Test
	public void sidesFollowTheAxisOfTheSmallerOverlap() {
		float[] road = { 0, 90, 300, 310 };
		assertArrayEquals("landing: the runner's bottom on the road's top", new int[] { 2, 1 },
				ActScene.sides(new float[] { 100, 18, 150, 90.05f }, road));
		assertArrayEquals("running into the road's face", new int[] { 4, 5 },
				ActScene.sides(new float[] { -50, 100, 0.05f, 172 }, road));
		float[] zombie = { 200, 30, 220, 90 };
		assertArrayEquals("stomp: the zombie's top, the runner's bottom", new int[] { 1, 2 },
				ActScene.sides(zombie, new float[] { 190, -40, 240, 31 }));
		assertArrayEquals("the runner meets the zombie's left", new int[] { 5, 4 },
				ActScene.sides(zombie, new float[] { 150, 20, 201, 92 }));
	}
}

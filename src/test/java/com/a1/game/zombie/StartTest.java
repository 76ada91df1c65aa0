/*
 * Checks the first screens after a fresh start. Before any frame the shown UI is null, meaning the
 * loading screen; after 2000 ms the main menu shows, with the history view and a best of 0 padded
 * to six digits.
 */
package com.a1.game.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void opensOnLoadingThenMenuWithSixDigitBest() {
		Play p = new Play();
		assertNull("loading shows until the first frame", p.screen());
		p.run(2000);
		assertSame(p.game.menu_game, p.screen());
		assertTrue(p.view(R.id.gamemenu_history).isVisible());
		assertEquals("000000", p.text(R.id.gamemenu_bestscore));
	}
}

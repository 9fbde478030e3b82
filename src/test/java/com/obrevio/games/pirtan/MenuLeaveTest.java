/*
 * Presses DEL on the title menu and expects the exit proxy to count an exit; the zero check first
 * relies on no earlier test in this JVM having exited.
 */
package com.obrevio.games.pirtan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

/** Back on the main buttons exits the program. */
public class MenuLeaveTest {

	@Test
	public void backOnMainButtonsExits() throws Exception {
		GameHarness.start();
		GameHarness.frames(5);
		assertEquals(0, GameHarness.exits);
		GameHarness.key(Keys.DEL);
		GameHarness.frames(1);
		assertTrue(GameHarness.exits > 0);
	}
}

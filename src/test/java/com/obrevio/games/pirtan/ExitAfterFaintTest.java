package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.obrevio.games.pirtan.map.ExitDialog;
import com.obrevio.games.pirtan.map.MapScreen;

import org.junit.Test;

/** Job 16 after job 11: once the player has fainted and is rescued, Backspace still asks to exit. */
public class ExitAfterFaintTest {

	@Test
	public void backspaceAsksToExitAfterARescue() throws Exception {
		start();
		MapScreen screen = enterWorld(1).getWorld();
		run(() -> screen.scroll(0, -57000));
		for (int i = 0; i < 300 && !screen.fadingOut; i++) seconds(0.1f);
		assertTrue("fainted", screen.fadingOut);
		for (int i = 0; i < 300 && screen.fadingOut; i++) seconds(0.1f);
		assertFalse("rescued", screen.fadingOut);
		key(Keys.DEL);
		assertTrue(GameHarness.<ExitDialog>field(screen, "menuPanel").isActive());
	}
}

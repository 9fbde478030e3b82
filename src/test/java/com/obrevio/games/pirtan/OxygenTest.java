/*
 * Checks the oxygen gauge across one long run on world 1. Oxygen drains below the surface, faster
 * deeper down, and refills near the top. The gauge warns at 33 percent, and reaching zero fades
 * the screen out and runs a rescue. The static screen is shared with the helpers goTo and
 * drainPerSecond, which move the view and sample the gauge's private oxygen field before and after
 * a measured stretch of frames.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.field;
import static com.obrevio.games.pirtan.GameHarness.frames;
import static com.obrevio.games.pirtan.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.ExitDialog;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.OxygenGauge;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

/** Oxygen drains with depth, refills near the surface, flashes low, and at 0 the rescue. */
public class OxygenTest {
	/**
	 * Static so that goTo can reach it from inside the run lambda; start() assigns it before any
	 * helper is called.
	 */
	private static MapScreen screen;

	@Test
	public void drainRefillFlashAndRescue() throws Exception {
		GameHarness.start();
		screen = GameHarness.enterWorld(1).getWorld();
		OxygenGauge gauge = screen.getOxygenGauge();
		// Gives the rescue money to take, so its cost shows up as the drop from 1000 to 950
		// further down.
		run(() -> screen.getInventory().addMoney(1000));

		// The drain rate at half the map's pixel height serves as the baseline that the full-depth
		// rate must beat by more than double.
		float halfway = drainPerSecond(gauge, WorldGenerator.mapPixelHeight / 2);
		assertTrue("drains below the surface", halfway > 0);
		float oxygen = field(gauge, "oxygen");
		// Going to scroll 0 puts the view at the surface, where the oxygen level must climb back
		// above what was read after the halfway drain.
		goTo(0);
		GameHarness.seconds(0.5f);
		assertTrue("refills near the surface", GameHarness.<Float>field(gauge, "oxygen") > oxygen);
		assertTrue("drains faster deeper", drainPerSecond(gauge, WorldGenerator.mapPixelHeight) > 2 * halfway);

		assertFalse(GameHarness.<Boolean>field(gauge, "warning"));
		// Left at full depth, the gauge keeps draining until percent falls to 33 or below; two
		// more frames let the warning flag update.
		GameHarness.until(30, () -> GameHarness.<Integer>field(gauge, "percent") <= 33);
		frames(2);
		assertTrue("flashes at 33 %", GameHarness.<Boolean>field(gauge, "warning"));

		// The rescue starts with a fade-out, and while it lasts the input processor is cleared, so
		// no taps reach the map.
		GameHarness.until(30, () -> screen.fadingOut);
		assertNull("no input while faded", Gdx.input.getInputProcessor());
		GameHarness.until(30, () -> !screen.fadingOut);
		// After the rescue the bag holds no big torches, 50 money is gone, the view is back at
		// half the screen height and oxygen is full.
		assertTrue(screen.fadeDone && screen.fadedOut);
		assertEquals(0, screen.getInventory().countItem(Items.BIG_TORCH));
		assertEquals(950, screen.getInventory().getMoney());
		assertEquals(Gdx.graphics.getHeight() / 2, screen.getScrollY(), 0);
		assertEquals(100, (int) GameHarness.<Integer>field(gauge, "percent"));

		// The exit dialog opening on DEL proves that the rescue gave the input back.
		GameHarness.key(Keys.DEL);
		assertTrue("input back after the rescue", GameHarness.<ExitDialog>field(screen, "exitDialog").isActive());
	}

	/**
	 * Sets the scroll position, then a zero scroll passes it through the screen's own scroll
	 * handling on the game thread.
	 */
	private static void goTo(int scrollY) throws Exception {
		run(() -> {
			screen.setScrollY(scrollY);
			screen.scroll(0, 0);
		});
	}

	/** Moves the view to this depth and measures the oxygen lost over a second of frames. */
	private static float drainPerSecond(OxygenGauge gauge, int scrollY) throws Exception {
		goTo(scrollY);
		// One frame after moving, so the first sample is taken at the new depth.
		frames(1);
		float before = field(gauge, "oxygen");
		long start = System.nanoTime();
		GameHarness.seconds(1);
		float after = field(gauge, "oxygen");
		// Divides by the real seconds measured with nanoTime rather than by 1. For example, 3
		// units lost over 1.5 s gives 2 per second.
		return (before - after) / ((System.nanoTime() - start) / 1e9f);
	}
}

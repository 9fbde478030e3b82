/*
 * Walks a new world's tutorial through dig, torch, loot, item info, the vendor and quests. After
 * each action, shown() reports the current step and the indices of the visible hint overlays as
 * "step:indices". Oxygen checks show that the drain runs below the surface and waits while the
 * loot hint is up. After a pause/resume, the saved tutorial file must hold the final step.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.Rectangle;
import com.obrevio.games.pirtan.map.Block;
import com.obrevio.games.pirtan.map.BlockType;
import com.obrevio.games.pirtan.map.ItemDialog;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.hazard.BoardEntry;
import com.obrevio.games.pirtan.tutorial.TutorialManager;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/** A new world's hints come in the code's order: dig, torch, loot, item info, vendor, quests. */
public class TutorialTest {
	/**
	 * Set at the start of the test and read by shown(), which runs on the game thread.
	 */
	private TutorialManager tutorial;

	/** The hints shown, by their index in TutorialManager.steps. */
	private String shown() throws Exception {
		return call(() -> {
			String shown = "";
			for (int i = 0; i < tutorial.steps.length; i++) {
				// Indices are joined with no separator, so visible hints 1 and 9 would read "19".
				if (GameHarness.<Boolean>field(tutorial.steps[i], "visible")) shown += i;
			}
			return tutorial.tutorialStep + ":" + shown;
		});
	}

	private float oxygen(MapScreen screen) throws Exception {
		return call(() -> GameHarness.<Float>field(screen.getOxygenGauge(), "oxygen"));
	}

	@Test
	public void hintsComeInOrderAndEachStageIsSaved() throws Exception {
		start();
		WorldRenderer map = enterWorld(1);
		MapScreen screen = map.getWorld();
		tutorial = screen.getTutorial();
		// A new world starts at step −1, with hint 8 showing.
		assertEquals("-1:8", shown());

		for (int i = 0; i < 6; i++) tap(640, 580);
		assertEquals("dug", "0:0", shown());

		touchDown(640, 580);
		seconds(0.5f);
		// The lift at x 784 is about one tile right of the held point, on the picker's big-torch
		// button.
		touchUp(784, 576);
		frames(2);
		assertEquals("torch placed", "1:", shown());

		// Go down below the surface, where oxygen drains, and find ore under the torch.
		drag(900, 600, 900, 200, 10, false);
		run(() -> {
			Block ore = map.pickTile(656, 300);
			ore.setType(BlockType.COPPER, ore.getX(), ore.getY());
		});
		float before = oxygen(screen);
		seconds(0.5f);
		assertTrue("drains", oxygen(screen) < before);
		// Taps at most ten times, and stops as soon as mining the ore moves the step past 1.
		for (int i = 0; i < 10 && tutorial.tutorialStep == 1; i++) tap(656, 300);
		assertEquals("looted", "2:1", shown());
		assertTrue(screen.getInventory().isBagOpen());
		before = oxygen(screen);
		seconds(0.5f);
		// A delta of 0 means the oxygen level must not change at all while the loot hint holds the
		// bag open.
		assertEquals("the drain waits", before, oxygen(screen), 0f);

		// The bounds are copied on the game thread so that the later reads do not race the render
		// loop.
		int[] use = onScreen(call(() -> new Rectangle(screen.getInventory().getUseBounds())));
		hold(use[0], use[1]);
		ItemDialog info = field(screen, "itemDialog");
		assertTrue(info.isVisible());
		assertEquals("item info", "3:", shown());
		int[] close = onScreen(GameHarness.<Rectangle>field(info, "closeBounds"));
		tap(close[0], close[1]);

		// Back up to the sky, tap the torch station's sign, sell the copper there.
		drag(900, 200, 900, 600, 10, false);
		BoardEntry torches = call(() -> GameHarness.<com.badlogic.gdx.utils.Array<BoardEntry>>field(map.getQuestBoard(), "entries").get(0));
		int[] sign = onScreen(torches.getBounds());
		tap(sign[0], sign[1]);
		// Polls for up to five seconds of 0.1 s waits until the view reaches the station.
		for (int i = 0; i < 50 && !screen.arrivedAtStation; i++) seconds(0.1f);
		assertEquals("at the vendor", "3:3", shown());
		use = onScreen(call(() -> new Rectangle(screen.getInventory().getUseBounds())));
		sign = onScreen(torches.getBounds());
		// Flinging from the use box onto the sign sells the selected copper, and money above 0
		// confirms the sale.
		drag(use[0], use[1], sign[0], sign[1], 4, true);
		for (int i = 0; i < 50 && screen.getInventory().getMoney() == 0; i++) seconds(0.1f);
		assertTrue(screen.getInventory().getMoney() > 0);
		key(Keys.DEL);
		assertEquals("sold", "4:9", shown());
		float hintX = call(() -> GameHarness.<BitmapFontCache>field(tutorial.steps[9], "text").getX());
		// The hint text's x must lie within 640 of the camera's centre, so it is in view.
		assertEquals("the quest hint is in view", WorldRenderer.camera.position.x, hintX, 640);

		run(() -> game.pause());
		run(() -> game.resume());
		// The tutorial file holds just the step number, written when the game pauses.
		assertEquals("4", new String(Files.readAllBytes(Paths.get("pirtanbeta/worlds/1/tutorial/tutorial.dat"))));
	}
}

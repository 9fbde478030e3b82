/*
 * Plays a little in world slot 1, then checks that the exit dialog's No leaves play running and
 * its Yes saves and exits. A fresh WorldRenderer built on the same world name must then report the
 * same state string and tiles. The state string gathers scroll position, bag, money, the three
 * levels, the tutorial step, one quest's progress and light counts, so before and after compare as
 * one value.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.obrevio.games.pirtan.map.ExitDialog;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.hazard.QuestPanel;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.map.light.LightMap;
import com.obrevio.games.pirtan.map.light.LightSource;
import com.obrevio.games.pirtan.map.light.LightType;

import org.junit.Test;

import java.util.Arrays;

/** Backspace on the map asks to exit; No plays on, Yes saves the world and exits. */
public class ExitSaveTest {

	/** Everything the slot keeps, read on the render thread. */
	private static String state(WorldRenderer map) throws Exception {
		// Read inside call so no frame changes the fields while the string is being built.
		return call(() -> {
			MapScreen s = map.getWorld();
			// Entry 3 of the quest board must be a QuestPanel; the same index is used when
			// progress is recorded below, so both reads see one quest.
			QuestPanel quest = (QuestPanel) GameHarness.<com.badlogic.gdx.utils.Array<?>>field(map.getQuestBoard(), "entries").get(3);
			int torches = 0;
			for (LightSource light : LightMap.lights) if (light.getTypeId() == LightType.BIG_TORCH.getId()) torches++;
			return "at " + s.getScrollX() + "," + s.getScrollY() + " bag " + field(s.getInventory(), "itemCounts")
					+ " money " + s.getInventory().getMoney() + " levels " + s.getPickaxe().getLevel()
					+ s.getInventory().getBagLevel() + s.getOxygenGauge().getLevel() + " tutorial "
					+ s.getTutorial().tutorialStep + " quest " + quest.getProgress().getProgressMap().values().next()[1]
					+ " lights " + LightMap.lights.size + "/" + torches;
		});
	}

	@Test
	public void noPlaysOnYesSavesEverythingAndTheSlotLoadsBack() throws Exception {
		start();
		WorldRenderer map = enterWorld(1);
		MapScreen screen = map.getWorld();
		ExitDialog dialog = field(screen, "exitDialog");
		// Play: dig the dirt under the spawn, put a big torch in the hole, scroll right.
		for (int i = 0; i < 6; i++) tap(640, 580);
		touchDown(640, 580);
		seconds(0.5f);
		touchUp(784, 576);
		frames(2);
		drag(900, 600, 600, 600, 10, false);
		// What the rest of play would change: money, upgrades, one delivered quest item.
		call(() -> {
			screen.getInventory().addMoney(123);
			screen.getPickaxe().setLevel(1);
			screen.getInventory().setBagLevel(1);
			screen.getOxygenGauge().setLevel(1);
			QuestPanel quest = (QuestPanel) GameHarness.<com.badlogic.gdx.utils.Array<?>>field(map.getQuestBoard(), "entries").get(3);
			return quest.getProgress().recordItem(Inventory.itemById(quest.getQuest().getRequirements()[0][0]));
		});
		String played = state(map);
		assertTrue(played, played.contains("bag {BIG_TORCH=9}") && played.contains("money 123"));

		key(Keys.DEL);
		assertTrue(dialog.isActive());
		// The dialog's button rectangles are in camera coordinates, so onScreen turns them into
		// the window point to tap.
		int[] no = onScreen(GameHarness.<Rectangle>field(dialog, "noBounds"));
		tap(no[0], no[1]);
		assertFalse(dialog.isActive());
		assertSame(screen.inputMultiplexer, call(() -> Gdx.input.getInputProcessor()));
		assertEquals(0, exits);

		key(Keys.DEL);
		int[] yes = onScreen(GameHarness.<Rectangle>field(dialog, "yesBounds"));
		tap(yes[0], yes[1]);
		frames(2);
		// The exit proxy counts the exit instead of closing the game, so the saved slot can still
		// be loaded below.
		assertEquals(1, exits);

		WorldRenderer again = call(() -> new WorldRenderer(PirtanGame.menu.getWorldName(), PirtanGame.camera));
		assertEquals(played, state(again));
		assertTrue(Arrays.deepEquals(map.getTiles(), again.getTiles()));
		assertEquals(10, (int) call(() -> again.findTileAt(14000, 600).getTypeId()));
	}
}

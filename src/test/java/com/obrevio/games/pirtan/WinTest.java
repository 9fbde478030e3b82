/*
 * Checks on world 1 that delivering the Main Engine's last titanium starts the ending, that the
 * scene reports a win once its clock passes the limit, and that pause writes won.dat. Reopening
 * the world then starts the scene already won. set writes private fields through reflection to
 * wind the clock on and to force the game to load the map again.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.*;
import static com.obrevio.games.pirtan.Stations.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Array;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.ending.EndScene;
import com.obrevio.games.pirtan.map.hazard.BoardEntry;
import com.obrevio.games.pirtan.map.hazard.PanelType;
import com.obrevio.games.pirtan.map.hazard.Quest;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

/** The last spaceship part delivered by a fling starts the ending; won.dat makes the world open at its end. */
public class WinTest {

	/**
	 * Finds only fields declared on the object's own runtime class, not on a superclass.
	 */
	static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	@Test
	public void lastSpaceshipPartWins() throws Exception {
		GameHarness.start();
		WorldRenderer map = enterWorld(1);
		MapScreen screen = map.getWorld();
		Inventory bag = screen.getInventory();
		Array<BoardEntry> entries = field(map.getQuestBoard(), "entries");
		// Every spaceship part is delivered but the Main Engine's last Titanium, which is in the bag.
		run(() -> {
			screen.getTutorial().tutorialStep = 5;
			bag.addItem(Items.TITANIUM_NUGGET);
			for (BoardEntry entry : entries) {
				// Skips entries that are not quests, and skips repeatable quests.
				if (entry.getKind() != PanelType.QUEST || entry.getQuest().isRepeatable()) continue;
				for (int[] need : entry.getQuest().getRequirements()) {
					// Records each requirement's full count, except one fewer Main Engine
					// titanium. A need of {titanium, 3}, for example, records 2.
					int n = need[1] - (entry.getQuest() == Quest.MAIN_ENGINE_QUEST && need[0] == Items.TITANIUM_NUGGET.getID() ? 1 : 0);
					for (int i = 0; i < n; i++) entry.getProgress().recordItem(Inventory.itemById(need[0]));
				}
			}
		});
		// Six long drags scroll the sky over to entry 11.
		for (int i = 0; i < 6; i++) drag(1200, 500, 100, 500, 10, false);
		BoardEntry engine = tapSign(map, 11);
		assertEquals(Quest.MAIN_ENGINE_QUEST, engine.getQuest());
		// Not ready yet, because one titanium is still missing.
		assertFalse(screen.isReady());
		tap(110, 253);
		assertEquals(Items.TITANIUM_NUGGET, bag.getSelectedItem());
		int[] use = onScreen(bag.getUseBounds());
		drag(use[0], use[1], use[0] + 400, use[1] + 150, 4, true);
		until(30, () -> screen.isReady());

		// The splash fades in over 2 s, then the ending plays.
		EndScene end = field(map, "endScene");
		// Not started right after delivery, because the splash fades in first.
		assertFalse(end.isStarted());
		until(10, () -> end.isStarted());
		assertFalse(GameHarness.<Boolean>field(end, "won"));
		// "You won!" comes once the scene's own frame-time clock passes 61 s: it is wound on to 60 s.
		run(() -> {
			// set throws checked exceptions, which the lambda cannot throw, so they are wrapped.
			try {
				set(end, "elapsed", 60f);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		until(10, () -> GameHarness.<Boolean>field(end, "won"));

		File won = new File("pirtanbeta/worlds/1/won.dat");
		assertFalse(won.exists());
		// won.dat does not exist until pause writes it.
		run(() -> game.pause());
		assertTrue(won.exists());

		// Opened again, the won world goes straight to the end of the scene.
		run(() -> {
			try {
				set(game, "map", null);
				// Clearing the map and setting state 2 makes the game load the world again; the
				// wait ends at state 3 with a new map.
				game.state = 2;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		until(60, () -> game.state == 3 && field(game, "map") != null);
		WorldRenderer again = field(game, "map");
		EndScene end2 = field(again, "endScene");
		until(10, () -> end2.isStarted());
		assertTrue(end2.isAlreadyWon());
		assertTrue(GameHarness.<Boolean>field(end2, "won"));
	}
}

/*
 * Runs the repeatable Copper Pipe quest at board entry 5 from flings of copper nuggets out of the
 * bag's use box. Progress has to survive a pause/resume save and pays a pipe on the fifth delivery
 * before resetting, and holding the entry opens its quest dialog. collected reads the delivered
 * count, which deliver polls until each fling has landed.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.*;
import static com.obrevio.games.pirtan.Stations.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.hazard.BoardEntry;
import com.obrevio.games.pirtan.map.hazard.Quest;
import com.obrevio.games.pirtan.map.hazard.QuestProgress;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

/** The repeatable Copper Pipe quest, fed by flings, saved, paid, restarted, and its dialog. */
public class QuestTest {

	/**
	 * Each progress entry is keyed by item ID, and the test reads index 1 of its array as the
	 * count delivered so far.
	 */
	static int collected(QuestProgress progress) {
		return progress.getProgressMap().get(Items.COPPER_NUGGET.getID())[1];
	}

	/** Flings the selected bag item onto the station and waits until it has arrived there. */
	static void deliver(Inventory bag, QuestProgress progress, int count) throws Exception {
		int[] use = onScreen(bag.getUseBounds());
		// A fling from the use box up and right toward the station; the count only changes once
		// the item arrives, hence the wait.
		drag(use[0], use[1], use[0] + 400, use[1] + 150, 4, true);
		until(30, () -> collected(progress) == count);
	}

	@Test
	public void deliverSaveClaimAndDescribe() throws Exception {
		GameHarness.start();
		WorldRenderer map = enterWorld(1);
		MapScreen screen = map.getWorld();
		Inventory bag = screen.getInventory();
		run(() -> {
			// Tutorial step 4 lets the stations be used, and the six nuggets leave one over after
			// a full delivery of five.
			screen.getTutorial().tutorialStep = 4;
			for (int i = 0; i < 6; i++) bag.addItem(Items.COPPER_NUGGET);
		});
		// Three long drags to the left scroll the sky over to the quest stations.
		for (int i = 0; i < 3; i++) drag(1200, 500, 100, 500, 10, false);
		BoardEntry station = tapSign(map, 5);
		assertEquals(Quest.COPPER_PIPE_QUEST, station.getQuest());
		QuestProgress progress = station.getProgress();
		// Selects the bag's second slot, where the nuggets are.
		tap(110, 253);
		assertEquals(Items.COPPER_NUGGET, bag.getSelectedItem());

		for (int i = 1; i <= 3; i++) deliver(bag, progress, i);
		// The bag holds 6 − 3 = 3 nuggets after three deliveries.
		assertEquals(3, bag.countItem(Items.COPPER_NUGGET));
		// The host pauses (the game saves) and resumes.
		run(() -> {
			game.pause();
			game.resume();
		});
		// A new QuestProgress built with "1" must read the 3 back from what the pause saved, not
		// from memory.
		assertEquals(3, collected(call(() -> new QuestProgress(Quest.COPPER_PIPE_QUEST, "1"))));

		deliver(bag, progress, 4);
		int[] use = onScreen(bag.getUseBounds());
		// The fifth fling is not sent through deliver, because the count resets to 0 instead of
		// reaching 5.
		drag(use[0], use[1], use[0] + 400, use[1] + 150, 4, true);
		// The fifth completes it: its effects play, the pipe flies into the bag, and it starts again.
		until(30, () -> Gdx.input.getInputProcessor() == null);
		until(30, () -> bag.countItem(Items.COPPER_PIPE) == 1);
		assertEquals(0, collected(progress));
		assertFalse(progress.isComplete());
		// The five nuggets spent on the quest leave 6 − 5 = 1 in the bag.
		assertEquals(1, bag.countItem(Items.COPPER_NUGGET));
		until(10, () -> Gdx.input.getInputProcessor() != null);

		int[] title = onScreen(station.getHitArea());
		// A hold on the station's hit area opens the quest panel with this entry's quest.
		hold(title[0], title[1]);
		Object dialog = field(screen, "questPanel");
		assertTrue(GameHarness.<Boolean>field(dialog, "questActive"));
		assertEquals(Quest.COPPER_PIPE_QUEST, field(dialog, "quest"));
	}
}

/*
 * A shared helper for the station tests: it taps a board entry's sign and waits until the screen
 * reports arrival with the bag fully opened, then hands back that entry.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.field;
import static com.obrevio.games.pirtan.GameHarness.onScreen;
import static com.obrevio.games.pirtan.GameHarness.tap;
import static com.obrevio.games.pirtan.GameHarness.until;

import com.badlogic.gdx.utils.Array;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.hazard.BoardEntry;

/** What the station tests share: tapping a sign. */
final class Stations {

	private Stations() {
	}

	/** Taps the sign of the station at this index of the board (0 torches, 1 useables, 2 upgrades, then quests) until the view is there and the bag open. */
	static BoardEntry tapSign(WorldRenderer map, int index) throws Exception {
		// The board's private entries array is indexed directly, so the index comments in the
		// tests depend on its order.
		Array<BoardEntry> entries = field(map.getQuestBoard(), "entries");
		int[] sign = onScreen(entries.get(index).getBounds());
		tap(sign[0], sign[1]);
		// Both conditions are needed: arrival alone can come while the bag is still opening, and
		// taps made then could miss.
		until(10, () -> map.getWorld().arrivedAtStation && !GameHarness.<Boolean>field(map.getWorld().getInventory(), "bagOpening"));
		return entries.get(index);
	}
}

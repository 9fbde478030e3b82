/*
 * Opens world slot 1, puts dynamite in the bag, then drives the bag only by window taps and checks
 * its open state, its selection, the item dialog, and the ad visibility requests the game sends
 * while the bag opens and closes.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.field;
import static com.obrevio.games.pirtan.GameHarness.frames;
import static com.obrevio.games.pirtan.GameHarness.hold;
import static com.obrevio.games.pirtan.GameHarness.run;
import static com.obrevio.games.pirtan.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.ItemDialog;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tab opens and closes the bag, a slot tap selects, a hold on the use box explains. */
public class BagTest {

	@Test
	public void tabSlotAndItemDialog() throws Exception {
		GameHarness.start();
		List<Boolean> ads = new ArrayList<Boolean>();
		// The ad listener is swapped for a list recorder, and the list is cleared after setup so
		// only requests caused by the taps below are compared.
		PirtanGame.adListener = ads::add;
		MapScreen screen = GameHarness.enterWorld(1).getWorld();
		Inventory bag = screen.getInventory();
		ItemDialog dialog = field(screen, "itemDialog");
		run(() -> bag.addItem(Items.DYNAMITE));
		ads.clear();

		tap(32, 330);
		frames(30);
		assertTrue(bag.isBagOpen());
		assertEquals(Arrays.asList(false), ads);

		tap(111, 253);
		assertEquals(Items.DYNAMITE, bag.getSelectedItem());

		hold(256, 136);
		assertTrue(dialog.isVisible());
		assertEquals(Items.DYNAMITE, field(dialog, "item"));
		tap(870, 202);
		assertFalse(dialog.isVisible());

		tap(352, 330);
		frames(30);
		assertFalse(bag.isBagOpen());
		// Closing added a hide and then a show, after the single hide that opening sent.
		assertEquals(Arrays.asList(false, false, true), ads);
	}
}

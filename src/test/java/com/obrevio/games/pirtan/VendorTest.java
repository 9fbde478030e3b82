/*
 * Plays the torch vendor at board entry 0 through taps and flings. Buying charges at once and adds
 * the torch when it lands, and a sale removes the torch at once and pays when it arrives. A
 * purchase is refused for lack of money or bag space, a side slot turns the carousel, and DEL
 * leaves the station.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.*;
import static com.obrevio.games.pirtan.Stations.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.hazard.TorchSlot;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

/** The torch vendor in the sky, played by taps and flings. */
public class VendorTest {

	/**
	 * Reads the text of the map's private log.
	 */
	static String message(WorldRenderer map) throws Exception {
		return field(field(map, "log"), "message");
	}

	@Test
	public void buySellTurnAndLeave() throws Exception {
		GameHarness.start();
		WorldRenderer map = enterWorld(1);
		MapScreen screen = map.getWorld();
		Inventory bag = screen.getInventory();
		run(() -> {
			screen.getTutorial().tutorialStep = 4;
			// 250 is enough for one big torch at 200, leaving 50, and too little for a second.
			bag.addMoney(250);
		});
		// Entry 0 is the torch vendor, so the cast to TorchSlot holds.
		TorchSlot vendor = (TorchSlot) tapSign(map, 0);
		assertSame(vendor, screen.activeStation);
		assertTrue(bag.isBagOpen());
		assertEquals(Items.BIG_TORCH, vendor.getItem());

		// Buy: the money goes at once, the torch counts when it lands in the bag.
		int[] centre = onScreen(vendor.getHitArea());
		drag(centre[0], centre[1], centre[0] - 300, centre[1] - 40, 4, true);
		assertEquals(50, bag.getMoney());
		// The money goes at once, but the count stays at 10 until the torch lands.
		assertEquals(10, bag.countItem(Items.BIG_TORCH));
		until(30, () -> bag.countItem(Items.BIG_TORCH) == 11);

		// Not enough money for a second one.
		drag(centre[0], centre[1], centre[0] - 300, centre[1] - 40, 4, true);
		assertEquals(50, bag.getMoney());
		assertEquals("Error: Not enough money", message(map));

		// Sell: the selected torch leaves the bag at once, its price comes when it reaches the station.
		int[] use = onScreen(bag.getUseBounds());
		drag(use[0], use[1], use[0] + 400, use[1] + 150, 4, true);
		assertEquals(10, bag.countItem(Items.BIG_TORCH));
		assertEquals(50, bag.getMoney());
		// A sale takes the count back to 10 and pays 200 on arrival, restoring the money to 250.
		until(30, () -> bag.getMoney() == 250);

		// A full bag has no room for another.
		run(() -> {
			// Ninety rubble fill the bag, so the next purchase fails on space, not money.
			for (int i = 0; i < 90; i++) bag.addItem(Items.RUBBLE);
		});
		drag(centre[0], centre[1], centre[0] - 300, centre[1] - 40, 4, true);
		assertEquals(250, bag.getMoney());
		assertEquals("Error: Not enough bagspace", message(map));

		// The left side slot turns the carousel: the small torch comes to the centre.
		Rectangle[] slots = field(vendor, "targetBounds");
		int[] left = onScreen(slots[1]);
		tap(left[0], left[1]);
		until(5, () -> vendor.getItem() == Items.SMALL_TORCH);

		// DEL leaves the station: the active station is cleared and the bag closes.
		key(Keys.DEL);
		assertNull(screen.activeStation);
		assertFalse(screen.stationActive);
		assertFalse(bag.isBagOpen());
	}
}

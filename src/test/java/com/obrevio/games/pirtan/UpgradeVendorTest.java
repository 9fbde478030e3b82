/*
 * Checks the upgrade vendor at board entry 2. At first it offers level one of the gas mask,
 * pickaxe and bag. Buying and using the bag upgrade moves only the bag's offer on. With the others
 * at their top level, it offers only the last bag upgrade, and once that is used, a further fling
 * buys nothing. buyAndUse buys the centred item, selects it, uses it and waits out its popup.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.*;
import static com.obrevio.games.pirtan.Stations.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.hazard.BoardEntry;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

import java.util.Arrays;

/** The upgrade vendor: it offers only the next level of each upgrade, and says when all are maxed. */
public class UpgradeVendorTest {

	/** Buys the centre item with a fling toward the bag, then selects it in the bag's second slot and double-taps the use box. */
	static void buyAndUse(BoardEntry vendor, Inventory bag, Items item) throws Exception {
		int[] centre = onScreen(vendor.getHitArea());
		// A fling from the centre item toward the bag buys it; the count is polled because the
		// item must land in the bag first.
		drag(centre[0], centre[1], centre[0] - 300, centre[1] - 40, 4, true);
		until(30, () -> bag.countItem(item) == 1);
		tap(110, 253);
		assertEquals(item, bag.getSelectedItem());
		int[] use = onScreen(bag.getUseBounds());
		// Both touch pairs go in one run on the game thread, back to back, so they register as a
		// double-tap on the use box.
		run(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			for (int i = 0; i < 2; i++) {
				input.touchDown(use[0], use[1], 0, 0);
				input.touchUp(use[0], use[1], 0, 0);
			}
		});
		// Using the upgrade takes it out of the bag.
		assertEquals(0, bag.countItem(item));
		// The upgrade popup holds the input until it has played.
		until(20, () -> Gdx.input.getInputProcessor() != null);
	}

	@Test
	public void offersNextLevelsUntilMaxed() throws Exception {
		GameHarness.start();
		WorldRenderer map = enterWorld(1);
		MapScreen screen = map.getWorld();
		Inventory bag = screen.getInventory();
		run(() -> {
			// Tutorial step 4 makes the vendors usable, and 50000 is enough money for every
			// purchase in the test.
			screen.getTutorial().tutorialStep = 4;
			bag.addMoney(50000);
		});
		// Scrolls the sky left far enough to reach the upgrade vendor's sign.
		drag(1000, 500, 400, 500, 6, false);
		BoardEntry vendor = tapSign(map, 2);
		assertEquals(Arrays.asList(Items.GASMASK_UPGRADE_ONE, Items.PICKAXE_UPGRADE_ONE, Items.BAG_UPGRADE_ONE),
				Arrays.asList(GameHarness.<Items[]>field(vendor, "items")));

		int[] left = onScreen(GameHarness.<com.badlogic.gdx.math.Rectangle[]>field(vendor, "targetBounds")[1]);
		// Tapping side slot 1 turns the carousel, and the wait ends once the bag upgrade is in the
		// centre.
		tap(left[0], left[1]);
		until(5, () -> vendor.getItem() == Items.BAG_UPGRADE_ONE);
		buyAndUse(vendor, bag, Items.BAG_UPGRADE_ONE);
		assertEquals(1, bag.getBagLevel());
		// Only the bag's entry moves to level two; the other two stay at level one.
		assertEquals(Arrays.asList(Items.GASMASK_UPGRADE_ONE, Items.PICKAXE_UPGRADE_ONE, Items.BAG_UPGRADE_TWO),
				Arrays.asList(GameHarness.<Items[]>field(vendor, "items")));

		// Everything but the bag at its top level: the last bag upgrade is all it offers.
		run(() -> {
			screen.getOxygenGauge().setLevel(5);
			screen.getPickaxe().setLevel(3);
			bag.setBagLevel(2);
			// After the levels are set directly, resetUpgrades rebuilds the offer list from the
			// new levels.
			map.getQuestBoard().resetUpgrades();
		});
		// With only the bag left to upgrade, all three slots hold its last level.
		assertEquals(Arrays.asList(Items.BAG_UPGRADE_THREE, Items.BAG_UPGRADE_THREE, Items.BAG_UPGRADE_THREE),
				Arrays.asList(GameHarness.<Items[]>field(vendor, "items")));
		buyAndUse(vendor, bag, Items.BAG_UPGRADE_THREE);
		assertEquals(3, bag.getBagLevel());
		assertTrue(GameHarness.<Boolean>field(vendor, "upgradesMaxed"));
		int money = bag.getMoney();
		int[] centre = onScreen(vendor.getHitArea());
		drag(centre[0], centre[1], centre[0] - 300, centre[1] - 40, 4, true);
		// With upgradesMaxed set, the fling charges nothing, so the money is unchanged.
		assertEquals(money, bag.getMoney());
	}
}

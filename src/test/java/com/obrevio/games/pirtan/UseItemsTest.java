/*
 * Adds one of each usable item to the bag and uses them in turn by double-tapping the use box.
 * Each item's effect is checked, along with whether it left the bag, and a second use of an owned
 * upgrade or map fails with a logged error. use finds an item's slot from the order of the bag's
 * itemCounts keys, message reads the map's log, and popupEnds waits for an upgrade popup to give
 * the input back.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.call;
import static com.obrevio.games.pirtan.GameHarness.field;
import static com.obrevio.games.pirtan.GameHarness.frames;
import static com.obrevio.games.pirtan.GameHarness.run;
import static com.obrevio.games.pirtan.GameHarness.seconds;
import static com.obrevio.games.pirtan.GameHarness.tap;
import static com.obrevio.games.pirtan.map.items.Items.BAG_UPGRADE_ONE;
import static com.obrevio.games.pirtan.map.items.Items.DYNAMITE;
import static com.obrevio.games.pirtan.map.items.Items.EMERGENCY_HOOK;
import static com.obrevio.games.pirtan.map.items.Items.GASMASK_UPGRADE_ONE;
import static com.obrevio.games.pirtan.map.items.Items.MAP;
import static com.obrevio.games.pirtan.map.items.Items.OXYGEN_REFILL;
import static com.obrevio.games.pirtan.map.items.Items.PICKAXE_UPGRADE_ONE;
import static com.obrevio.games.pirtan.map.items.Items.SUPER_PICKAXE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A double-tap on the use box uses the selected item, which then leaves the bag. */
public class UseItemsTest {
	/**
	 * Set by the test before any helper runs; use, message and popupEnds all read these three
	 * fields.
	 */
	private WorldRenderer map;
	private MapScreen screen;
	private Inventory bag;

	/** Taps the item's slot, then double-taps the use box. */
	private void use(Items item) throws Exception {
		// The key order of itemCounts is taken as the slot order, so an item's index gives its
		// slot.
		List<Items> slots = call(() -> new ArrayList<Items>(GameHarness.<Map<Items, Integer>>field(bag, "itemCounts").keySet()));
		int i = slots.indexOf(item);
		// The grid is four slots wide, 74 px apart, with rows 68 px apart. Index 5, for example,
		// taps (111, 321). A missing item gives index −1, and the tap lands at x −37.
		tap(37 + 74 * (i % 4), 253 + 68 * (i / 4));
		GameHarness.doubleTap(256, 136);
	}

	private String message() throws Exception {
		return field(field(map, "log"), "message");
	}

	/** An upgrade's popup holds the input until it has played. */
	private void popupEnds() throws Exception {
		// Gives up after 600 frames even if the input never comes back.
		for (int i = 0; i < 600 && call(() -> Gdx.input.getInputProcessor()) == null; i++) frames(1);
	}

	@Test
	public void doubleTapUsesTheSelectedItem() throws Exception {
		GameHarness.start();
		map = GameHarness.enterWorld(1);
		screen = map.getWorld();
		bag = screen.getInventory();
		run(() -> {
			// As in a world past the tutorial, where the vendors are drawn.
			screen.getTutorial().tutorialStep = 4;
			for (Items item : new Items[] { SUPER_PICKAXE, DYNAMITE, DYNAMITE, MAP, MAP, PICKAXE_UPGRADE_ONE,
					PICKAXE_UPGRADE_ONE, GASMASK_UPGRADE_ONE, BAG_UPGRADE_ONE, OXYGEN_REFILL, EMERGENCY_HOOK }) {
				bag.addItem(item);
			}
		});
		tap(32, 330);
		frames(30);

		use(SUPER_PICKAXE);
		// The super pickaxe sets durability to 300 with 19 whole seconds left on its timer.
		assertEquals(300, screen.getPickaxe().getDurability());
		assertEquals(19, (int) field(screen.getPickaxe(), "secondsLeft"));
		assertEquals(0, bag.countItem(SUPER_PICKAXE));

		use(DYNAMITE);
		// Checks the centre of every 128 px tile across a 1280 by 720 view: x 64 to 1216, y 64 to
		// 576. None may still be solid after the blast.
		for (int x = 64; x < 1280; x += 128) {
			for (int y = 64; y < 720; y += 128) {
				final int sx = x, sy = y;
				assertFalse(call(() -> map.pickTile(sx, sy).getType().isSolid()));
			}
		}
		// Two sticks of dynamite were added and one was used.
		assertEquals(1, bag.countItem(DYNAMITE));

		use(MAP);
		assertEquals(1, screen.getMapUpgradeHud().upgradeState);
		// A second map is refused, so one stays in the bag.
		use(MAP);
		assertEquals("Error: You already have a Map!", message());
		assertEquals(1, bag.countItem(MAP));

		use(PICKAXE_UPGRADE_ONE);
		assertEquals(1, screen.getPickaxe().getLevel());
		assertTrue(field(screen.pickaxeUpgradePopup, "active"));
		popupEnds();
		// A second level-one pickaxe upgrade is refused once the level is already 1.
		use(PICKAXE_UPGRADE_ONE);
		assertEquals("Error: Already upgraded", message());
		assertEquals(1, bag.countItem(PICKAXE_UPGRADE_ONE));

		use(GASMASK_UPGRADE_ONE);
		assertEquals(1, screen.getOxygenGauge().getLevel());
		assertTrue(field(screen.gasmaskUpgradePopup, "active"));
		assertEquals(0, bag.countItem(GASMASK_UPGRADE_ONE));
		popupEnds();
		use(BAG_UPGRADE_ONE);
		assertEquals(1, bag.getBagLevel());
		assertTrue(field(screen.bagUpgradePopup, "active"));
		assertEquals(0, bag.countItem(BAG_UPGRADE_ONE));
		popupEnds();

		// Deep down the oxygen drains and no light reaches.
		run(() -> screen.moveToPoint(screen.getScrollX(), 60000, 60000));
		// Waits until percent is at most 50, so that adding 40 cannot reach 100 and be capped.
		for (int i = 0; i < 100 && (int) field(screen.getOxygenGauge(), "percent") > 50; i++) seconds(0.1f);
		int oxygen = field(screen.getOxygenGauge(), "percent");
		use(OXYGEN_REFILL);
		// A tolerance of 3 allows for drain during the frames the use takes.
		assertEquals(oxygen + 40, (int) field(screen.getOxygenGauge(), "percent"), 3);
		use(DYNAMITE);
		// The dark depth makes the dynamite fail, and it stays in the bag.
		assertEquals("Error: Not enough light", message());
		assertEquals(1, bag.countItem(DYNAMITE));

		use(EMERGENCY_HOOK);
		// The hook carries the view up; the wait runs for up to ten seconds until scroll y reaches
		// 360.
		for (int i = 0; i < 100 && screen.getScrollY() > 360; i++) seconds(0.1f);
		assertEquals(360, screen.getScrollY(), 0);
		assertEquals(0, bag.countItem(EMERGENCY_HOOK));
	}
}

/*
 * Opens world slot 1 and wears a dirt block down tap by tap until it becomes air in both the Block
 * and the tile array. It then turns a neighbour into copper and waits for its nugget to reach the
 * bag. Last, it checks that a stone far from light ignores a tap.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.call;
import static com.obrevio.games.pirtan.GameHarness.drag;
import static com.obrevio.games.pirtan.GameHarness.field;
import static com.obrevio.games.pirtan.GameHarness.run;
import static com.obrevio.games.pirtan.GameHarness.seconds;
import static com.obrevio.games.pirtan.GameHarness.tap;
import static org.junit.Assert.assertEquals;

import com.obrevio.games.pirtan.map.Block;
import com.obrevio.games.pirtan.map.BlockType;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

/** Taps on a lit block wear it down by the pickaxe's durability until it breaks. */
public class MineTest {

	@Test
	public void tapsBreakALitBlockAndItsLootFliesIntoTheBag() throws Exception {
		GameHarness.start();
		WorldRenderer map = GameHarness.enterWorld(1);
		Inventory bag = map.getWorld().getInventory();
		// Tile row 4 is dirt, lit by the sky; at pickaxe level 0 a tap takes 20 of its 80.
		Block dirt = call(() -> map.pickTile(640, 576));
		assertEquals(BlockType.DIRT, dirt.getType());
		for (int hit = 1; hit <= 3; hit++) {
			tap(640, 576);
			// After hits 1 to 3 health reads 60, 40 and 20, so the fourth tap below breaks the
			// block.
			assertEquals(80 - 20 * hit, (int) field(dirt, "health"));
		}
		tap(640, 576);
		assertEquals(BlockType.AIR, dirt.getType());
		int x = dirt.getX() / 128, y = dirt.getY() / 128;
		// Tiles are indexed by chunk and then offset, five tiles to a chunk side: a block at x 640
		// is tile 5, chunk 1, offset 0.
		assertEquals(BlockType.AIR.getId(), map.getTiles()[x / 5][y / 5][x % 5][y % 5]);

		// An ore block drops its item every time; it flies to the bag's tab.
		Block ore = call(() -> map.pickTile(768, 576));
		run(() -> ore.setType(BlockType.COPPER, ore.getX(), ore.getY()));
		for (int hit = 0; hit < 8; hit++) tap(768, 576);
		assertEquals(BlockType.AIR, ore.getType());
		// Waits up to 30 steps of 0.1 s for the flying nugget and stops early once it arrives.
		for (int i = 0; i < 30 && bag.countItem(Items.COPPER_NUGGET) == 0; i++) seconds(0.1f);
		assertEquals(1, bag.countItem(Items.COPPER_NUGGET));

		// Stone out of the light's reach takes no hit.
		drag(640, 600, 640, 100, 10, false);
		Block stone = call(() -> map.pickTile(1000, 600));
		int health = field(stone, "health");
		tap(1000, 600);
		assertEquals(health, (int) field(stone, "health"));
	}
}

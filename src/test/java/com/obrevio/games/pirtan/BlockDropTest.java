/*
 * Checks the ore table against item prices: stone drops loot but never seeds, every other solid
 * block except dirt seeds somewhere and drops an item named after it, and a pricier ore is never
 * commoner or shallower than a cheaper one.
 */
package com.obrevio.games.pirtan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.BlockDrop;
import com.obrevio.games.pirtan.map.BlockType;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The ore table that mining and world generation roll. */
public class BlockDropTest {

	/** The entry Block.breakBlock takes for a block type. */
	private static BlockDrop dropOf(BlockType type) {
		// A block type missing from oreTypes falls back to DUMMY, whose empty table makes price 0
		// and so fails the own-item check below.
		for (BlockDrop drop : WorldGenerator.oreTypes) if (drop.getBlockId() == type.getId()) return drop;
		return BlockDrop.DUMMY;
	}

	/** The first tile row, as WorldGenerator rolls ore from row 6 down, where the entry seeds. */
	private static int firstRow(BlockDrop drop) {
		for (int y = 6; y < WorldGenerator.mapHeight; y++) {
			// Depth is the row as a percent of mapHeight; with a height of 200, row 6 is 3%, so
			// COPPER (from 2%) starts at row 6 and IRON (from 5%) at row 10.
			if (drop.appliesAt((double) y / WorldGenerator.mapHeight * 100) && drop.getSpawnChance() > 0) return y;
		}
		return -1;
	}

	@Test
	public void lootNearTheSurfaceAndEveryOreRarerAndDeeperAsItIsWorthMore() throws Exception {
		GameHarness.start();
		// Near the surface there is only stone; the tutorial waits for its first loot.
		assertTrue(dropOf(BlockType.STONE).hasDrops());
		assertTrue(dropOf(BlockType.STONE).getDropTable()[0][1] > 0);
		assertEquals(-1, firstRow(dropOf(BlockType.STONE)));

		List<BlockDrop> ores = new ArrayList<BlockDrop>();
		for (BlockType type : BlockType.values()) {
			if (!type.isSolid() || type == BlockType.DIRT || type == BlockType.STONE) continue;
			BlockDrop ore = dropOf(type);
			assertTrue(type + " drops its own item", price(ore) > 0 && item(ore).name().startsWith(type.name()));
			assertTrue(type + " spawns nowhere", firstRow(ore) > 0);
			ores.add(ore);
		}
		for (BlockDrop cheap : ores) {
			for (BlockDrop dear : ores) {
				// Pairs of equal price are skipped, so ores that cost the same may be ordered
				// either way.
				if (price(dear) <= price(cheap)) continue;
				assertTrue(dear + " as common as " + cheap, dear.getSpawnChance() <= cheap.getSpawnChance());
				assertTrue(dear + " shallower than " + cheap, firstRow(dear) >= firstRow(cheap));
			}
		}
	}

	private static Items item(BlockDrop drop) {
		return Inventory.itemById(drop.getDropTable()[0][0]);
	}

	private static int price(BlockDrop drop) {
		return drop.hasDrops() ? item(drop).getSellPrice() : 0;
	}
}

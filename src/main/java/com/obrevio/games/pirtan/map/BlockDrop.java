/*
 * Holds, for each ore block, one drop row and the rules for seeding veins: mining rolls the drop
 * table, while world generation asks appliesAt with a depth in percent of the map height and then
 * uses getSpawnChance and getDecay. Every value is set in the constructor and never changes, so
 * entries share no mutable state.
 */
package com.obrevio.games.pirtan.map;

import com.obrevio.games.pirtan.map.items.Items;

/**
 * The ore table. Arguments are the block type, the item it drops, the drop chance in percent, the
 * chance per stone tile to seed a vein, the depth range in percent of the map height where it
 * seeds, and the percent a vein loses per step. Ores get rarer and deeper as their item's sell
 * price rises. WorldGenerator rolls the entries in this order.
 */
public enum BlockDrop {
	/**
	 * STONE has a spawn chance of 0, so appliesAt is false at every depth and it never seeds a
	 * vein, yet it still drops rubble a quarter of the time.
	 */
	STONE(BlockType.STONE, Items.RUBBLE, 25, 0f, 0, 0, 100),
	COPPER(BlockType.COPPER, Items.COPPER_NUGGET, 100, 0.006f, 2, 100, 15),
	IRON(BlockType.IRON, Items.IRON_NUGGET, 100, 0.004f, 5, 100, 20),
	ALUMINUM(BlockType.ALUMINUM, Items.ALUMINUM_NUGGET, 100, 0.004f, 5, 100, 20),
	OIL(BlockType.OIL, Items.OIL, 100, 0.004f, 8, 100, 20),
	GRAPHITE(BlockType.GRAPHITE, Items.GRAPHITE, 100, 0.003f, 10, 100, 25),
	VANADIUM(BlockType.VANADIUM, Items.VANADIUM, 100, 0.0025f, 15, 100, 25),
	QUARTZ(BlockType.QUARTZ, Items.QUARTZ, 100, 0.0025f, 15, 100, 25),
	TITANIUM(BlockType.TITANIUM, Items.TITANIUM_NUGGET, 100, 0.0015f, 30, 100, 30),
	SILICON(BlockType.SILICON, Items.SILICON, 100, 0.0012f, 40, 100, 35),
	GOLD(BlockType.GOLD, Items.GOLD_NUGGET, 100, 0.001f, 50, 100, 35),
	URANIUM(BlockType.URANIUM, Items.URANIUM, 100, 0.0006f, 70, 100, 40),
	/**
	 * DUMMY has no drop row and never seeds; BlockDropTest falls back to it when a block type has
	 * no entry.
	 */
	DUMMY(BlockType.AIR, Items.DUMMY_ITEM, 0, 0f, 0, 0, 100);

	private final byte blockId;
	private final int[][] dropTable;
	private final float spawnChance;
	private final double minDepth;
	private final double maxDepth;
	private final int decay;

	BlockDrop(BlockType block, Items item, int dropChance, float spawnChance, double minDepth, double maxDepth, int decay) {
		this.blockId = block.getId();
		// A chance of 0 leaves an empty table, so hasDrops is false and getDropTable()[0] would
		// throw; otherwise there is exactly one row, e.g. COPPER gives {COPPER_NUGGET's id, 100}.
		this.dropTable = dropChance > 0 ? new int[][] { { item.getID(), dropChance } } : new int[0][];
		this.spawnChance = spawnChance;
		this.minDepth = minDepth;
		this.maxDepth = maxDepth;
		this.decay = decay;
	}

	public final byte getBlockId() {
		return blockId;
	}

	public final byte getTileId() {
		return blockId;
	}

	/**
	 * Rows of {item id, drop chance in percent}.
	 */
	public final int[][] getDropTable() {
		// The enum's own array is returned, shared by every caller, so it must not be modified.
		return dropTable;
	}

	public final boolean hasDrops() {
		return dropTable.length > 0;
	}

	public final float getSpawnChance() {
		return spawnChance;
	}

	/**
	 * Both bounds are inclusive and spawnChance must be positive: URANIUM applies from 70 up to
	 * 100, while STONE and DUMMY apply nowhere.
	 */
	public final boolean appliesAt(double depthPercent) {
		return spawnChance > 0 && depthPercent >= minDepth && depthPercent <= maxDepth;
	}

	public final int getDecay() {
		return decay;
	}
}

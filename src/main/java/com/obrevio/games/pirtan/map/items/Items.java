/*
 * Catalogue of every item the game knows, as enum constants grouped by kind: ores, more ores,
 * crafting parts, lights, upgrades and a dummy entry. Each constant fixes its display name,
 * description text, numeric ID, sell price, a useable flag and, for useable items, the UseableItem
 * subclass whose static use method acts on the game. Some descriptions are built from constants of
 * those subclasses, so changing such a constant changes the text shown. ITEM_RENDER_SIZE is the
 * shared on-screen size for item icons.
 */
package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.config.WorldGenerator;

public enum Items {

	// ORES
	COPPER_NUGGET("Copper Ore", "A simple Copper Nugget. You can sell it or use it to build parts for the spaceship.", 1000001, 200, false, null),
    IRON_NUGGET("Iron Ore", "A simple Iron Nugget. You can sell it or use it to build parts for the spaceship.", 1000002, 600, false, null),
    ALUMINUM_NUGGET("Aluminum Ore", "A simple Aluminum Nugget. You can sell it or use it to build parts for the spaceship.", 1000003, 600, false, null),
	GOLD_NUGGET("Gold Ore", "A Gold Nugget. Very rare!. Before you sell it, make sure you don't need it for your spacecraft anymore.", 1000004, 10000, false, null),
	TITANIUM_NUGGET("Titanium Ore", "A Titanium Nugget. Quite rare!. Before you sell it, make sure you don't need it for your spacecraft anymore.", 1000005, 5000, false, null),

    // MORE ORES
    GRAPHITE("Graphite", "Carbon in its simplest form. It is used to make Carbon Fiber.", 1000032, 800, false, null),
    URANIUM("Uranium Ore", "Radioactive Uranium, handle with care! ...or use it to power a nuclear engine. Extremely rare. Before you sell it, make sure you don't need it for your spacecraft anymore.", 1000033, 20000, false, null),
    VANADIUM("Vanadium Ore", "Vanadium. Gets used in steel production to produce stronger steel.", 1000034, 1000, false, null),
    SILICON("Silicon Ore", "Silicon. Used in many electronics, particularly microchips. Extremely rare. Before you sell it, make sure you don't need it for your spacecraft anymore.", 1000035, 8000, false, null),
    OIL("Oil", "Oil. Used as fuel or to make plastic out of it.", 1000036, 600, false, null),
    QUARTZ("Quartz Ore", "Quartz. You can make glass out of it.", 1000037, 1000, false, null),
    RUBBLE("Rubble", "Rubble. Not worth a lot.", 1000046, 15, false, null),

    // PARTS (ITEMS USED FOR CRAFTING)
    REINFORCED_STEEL_SHEET("Steel Sheet", "A sheet of very robust steel. Needed to build the engines.", 1000038, 0, false, null),
	THRUSTER("Thruster", "A tiny engine. Needed to stabilize the rocket and make small corrections to its course.", 1000039, 0, false, null),
	STEEL_BEAM("Steel Beam", "A steel beam. Needed for structural stability.", 1000040, 0, false, null),
	COPPER_PIPE("Copper Pipe", "A simple copper pipe. Needed to get a fluid from one place to another, like fuel in an engine.", 1000041, 0, false, null),
    PLASTIC("Plastic", "Plastic.", 1000042 , 0, false, null),
	CARBON_FIBER_SHEET("Carbon Sheet", "A sheet of extremely strong and light Carbon-fiber-reinforced polymer. Makes up most of the spacecraft.", 1000043, 0, false, null),
	MICROCHIP("Microchip", "A microchip. Programmed to control a spacecraft", 1000044, 0, false, null),
    GLASS("Glass", "Glass. You can look through it.", 1000045, 0, false, null),

	// LIGHTS
	SMALL_TORCH("Small Torch", "A torch, used to light the dark. It has a quite small radius.", 1000006, 50, false, null),
    MEDIUM_TORCH("Medium Torch", "A torch, used to light the dark. It has a medium radius.", 1000007, 100, false, null),
    BIG_TORCH("Big Torch", "A torch, used to light the dark. It has a very big radius.", 1000008, 200, false, null),

    // STANDARD UPGRADES
    EMERGENCY_HOOK("Emergency Hook", "An Emergency Hook, gets you quickly to the surface.\n\nDouble-tap to use.", 1000009, 3000, true, EmergencyHook.class),
    /**
     * The description is built when the enum is initialised from OxygenRefill.OXYGEN_AMOUNT: with
     * 40 it reads 'Immediately refills 40% of your oxygen.' followed by the usage hint.
     */
    OXYGEN_REFILL("Oxygen Refill", "Immediately refills " + OxygenRefill.OXYGEN_AMOUNT + "% of your oxygen.\n\n\nDouble-tap to use.", 1000010, 2000, true, OxygenRefill.class),
    /**
     * SUPER_PICKAXE_DURATION of 20 yields 'Lasts 20 seconds.' in the text.
     */
    SUPER_PICKAXE("Super Pickaxe", "Temporarily boosts the power of your pickaxe a lot! Lasts " + SuperPickaxe.SUPER_PICKAXE_DURATION + " seconds.\n\nDouble-tap to use.", 1000014, 5000, true, SuperPickaxe.class),
    DYNAMITE("Dynamite", "Instantly destroys every visible Tile you see.\n\nDouble-tap to use.", 1000030, 5000, true, Dynamite.class),
    MAP("Map", "A map. After use, an icon will appear in the upper right corner of the screen.\n\nDouble-tap to use.", 1000031, 5000, true, Map.class),
    /**
     * The three pickaxe upgrades share one description and differ by name, ID, price and class;
     * their classes set pickaxe levels 1, 2 and 3.
     */
    PICKAXE_UPGRADE_ONE("Pickaxe++ #1", "Upgrades the strength of your Pickaxe, so you need to tap less.\n\nDouble-tap to use.", 1000011, 15000, true, PickaxeUpgradeOne.class),
    PICKAXE_UPGRADE_TWO("Pickaxe++ #2", "Upgrades the strength of your Pickaxe, so you need to tap less.\n\nDouble-tap to use.", 1000012, 40000, true, PickaxeUpgradeTwo.class),
    PICKAXE_UPGRADE_THREE("Pickaxe++ #3", "Upgrades the strength of your Pickaxe, so you need to tap less.\n\nDouble-tap to use.", 1000013, 70000, true, PickaxeUpgradeThree.class),
    GASMASK_UPGRADE_ONE("Oxygen++ #1", "Upgrades your Oxygen Tank. Allows you to stay deep underground for a longer time.\n\nDouble-tap to use.", 1000021, 5000, true, GasmaskUpgradeOne.class),
    GASMASK_UPGRADE_TWO("Oxygen++ #2", "Upgrades your Oxygen Tank. Allows you to stay deep underground for a longer time.\n\nDouble-tap to use.", 1000022, 15000, true, GasmaskUpgradeTwo.class),
    GASMASK_UPGRADE_THREE("Oxygen++ #3", "Upgrades your Oxygen Tank. Allows you to stay deep underground for a longer time.\n\nDouble-tap to use.", 1000023, 35000, true, GasmaskUpgradeThree.class),
    GASMASK_UPGRADE_FOUR("Oxygen++ #4", "Upgrades your Oxygen Tank. Allows you to stay deep underground for a longer time.\n\nDouble-tap to use.", 1000024, 55000, true, GasmaskUpgradeFour.class),
    GASMASK_UPGRADE_FIVE("Oxygen++ #5", "Upgrades your Oxygen Tank. Allows you to stay deep underground for a longer time.\n\nDouble-tap to use.", 1000025, 70000, true, GasmaskUpgradeFive.class),
    BAG_UPGRADE_ONE("Bag++ #1", "Upgrades your Inventory. Increases the amount of items you can carry.\n\nDouble-tap to use.", 1000047, 10000, true, BagUpgradeOne.class),
    BAG_UPGRADE_TWO("Bag++ #2", "Upgrades your Inventory. Increases the amount of items you can carry.\n\nDouble-tap to use.", 1000048, 20000, true, BagUpgradeTwo.class),
    BAG_UPGRADE_THREE("Bag++ #3", "Upgrades your Inventory. Increases the amount of items you can carry.\n\nDouble-tap to use.", 1000049, 40000, true, BagUpgradeThree.class),

    /**
     * ID 1111111 lies outside the 10000xx range of the other entries; price 0, not useable, no
     * class.
     */
    DUMMY_ITEM("Dummy Item", "A dummy item. You should never see this.", 1111111, 0, false, null);

    /**
     * Computed once from WorldGenerator.uiScale when the enum initialises; with a uiScale of 2 it
     * is 32, and later changes to uiScale are not reflected.
     */
    public static final int ITEM_RENDER_SIZE = 16 * WorldGenerator.uiScale;

    private String name;
	private int id;
    private int sellPrice;
	private String description;
	private boolean useable;
    /**
     * Null for every entry whose useable flag is false.
     */
    private Class<? extends UseableItem> useableClass;

	Items(String name, String description, int id, int sellPrice, boolean useable, Class<? extends UseableItem> useableClass) {

		this.name = name;
		this.id = id;
        this.sellPrice = sellPrice;
		this.description = description;
		this.useable = useable;
        this.useableClass = useableClass;
	}

	public final int getID() {

		return id;
	}

	public final String getName() {

		return name;
	}

	public final boolean isUseable() {

		return useable;
	}

    /**
     * Returns null for non-useable items, so callers must check isUseable or null first.
     */
    public final Class<? extends UseableItem> getUseableClass() {

		return useableClass;
	}

	public final String getDescription() {

		return description;
	}

    /**
     * 0 for crafting parts and DUMMY_ITEM.
     */
    public final int getSellPrice() {

		return sellPrice;
    }

}

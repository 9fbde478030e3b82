/*
 * Defines the fixed catalogue of quests as enum constants, each holding a title, a description, a
 * numeric id, requirement rows, reward rows and a repeatable flag. Each requirement and reward row
 * is a pair of item id and amount. QuestProgress builds its per-item target and collected counts
 * from the requirement rows and names its save file after the quest id. QuestBoard shows one
 * QuestPanel for every constant except TESTQUEST and DUMMY_QUEST, and marks the game ready once
 * every non-repeatable quest on the board is complete.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.obrevio.games.pirtan.map.items.Items;

/**
 * Represents a <code>Quest</code> that the game can handle.
 * This means that it has an overall title, description, requirements for completing
 * and rewards for doing so.
 * 
 * Note that you cannot instanciate a <code>Quest</code>!
 */
public enum Quest {
	/**
	 * A test <code>Quest</code>.
	 */
	TESTQUEST(
			"Get me stuff",
			"This is a test quest. "
			+"This description should be a little longer so I can see how it will look. "
			+"You should go deep down and dig up some copper for me, also, get me some torches. "
			+"I dont know what I need the torches for, but give them to me.\nNewlines and paragraphs should work too, "
			+"so this wall of text looks a little better. "
			+"I guess this is about the maximum length of a quest description at the minimal supported resolution, "
			+"we're at 455 characters now.",
			401000,
			new int[][] {
				{1000001, 1}
			},
			new int[][] {
					{1000001, 4},
					{1333333337, 10000},
			},
			true
	),
	/**
	 * Non-repeatable with no rewards, so it counts toward the board's readiness check. Its 10
	 * steel sheets take 5 runs of REINFORCED_STEEL_SHEET_QUEST, which yields 2 sheets per run.
	 */
	MAIN_ENGINE_QUEST(
			"Main Engine",
			"The Main Engine will be your powerhorse to lift you up and get you into space. "
			+"It needs to withstand a lot of stress when running with full power, so "
			+"we need to reinforce it with some Titanium.",
			400000,
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 10},
				{Items.COPPER_PIPE.getID(), 20},
				{Items.TITANIUM_NUGGET.getID(), 3},
			},
			new int[][] {},
			false
	),
	/**
	 * Same requirements and text as SIDE_ENGINE_QUEST_2; only the ids 400001 and 400002 differ,
	 * which keeps the two progress save files apart.
	 */
	SIDE_ENGINE_QUEST_1(
			"Side Engine 1",
			"In addition to the Main Engine, we need some Side Engines. They will help with the lifting at the start, "
			+"and will be dropped soon after. They are not very complicated, just some Steel and some Pipes.",
			400001,
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 5},
				{Items.COPPER_PIPE.getID(), 10},
			},
			new int[][] {},
			false
	),
	SIDE_ENGINE_QUEST_2(
			"Side Engine 2",
			"In addition to the Main Engine, we need some Side Engines. They will help with the lifting at the start, "
			+"and will be dropped soon after. They are not very complicated, just some Steel and some Pipes.",
			400002,
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 5},
				{Items.COPPER_PIPE.getID(), 10},
			},
			new int[][] {},
			false
	),
	/**
	 * The 15 steel sheets need 8 runs of the sheet quest at 2 sheets each, giving 16, one more
	 * than asked.
	 */
	NUCLEAR_ENGINE_QUEST(
			"Nuclear Engine",
			"Now to something very important. Because you can't get a lot of liquid fuel "
			+"with you, you need a more efficient fuel to propel your spacecraft in space: "
			+"nuclear fuel. Bring me some Steel, Pipes and most importantly some radioactive Uranium, "
			+"and I'll build you one.",
			400003,
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 15},
				{Items.COPPER_PIPE.getID(), 10},
				{Items.URANIUM.getID(), 5},
			},
			new int[][] {},
			false
	),
	/**
	 * Each carbon sheet comes from one CARBON_FIBER_SHEET_QUEST run of 7 graphite and 2 plastic.
	 * So 10 sheets cost 70 graphite and 20 plastic, and the plastic alone costs 60 oil through
	 * PLASTIC_QUEST.
	 */
	HULL_QUEST(
			"Hull",
			"The hull needs to endure a lot of stress during the start. "
			+"To save weight, we'll use some very light and strong Carbon Fiber. Get me some.",
			400005,
			new int[][] {
				{Items.CARBON_FIBER_SHEET.getID(), 10},
			},
			new int[][] {},
			false
	),
	/**
	 * Each steel beam costs 13 iron, 5 vanadium and 1 titanium through STEEL_BEAM_QUEST. Ten beams
	 * therefore cost 130 iron, 50 vanadium and 10 titanium, on top of the 5 titanium this quest
	 * takes directly.
	 */
	BULKHEAD_QUEST(
			"Bulkhead",
			"The Bulkhead is the fundament, the skeleton of your spacecraft. It needs to be very robust and stable, "
			+"so I'll need some Steel Beams and some Titanium for that extra sturdiness.",
			400006,
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 15},
				{Items.STEEL_BEAM.getID(), 10},
				{Items.TITANIUM_NUGGET.getID(), 5},
			},
			new int[][] {},
			false
	),
	/**
	 * The 4 glass cost 12 quartz through GLASS_QUEST at 3 quartz per glass.
	 */
	COCKPIT_QUEST(
			"Cockpit",
			"The Cockpit will be your new temporary home. Just get me some Carbon and some Glass "
			+"so you can enjoy the view in space.",
			400007,
			new int[][] {
				{Items.CARBON_FIBER_SHEET.getID(), 5},
				{Items.GLASS.getID(), 4},
			},
			new int[][] {},
			false
	),
	/**
	 * The 10 glass cost 30 quartz through GLASS_QUEST.
	 */
	THERMAL_TILES_QUEST(
			"Thermal Tiles",
			"Once you're in space, only half the challenge is done! Re-entry is the other half, and to survive it, "
			+"you'll need some Thermal Tiles to your spacecraft doesn't burn up in the atmosphere. I just need some "
			+"Glass and Silicon, to produce a more heat resistent Glass, and some Carbon.",
			400008,
			new int[][] {
				{Items.CARBON_FIBER_SHEET.getID(), 10},
				{Items.GLASS.getID(), 10},
				{Items.SILICON.getID(), 2},
			},
			new int[][] {},
			false
	),
	LAUNCHPAD_QUEST(
			"Launchpad",
			"To launch your spacecraft, you need a Launchpad! Fortunately, thats just a whole lot "
			+"of Steel and Steel Beams, so get me some!",
			400009,
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 5},
				{Items.STEEL_BEAM.getID(), 10},
			},
			new int[][] {},
			false
	),
	/**
	 * The 15 carbon sheets mean 15 runs of CARBON_FIBER_SHEET_QUEST: 105 graphite and 30 plastic.
	 */
	WINGS_QUEST(
			"Wings",
			"To stabilize your spacecraft, you need wings. Get me some Carbon to work with, "
			+"and I'll see what I can do.",
			400010,
			new int[][] {
				{Items.CARBON_FIBER_SHEET.getID(), 15},
			},
			new int[][] {},
			false
	),
	FUEL_TANK_QUEST(
			"Fuel Tank",
			"Of course you'll need a Fuel Tank. To make sure it doesn't break apart, I'll reinforce "
			+"it with some Titanium. ...Oh, and while you're at it, get the Fuel too, Oil should do it.",
			400011,
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 10},
				{Items.TITANIUM_NUGGET.getID(), 5},
				{Items.OIL.getID(), 150},
			},
			new int[][] {},
			false
	),
	/**
	 * The 2 microchips cost 10 silicon, 20 gold and 50 copper nuggets through MICROCHIP_QUEST,
	 * besides the 20 copper nuggets asked for directly.
	 */
	MAIN_BOARD_COMPUTER_QUEST(
			"Board Computer",
			"To control your spacecraft, you need a Board Computer. I can build one and wire your ship up, "
			+"just get me some Plastic, Microchips and some Copper for the wires.",
			400012,
			new int[][] {
				{Items.PLASTIC.getID(), 5},
				{Items.COPPER_NUGGET.getID(), 20},
				{Items.MICROCHIP.getID(), 2},
			},
			new int[][] {},
			false
	),
	/**
	 * The 4 thrusters cost 12 steel sheets, 4 titanium and 20 copper pipes through THRUSTER_QUEST.
	 */
	NAVIGATION_MODULE_QUEST(
			"Navigation Module",
			"To keep your spacecraft stabilized, you need a Navigation Module. I can build you one, "
			+"just get me a microchip and some Thrusters - oh, and some Carbon.",
			400013,
			new int[][] {
				{Items.CARBON_FIBER_SHEET.getID(), 5},
				{Items.THRUSTER.getID(), 4},
				{Items.MICROCHIP.getID(), 1},
			},
			new int[][] {},
			false
	),
	
	// Repeatable sub-quests that reward items.
	
	MICROCHIP_QUEST(
			"Microchip",
			"I can build you any Microchip you need. Just get me the right materials.",
			400014,
			new int[][] {
				{Items.SILICON.getID(), 5},
				{Items.GOLD_NUGGET.getID(), 10},
				{Items.COPPER_NUGGET.getID(), 25},
			},
			new int[][] {
				{Items.MICROCHIP.getID(), 1},
			},
			true
	),
	/**
	 * Repeatable, so the board's readiness check skips it while it is unfinished, and
	 * QuestProgress.finalize resets its counts to zero so it can run again.
	 */
	REINFORCED_STEEL_SHEET_QUEST(
			"Steel Sheet",
			"I will build you the strongest steel you'll find on this planet.",
			400015,
			new int[][] {
				{Items.IRON_NUGGET.getID(), 6},
				{Items.ALUMINUM_NUGGET.getID(), 5},
				{Items.VANADIUM.getID(), 2},
			},
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 2},
			},
			true
	),
	/**
	 * Consumes outputs of other quests, sheets and pipes, so it can only run after those have been
	 * completed.
	 */
	THRUSTER_QUEST(
			"Thruster",
			"If you need a Thruster, maybe for a navigation module, I am your man!",
			400016,
			new int[][] {
				{Items.REINFORCED_STEEL_SHEET.getID(), 3},
				{Items.TITANIUM_NUGGET.getID(), 1},
				{Items.COPPER_PIPE.getID(), 5},
			},
			new int[][] {
				{Items.THRUSTER.getID(), 1},
			},
			true
	),
	STEEL_BEAM_QUEST(
			"Steel Beam",
			"I will build you the strongest steel beams you'll find on this planet.",
			400017,
			new int[][] {
				{Items.IRON_NUGGET.getID(), 13},
				{Items.VANADIUM.getID(), 5},
				{Items.TITANIUM_NUGGET.getID(), 1},
			},
			new int[][] {
				{Items.STEEL_BEAM.getID(), 1},
			},
			true
	),
	/**
	 * Five copper nuggets per pipe, so the main engine's 20 pipes need 100 nuggets.
	 */
	COPPER_PIPE_QUEST(
			"Copper Pipe",
			"Get me some Copper Ore and I'll make you some pipes.",
			400018,
			new int[][] {
				{Items.COPPER_NUGGET.getID(), 5},
			},
			new int[][] {
				{Items.COPPER_PIPE.getID(), 1},
			},
			true
	),
	PLASTIC_QUEST(
			"Plastic",
			"If you need Plastic, I can make you some. Just get me some Oil.",
			400019,
			new int[][] {
				{Items.OIL.getID(), 3},
			},
			new int[][] {
				{Items.PLASTIC.getID(), 1},
			},
			true
	),
	CARBON_FIBER_SHEET_QUEST(
			"Carbon Sheet",
			"I can build you the best Carbon Fiber you'll ever see!",
			400020,
			new int[][] {
				{Items.GRAPHITE.getID(), 7},
				{Items.PLASTIC.getID(), 2},
			},
			new int[][] {
				{Items.CARBON_FIBER_SHEET.getID(), 1},
			},
			true
	),
	/**
	 * Quartz is the only input, so every glass requirement scales by 3 in quartz.
	 */
	GLASS_QUEST(
			"Glass",
			"Just get me some Quartz, and I will melt it to make some Glass.",
			400021,
			new int[][] {
				{Items.QUARTZ.getID(), 3},
			},
			new int[][] {
				{Items.GLASS.getID(), 1},
			},
			true
	),
	/**
	 * Its requirement array is empty, so a QuestProgress for it builds an empty map and
	 * checkAllComplete returns true at once.
	 */
	DUMMY_QUEST(
			"Dummy Quest",
			"This is a dummy quest. You shouldn't see this.",
			400000,
			new int[][] {},
			new int[][] {},
			false
	)
		
	,;
	
	// the quest title, description and rewards will be static.
	private String title, description;
	/**
	 * The id is used as the save file name, pirtanbeta/worlds/<world>/quests/<id>.dat.
	 */
	private int questId;
	/**
	 * Each row is {item id, amount}. The getters hand out these same arrays, so writing into one
	 * changes the quest for every reader.
	 */
	private int[][] requirements, rewards;
	/**
	 * Decides both whether an unfinished quest is ignored by QuestBoard.tryCompleteQuests and
	 * whether QuestProgress.finalize resets its counts.
	 */
	private boolean repeatable;
	
	/**
	 * Only the constants above call this constructor; it keeps the passed arrays as given.
	 */
	Quest(String questTitle, String questDescription, int questid, int[][] requirements, int[][] rewards, boolean repeatable) {
		this.title = questTitle;
		this.description = questDescription;
		this.questId = questid;
		this.requirements = requirements;
		this.rewards = rewards;
		this.repeatable = repeatable;
	}
	
	public final int getQuestId() {
		return questId;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getDescription() {
		return description;
	}
	
	/**
	 * QuestProgress keys its map by column 0 and uses column 1 as the target. If one quest lists
	 * the same item id twice, the later row replaces the earlier one.
	 */
	public final int[][] getRequirements() {
		return requirements;
	}
	
	public final int[][] getRewards() {
		return rewards;
	}
	
	public final boolean isRepeatable() {
		return repeatable;
	}
	
}

package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.utils.Array;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.MapScreen;

/**
 * The class that represents the panel where you can see all your
 * <code>Quest</code>s, Torches and Upgrades.
 * It consists of sub-panels like <code>QuestPanel</code>.
 * 
 * It is used for game logic, and not rendered.
 */
public final class QuestBoard {
	
	// The Game itself.
	private MapScreen game;
	
	/**
	 * The <code>UpgradeState</code> which holds the upgrades you can get.
	 */
	private UpgradeState upgradeState;
	
	// The array of panels
	private Array<BoardEntry> entries;
	
	// Special panels.
	private UpgradeSlot upgradePanel;
	private ToolSlot useablePanel;
	
	/**
	 * Instantiates a new <code>QuestBoard</code>.
	 * 
	 * @param game the <code>MapScreen</code>
	 */
	public QuestBoard(final MapScreen game) {
		// Keeps the MapScreen reference so touch handling and refreshing can read the tutorial
		// stage and the active station.
		this.game = game;
		this.upgradeState = new UpgradeState();
		this.entries = new Array<BoardEntry>();
		
		// Initiate all sub-panels in their desired vertical position.
		
		upgradePanel = new UpgradeSlot("Upgrades", 3700*WorldGenerator.uiScale, game);
		useablePanel = new ToolSlot("Useables", 3600*WorldGenerator.uiScale, game);
		
		// The order of entries is the order in which touches and refreshes are dispatched, with
		// TorchSlot first. The two slot fields also keep direct references, so resetUpgrades and
		// resetUseables need no search.
		entries.add(new TorchSlot("Torches", 3500*WorldGenerator.uiScale, game));
		
		entries.add(useablePanel);
		entries.add(upgradePanel);
		
		// Repeatable item quests form one block from 4050 to 4750. The spacecraft quests start a
		// separate block at 5150.
		entries.add(new QuestPanel(Quest.REINFORCED_STEEL_SHEET_QUEST, 4050*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.CARBON_FIBER_SHEET_QUEST, 4150*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.COPPER_PIPE_QUEST, 4250*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.STEEL_BEAM_QUEST, 4350*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.PLASTIC_QUEST, 4450*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.THRUSTER_QUEST, 4550*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.GLASS_QUEST, 4650*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.MICROCHIP_QUEST, 4750*WorldGenerator.uiScale, game));
		
		entries.add(new QuestPanel(Quest.MAIN_ENGINE_QUEST, 5150*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.SIDE_ENGINE_QUEST_1, 5250*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.SIDE_ENGINE_QUEST_2, 5350*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.NUCLEAR_ENGINE_QUEST, 5450*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.HULL_QUEST, 5550*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.BULKHEAD_QUEST, 5650*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.COCKPIT_QUEST, 5750*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.THERMAL_TILES_QUEST, 5850*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.LAUNCHPAD_QUEST, 5950*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.WINGS_QUEST, 6050*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.FUEL_TANK_QUEST, 6150*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.MAIN_BOARD_COMPUTER_QUEST, 6250*WorldGenerator.uiScale, game));
		entries.add(new QuestPanel(Quest.NAVIGATION_MODULE_QUEST, 6350*WorldGenerator.uiScale, game));
		
	}
	
	/**
	 * Saves the progress of all the sub-panels for the currently loaded world.
	 * 
	 * @param worldName a <code>String</code> containing the name of the currently loaded world
	 */
	public final void saveProgress(String worldName) {
		for (int i=0; i<entries.size; i++) entries.get(i).saveProgress(worldName);
	}
	
	/**
	 * Rebuilds the icons in the <code>UpgradeSlot</code>.
	 */
	public final void resetUpgrades() {
		upgradePanel.rebuildItems();
	}
	
	/**
	 * Rebuilds the icons in the <code>ToolSlot</code>.
	 */
	public final void resetUseables() {
		useablePanel.rebuildItems();
	}
	
	/**
	 * Updates the gameplay affecting factors in the <code>UpgradeState</code> object.
	 */
	public final void updateUpgrades() {
		upgradeState.update();
	}
	
	/**
	 * Passes a click/tap to every panel under it, depending on the tutorial stage.
	 * 
	 * @param screenX the x-coordinate of the click/tap event.
	 * @param screenY the y-coordinate of the click/tap event.
	 */
	public final void onTouch(float screenX, float screenY) {
		// Tutorial gating: below stage 3 no panel reacts. At stage 3 only the TorchSlot takes
		// clicks, and from stage 4 every vendor and quest panel does. All panels whose bounds
		// contain the point get the click, since the loop does not stop at the first hit.
		if (game.getTutorial().tutorialStep<2) {}
		else {
				for (int i=0; i<entries.size; i++) {
					if (entries.get(i).getBounds().contains(screenX, screenY)) {
						if (entries.get(i).getKind()==PanelType.VENDOR) {
							if (game.getTutorial().tutorialStep==3) {
								if (entries.get(i) instanceof TorchSlot) {
									entries.get(i).onClick(screenX, screenY);
								}
							} else if (game.getTutorial().tutorialStep>=4) {
								entries.get(i).onClick(screenX, screenY);
							}
						} else if (entries.get(i).getKind()==PanelType.QUEST) {
							if (game.getTutorial().tutorialStep>=4) {
								entries.get(i).onClick(screenX, screenY);
							}
						}
					}
				}
		}
	}
	
	/**
	 * Checks whether all non-repeatable quests on the board are complete and
	 * notifies the game if so.
	 * 
	 * @return a <code>boolean</code> which is true if all non-repeatable quests have been completed.
	 */
	public final boolean tryCompleteQuests() {
		// Repeatable quests never block completion. Only an incomplete non-repeatable quest clears
		// the flag, and the first one found ends the scan.
		boolean done = true;
		for (int i=0; i<entries.size; i++) {
			if (entries.get(i).getKind()==PanelType.QUEST) {
				if (entries.get(i).getProgress().isComplete()) {}
				else {
					if (entries.get(i).getQuest().isRepeatable()) {
						
					} else {
						done = false;
						break;
					}
				}
			}
		}
		// update() calls this method every time, so once all quests are complete,
		// markReady runs on every update.
		if (done) {
			game.markReady();
		}
		return done;
	}
	
	/**
	 * This method updates the whole board and all sub-panels in it.
	 */
	public final void update() {
		tryCompleteQuests();
		
		upgradeState.reset();
	
		
		for (int i=0; i<entries.size; i++) {
			// The panel held as game.activeStation is not refreshed here. The others follow the
			// same tutorial gating as onTouch.
			if (entries.get(i)==game.activeStation) {
				
			} else {
				if (entries.get(i).getKind()==PanelType.VENDOR) {
					if (game.getTutorial().tutorialStep==3) {
						if (entries.get(i) instanceof TorchSlot) {
							entries.get(i).refresh();
						}
					} else if (game.getTutorial().tutorialStep>=4) {
						entries.get(i).refresh();
					}
				} else if (entries.get(i).getKind()==PanelType.QUEST) {
					if (game.getTutorial().tutorialStep>=4) {
						entries.get(i).refresh();
					}
				}
			}
		}
	}
	
}

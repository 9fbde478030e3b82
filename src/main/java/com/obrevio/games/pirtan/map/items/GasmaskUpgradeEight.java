package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Class that represents eighth gasmask upgrade.
 */
public class GasmaskUpgradeEight extends UseableItem {
/** the upgrade level */
public static final int UPGRADE_LEVEL = 8;
/**
 * Upgrades the player's gasmask.
 * @param game the controlling game
 * @param worldRenderer the tile renderer
 * @return true if added
 */
public static boolean use(final MapScreen game,
						  final WorldRenderer worldRenderer) {
	boolean added = false;
	// Any lower mask level is accepted, so levels can be skipped; the gauge's level is set before
	// the quest board and the upgrade popup update.
	if (game.getOxygenGauge().getLevel() < UPGRADE_LEVEL) {
		game.getOxygenGauge().setLevel(UPGRADE_LEVEL);
		worldRenderer.getQuestBoard().resetUpgrades();
		game.gasmaskUpgradePopup.setLevel(UPGRADE_LEVEL);
		added = true;
	}
	else
		WorldRenderer.logError("Already upgraded");
	return added;
}
}

package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Class that represents first upgrade to the player's gasmask.
 */
public class GasmaskUpgradeOne extends UseableItem {
/** the upgrade level */
public static final int UPGRADE_LEVEL = 1;
/**
 * Upgrades the player's gasmask.
 * @param game the controlling game
 * @param worldRenderer the tile renderer
 * @return true if added
 */
public static boolean use(final MapScreen game,
						  final WorldRenderer worldRenderer) {
	boolean added = true;
	// Only a mask at level 0 or below is upgraded; higher levels are refused, logged and return
	// false.
	if (game.getOxygenGauge().getLevel() <= 0) {
		game.getOxygenGauge().setLevel(UPGRADE_LEVEL);
		worldRenderer.getQuestBoard().resetUpgrades();
		game.gasmaskUpgradePopup.setLevel(UPGRADE_LEVEL);
	}
	else {
		WorldRenderer.logError("Already upgraded");
		added = false;
	}
	return added;
}
}

package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Class that represents first upgrade to the player's bag.
 */
public class BagUpgradeOne extends UseableItem {
/** the bag upgrade level */
public static final int UPGRADE_LEVEL = 1;
/**
 * Upgrades the player's bag.
 * @param game the controlling game
 * @param worldRenderer the tile renderer
 * @return true if added
 */
public static boolean use(final MapScreen game,
						  final WorldRenderer worldRenderer) {
	boolean added = true;
	// Only a bag at level 0 or below is upgraded; any higher level logs an error and returns false
	// without changing anything.
	if (game.getInventory().getBagLevel() <= 0) {
		game.getInventory().setBagLevel(UPGRADE_LEVEL);
		worldRenderer.getQuestBoard().resetUpgrades();
		game.bagUpgradePopup.setLevel(UPGRADE_LEVEL);
	}
	else {
		WorldRenderer.logError("Already upgraded");
		added = false;
	}
	return added;
}
}

package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Class that represents third upgrade to the player's bag.
 */
public class BagUpgradeThree extends UseableItem {
/** the bag upgrade level */
public static final int UPGRADE_LEVEL = 3;
/**
 * Upgrades the player's bag.
 * @param game the controlling game
 * @param worldRenderer the tile renderer
 * @return true if added
 */
public static boolean use(final MapScreen game,
						  final WorldRenderer worldRenderer) {
	boolean added = false;
	// Any level below three jumps straight to three; a bag already at three or above is refused
	// and returns false.
	if (game.getInventory().getBagLevel() < 3) {
		game.getInventory().setBagLevel(UPGRADE_LEVEL);
		worldRenderer.getQuestBoard().resetUpgrades();
		game.bagUpgradePopup.setLevel(UPGRADE_LEVEL);
		added = true;
	}
	else
		WorldRenderer.logError("Already upgraded");
	return added;
}	
}

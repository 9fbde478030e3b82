package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Class that represents second upgrade to the player's bag.
 */
public class BagUpgradeTwo extends UseableItem {
/** the bag upgrade level */
public static final int UPGRADE_LEVEL = 2;
/**
 * Upgrades the player's bag.
 * @param game the controlling game
 * @param worldRenderer the tile renderer
 * @return true if added
 */
public static boolean use(final MapScreen game,
						  final WorldRenderer worldRenderer) {
	boolean added = false;
	// Any level below two is accepted, so level one can be skipped; two or above is refused with
	// false.
	if (game.getInventory().getBagLevel() < 2) {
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

package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Class that represents fifth upgrade to the player's gasmask.
 */
public class GasmaskUpgradeFive extends UseableItem {
/** the upgrade level */
public static final int UPGRADE_LEVEL = 5;
/**
 * Upgrades the player's gasmask.
 * @param game the controlling game
 * @param worldRenderer the tile renderer
 * @return true if added
 */
public static boolean use(final MapScreen game,
						  final WorldRenderer worldRenderer) {
	boolean added = false;
	// Any mask level below five is accepted, so earlier levels can be skipped; five or above is
	// refused and returns false.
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

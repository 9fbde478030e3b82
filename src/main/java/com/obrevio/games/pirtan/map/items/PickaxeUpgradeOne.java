/*
 * First pickaxe upgrade: use succeeds only at level 0 or below, setting level 1, resetting quest
 * board upgrades and showing level 1 in the popup; at level 1 or above it logs an error and
 * returns false.
 */
package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class PickaxeUpgradeOne extends UseableItem {

	public static final int UPGRADE_LEVEL = 1;

	public static boolean use(MapScreen screen, WorldRenderer worldRenderer) {

        // ONLY UPGRADE ONCE
        boolean useable;
		if(screen.getPickaxe().getLevel() <= 0) {

            screen.getPickaxe().setLevel(UPGRADE_LEVEL);
			useable = true;
			worldRenderer.getQuestBoard().resetUpgrades();
			screen.pickaxeUpgradePopup.setLevel(UPGRADE_LEVEL);
		} else {

            useable = false;
            WorldRenderer.logError("Already upgraded");
        }

		// RETURN
        return useable;
    }

}

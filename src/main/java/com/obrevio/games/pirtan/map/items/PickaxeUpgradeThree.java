/*
 * Third pickaxe upgrade: use succeeds for any level below 3, so levels 0 to 2 jump straight to 3,
 * resetting quest board upgrades and setting the popup to 3; otherwise it logs an error and
 * returns false.
 */
package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class PickaxeUpgradeThree extends UseableItem {

	public static final int UPGRADE_LEVEL = 3;

	public static boolean use(MapScreen screen, WorldRenderer worldRenderer) {

        // ONLY *UPGRADE* ONCE
        boolean useable;
		if(screen.getPickaxe().getLevel() < UPGRADE_LEVEL) {

            // UPGRADE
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

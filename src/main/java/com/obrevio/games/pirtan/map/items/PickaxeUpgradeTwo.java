/*
 * Second pickaxe upgrade: a level below 2 is raised to 2, so a level-0 pickaxe skips level 1; then
 * quest board upgrades reset and the popup shows 2. At level 2 or more, use logs an error and
 * returns false.
 */
package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class PickaxeUpgradeTwo extends UseableItem {

	public static final int UPGRADE_LEVEL = 2;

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

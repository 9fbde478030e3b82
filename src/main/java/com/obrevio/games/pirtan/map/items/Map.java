/*
 * Map item: the first use sets the map upgrade HUD's upgradeState from 0 to 1 and resets the quest
 * board's useables, returning true.
 */
package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.MapUpgradeHud;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class Map extends UseableItem {

	public static boolean use(MapScreen screen, WorldRenderer worldRenderer) {

		MapUpgradeHud mapUpgradeHud = screen.getMapUpgradeHud();
        boolean useable;

		// ONLY ONE MAP AT A TIME
		if(mapUpgradeHud.upgradeState == 0) {

			useable = true;
			mapUpgradeHud.upgradeState = 1;
		} else {

			useable = false;
		}

		if(useable) {

			worldRenderer.getQuestBoard().resetUseables();
		} else {
            WorldRenderer.logError("You already have a Map!");
        }

		// RETURN
		return useable;
	}

}

package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.MapUpgradeHud;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class Map extends UseableItem {

	/**
	 * upgradeState 0 means no map is held yet. Setting it to 1 makes every later use return false.
	 */
	public static boolean use(MapScreen screen, WorldRenderer worldRenderer) {

		MapUpgradeHud upgradeHandler = screen.getMapUpgradeHud();
        boolean useable;

		// ONLY ONE MAP AT A TIME
		if(upgradeHandler.upgradeState == 0) {

			useable = true;
			upgradeHandler.upgradeState = 1;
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

/*
 * Refill item whose use always refills the oxygen gauge and returns true. OXYGEN_AMOUNT is not
 * passed to refillOxygen; Items puts it in the description.
 */
package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class OxygenRefill extends UseableItem {

    public static final int OXYGEN_AMOUNT = 40;

    public static boolean use(MapScreen screen, WorldRenderer worldRenderer) {

        // REFILL GAS TANK
        screen.getOxygenGauge().refillOxygen();

        // RETURN
        return true;
    }

}

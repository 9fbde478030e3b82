/*
 * Boost item whose use always activates the pickaxe boost and returns true. Neither constant is
 * passed to activateBoost here; Items uses the duration in its description.
 */
package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class SuperPickaxe extends UseableItem {

    public static final int SUPER_PICKAXE_DURATION = 20;
    public static final int SUPER_PICKAXE_STRENGTH = 300;

    public static boolean use(MapScreen screen, WorldRenderer worldRenderer) {

        // SUPER-POWER MODE ACTIVATED
        screen.getPickaxe().activateBoost();

        // RETURN
        return true;
    }
}

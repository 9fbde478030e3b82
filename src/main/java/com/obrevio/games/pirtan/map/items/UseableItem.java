/*
 * Base for useable items; its static use returns false. Subclasses hide it with their own static
 * use.
 */
package com.obrevio.games.pirtan.map.items;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class UseableItem {

	public static boolean use(MapScreen screen, WorldRenderer worldRenderer) {

		return false;
    }

}

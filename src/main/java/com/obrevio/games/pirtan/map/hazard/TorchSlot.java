package com.obrevio.games.pirtan.map.hazard;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.items.Items;

public final class TorchSlot extends VendorPanel {
/**
 * Constructs a TorchSlot panel.
 * @param name the name of the machine
 * @param posX the x-position of the panel
 * @param game the controlling game
 */
public TorchSlot(final String name,
		  final int posX,
		  final MapScreen game) {
	super(name, posX, game);
	items = new Items[3];
	items[0] = Items.BIG_TORCH;
	items[1] = Items.MEDIUM_TORCH;
	items[2] = Items.SMALL_TORCH;
}
@Override
public final void refresh() {
	// The vendor tutorial step is laid out only while the player is parked at this panel, and
	// before the base refresh draws it.
	if (game.arrivedAtStation &&
		game.activeStation != null &&
		game.activeStation == this) {
		game.getTutorial().layoutVendorStep();
	}
	super.refresh();
}
}

package com.obrevio.games.pirtan.map.hazard;

import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.tutorial.TutorialManager;

public final class ToolSlot extends VendorPanel {
/**
 * Constructs a ToolSlot panel.
 * @param name the name of the machine
 * @param posX the x-position of the panel
 * @param game the controlling game
 */
public ToolSlot(final String name,
		 final int posX,
		 final MapScreen game) {
	super(name, posX, game);
	// The constructor stock has five items ending in MAP; rebuildItems replaces it with four and
	// drops MAP.
	items = new Items[5];
	items[0] = Items.EMERGENCY_HOOK;
	items[1] = Items.OXYGEN_REFILL;
	items[2] = Items.SUPER_PICKAXE;
	items[3] = Items.DYNAMITE;
	items[4] = Items.MAP;	
}
@Override
public final void refresh() {
	if (game.arrivedAtStation &&
		game.activeStation != null &&
		game.activeStation == this) {
		final TutorialManager tutorial = game.getTutorial();
		// Stage 0 shows tutorial step four, anchored at the same screen point as the upgrade
		// panel's step and unprojected to world coordinates.
		if (tutorial.useablesStage == 0) {
			tutorial.steps[4].show();
			tutorial.touchPoint.x = WorldGenerator.tileSize * 3
									+
									WorldGenerator.uiScale * 2;
			tutorial.touchPoint.y = WorldGenerator.uiScale * 51;
			WorldRenderer.camera.unproject(tutorial.touchPoint);
			tutorial.steps[4].setPosition(tutorial.touchPoint.x,
								  tutorial.touchPoint.y);
			tutorial.useablesTriggered = true;
		}
	}
	super.refresh();
}
/**
 * Clears the items list and creates it anew.
 */
public final void rebuildItems() {
	items = new Items[4];
	items[0] = Items.EMERGENCY_HOOK;
	items[1] = Items.OXYGEN_REFILL;
	items[2] = Items.SUPER_PICKAXE;
	items[3] = Items.DYNAMITE;
	// Selection is refreshed after the new array is assigned so it matches the new stock.
	updateSelection();
}
}

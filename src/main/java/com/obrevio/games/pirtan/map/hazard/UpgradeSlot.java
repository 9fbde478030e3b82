/*
 * A vendor panel offers the next upgrade for each of three tracks that is not yet at its cap:
 * gasmask, pickaxe and bag. rebuildItems reads the current levels from the game, fills the item
 * list and pads it to a fixed layout. When no track has an upgrade left, it sets the maxed flag.
 * refresh shows a tutorial step the first time the player stands at this panel. Once the flag is
 * set, refresh draws the panel itself instead of using the base refresh.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.graphics.Color;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.OxygenGauge;
import com.obrevio.games.pirtan.map.Pickaxe;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.tutorial.TutorialManager;

public final class UpgradeSlot extends VendorPanel {
/** whether every upgrade has been bought */
private boolean upgradesMaxed = false;
/**
 * Constructs an UpgradeSlot panel.
 * @param name the name of the machine
 * @param posX the x-position of the panel
 * @param game the controlling game
 */
public UpgradeSlot(final String name,
			final int posX,
			final MapScreen game) {
	super(name, posX, game);
	// Items are built at construction, so the game's gauge, pickaxe and inventory must already
	// exist here.
	this.rebuildItems();
}
@Override
public final void refresh() {
	if (game.arrivedAtStation &&
		game.activeStation != null &&
		game.activeStation == this) {
		final TutorialManager tutorial = game.getTutorial();
		// Stage 0 means the upgrades tutorial has not started; step 5 is placed at a fixed UI
		// point turned into world coordinates and the trigger flag is raised.
		if (tutorial.upgradesStage == 0) {
			tutorial.steps[5].show();
			tutorial.touchPoint.x = WorldGenerator.tileSize * 3
									+
									WorldGenerator.uiScale * 2;
			tutorial.touchPoint.y = WorldGenerator.uiScale * 51;
			WorldRenderer.camera.unproject(tutorial.touchPoint);
			tutorial.steps[5].setPosition(tutorial.touchPoint.x,
								  tutorial.touchPoint.y);
			tutorial.upgradesTriggered = true;
		}
	}
	// Once maxed, the base refresh is skipped; the panel draws itself and its message and still
	// draws its items in flight.
	if (!upgradesMaxed)
		super.refresh();
	else {
		// The animation advances before the icon is drawn, as the base refresh path would also
		// have to do.
		updateAnimation();
		WorldRenderer.batch.draw(icon, posX, posY, height, width);
		if (game.arrivedAtStation &&
	 		game.activeStation != null &&
	 		game.activeStation == this) {
			Inventory.fontLarge.setColor(Color.GREEN);
			Inventory.fontLarge.drawWrapped(WorldRenderer.batch,
				"You have upgraded everything to the max. Congratulations!",
				posX - (WorldGenerator.uiScale * 35),
				WorldGenerator.uiScale * 5,
				WorldGenerator.uiScale * 100);
			Inventory.fontLarge.setColor(Color.WHITE);
		}
		else
			drawTitle();
		drawMainSlots();
		drawExtraSlots();
	}
}
/**
 * Clears the items list and creates it anew.
 */
public final void rebuildItems() {
	// Three slots are enough for one upgrade per track; nextIndex counts how many were actually
	// offered.
	items = new Items[3];
	int nextIndex = 0;
	// A track is offered only below its last capacity index, and its current level picks which
	// upgrade item comes next.
	if (game.getOxygenGauge().getLevel() <
		OxygenGauge.levelCapacities.length - 1) {
		switch (game.getOxygenGauge().getLevel()) {
		case 0:
			items[nextIndex] = Items.GASMASK_UPGRADE_ONE;
			nextIndex++;
			break;
		case 1:
			items[nextIndex] = Items.GASMASK_UPGRADE_TWO;
			nextIndex++;
			break;
		case 2:
			items[nextIndex] = Items.GASMASK_UPGRADE_THREE;
			nextIndex++;
			break;
		case 3:
			items[nextIndex] = Items.GASMASK_UPGRADE_FOUR;
			nextIndex++;
			break;
		case 4:
			items[nextIndex] = Items.GASMASK_UPGRADE_FIVE;
			nextIndex++;
			break;
		default:
		    items[nextIndex] = Items.DUMMY_ITEM;
			break;
		}
	}
	if (game.getPickaxe().getLevel() <
		Pickaxe.maxDurabilities.length - 1) {
		switch(game.getPickaxe().getLevel()) {
		case 0:
			items[nextIndex] = Items.PICKAXE_UPGRADE_ONE;
			nextIndex++;
			break;
		case 1:
			items[nextIndex] = Items.PICKAXE_UPGRADE_TWO;
			nextIndex++;
			break;
		case 2:
			items[nextIndex] = Items.PICKAXE_UPGRADE_THREE;
			nextIndex++;
			break;
		default:
		    items[nextIndex] = Items.DUMMY_ITEM;
			break;
		}
	}
	// The bag track has three upgrades, so levels 0 to 2 each map to the next bag item.
	if (game.getInventory().getBagLevel() < 3) {
		switch (game.getInventory().getBagLevel()) {
		case 0:
			items[nextIndex] = Items.BAG_UPGRADE_ONE;
			nextIndex++;
			break;
		case 1:
			items[nextIndex] = Items.BAG_UPGRADE_TWO;
			nextIndex++;
			break;
		case 2:
			items[nextIndex] = Items.BAG_UPGRADE_THREE;
			nextIndex++;
			break;
		default:
		    items[nextIndex] = Items.DUMMY_ITEM;
		    nextIndex++;
			break;
		}			
	}
	// Two offers become a four-entry list repeating the pair: gasmask at level 1, pickaxe maxed
	// and bag at level 0 give [GASMASK_UPGRADE_TWO, BAG_UPGRADE_ONE, GASMASK_UPGRADE_TWO,
	// BAG_UPGRADE_ONE].
	if (nextIndex == 2) {
		final Items first = items[0];
		final Items second = items[1];
		items = new Items[4];
		items[0] = first;
		items[1] = second;
		items[2] = first;
		items[3] = second;
	}
	else if (nextIndex == 1) {
		// A single offer fills all three slots with the same item.
		items[1] = items[0];
		items[2] = items[0];
	}
	else if (nextIndex == 0) {
		// No offers left: every slot holds the dummy item and the maxed flag is set, which stays
		// true because no shown code clears it.
		items[0] = Items.DUMMY_ITEM;
		items[1] = Items.DUMMY_ITEM;
		items[2] = Items.DUMMY_ITEM;
		upgradesMaxed = true;
	}
	// The selection is refreshed after the list changes, since its length may have gone from 3 to
	// 4.
	updateSelection();
}
}

/*
 * Shows the pickaxe upgrade popup. It calls the base UpgradePopup.setLevel to restart the
 * animation and set a placeholder icon, then picks the pickaxe icon that matches the new level.
 */
package com.obrevio.games.pirtan.map.effects;

import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.map.MapScreen;

public final class PickaxeUpgrade extends UpgradePopup {

	public PickaxeUpgrade(MapScreen inScreen) {
		super(inScreen);
	}

	@Override
	public final void setLevel(int level) {
		super.setLevel(level);
		
		switch(level){
		case 1:
			itemIcon = Assets.getRegionById(Items.PICKAXE_UPGRADE_ONE.getID());
			break;
		case 2:
			itemIcon = Assets.getRegionById(Items.PICKAXE_UPGRADE_TWO.getID());
			break;
		case 3:
			itemIcon = Assets.getRegionById(Items.PICKAXE_UPGRADE_THREE.getID());
			break;
		// Levels outside 1 to 3, including 0 or negative values, fall back to the first-tier
		// pickaxe icon.
		default:
			itemIcon = Assets.getRegionById(Items.PICKAXE_UPGRADE_ONE.getID());			
			break;
				
		}
		
		
	}
}

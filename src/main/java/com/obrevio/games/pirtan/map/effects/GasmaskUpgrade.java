/*
 * Shows the gas mask upgrade popup. It calls the base UpgradePopup.setLevel to reset state and set
 * a placeholder icon, then replaces that icon with the first-tier gas mask icon at every level.
 */
package com.obrevio.games.pirtan.map.effects;

import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.map.MapScreen;

public final class GasmaskUpgrade extends UpgradePopup {

	public GasmaskUpgrade(MapScreen inScreen) {
		super(inScreen);
	}

	@Override
	public final void setLevel(int level) {
		super.setLevel(level);
		
		switch(level){
		case 1:
			itemIcon = Assets.getRegionById(Items.GASMASK_UPGRADE_ONE.getID());
			break;
		default:
			itemIcon = Assets.getRegionById(Items.GASMASK_UPGRADE_ONE.getID());			
			break;
				
		}
		
		
	}
}

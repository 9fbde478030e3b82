/*
 * Names the two panel kinds that getKind reports: quest and vendor.
 */
package com.obrevio.games.pirtan.map.hazard;

public enum PanelType {
	QUEST,
	VENDOR
	
}

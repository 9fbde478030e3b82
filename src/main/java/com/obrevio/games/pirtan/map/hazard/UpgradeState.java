package com.obrevio.games.pirtan.map.hazard;

/**
 * The upgrades the player can get, as the <code>QuestBoard</code> keeps them. The levels
 * themselves live with the pickaxe, the oxygen tank and the bag, so nothing is held here yet.
 */
public final class UpgradeState {

	/**
	 * Updates the gameplay affecting factors.
	 */
	public final void update() {
	}

	/**
	 * Resets the state for the next frame.
	 */
	public final void reset() {
	}
}

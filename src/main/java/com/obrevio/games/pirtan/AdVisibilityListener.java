package com.obrevio.games.pirtan;

/**
 * This interface is used for show and hide ads.
 */
public interface AdVisibilityListener {

	/**
	 * Show the ad if isVisible is true, hide it otherwise.
	 * 
	 * @param isVisible
	 *            true to show the ad, false to hide it.
	 */
	void setAdVisible(boolean isVisible);
}

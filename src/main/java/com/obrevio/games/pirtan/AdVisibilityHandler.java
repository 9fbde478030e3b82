package com.obrevio.games.pirtan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * This class is used to show and hide the ad from another thread.
 * 
 */
final class AdVisibilityHandler extends Handler {

	/** This is the MainActivity we reference. */
	final MainActivity activity;

	/**
	 * This is the constructor of the class.
	 * 
	 * @param activity
	 *            This is the MainActivity.
	 */
	AdVisibilityHandler(final MainActivity activity) {

		// Init the class
		this.activity = activity;
	}

	/**
	 * Runs on the thread that created the handler. 0 hides the ad with GONE so it takes no layout
	 * space, 1 shows it, and any other value is ignored.
	 */
	@Override
	public final void handleMessage(final Message msg) {

		// Test the message
		switch (msg.what) {
		case 0:
			activity.adView.setVisibility(View.GONE);
			break;
		case 1:
			activity.adView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}

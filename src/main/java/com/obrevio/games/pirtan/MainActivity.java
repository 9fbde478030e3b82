package com.obrevio.games.pirtan;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.analytics.logging.Logger;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bugsense.trace.BugSenseHandler;
import com.bugsense.trace.ExceptionCallback;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Android entry point that hosts the libGDX game with a banner ad over it. It also receives the
 * crash reporter's callback and the game's requests to show or hide the ad.
 */
public class MainActivity extends AndroidApplication implements ExceptionCallback, AdVisibilityListener {

	/** This is the ad view. */
	protected AdView adView;

	/** The handler used to post ad visibility messages. */
	protected Handler adHandler;

	/** Constant set to one. */
	private final int initialFlag;

	/** Constant set to zero. */
	private final int initialCount;

	/** This is the reference to the game. */
	private PirtanGame game;

	/**
	 * This is the constructor of the class.
	 */
	public MainActivity() {

		// Call the parent
		super();

		// Init the constants
		initialFlag = 0x01;
		initialCount = 0;

		// Set null game
		game = null;

		// Init ad handler
		adHandler = new AdVisibilityHandler(this);

	}

	/**
	 * The hide message sent below is only queued. The handler runs it on this thread's looper
	 * after onCreate returns, and by then adView has been assigned.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Activity create ...
		super.onCreate(savedInstanceState);

		// Init the logging
		Logger.init(this);

		// ERROR REPORTING
		BugSenseHandler.setExceptionCallback(this);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

		// Hide the ad until it is asked for
		adHandler.sendEmptyMessage(0);

		// Create the config
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = false;

		// Keep device awake
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Lock in landscape mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Layout holding the game and the ad
		RelativeLayout layout = new RelativeLayout(this);

		// Fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView at the end of this method, or
		// Android rejects it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Show the game
		game = new PirtanGame(this);

		// create libgdx view
		View gameView = initializeForView(game, false);

		// Create ads view
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// Add the libgdx view
		layout.addView(gameView);

		// Add the ad to the view
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The game view was added first, so the banner is drawn over it, pinned to the bottom
		// centre.
		layout.addView(adView, adParams);

		setContentView(layout);
	}

	@Override
	public final void setAdVisible(boolean isVisible) {
		// This may be called from the game's render thread, so the message moves the view change
		// onto the handler's thread. 1 shows the ad and 0 hides it.
		adHandler.sendEmptyMessage(isVisible ? 1 : 0);
	}

	@Override
	public void lastBreath(Exception exception) {
		System.out.println();
		// Pausing lets the game save the world and the menu options before the uncaught exception
		// is reported.
		game.pause();
	}

}

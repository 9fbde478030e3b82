/*
 * Builds the desktop window settings, starts the game with this launcher as its ad listener and
 * hands back the running application; a show or hide request from the game only writes a log line
 * under the "Ads" tag.
 */
package com.obrevio.games.pirtan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Desktop start of the game, configured as MainActivity configures the phone. The desktop has no
 * ad view, so each show/hide request is only logged.
 */
public final class DesktopLauncher implements AdVisibilityListener {

	public static LwjglApplication start() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Mine to Escape!";
		config.width = 1280;
		config.height = 720;
		config.useGL20 = false;
		// The returned application is what GameHarness posts render-thread work to.
		return new LwjglApplication(new PirtanGame(new DesktopLauncher()), config);
	}

	public static void main(String[] args) {
		start();
	}

	@Override
	public void setAdVisible(boolean isVisible) {
		Gdx.app.log("Ads", isVisible ? "show" : "hide");
	}
}

package com.obrevio.games.pirtan;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Logger;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.WorldRenderer;

import java.io.IOException;
import java.util.ArrayList;

/*
 * Main libGDX application listener; switches between the menu, loading and map states.
 */
public final class PirtanGame implements ApplicationListener {
	public static InputMultiplexer inputMultiplexer; // Handles all of the game's inputs
	static float screenWidth;
	static float screenHeight;
	public static OrthographicCamera camera;
	public static OrthographicCamera hudCamera;
	public static MainMenu menu;
	private boolean needsResize;
	public static Logger LOG = new Logger("Logger");
	public static AdVisibilityListener adListener;
	public static SpriteBatch batch = null;
	public static SpriteCache spriteCache = null;
	public static BitmapFont font = null;
	/**
	 * 1 is the menu, 2 is loading the map, and 3 is playing the map.
	 */
	public int state;
	private WorldRenderer map = null;
	private boolean isPaused = false;
	private InputProcessor savedInputProcessor = null;
	private int frameCounter;
	private ArrayList<Pixmap> screenshots;

	public PirtanGame(final AdVisibilityListener adListener) {
		PirtanGame.adListener = adListener;
	}

	@Override
	public final void create() {
		screenshots = new ArrayList<Pixmap>();
		Assets.reloadAssets();

		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		needsResize = false;

		LOG.setLevel(Logger.DEBUG);

		// Sizes are in density-scaled units. For example, 1280 px at density 2.0 gives 1280*2/1.5,
		// about 1706.7.
		screenWidth = Gdx.graphics.getWidth() * Gdx.graphics.getDensity() / 1.5f;
		screenHeight = Gdx.graphics.getHeight() * Gdx.graphics.getDensity() / 1.5f;
		camera = new OrthographicCamera(screenWidth, screenHeight);
		camera.setToOrtho(true); // y axis points down
		camera.position.set(screenWidth / 2, screenHeight / 2, 0f);

		hudCamera = new OrthographicCamera(screenWidth, screenHeight);
		hudCamera.setToOrtho(true); // y axis points down
		hudCamera.position.set(screenWidth / 2, screenHeight / 2, 0);

		batch = new SpriteBatch();
		spriteCache = new SpriteCache();
		font = new BitmapFont(Gdx.files.internal("res/fonts/font_32.fnt"), Assets.getRegionNoFlip(Assets.font32RegionId), true);
		font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		font.setScale((WorldGenerator.uiScale / 4.0f));

		menu = new MainMenu(camera);
		state = 1;

		Gdx.gl.glClearColor(0, 0, 0, 1);

		Assets.loadSounds();
	}

	// Rebuilds both cameras for the new screen size, keeping their position and zoom.
	@Override
	public final void resize(int width, int height) {
		// Save current information from the original camera in order to update it to fit in new area
		Vector3 oldCameraPosition = camera.position;
		float oldCameraZoom = camera.zoom;
		Vector3 oldHudPosition = hudCamera.position;
		float oldHudZoom = hudCamera.zoom;
		int newWidth = (int) (width * Gdx.graphics.getDensity() / 1.5f);
		int newHeight = (int) (height * Gdx.graphics.getDensity() / 1.5f);
		camera = new OrthographicCamera(newWidth, newHeight);
		hudCamera = new OrthographicCamera(newWidth, newHeight);
		// The old position vectors were captured before the cameras were replaced, and set copies
		// them into the new cameras.
		camera.position.set(oldCameraPosition);
		camera.zoom = oldCameraZoom;

		hudCamera.position.set(oldHudPosition);
		hudCamera.zoom = oldHudZoom;
		// screenWidth and screenHeight still hold the previous size here; they are overwritten
		// only after both shifts.
		float oldWidth = screenWidth; // Get the viewable width and height before they are updated
		float oldHeight = screenHeight;
		// Shifting by half the size change times zoom keeps the old left edge in place. Widening
		// from 800 to 1000 at zoom 1 moves x by +100.
		camera.position.x = camera.position.x + ((newWidth - oldWidth) / 2 * camera.zoom);
		camera.position.y = camera.position.y - ((newHeight - oldHeight) / 2 * camera.zoom);
		camera.setToOrtho(true); // y axis points down

		// Shift the hudCamera as well
		hudCamera.position.x = hudCamera.position.x + ((newWidth - oldWidth) / 2 * hudCamera.zoom);
		hudCamera.position.y = hudCamera.position.y - ((newHeight - oldHeight) / 2 * hudCamera.zoom);
		hudCamera.setToOrtho(true); // y axis points down

		screenWidth = newWidth;
		screenHeight = newHeight;
		// The menu and the map still hold the old cameras; render hands them the new ones on its
		// next frame.
		needsResize = true;
	}

	// Draws one frame for the current state
	@Override
	public final void render() {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (state == 1) { // The state is in the menu, '1'
			if (needsResize) {
				menu.setCamera(camera);
				needsResize = false;
			}
			if (!menu.isWorldChosen()) {
				menu.render();
			} else {
				// Switching to state 2 and drawing the loading text now lets the text appear
				// before the next frame builds the map.
				menu.saveOptions();
				// Show a loading screen while the map loads
				this.state = 2;
				camera.update();
				batch.setProjectionMatrix(camera.combined);
				batch.begin();
				font.drawWrapped(batch, "Loading...", 0, (Gdx.graphics.getHeight() / 2) - 32, Gdx.graphics.getWidth(), HAlignment.CENTER);
				batch.end();
			}
		} else if (state == 2) { // The state is loading a new map
			batch.begin();
			font.drawWrapped(batch, "Loading...", 0, (Gdx.graphics.getHeight() / 2) - 32, Gdx.graphics.getWidth(), HAlignment.CENTER);
			batch.end();
			state = 3;
			// The loading text is drawn in this same frame, before the map is built. An existing
			// map is reused.
			if (map == null) map = new WorldRenderer(menu.getWorldName(), camera);
		} else if (state == 3) { // The state is in the game map itself, '3'
			if (needsResize) {
				map.setCamera(camera);
				needsResize = false;
			}
			// The map asked to leave
			if (map.consumeExit()) {
				// Pausing first saves the world and the options before the app exits.
				pause();
				resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				// Exit the app
				Gdx.app.exit();
			}
			if (map.needsRedraw) {
				batch.begin();
				font.drawWrapped(batch, "Loading...", 0, (Gdx.graphics.getHeight() / 2) - 32, Gdx.graphics.getWidth(), HAlignment.CENTER);
				batch.end();
			}
			map.render();
		}
		frameCounter++;
	}

	@Override
	public final void pause() {
		if (state == 3) { // The state is in the game map itself, '3'
			savedInputProcessor = Gdx.input.getInputProcessor();
			// Input is detached while paused and restored in resume.
			Gdx.input.setInputProcessor(null);
			if (!map.saveWorld()) PirtanGame.LOG.debug("couldn't save map");
		}

		menu.saveOptions();
		for (int i = 0; i < screenshots.size(); i++) {
			byte[] byteData;
			try {
				// An encoding failure ends the loop, so later screenshots are not written. Files
				// are named by list index and overwritten, not appended.
				byteData = PngEncoder.encode(screenshots.get(i));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			FileHandle file = Gdx.files.external("pirtan/screenshots/" + i + ".png");
			file.writeBytes(byteData, false);
		}
	}

	@Override
	public final void resume() {
		if (state == 3) { // The state is in the game map itself, '3'
			// Keeps the back key for the game instead of letting it close the activity.
			Gdx.input.setCatchBackKey(true);
			map.reset();
			Gdx.input.setInputProcessor(savedInputProcessor);
		}
	}

	@Override
	public final void dispose() {
		batch.dispose();
		spriteCache.dispose();
		font.dispose();
		for (Pixmap pixmap : screenshots) pixmap.dispose();
	}

}

package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.items.Items;

public final class MapUpgradeHud {
	/**
	 * State of the map upgrade, read from the world's upgrade file. The map
	 * button is only shown and usable when this is {@code 1}.
	 */
	public int upgradeState = 0;

	/**
	 * Rectangle used to change between Item and Map screen.
	 */
	private Rectangle mapButtonBounds;
	/**
	 * Screen that provides the player's inventory.
	 */
	private MapScreen player;
	/**
	 * Renderer whose world name selects the upgrade file.
	 */
	private WorldRenderer world;
	/**
	 * Screen origin unprojected into world coordinates; only x and y are used.
	 */
	private Vector3 screenOrigin;

	public MapUpgradeHud(MapScreen player, WorldRenderer world) {
		this.mapButtonBounds = new Rectangle(Gdx.graphics.getWidth()
				- Items.ITEM_RENDER_SIZE - (WorldGenerator.uiScale * 7),
				0, Items.ITEM_RENDER_SIZE,
				Items.ITEM_RENDER_SIZE);

		this.player = player;
		this.world = world;

		screenOrigin = new Vector3();

		// The upgrade file is looked up by world name under local storage.
		String selectedWorld = world.getWorldName();
		Json json = new Json();

		Integer savedState = json.fromJson(
				Integer.class,
				Gdx.files.local("pirtanbeta/worlds/" + selectedWorld + "/upgrade/map.dat"));
		// A null result maps to -1, which, like 0, keeps the map button hidden and not clickable.
		if (savedState != null)
			upgradeState = savedState;
		else
			upgradeState = -1;
	}

	/**
	 * Recomputes the map button bounds from the current screen width.
	 */
	public final void updateBounds() {
		// Must be called after the screen width changes, because the bounds are fixed screen
		// coordinates computed from that width.
		mapButtonBounds.set(
				Gdx.graphics.getWidth() - Items.ITEM_RENDER_SIZE
				- (WorldGenerator.uiScale * 7),
				0, Items.ITEM_RENDER_SIZE, Items.ITEM_RENDER_SIZE);
	}

	/**
	 * Draws the current money of the player and, when the map upgrade is
	 * unlocked and no station is active, the map button.
	 */
	public final void draw() {
		// Screen origin (0,0) is unprojected every frame so the HUD stays fixed on screen while
		// the camera moves.
		screenOrigin.x = 0;
		screenOrigin.y = 0;

		WorldRenderer.camera.unproject(screenOrigin);

		Inventory.fontLarge.draw(WorldRenderer.batch,
				Integer.toString(player.getInventory().getMoney()) + " g",
				(screenOrigin.x + (WorldGenerator.uiScale * 2)),
				(screenOrigin.y + (WorldGenerator.uiScale * -3)));

		// The button is drawn only when the state is exactly 1 and no station is active.
		if (upgradeState == 1) {
			if (!player.stationActive) {
				WorldRenderer.batch.draw(
						Assets.getRegionById(Items.MAP.getID()),
						screenOrigin.x
								+ Gdx.graphics.getWidth()
								- Items.ITEM_RENDER_SIZE
								- (WorldGenerator.uiScale * 7),
								screenOrigin.y,
								Items.ITEM_RENDER_SIZE,
								Items.ITEM_RENDER_SIZE);
			}
		}
	}

	/**
	 * Returns the world x-coordinate of the screen origin from the last draw.
	 * 
	 * @return the current in-game x-coordinate
	 */
	public final float getX() {
		return screenOrigin.x;
	}

	/**
	 * Returns the world y-coordinate of the screen origin from the last draw.
	 * 
	 * @return the current in-game y-coordinate
	 */
	public final float getY() {
		return screenOrigin.y;
	}

	/**
	 * Determines whether the given point lies on the map button. If the map
	 * feature is currently not unlocked, this method always returns
	 * {@code false}.
	 * 
	 * @param x
	 *            the x-coordinate to check against the map button
	 * @param y
	 *            the y-coordinate to check against the map button
	 * @return {@code true} if the given point is on the map button,
	 *         {@code false} otherwise
	 */
	public final boolean contains(float x, float y) {
		// mapButtonBounds is in screen coordinates (built from the screen width), so x and y must
		// be screen positions, not unprojected ones.
		return upgradeState == 1 ? mapButtonBounds.contains(x, y) : false;
	}
}

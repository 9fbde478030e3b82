package com.obrevio.games.pirtan.map.items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Block;
import com.obrevio.games.pirtan.map.MapController;
import com.obrevio.games.pirtan.map.MapChunk;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.light.LightMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents a dynamite useable item.
 */
public class Dynamite extends UseableItem {
/** the illumination threshold */
public static float ILLUMINATION_THRESHOLD = 0.8f;
/** temp vector */
private static Vector3 trans = new Vector3();
/** the tile at the screen origin */
private static Block originTile = null;
/** the tile being blown up */
private static Block tile = null;
/** the affected chunks */
private static List<MapChunk> affectedChunks = 
				new ArrayList<MapChunk>();
/**
 * Blows up a full screen size grid of tiles.
 * @param game the controlling game
 * @param worldRenderer the tile renderer
 * @return true if used
 */
public static boolean use(final MapScreen game,
						  final WorldRenderer worldRenderer) {
	boolean used = false;
	if (isScreenIlluminated(worldRenderer)) {
		affectedChunks.clear();
		// The light check just left trans unprojected, so it is reset to the screen origin before
		// unprojecting again.
		trans.x = 0;
		trans.y = 0;
		WorldRenderer.camera.unproject(trans);
		originTile = worldRenderer.findTileAt(trans.x, trans.y);
		// The start offset aligns samples to tile corners and steps one tile at a time, so each
		// tile on screen is picked once. E.g. 32-pixel tiles, origin at x 100 on a tile at 96: x
		// runs -4, 28, 60.
		for (float x = 0 - (trans.x - originTile.getX());
				   x <= Gdx.graphics.getWidth();
				   x += WorldGenerator.tileSize) {
			for (float y = 0 - (trans.y - originTile.getY());
					   y <= Gdx.graphics.getHeight();
					   y += WorldGenerator.tileSize) {
				tile = worldRenderer.pickTile(x, y);
				tile.breakBlock(game);
				// Chunks are collected once each, so every touched chunk is saved a single time
				// after all blocks break.
				if (!affectedChunks.contains(tile.getOwner()))
					affectedChunks.add(tile.getOwner());
			}
		}
		for (int i = 0; i < affectedChunks.size(); i++)
			affectedChunks.get(i).save(worldRenderer.getTiles());
		Assets.playSound(101);
		used = true;
	}
	else
		WorldRenderer.logError("Not enough light");
	return used;
}
/**
 * Checks whether the current screen is sufficiently illuminated.
 * @param worldRenderer the tile renderer
 * @return true if illuminated
 */
public static boolean isScreenIlluminated(final WorldRenderer worldRenderer) {
	float illuminatedTiles = 0f;
	trans.x = 0;
	trans.y = 0;
	WorldRenderer.camera.unproject(trans);
	final int leftX = (int)trans.x / WorldGenerator.tileSize;
	final float rightX = (trans.x +
							 Gdx.graphics.getWidth()) / WorldGenerator.tileSize;
	final int bottomY = (int)trans.y / WorldGenerator.tileSize;
	final float topY = (trans.y +
						   Gdx.graphics.getHeight()) / WorldGenerator.tileSize;
	int x;
	int y;
	// Bounds are inclusive, so partly visible edge tiles count too.
	for (x = leftX; x<= rightX; x++)
		for (y = bottomY; y <= topY; y++)
			if (MapController.tileAlpha[x][y] > 0.2f)
				illuminatedTiles++;
	// Divides by the whole-tile screen count. E.g. 800x480 with 32-pixel tiles gives 25 x 15 =
	// 375, so at least 300 lit tiles reach 0.8.
	final float percentIlluminated = illuminatedTiles /
			((Gdx.graphics.getWidth() / WorldGenerator.tileSize)
			*
			(Gdx.graphics.getHeight() / WorldGenerator.tileSize));
	boolean result = false;
	if (percentIlluminated >= ILLUMINATION_THRESHOLD)
		result = true;
	return result;
}
/**
 * Checks whether a tile has reached the darkness threshold.
 * @param x the x position
 * @param y the y position
 * @param worldRenderer the tile renderer
 * @return true if it is
 */
public static boolean isTileSufficientlyIlluminated(final int x,
													 final int y,
													 final WorldRenderer
													 worldRenderer) {
	trans.x = x;
	trans.y = y;
	float litCells = 0f;
	WorldRenderer.camera.unproject(trans);
	for (int x1 = (int)trans.x; x1 < trans.x + WorldGenerator.tileSize;
		     x1 += LightMap.cellSize)
		for (int y1 = (int)trans.y; y1 < trans.y + WorldGenerator.tileSize;
			     y1 += LightMap.cellSize)
			if (worldRenderer.getLightMap().isLit(x1, y1))
				litCells++;				
	// True when more than the threshold of the tile's cells are lit; with 32-pixel tiles and
	// 8-pixel cells, 13 of 16 lit passes.
	final float percentLit = litCells /
			((WorldGenerator.tileSize / LightMap.cellSize)
			*
			(WorldGenerator.tileSize / LightMap.cellSize));
	boolean result = false;
	if (percentLit > ILLUMINATION_THRESHOLD)
		result = true;
	return result;
}
}

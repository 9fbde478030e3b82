/*
 * Holds a fixed 5 by 5 grid of Block tiles for one map chunk. The constructor creates the Block
 * objects once; load reuses them for a new grid cell and pixel origin, save writes their type ids
 * back into the world array, and addToCache and draw pass each tile on unless the chunk is flagged
 * empty.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.math.Rectangle;
import com.obrevio.games.pirtan.config.WorldGenerator;

public final class MapChunk {
	private boolean empty = false;
	private int gridX = -1;
	private int gridY = -1;
	private int size = 5;
	private int originX;
	private int originY;
	private Rectangle bounds;
	private int tileSize = WorldGenerator.tileSize;
	private Block[][] tiles = new Block[size][size];

	public MapChunk(byte[][] data, WorldRenderer game) {
		originX = 0 /* px */;
		originY = 0 /* px */;
		bounds = new Rectangle(originX, originY, WorldGenerator.tileSize * size, WorldGenerator.tileSize * size);
		// An empty data array leaves all tiles at (0,0) and marks the chunk empty, so addToCache and
		// draw skip it.
		if (data.length == 0) {
			empty = true;
			for (int x = 0; x < size; x++)
				for (int y = 0; y < size; y++)
					tiles[x][y] = new Block(0, 0, game, this);
		} else {
			// Positions are chunk-local here because the origin is still 0; with tileSize 16, tile
			// (2,3) sits at (32,48). Block types are only set later by load.
			for (int x = 0; x < size; x++)
				for (int y = 0; y < size; y++)
					tiles[x][y] = new Block(
							tileSize * x + 0,
							tileSize * y + 0,
							game,
							this);
		}
		this.updateBounds();
	}

	private void updateBounds() {
		bounds.setX(originX);
		bounds.setY(originY);
	}

	public final Block[][] getTiles() {
		return this.tiles;
	}

	/**
	 * Needs a prior load, since gridX and gridY start at -1 and index worldData directly.
	 */
	public final void save(byte[][][][] worldData) {
		for (int x = 0; x < this.size; x++) {
			for (int y = 0; y < this.size; y++) {
				worldData[this.gridX][this.gridY][x][y] = (byte) this.tiles[x][y].getTypeId();
			}
		}
	}

	public final void load(
			int gx,
			int gy,
			byte[][] data,
			int originX,
			int originY) {
		this.gridX = gx;
		this.gridY = gy;
		this.originX = originX;
		this.originY = originY;

		// An empty array only flags the chunk; the tiles keep whatever they held before.
		if (data.length == 0)
			empty = true;
		else {
			empty = false;
			for (int x = 0; x < this.size; x++) {
				for (int y = 0; y < this.size; y++) {
					// Non-empty data must be at least 5 by 5; with tileSize 16 and origin (80,0),
					// tile (2,1) lands at (112,16).
					WorldLoader.applyBlockType(
							tiles[x][y],
							data[x][y],
							tileSize * x + originX,
							tileSize * y + originY);
				}
			}
		}

		this.updateBounds();
	}

	public final void addToCache() {
		if (empty == false) {
			for (int x = 0; x < this.size; x++)
				for (int y = 0; y < this.size; y++)
					tiles[x][y].addToCache();
		}
	}

	public final void draw() {
		if (empty == false) {
			for (int x = 0; x < this.size; x++)
				for (int y = 0; y < this.size; y++)
					tiles[x][y].draw();
		}
	}

	public final boolean isEmpty() {
		return empty;
	}
}

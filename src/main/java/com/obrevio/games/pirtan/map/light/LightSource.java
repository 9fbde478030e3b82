/*
 * Stores a light's tile position and type, and turns the tile position into the pixel anchor that
 * the lighting and torch code use; radius and id come from the type, and sky lights are anchored
 * differently from other kinds.
 */
package com.obrevio.games.pirtan.map.light;

import com.obrevio.games.pirtan.config.WorldGenerator;

public class LightSource {

	private LightType type;
	public boolean rendered;
	private int tileX;
	private int tileY;
	private int kind;
	
	public LightSource() {
		rendered = false;
	}
	
	public LightSource(int paramX, int paramY, LightType paramType) {
		rendered = false;
		tileX = paramX;
		tileY = paramY;
		type = paramType;
	}
	
	/**
	 * Sky lights sit half a tile left of their tile, so tile 2 gives 1.5 tiles; other lights sit
	 * at the tile centre, 2.5 tiles.
	 */
	public final int getPixelX() {
		if(type.getId() == LightType.SKY_LIGHT.getId()) {
			return tileX*WorldGenerator.tileSize - WorldGenerator.tileSize/2; 
		} else {
			return tileX*WorldGenerator.tileSize + WorldGenerator.tileSize/2;
		} 
	}
	/**
	 * Sky lights sit on the tile's top edge; other lights sit at the tile centre raised by 16
	 * pixels.
	 */
	public final int getPixelY() {
		if(type.getId() == LightType.SKY_LIGHT.getId()) {
			return tileY*WorldGenerator.tileSize + WorldGenerator.tileSize;
		} else {
			return tileY*WorldGenerator.tileSize + WorldGenerator.tileSize/2 + 16; // TODO: link '16' back to a proper constant
		}
	}
	
	public final int getRadius() {
		return type.getRadius();
	}
	
	public final int getTypeId() {
		return type.getId();
	}
}

/*
 * Static helpers for loading the world: one sets a block's type from its stored id, the other
 * builds the map screen at the player position saved in the world's folder.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public final class WorldLoader{
	public static final BlockType BLOCK_TYPES[] = BlockType.values();
	
	
	
	public static void applyBlockType(Block b, short blockTypeId, int worldX, int worldY){
		// Linear scan over all types; an id with no match leaves the block unchanged.
		for(BlockType type: BLOCK_TYPES) if(type.getId() == blockTypeId) b.setType(type, worldX, worldY);
	}
	
	
	
	public static MapScreen loadPlayer(String worldName, WorldRenderer game){
		// Reads player.dat from local storage as JSON; its integer x and y fields become the
		// starting position of the map screen.
		JsonValue json = new JsonReader().parse(Gdx.files.local("pirtanbeta/worlds/"+worldName+"/player.dat"));
		
		return new MapScreen(json.getInt("x"), json.getInt("y"), game);
	}
}

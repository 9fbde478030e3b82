/*
 * One map tile: it keeps the tile's type, remaining health, world position, hit rectangle and two
 * particle emitters (dust for hits, debris for destruction). A new block has no type, so setType
 * must be called before hit, getTypeId or addToCache. hit takes health off per pickaxe strike and
 * hands off to breakBlock when a strike would finish it. breakBlock rolls the drop table, spawns
 * pickup effects, turns the tile into AIR, then saves the owning chunk and rebuilds the shared
 * render cache. The emitters are drawn each frame by draw.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.PirtanGame;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.items.Items;

public final class Block{		
	private AtlasRegion tileRegion;
	
	private int health, dropCount;
		
	private BlockType type;
	
	private boolean breakable;
	
	private BlockDrop drop;
	
	/**
	 * Vibration pattern for a break; with repeat -1 it plays once.
	 */
	private long breakPattern[] = {0, 50, 50, 50};
	
	private MapChunk owner;
	
	private int x, y;
	
	private Rectangle bounds;
	
	private WorldRenderer world;
	
	private ParticleEmitter dustEmitter, debrisEmitter;
	
	
	public Block(int x, int y, WorldRenderer world, MapChunk owner) {
		this.owner = owner;
		
		this.x = x;
		this.y = y;
		
		bounds = new Rectangle(x, y, WorldGenerator.tileSize, WorldGenerator.tileSize);
		
		this.world = world;
		
		dustEmitter = new ParticleEmitter(Assets.getMineEmitter());
		debrisEmitter = new ParticleEmitter(Assets.getDestructionEmitter());
	}
	
	
	
	public final int getX(){
		return x;
	}
	
	
	
	public final int getY(){
		return y;
	}
	
	
	
	public final int getTypeId(){
		return type.getId();
	}
	
	
	
	public final BlockType getType(){
		return type;
	}
	
	
	
	// Returns true when this hit destroyed the block
	public final boolean hit(final MapScreen game){
		boolean brokenToBits = true;
		
		if(breakable){
			Assets.playTileSound(type);
			
			if(health - game.getPickaxe().getDurability() <= 0) breakBlock(game);
			
			else{
				health -= game.getPickaxe().getDurability();
				
				dustEmitter.reset();
				dustEmitter.start();

				game.shake(1.8f, .1f);
				
				if(PirtanGame.menu.vibrationOn == 1) Gdx.input.vibrate(40);
				
				brokenToBits = false;
			}
		}
		else{
			brokenToBits = false;
		}
		
		return brokenToBits;
	}
	
	
	
	/**
	 * Falls back to BlockDrop.DUMMY when no entry in WorldGenerator.oreTypes has this block's id;
	 * otherwise the first matching entry is used.
	 */
	public final void breakBlock(final MapScreen game){
		if(breakable){
			Assets.dispose();
			
			debrisEmitter.reset();
			debrisEmitter.start();			
			
			drop = BlockDrop.DUMMY;
			
			for(BlockDrop drop: WorldGenerator.oreTypes){
				if(drop.getBlockId() == type.getId()){
					this.drop = drop;
					break;
				}
			}
					
			dropCount = 0;
			
			if(drop.hasDrops()){
				// Each row of the drop table is rolled on its own, so several items can drop from
				// one break.
				for(int i=0; i < drop.getDropTable().length; i++){
					int dropRoll = WorldGenerator.randomRange(0, 100);					
					
					// Column 0 is the item id, column 1 the drop chance in percent
					if(dropRoll <= drop.getDropTable()[i][1]){
						// The row index picks the tile corner where the pickup effect starts; rows
						// past index 3 can pass the roll but spawn nothing. The fourth argument
						// grows by 0.1 for every item already spawned in this break, so each drop
						// gets its own value.
						switch(i){
						case 0:
							game.getInventory().spawnPickupEffect(Inventory.itemById(drop.getDropTable()[i][0]), x + Items.ITEM_RENDER_SIZE/2, y + Items.ITEM_RENDER_SIZE/2, dropCount*.1f, x, y);
							
							dropCount++;
							
							Inventory.itemById(drop.getDropTable()[i][0]);
							game.getTutorial().advanceStage();
							
							break;
							
						case 1:
							game.getInventory().spawnPickupEffect(Inventory.itemById(drop.getDropTable()[i][0]), x + WorldGenerator.tileSize-Items.ITEM_RENDER_SIZE/2, y + Items.ITEM_RENDER_SIZE/2, dropCount*.1f, x, y);
							
							dropCount++;
							
							Inventory.itemById(drop.getDropTable()[i][0]);
							game.getTutorial().advanceStage();
							
							break;
							
						case 2:
							game.getInventory().spawnPickupEffect(Inventory.itemById(drop.getDropTable()[i][0]), x + Items.ITEM_RENDER_SIZE/2, y + WorldGenerator.tileSize-Items.ITEM_RENDER_SIZE/2, dropCount*.1f, x, y);
							
							dropCount++;
							
							Inventory.itemById(drop.getDropTable()[i][0]);
							game.getTutorial().advanceStage();
							
							break;
							
						case 3:
							game.getInventory().spawnPickupEffect(Inventory.itemById(drop.getDropTable()[i][0]), x + WorldGenerator.tileSize-Items.ITEM_RENDER_SIZE/2, y + WorldGenerator.tileSize-Items.ITEM_RENDER_SIZE/2, dropCount*.1f, x, y);
							
							dropCount++;
							
							Inventory.itemById(drop.getDropTable()[i][0]);
							game.getTutorial().advanceStage();
							
							break;
						}
					}
				}
			}			
			game.shake(6f, .4f);
			
			if(PirtanGame.menu.vibrationOn == 1) Gdx.input.vibrate(breakPattern, -1);
			
			health = 900;
			
			// AIR leaves both emitter tints as they are, so the debris started above keeps the
			// broken block's colour.
			setType(BlockType.AIR, x, y);
			
			// The tile change only becomes visible and persistent after the chunk is saved and the
			// cache rebuilt.
			saveAndRebuildCache();	
			
			game.getTutorial().startIntro(x, y);
		}
	}
	
	
	
	public final void saveAndRebuildCache(){
		owner.save(world.getTiles());
		
		world.rebuildCache();
	}
	
	
	
	/**
	 * Uses the region chosen in setType, so setType must run before this.
	 */
	public final void addToCache(){
		WorldRenderer.cache.add(tileRegion, x, y, WorldGenerator.tileSize, WorldGenerator.tileSize);
	}
	
	
	
	public final void refreshLight(){
		owner.save(world.getTiles());
	}
	
	
	
	/**
	 * Both emitters are drawn every frame, using the frame delta to advance them.
	 */
	public final void draw(){
		dustEmitter.setAdditive(false);
		dustEmitter.draw(WorldRenderer.batch, Gdx.graphics.getDeltaTime());
		
		debrisEmitter.draw(WorldRenderer.batch, Gdx.graphics.getDeltaTime());
	}
	
	
	
	public final Rectangle getBounds(){
		return bounds;
	}
	
	
	
	/**
	 * Health comes from the type's base value and breakability from its solid flag, so AIR, SKY,
	 * GRASSDIRT and LIGHT cannot be hit.
	 */
	public final void setType(BlockType newType, int x, int y){
		this.type = newType;
		health = type.getHealth();
		breakable = type.isSolid();
		
		this.x = x;
		this.y = y;
		
		if(newType == BlockType.DIRT){
			// DIRT gets a fixed brown tint, given as two colour stops of the same RGB.
			dustEmitter.getTint().setColors(new float[]{0.35f, 0.29f, 0.21f, 0.35f, 0.29f, 0.21f});
			debrisEmitter.getTint().setColors(new float[]{0.35f, 0.29f, 0.21f, 0.35f, 0.29f, 0.21f});
		}
		else if(newType != BlockType.AIR){
			// Other visible types copy the tint from the shared template emitters.
			dustEmitter.getTint().setColors(Assets.getMineEmitter().getTint().getColors());
			debrisEmitter.getTint().setColors(Assets.getDestructionEmitter().getTint().getColors());
		}
		
		// Both emitters sit at the tile centre: tileSize 32 at (64, 96) gives (80, 112).
		debrisEmitter.setPosition(x+WorldGenerator.tileSize/2, y+WorldGenerator.tileSize/2);
		dustEmitter.setPosition(x+WorldGenerator.tileSize/2, y+WorldGenerator.tileSize/2);
		
		tileRegion = Assets.getTileRegion(newType.getId());
		
		bounds.setX(x);
		bounds.setY(y);
	}
	
	
	
	public final MapChunk getOwner(){
		return owner;
	}
}

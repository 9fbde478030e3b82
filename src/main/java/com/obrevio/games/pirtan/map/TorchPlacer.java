/*
 * Small picker that offers three torch sizes around a touched point. open places three square
 * slots (small, medium, big) at tile-sized offsets from the touch; render draws each slot's panel,
 * torch icon and owned count while open. placeTorch hit-tests a second touch against the slots,
 * spends one torch of the chosen size and places its light at the point given to open. The picker
 * closes after any placeTorch call.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.map.light.LightType;

public final class TorchPlacer{	
	/**
	 * The point where the picker was opened; the torch is placed here, not at the point that
	 * picked the slot.
	 */
	private float touchX, touchY;
	private boolean open = false;
	
	private WorldRenderer world;
	private Inventory inventory;
	private TextureRegion panelTexture;
	
	private Rectangle mediumBounds, smallBounds, bigBounds;
	
	
	
	public TorchPlacer(Inventory inv, WorldRenderer world){
		this.world = world;
		this.inventory = inv;
		
		panelTexture = Assets.getRegionById(100003);
		
		mediumBounds = new Rectangle(0, 0, 0, 0);
		smallBounds = new Rectangle(0, 0, 0, 0);
		bigBounds = new Rectangle(0, 0, 0, 0);
	}
	
	
	
	public final void open(float touchX, float touchY){
		open = true;
		
		this.touchX = touchX;
		this.touchY = touchY;
		
		// Each slot is 32 UI units square: small one tile to one side, medium one tile off on the
		// y axis, big one tile to the other side.
		smallBounds.set(this.touchX-WorldGenerator.tileSize, this.touchY, WorldGenerator.uiScale*32, WorldGenerator.uiScale*32);
		mediumBounds.set(this.touchX, this.touchY-WorldGenerator.tileSize, WorldGenerator.uiScale*32, WorldGenerator.uiScale*32);
		bigBounds.set(this.touchX+WorldGenerator.tileSize, this.touchY, WorldGenerator.uiScale*32, WorldGenerator.uiScale*32);
	}
	
	
	
	/**
	 * Slots are checked medium, big, small, so where squares overlap the earlier one wins. The
	 * light is placed only if removeItem reports success; a touch outside every slot just closes
	 * the picker.
	 */
	public final void placeTorch(float touchX, float touchY){		
		if(mediumBounds.contains(touchX, touchY)){
			if(inventory.removeItem(Items.MEDIUM_TORCH)) world.placeLight(this.touchX, this.touchY, LightType.MEDIUM_TORCH);
		}
		else if(bigBounds.contains(touchX, touchY)){
			if(inventory.removeItem(Items.BIG_TORCH)) world.placeLight(this.touchX, this.touchY, LightType.BIG_TORCH);
		}
		else if(smallBounds.contains(touchX, touchY)){
			if(inventory.removeItem(Items.SMALL_TORCH)) world.placeLight(this.touchX, this.touchY, LightType.SMALL_TORCH);
		}
		
		open = false;
	}
	
	
	
	public final void render(){
		if(open){			
			// The three slots repeat the same layout: icon centred in the 32-unit square, count
			// text aligned to the icon's right edge plus textPadding and pulled 10 units toward
			// its top edge.
			int small = inventory.countItem(Items.SMALL_TORCH);		
				
			WorldRenderer.batch.draw(panelTexture, smallBounds.x, smallBounds.y, smallBounds.width, smallBounds.height);
			WorldRenderer.batch.draw(Assets.getRegionById(Items.SMALL_TORCH.getID()), smallBounds.x + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2, smallBounds.y + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2, Items.ITEM_RENDER_SIZE, Items.ITEM_RENDER_SIZE);
			// The x term ITEM_RENDER_SIZE - textWidth puts the text's right edge on the icon's
			// right edge: with a 24-wide icon and 8-wide text the text starts 16 in.
			Inventory.fontCurrent.draw(WorldRenderer.batch, Integer.toString(small), smallBounds.x + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2 + (Items.ITEM_RENDER_SIZE-Inventory.fontCurrent.getBounds(Integer.toString(small)).width) + Inventory.textPadding,
												    smallBounds.y + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2 + (Items.ITEM_RENDER_SIZE-Inventory.fontCurrent.getBounds(Integer.toString(small)).height-10f) + Inventory.textPadding);
			
			int medium = inventory.countItem(Items.MEDIUM_TORCH);
			
			WorldRenderer.batch.draw(panelTexture, mediumBounds.x, mediumBounds.y, mediumBounds.width, mediumBounds.height);
			WorldRenderer.batch.draw(Assets.getRegionById(Items.MEDIUM_TORCH.getID()), mediumBounds.x + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2, mediumBounds.y + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2, Items.ITEM_RENDER_SIZE, Items.ITEM_RENDER_SIZE);
			Inventory.fontCurrent.draw(WorldRenderer.batch, Integer.toString(medium), mediumBounds.x + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2 + (Items.ITEM_RENDER_SIZE-Inventory.fontCurrent.getBounds(Integer.toString(medium)).width) + Inventory.textPadding,
												    mediumBounds.y + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2 + (Items.ITEM_RENDER_SIZE-Inventory.fontCurrent.getBounds(Integer.toString(medium)).height-10f) + Inventory.textPadding);					
			
			int big = inventory.countItem(Items.BIG_TORCH);
			
			WorldRenderer.batch.draw(panelTexture, bigBounds.x, bigBounds.y, bigBounds.width, bigBounds.height);
			WorldRenderer.batch.draw(Assets.getRegionById(Items.BIG_TORCH.getID()), bigBounds.x + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2, bigBounds.y + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2, Items.ITEM_RENDER_SIZE, Items.ITEM_RENDER_SIZE);
			Inventory.fontCurrent.draw(WorldRenderer.batch, Integer.toString(big), bigBounds.x + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2 + (Items.ITEM_RENDER_SIZE-Inventory.fontCurrent.getBounds(Integer.toString(big)).width) + Inventory.textPadding,
												    bigBounds.y + WorldGenerator.uiScale*16 - Items.ITEM_RENDER_SIZE/2 + (Items.ITEM_RENDER_SIZE-Inventory.fontCurrent.getBounds(Integer.toString(big)).height-10f) + Inventory.textPadding);	
		}		
	}
}

/*
 * Single line of green text that, after a delay, slides by a growing offset until it passes a
 * limit, then stops. start resets it; update must be called every frame while the shared batch is
 * drawing, since it both advances and draws the text.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.items.Items;

public final class ScrollingText{
	/**
	 * With uiScale 1 the text moves 75 units per second and stops past 40 units, about 0.53 s
	 * after the delay ends.
	 */
	protected static final int SCROLL_SPEED = 75*WorldGenerator.uiScale, SCROLL_LIMIT = 40*WorldGenerator.uiScale;
	
	
	protected float scrollOffset;
	protected float scrollSpeed;
	protected float delay;
	protected float elapsed;
	
	protected boolean finished = true;
	
	protected BitmapFontCache textCache = new BitmapFontCache(Inventory.fontSmall);
	
	protected float textX = 0-Items.ITEM_RENDER_SIZE/2, textY = -0+Gdx.graphics.getHeight()-Items.ITEM_RENDER_SIZE/2;
	
	
	
	public ScrollingText(){
		textCache.setColor(0, 1, 0, 1);
	}
	
	
	
	public final void update(){
		if(!finished){
			elapsed += Gdx.graphics.getDeltaTime();
			
			// The text only starts moving once the delay has passed
			if(elapsed >= delay){
				// Speed is scaled by the frame delta, so the distance per second does not depend
				// on frame rate.
				scrollSpeed = SCROLL_SPEED*Gdx.graphics.getDeltaTime();
				
				scrollOffset += scrollSpeed;
				
				if(scrollOffset > SCROLL_LIMIT) finished = true;
			
				// The cache keeps the position given to setText; this only adds the scroll offset
				// to it.
				textCache.setPosition(0, -scrollOffset);
			}
			
			if(elapsed >= delay) textCache.draw(WorldRenderer.batch);
		}
	}
	
	
	
	/**
	 * delay is the wait before scrolling starts.
	 */
	public final void start(String text, float x, float y, float delay){
		scrollOffset = 0;
		
		textX = x;
		textY = -y+Gdx.graphics.getHeight();
		
		textCache.setText(text, x, y);
		
		finished = false;
		
		elapsed = 0;
		
		this.delay = delay;
	}
	
	
	
	public final boolean isFinished(){
		return finished;
	}
}

package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;

/**
 * A small green "+amount" text that rises for a short distance and then stops showing.
 */
public class FloatingText {
	
	// Counter vars.
	protected static final int SLIDE_SPEED = 75 * WorldGenerator.uiScale;
	/**
	 * Speeds are per second, because render scales them by frame time. At uiScale 1 the text rises
	 * 25 units at 75 per second, taking about a third of a second.
	 */
	protected static final int SLIDE_DISTANCE = 25 * WorldGenerator.uiScale;
	protected float riseY, frameStep;
	
	// True when the animation is not showing.
	protected boolean done = true;
	
	// The formatted text and its starting position.
	protected BitmapFontCache font = new BitmapFontCache(Inventory.fontSmall);
	protected float startX, startY;
		
	public FloatingText() {
		this.startX = 0 - Items.ITEM_RENDER_SIZE/2;
		this.startY = + Gdx.graphics.getHeight() - Items.ITEM_RENDER_SIZE/2;
		this.font.setColor(0, 1, 0, 1);
	}
	
	/**
	 * Renders this object using <code>WorldRenderer.batch</code>.
	 * This method also updates the counters and positions of the animation.
	 */
	public final void render() {
		if (done) {}
		else {
			frameStep = SLIDE_SPEED * Gdx.graphics.getDeltaTime();
			riseY += frameStep;
			// The frame that passes the slide distance is still drawn.
			if (riseY>SLIDE_DISTANCE) done = true;
			// This position offsets the cached glyphs, which were laid out at the point given to
			// showText, so an x of 0 keeps that point.
			font.setPosition(0, riseY);
			font.draw(WorldRenderer.batch);
		}
	}
	
	/**
	 * Sets all vars to start the animation.
	 * 
	 * @param amount the number shown after the plus sign.
	 * @param startX the x-coordinate of the text.
	 * @param startY the y-coordinate of the text.
	 */
	public void showText(int amount, float startX, float startY) {
		riseY = 0;
		this.startX = startX;
		this.startY = -startY + Gdx.graphics.getHeight();
		// The text is laid out 36 units above startY. done is cleared last, so render only starts
		// once the text is set.
		this.font.setText("+"+Integer.toString(amount), startX, 36+startY);
		done = false;
	}
	
	/**
	 * Tells you if this animation is still visible.
	 * 
	 * @return a <code>boolean</code> which is true if the animation is not visible.
	 */
	public final boolean isDone() {
		return done;
	}
	
}

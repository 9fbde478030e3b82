/*
 * Tutorial hint about placing torches. setPosition anchors both the text and a two-frame blinking
 * icon, and each draw while visible advances elapsed to choose the frame: icon1 for 2.5 s, icon2
 * until 4.5 s, then icon2 once more while the timer restarts. Nothing else moves the hint, so it
 * stays where the caller put it.
 */
package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class TorchHint extends Hint
{
	protected BitmapFontCache text;
	protected AtlasRegion icon1;
	protected AtlasRegion icon2;
	protected float elapsed, x, y;
	protected MapScreen screen;
	
	public TorchHint(MapScreen screen)
	{
		text = new BitmapFontCache(Inventory.fontLarge);
		elapsed = 0;
		this.screen = screen;
		// Until setPosition runs, the icon is drawn relative to the world origin.
		x = y = 0;
		
		// Two animation frames
		icon1 = Assets.getRegionById(100024);
		icon2 = Assets.getRegionById(100025);
		
		text.setColor(1, 1, 0, 1); // Use yellow font color
		
		// Same wrap widths as DigHint: 300 on small screens, 600 at uiScale 4 and 2400 at uiScale
		// 8.
		if(WorldGenerator.smallScreen)
		{
			text.setWrappedText("Hold your finger on an empty tile for a moment" +
					" to bring up the torchselector. Drag your finger to a " +
					"torch to place it.", 0, 0, 150*WorldGenerator.uiScale *
                    WorldGenerator.uiScale/2, BitmapFont.HAlignment.LEFT);	
		}
		else
		{
			text.setWrappedText("Hold your finger on an empty tile for a moment " +
					"to bring up the torchselector. Drag your finger to a " +
					"torch to place it.", 0, 0, 150*WorldGenerator.uiScale *
                    WorldGenerator.uiScale/4, BitmapFont.HAlignment.LEFT);	
		}
	}
	
	@Override
	public final void update()
	{
		// Increase the elapsed time since being shown
		elapsed += Gdx.graphics.getDeltaTime();
	}
	
	@Override
	public final void draw()
	{
		if (visible == true)
		{
			update(); // do normal update
			
			text.draw(WorldRenderer.batch); // draw text
			
			if(elapsed <= 2.5f)
			{
				// The icon's bottom-left corner sits 24*uiScale below the anchor. At uiScale 4
				// that is 96 px down with a 128 px square, so the icon's top rises 8*uiScale above
				// the anchor.
				WorldRenderer.batch.draw(icon1, x, y-24*WorldGenerator.uiScale,
						32*WorldGenerator.uiScale, 32*WorldGenerator.uiScale);	
			}
			else if(elapsed <= 4.5f)
			{
				WorldRenderer.batch.draw(icon2, x, y-24*WorldGenerator.uiScale,
						32*WorldGenerator.uiScale, 32*WorldGenerator.uiScale);	
			}
			else
			{
				WorldRenderer.batch.draw(icon2, x, y-24*WorldGenerator.uiScale,
						32*WorldGenerator.uiScale, 32*WorldGenerator.uiScale);	
				elapsed = 0; // Reset animation
			}
		}
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
		text.setPosition(x, y);
	}
}

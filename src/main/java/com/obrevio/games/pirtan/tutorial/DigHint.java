/*
 * Tutorial hint with a fixed yellow message about breaking dirt. The text is laid out once in the
 * constructor and drawn only while visible, at wherever setPosition last put it, since update does
 * nothing. The wrap width grows with uiScale squared: 150*2*2/2 = 300 on small screens, 600 at
 * uiScale 4 and 2400 at uiScale 8.
 */
package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class DigHint extends Hint
{
	protected BitmapFontCache text;
	
	public DigHint()
	{
		text = new BitmapFontCache(Inventory.fontLarge);
		
		text.setColor(1, 1, 0, 1); // Use yellow font color
		
		if(WorldGenerator.smallScreen)
		{
			text.setWrappedText("You should break some dirt! Tap repeatedly " +
					"on a dirt-tile to break it. You can't break the ones " +
					"with grass though.", 0, 0, 150*WorldGenerator.uiScale*
                    WorldGenerator.uiScale/2, BitmapFont.HAlignment.LEFT);	
		}
		else
		{
			text.setWrappedText("You should break some dirt! Tap repeatedly " +
					"on a dirt-tile to break it. You can't break the ones " +
					"with grass though.", 0, 0, 150*WorldGenerator.uiScale *
                    WorldGenerator.uiScale/4, BitmapFont.HAlignment.LEFT);	
		}
	}
	
	@Override
	public final void update()
	{
		// Do nothing
	}
	
	@Override
	public final void draw()
	{
		if (visible == true)
		{
			text.draw(WorldRenderer.batch); // draw text
		}
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		text.setPosition(x, y);
	}
}

/*
 * Tutorial hint pointing right toward quests. The text is laid out once, update does nothing, and
 * draw renders it only while visible, at the place setPosition last gave it.
 */
package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class QuestHint extends Hint
{
	protected BitmapFontCache text;
	
	public QuestHint()
	{
		text = new BitmapFontCache(Inventory.fontLarge);
		
		text.setColor(1, 1, 0, 1); // Use yellow font color
		
		if(WorldGenerator.smallScreen)
		{
			// The wrap width is 7000 on small screens and 14000 or 56000 otherwise, far wider than
			// in the other hints.
			text.setWrappedText("You can find Quests to the right --->", 0, 0, 
                    3500*WorldGenerator.uiScale*WorldGenerator.uiScale/2,
                    BitmapFont.HAlignment.LEFT);	
		}
		else
		{
			text.setWrappedText("You can find Quests to the right --->", 0, 0, 
                    3500*WorldGenerator.uiScale*WorldGenerator.uiScale/4,
                    BitmapFont.HAlignment.LEFT);	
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

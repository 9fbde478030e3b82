/*
 * Tutorial hint warning about oxygen that shows for about five seconds. show resets elapsed, and
 * each draw while visible calls update, which adds the frame time, hides the hint once past 5 s
 * and pins the text near the top-right corner by unprojecting screen coordinates through
 * WorldRenderer.camera.
 */
package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class OxygenHint extends Hint
{
	protected Vector3 position; // location
	protected float elapsed; // time elapsed
	protected BitmapFontCache text;
	
	public OxygenHint()
	{
		// position var
		position = new Vector3();
		elapsed = 0;
		
		text = new BitmapFontCache(Inventory.fontLarge);
		
		text.setColor(1, 1, 0, 1); // Use yellow font color
		
		if(WorldGenerator.smallScreen)
		{
			text.setWrappedText("Be aware of your oxygen supply on the right!" +
					" If it drops to zero you die. To replenish it, go to the " +
					"surface.",0, 0, 175*WorldGenerator.uiScale*WorldGenerator
                    .uiScale/2, BitmapFont.HAlignment.LEFT);	
		}
		else
		{
			text.setWrappedText("Be aware of your oxygen supply on the right!" +
					" If it drops to zero you die. To replenish it, go to the " +
					"surface.",0, 0, 175*WorldGenerator.uiScale*WorldGenerator
                    .uiScale/4, BitmapFont.HAlignment.LEFT);	
		}
	}
	
	@Override
	public final void update()
	{
		// Increase the elapsed time since being shown
		elapsed += Gdx.graphics.getDeltaTime();
		
		// Hiding happens inside draw after its visible check, so the text is still drawn on that
		// last frame.
		if(elapsed > 5.0f)
		{
			visible = false;
		}
		
		// x sits 180*uiScale from the right edge. At uiScale 4 on a 1920-wide screen that is 1200,
		// and the 700 px wrap width ends the text at 1900, 5*uiScale short of the edge.
		position.x = Gdx.graphics.getWidth() - 175*WorldGenerator.uiScale -
                5*WorldGenerator.uiScale;
		position.y = 5*WorldGenerator.uiScale;
		
		WorldRenderer.camera.unproject(position);
		
		text.setPosition(position.x, position.y);
	}
	
	@Override
	public final void draw()
	{
		if (visible == true)
		{
			update(); // do normal update
			
			text.draw(WorldRenderer.batch); // draw text
		}
	}
	
	@Override
	public final void show()
	{
		elapsed = 0;
		super.show();
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		text.setPosition(x, y);
	}
}

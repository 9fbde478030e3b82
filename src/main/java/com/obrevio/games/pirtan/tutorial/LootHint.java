/*
 * Tutorial hint about looted items. While visible, each draw first calls update, which advances
 * elapsed and places the text at a fixed screen spot unprojected through WorldRenderer.camera.
 * Then, while the inventory bag is open, it draws a two-frame blinking icon beside the inventory.
 * Because update repositions the text every frame, a setPosition call lasts only until the next
 * draw. show is inherited from Hint and leaves elapsed as it was.
 */
package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class LootHint extends Hint
{
	protected BitmapFontCache text;
	protected Vector3 position;
	protected AtlasRegion icon1;
	protected AtlasRegion icon2;
	protected float elapsed;
	protected MapScreen screen;
	
	public LootHint(MapScreen screen)
	{
		text = new BitmapFontCache(Inventory.fontLarge);
		position = new Vector3();
		elapsed = 0;
		this.screen = screen;
		
		// Two animation frames
		icon1 = Assets.getRegionById(100024);
		icon2 = Assets.getRegionById(100025);
		
		text.setColor(1, 1, 0, 1); // Use yellow font color
		
		// The wrap width is 95*uiScale*uiScale, halved or quartered: 190 on small screens, 380 at
		// uiScale 4 and 1520 at uiScale 8.
		if(WorldGenerator.smallScreen)
		{
			text.setWrappedText("You looted something! It's now in the " +
					"inventory on the left. Tap an item to select it. To " +
					"get more info about it, hold your finger down on" +
					" the highlight box.", 0, 0, 95*WorldGenerator.uiScale
                    * WorldGenerator.uiScale/2, BitmapFont.HAlignment.LEFT);	
		}
		else
		{
			text.setWrappedText("You looted something! It's now in the " +
					"inventory on the left. Tap an item to select it. To " +
					"get more info about it, hold your finger down on" +
					" the highlight box.", 0, 0, 95*WorldGenerator.uiScale
                    * WorldGenerator.uiScale/4, BitmapFont.HAlignment.LEFT);	
		}
	}
	
	@Override
	public final void update()
	{
		// Increase the elapsed time since being shown
		elapsed += Gdx.graphics.getDeltaTime();
		
		// Update position of the text
		position.x = Gdx.graphics.getWidth()-100*WorldGenerator.uiScale;
		position.y = Gdx.graphics.getHeight()/2-60*WorldGenerator.uiScale;
		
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
			
			// Icons appear only while the bag is open, though elapsed keeps advancing either way.
			if(screen.getInventory().isBagOpen())
			{
				// icon1 shows for the first 2.5 s and icon2 up to 4.5 s; the next frame after that
				// draws icon2 once more and restarts the cycle.
				if(elapsed <= 2.5f)
				{
					// The offsets add up to slotSize - 44*uiScale across and -21*uiScale down: at
					// uiScale 4 that is screenPos.x + slotSize - 176 and screenPos.y - 84, at a
					// size of 128 px.
					WorldRenderer.batch.draw(icon1, screen.getInventory()
							.screenPos.x+screen.getInventory().slotSize-
							16*WorldGenerator.uiScale-32*WorldGenerator.uiScale+8*
							WorldGenerator.uiScale-4*WorldGenerator.uiScale,
							screen.getInventory().screenPos.y-33*WorldGenerator
							.uiScale+8*WorldGenerator.uiScale+4*
							WorldGenerator.uiScale, 32*WorldGenerator
							.uiScale, 32*WorldGenerator.uiScale);	
				}
				else if(elapsed <= 4.5f)
				{
					WorldRenderer.batch.draw(icon2, screen.getInventory()
							.screenPos.x+screen.getInventory().slotSize-
							16*WorldGenerator.uiScale-32*WorldGenerator.uiScale+8*
							WorldGenerator.uiScale-4*WorldGenerator.uiScale,
							screen.getInventory().screenPos.y-33*
							WorldGenerator.uiScale+8*WorldGenerator.uiScale+4*
							WorldGenerator.uiScale, 32*WorldGenerator.uiScale,
							32*WorldGenerator.uiScale);	
				}
				else
				{
					WorldRenderer.batch.draw(icon2, screen.getInventory()
							.screenPos.x+screen.getInventory().slotSize-
							16*WorldGenerator.uiScale-32*WorldGenerator.uiScale+8*
							WorldGenerator.uiScale-4*WorldGenerator.uiScale,
							screen.getInventory().screenPos.y-33*WorldGenerator.
							uiScale+8*WorldGenerator.uiScale+4*WorldGenerator.
							uiScale, 32*WorldGenerator.uiScale, 32*WorldGenerator
							.uiScale);	
					elapsed = 0; // Reset animation
				}
			}
		}
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		text.setPosition(x, y);
	}
}

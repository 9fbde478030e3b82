/*
 * Shows a "Completed" caption that fades in over half a second, holds for two seconds and fades
 * out over half a second, all driven by frame time inside render. start blocks all input by
 * clearing the input processor. The last fade-out frame hands input back to the screen's
 * inputMultiplexer, and isFinished reports when that has happened. render must keep being called
 * every frame, or the phases never advance and input is never restored.
 */
package com.obrevio.games.pirtan.map.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class CompletionBanner 
{
	private float fadeInTime; 
	private float alpha; 
	private float holdTime; 
	private float fadeOutTime; 
	private float scale; 
	
	
	private boolean running;
	private boolean fadingIn;
	private boolean holding;
	private boolean fadingOut;
	
	private float posX;			
	private float posY;
	
	private MapScreen screen;

	
	public CompletionBanner(float inX, float inY, MapScreen inScreen)
	{
		fadeInTime = 0f;
		alpha = 0f;
		holdTime = 0f;
		fadeOutTime = 0f;
		scale  = 1f;
		
		running = false;
		fadingIn = false;
		holding = false;
		fadingOut = false;
		
		posX = inX;			
		posY = inY;
		
		screen = inScreen;
		
	}
		
	public final void start()
	{
		// Input stays off until the fade-out completes in render.
		Gdx.input.setInputProcessor(null);
		running = true;
		fadingIn = true;
		fadingOut = false;
		alpha = 0f;
		fadeInTime = 0f;
		// The scale field is reset here, but the font scale used for drawing comes from uiScale
		// instead.
		scale  = 0f;
		fadeOutTime = 0f;
		holding = false;
		holdTime = 0f;
		
		Assets.playSound(30);
	}
	
	public final void render()
	{
		if(running)
		{
			if(fadingIn){
				// Alpha is taken before the time step, so it stays below 1 during fade-in. For
				// example, fadeInTime 0.25 gives 0.5.
				alpha = fadeInTime / .5f;
				fadeInTime += Gdx.graphics.getDeltaTime();			
			
				// Phases are checked in order within one call, so the frame that ends fade-in also
				// adds its delta to the hold time.
				if(fadeInTime >= 0.5f){
					fadingIn = false;
					holding = true;
				}
			}
			
			if(holding)
			{
				holdTime += Gdx.graphics.getDeltaTime();	
				
				if(holdTime >= 2f)
				{
					holding = false;
					fadingOut = true;
				}
			}
			
			if(fadingOut)
			{
				// Alpha falls from 1 toward 0. For example, fadeOutTime 0.25 gives 1 - 0.25/0.5 =
				// 0.5.
				alpha = 1 - fadeOutTime / .5f;
				fadeOutTime += Gdx.graphics.getDeltaTime();
				
				if(fadeOutTime >= 0.5f)
				{
					fadingOut = false;
					running = false;
					Gdx.input.setInputProcessor(screen.inputMultiplexer);
				}
								
			}
			
			// The shared large font is drawn at double its base scale (uiScale/2 on small screens,
			// uiScale/4 otherwise). Its colour and base scale are restored afterwards so that
			// other text using it is unaffected.
			if(WorldGenerator.smallScreen)
			{
				Inventory.fontLarge.setScale((WorldGenerator.uiScale / 2) * 2);
				Inventory.fontLarge.setColor(.5f,1f,1f, alpha);
				Inventory.fontLarge.draw(WorldRenderer.batch, "Completed", posX + (WorldGenerator.uiScale * 7f), posY);
				Inventory.fontLarge.setColor(Color.WHITE);				
				Inventory.fontLarge.setScale((WorldGenerator.uiScale / 2));
				
				
			} else {
				Inventory.fontLarge.setScale((WorldGenerator.uiScale / 4) * 2);
				Inventory.fontLarge.setColor(.5f,1f,1f, alpha);
				Inventory.fontLarge.draw(WorldRenderer.batch, "Completed", posX + (WorldGenerator.uiScale * 7f), posY);
				Inventory.fontLarge.setColor(Color.WHITE);				
				Inventory.fontLarge.setScale((WorldGenerator.uiScale / 4));
				
				
			}
		}
	}
		
	public final boolean isFinished()
	{
		return !running;
	}
	
	
}

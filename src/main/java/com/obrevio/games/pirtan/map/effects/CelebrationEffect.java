/*
 * Plays a one-shot particle burst centred on a map tile and draws a fixed icon over that tile
 * while the burst runs. The constructor loads and scales the emitter once, start or startWithEvent
 * rearm it, and render draws it into WorldRenderer.batch each frame until the emitter reports it
 * is complete.
 */
package com.obrevio.games.pirtan.map.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.WorldRenderer;

import java.io.BufferedReader;
import java.io.IOException;

public final class CelebrationEffect 
{
	private boolean playing; 
	private float posX; 
	private float posY;
	private TextureAtlas.AtlasRegion icon; 
	
	private ParticleEmitter emitter; 
	
	public CelebrationEffect(float inX, float inY)
	{
		playing = false;
		
		posX = inX;
		posY = inY;
		
		icon = Assets.getRegionById(100022); 
		
		 try (BufferedReader reader = Gdx.files.internal("res/sprites/particles/celebrationsubquest" +
			".p").reader(4096)) {
		 	emitter = new ParticleEmitter(reader);
		 } catch (IOException e) { }
		 	emitter.setSprite(new Sprite(Assets.getRegion(10002)));
		 	
		 	// Particle size and the top of the velocity ranges are scaled by half the UI scale, so
		 	// with uiScale 4 particles are drawn at twice their authored size and top speed.
		 	float particleScale = WorldGenerator.uiScale / 2f;
			emitter.getScale().setHigh(emitter.getScale().getHighMax() * particleScale);
			emitter.getScale().setLow(emitter.getScale().getLowMax() * particleScale);
			
			emitter.getVelocity().setHighMax(emitter.getVelocity().getHighMax() * particleScale);
			emitter.getVelocity().setLowMax(emitter.getVelocity().getLowMax() * particleScale);		 	
		
	}
	
	public final void render()
	{
		if(playing)
		{
			// playing is cleared on the frame the emitter finishes, but that frame is still drawn,
			// so the icon and the last particles get one final draw.
			if(emitter.isComplete())
				playing = false;
			
			emitter.draw(WorldRenderer.batch, Gdx.graphics.getDeltaTime());
			
			
			WorldRenderer.batch.draw(icon, posX, posY, WorldGenerator.tileSize, WorldGenerator.tileSize);
		}
	}
	
	public final void start()
	{
		
		emitter.reset();
		// The burst is centred on the tile: its corner plus half a tile on each axis.
		emitter.setPosition(posX + (WorldGenerator.tileSize / 2), posY + (WorldGenerator.tileSize / 2));
		emitter.start();
		playing = true;
	
	}
	
	public final void startWithEvent()
	{	
		emitter.reset();
		emitter.setPosition(posX + (WorldGenerator.tileSize / 2), posY + (WorldGenerator.tileSize / 2));
		emitter.start();
		playing = true;
		
		Assets.playSound(31);
	}
	
	
}

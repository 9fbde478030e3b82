package com.obrevio.games.pirtan.map.light;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.WorldRenderer;

/** Requires Assets to be loaded */
public final class TorchPool {


	private LightSource light;
	private int poolSize;
	private Vector3 tmp;
	private TorchEffect fallback; // if the effect pool is full but we really want a torch to be put into position anyway.
	private int left;
	private int right;
	private int bottom;
	private int top;
	private TorchEffect[] pool;

	/**
	 * Example: a 1280x720 screen with 32-pixel tiles gives (22+2)*(40+2)+5 = 1013 effects.
	 */
	public TorchPool() {

		/* one effect for every tile on screen including a one tile border, plus a few spare ones */
		poolSize = (int) ((Math.floor(Gdx.graphics.getHeight()/WorldGenerator.tileSize)+2) * 
				   (Math.floor(Gdx.graphics.getWidth()/WorldGenerator.tileSize)+2)) + 5;
		tmp = new Vector3();
		// When every pooled effect is active, each further light gets this single fallback, so
		// only the last one attached keeps it.
		fallback = new TorchEffect();
		left = 0 - WorldGenerator.tileSize;
		right = Gdx.graphics.getWidth() + WorldGenerator.tileSize;
		bottom = 0 - WorldGenerator.tileSize;
		top = Gdx.graphics.getHeight() + WorldGenerator.tileSize;
		pool = new TorchEffect[poolSize];
	  
		for(int i=0; i<poolSize; i++) {
			pool[i] = new TorchEffect();
		}		 

	}

	/** will go through the visible light sources on screen and attempt to attach pool effects to them, then renders the pool */
	public final void render() {
		
		for(int i=0; i<LightMap.lights.size; i++) { // get lights here from LightMap
			 
			// Get pointer to current light
			light = LightMap.lights.get(i);
			
			// Is any light source inside of the player view?
			tmp.x = light.getPixelX();
			tmp.y = light.getPixelY();
			WorldRenderer.camera.project(tmp);
			
			// Sky lights never get a flame; rendered keeps each light to at most one effect.
			if(	tmp.x < left || tmp.x > right || tmp.y < bottom || tmp.y > top || 
					light.rendered || light.getTypeId() == LightType.SKY_LIGHT.getId()) {
				continue; // off screen, already attached or a sky light
			} else {

				/* is there an empty effect in the pool? is not active -> can use it */
				TorchEffect currentEffect = fallback; // if no free slot found in pool, give the fallback one
				for(int j=0; j<poolSize; j++) {
					if(pool[j].active) {
						continue;
					} else { // we found an empty effect
						currentEffect = pool[j];
						break;
					}
				}

				currentEffect.attach(LightMap.lights.get(i));
				LightMap.lights.get(i).rendered = true;
			}
		}

		// update also releases effects whose light left the screen, freeing their slots for the
		// next frame.
		for(int i=0; i<poolSize; i++) { // render the effect pool
			pool[i].update();
		}
		fallback.update();
	}

	/**
	 * Call after a resize, as all bounds derive from the screen size.
	 */
	public final void resetBounds() {
		left = 0 - WorldGenerator.tileSize;
		right = Gdx.graphics.getWidth() + WorldGenerator.tileSize;
		bottom = 0 - WorldGenerator.tileSize;
		top = Gdx.graphics.getHeight() + WorldGenerator.tileSize;
		for(int i=0; i<poolSize; i++) {
			pool[i].resetBounds();
		}
	}
}

package com.obrevio.games.pirtan.map.light;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * One pooled flame overlay; active while attached to a light source, released by update once that
 * source leaves the padded screen area.
 */
public final class TorchEffect {

	public static final LightType[] types = LightType.values();
	private Vector3 screenPos; // the pixel position on screen of the emitter
	public boolean visible; // true if the emitter is visible on screen
	public boolean active; // true while the effect is attached to a light source
	private int pixelX;
	private int pixelY;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private LightSource light;
	private TextureAtlas.AtlasRegion frame;
	private ParticleEmitter emitter; // flame effect that is drawn over the torches

	public TorchEffect() {
		screenPos = new Vector3();
		visible = false;
		active = false;
		// Bounds extend one tile past each screen edge so torches partly on screen still draw.
		minX = 0 - WorldGenerator.tileSize;
		maxX = Gdx.graphics.getWidth() + WorldGenerator.tileSize;
		minY = 0 - WorldGenerator.tileSize;
		maxY = Gdx.graphics.getHeight() + WorldGenerator.tileSize;
		emitter = new ParticleEmitter(Assets.getTorchEmitter());
		// pixelX and pixelY are still zero here; attach sets the real position.
		emitter.setPosition(pixelX, pixelY - WorldGenerator.tileSize/8);
		emitter.setContinuous(true);
		emitter.flipY();
		emitter.start();
		
		
	}
	
	/** renders the effect, detaches it from its light source once it is off screen */
	public final void update() {
		if(active) {
			screenPos.x = pixelX;
			screenPos.y = pixelY;
			WorldRenderer.camera.project(screenPos);

			/* Is the torch on the screen? Then render it. */
			if(screenPos.x < minX || screenPos.x > maxX || screenPos.y < minY || screenPos.y > maxY) {
				visible = false;
			} else {
				visible = true;
			}

			if(visible) {

				/* We split rendering into two parts. First we draw the current frame,
				 * and then we draw the flame effect on top of it. The effect is skipped
				 * when the frame time is too long.
				 */
				
				// first render the torch frame
				WorldRenderer.batch.draw(frame, pixelX - 8 * WorldGenerator.uiScale, pixelY - 8 * WorldGenerator.uiScale, 
						LightType.SPRITE_SIZE, LightType.SPRITE_SIZE);
				
				// draw the flame effect over it
				if(Gdx.graphics.getRawDeltaTime() < 0.1f) { // render emitter if there are at least ~10fps
					emitter.draw(WorldRenderer.batch, Gdx.graphics.getDeltaTime());
				}

			} else {
				// Clearing rendered lets TorchPool attach a free effect again when the light
				// returns on screen.
				light.rendered = false;
				active = false; 
			}
		}
	}

	/**
	 * Bounds are cached from the screen size, so this must run after every resize.
	 */
	public final void resetBounds() {
		minX = 0 - WorldGenerator.tileSize;
		maxX = Gdx.graphics.getWidth() + WorldGenerator.tileSize;
		minY = 0 - WorldGenerator.tileSize;
		maxY = Gdx.graphics.getHeight() + WorldGenerator.tileSize;
	}
	
	/** attaches this effect to the given light source and configures it from it */
	public final void attach(LightSource lightRef) {

		minX = 0 - WorldGenerator.tileSize;
		maxX = Gdx.graphics.getWidth() + WorldGenerator.tileSize;
		minY = 0 - WorldGenerator.tileSize;
		maxY = Gdx.graphics.getHeight() + WorldGenerator.tileSize;
		light = lightRef;
		// These fields hold world pixel coordinates, not tile indices.
		pixelX = lightRef.getPixelX();
		pixelY = lightRef.getPixelY();
		
		frame = Assets.getRegionById(lightRef.getTypeId());
		emitter.setPosition(pixelX, pixelY - WorldGenerator.tileSize/8);
		active = true;
	}
}

/*
 * Runs a full-screen upgrade announcement. A dimmed backdrop fades in, then a framed item icon
 * grows from nothing at the horizontal centre of the view, a third of the way down, while a
 * particle burst fires. Next, "Upgraded" and the level number fade in, everything holds, and the
 * whole popup fades out. setLevel starts a run and blocks input. update, called every frame with
 * WorldRenderer.batch open, both advances the timers and draws, and it restores the screen's
 * inputMultiplexer when the run ends. Subclasses override setLevel and replace the placeholder
 * icon after calling this version.
 */
package com.obrevio.games.pirtan.map.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

import java.io.BufferedReader;
import java.io.IOException;

public class UpgradePopup
{
	
	/**
	 * World-space centre of the popup, recomputed each update so the popup stays fixed on screen
	 * while the camera moves.
	 */
	private float targetX;
	private float targetY;
	
	/**
	 * Reused scratch vector for screen-to-world conversion, so no vector is allocated per frame.
	 */
	private Vector3 screenPoint;
	
	/**
	 * Phases run in the order appearing, zooming, showingText, fadingOut. active spans the whole
	 * run and gates drawing.
	 */
	private boolean active;
	private boolean zooming;
	private boolean showingText;
	private boolean fadingOut;
	private boolean appearing;
	
	/**
	 * Each phase keeps its elapsed time and the 0-to-1 value derived from it.
	 */
	private float zoomTime;
	private float zoomScale;
	private float textTime;
	private float textAlpha;	
	private float fadeTime;
	private float fadeAlpha;
	private float appearTime;
	private float appearScale;
	
	
	private int level;
	private String levelText;
	
	private MapScreen screen;
	
	/**
	 * World-space rectangle of the frame, rebuilt each update from the target centre and
	 * zoomScale.
	 */
	private Rectangle bounds;
	
	/** Icon of the upgraded item */
	protected TextureAtlas.AtlasRegion itemIcon;
	/** Item Backdrop texture */
	protected TextureAtlas.AtlasRegion frame;
	/** Backdrop cover */
	protected TextureAtlas.AtlasRegion backdrop;
	
	
	private ParticleEmitter emitter;
	
	public UpgradePopup(MapScreen inScreen) 
	{
	
		screenPoint = new Vector3();
		
		active = false;
		zooming = false;
		showingText = false;
		fadingOut = false;
		appearing = false;
		
		zoomTime = 0f;
		zoomScale = 1f;
		textTime = 0f;	
		textAlpha = 0f;
		fadeTime = 0f;
		
		// fadeAlpha stays at 1 until the last half second of the fade-out phase.
		fadeAlpha = 1f;
		
		appearTime = 0f;
		appearScale = 1f;
		
		
		level = 0;
		levelText = "";
		
		screen = inScreen;
		
		bounds = new Rectangle(0, 0, WorldGenerator.tileSize, WorldGenerator.tileSize);
		
		frame = Assets.getRegionById(100004);
		backdrop = Assets.getRegionById(100008);
		
		 try (BufferedReader reader = Gdx.files.internal("res/sprites/particles/celebration" +
			".p").reader(4096)) {
		 	emitter = new ParticleEmitter(reader);
		 } catch (IOException e) { }
		 	emitter.setSprite(new Sprite(Assets.getRegion(10002)));
		 	
		 	// Particle size and the top of the velocity ranges are scaled by half of uiScale, the
		 	// same scaling CelebrationEffect uses.
		 	float particleScale = WorldGenerator.uiScale / 2f;
			emitter.getScale().setHigh(emitter.getScale().getHighMax() * particleScale);
			emitter.getScale().setLow(emitter.getScale().getLowMax() * particleScale);
			
			emitter.getVelocity().setHighMax(emitter.getVelocity().getHighMax() * particleScale);
			emitter.getVelocity().setLowMax(emitter.getVelocity().getLowMax() * particleScale);
		
	}
		
	public void setLevel(int inLevel)
	{
		// Input stays off for the whole run and is only restored when update finishes the
		// fade-out.
		Gdx.input.setInputProcessor(null);
		
		level = inLevel;
		// Drawn as the numeral inside the frame; level 2 shows "2".
		levelText = Integer.toString(level);
		
		screenPoint.x = Gdx.graphics.getWidth() / 2;
		screenPoint.y = Gdx.graphics.getHeight() / 3;
		WorldRenderer.camera.unproject(screenPoint);
		
		setPosition(screenPoint.x, screenPoint.y);
		// Placeholder icon, replaced by subclass overrides after this call returns.
		itemIcon = Assets.getRegionById(Items.DUMMY_ITEM.getID());
		
		active = true;
		zooming = false;
		showingText = false;
		fadeTime = 0f;
		fadingOut = false;
		appearing = true;
		fadeAlpha = 1f;
		textTime = 0f;
		textAlpha = 0f;
		zoomTime = 0f;
		// With zoomScale 0 the frame and icon are zero-sized during the appear phase, so only the
		// backdrop shows at first.
		zoomScale = 0f;
		appearScale = 0f;
		appearTime = 0f;
	}
	
	public final void update()
	{		
		screenPoint.x = Gdx.graphics.getWidth() / 2;
		screenPoint.y = Gdx.graphics.getHeight() / 3;
		WorldRenderer.camera.unproject(screenPoint);
		
		setPosition(screenPoint.x, screenPoint.y);
		
		
		if(zooming)
		{
			// Scale is taken before the time step, so it ends just under 1 and stays frozen there
			// once zooming stops.
			zoomScale =  zoomTime / .5f;
			zoomTime +=  Gdx.graphics.getDeltaTime();
			
		}
		if(showingText) {
			textAlpha = textTime / .5f;
			textTime += Gdx.graphics.getDeltaTime();
		
		}
		if(fadingOut){
			
			// Full opacity holds for 2.5 s, then alpha drops over the last 0.5 s. At fadeTime
			// 2.75, fadeAlpha = 1 - 0.25/0.5 = 0.5, and the text alpha follows it.
			if(!(fadeTime < 2.5f))
			{
				fadeAlpha = 1 - (fadeTime - 2.5f) / .5f;
				textAlpha = fadeAlpha;
			}
			
			fadeTime += Gdx.graphics.getDeltaTime();
		
		}
		
		if(appearing)
		{
			appearScale = appearTime / .25f;
			appearTime += Gdx.graphics.getDeltaTime();
		}

		// Transitions are checked after every timer has advanced, so a phase that starts in this
		// frame first updates in the next one.
		if(zooming && zoomTime >= .5f)
		{
			zooming = false;
			showingText = true;
			
			Assets.playSound(30);
		
		}
		
		if(showingText && textTime >= .5f)
		{
			showingText = false;
			fadingOut = true;

		}
		
		if(fadingOut && fadeTime >= 3f)
		{
			fadingOut = false;
			active = false;
			// The run lasts about 0.25 + 0.5 + 0.5 + 3 = 4.25 seconds before input returns to the
			// screen.
			Gdx.input.setInputProcessor(screen.inputMultiplexer);
		}
		
		if(appearing && appearTime >= 0.25f)
		{
			appearing = false;
			zooming = true;
			
			// The burst restarts as the icon begins to grow, positioned at the popup centre by
			// setPosition.
			emitter.reset();
			emitter.start();
		}
		
		
		// The frame stays centred on the target while it grows. With tileSize 64 and zoomScale
		// 0.5, it is 32 wide and starts 16 left of centre.
		bounds.x = targetX - (WorldGenerator.tileSize / 2) * zoomScale;
		bounds.y = targetY - (WorldGenerator.tileSize / 2) * zoomScale;
		bounds.width = WorldGenerator.tileSize * zoomScale;
		bounds.height = WorldGenerator.tileSize * zoomScale;
		
		if(active)
		{
			// A point 4 pixels outside the screen corner, converted to world space, is the
			// backdrop origin. Adding 4 to the width and height overdraws the edges.
			screenPoint.x = -4f;
			screenPoint.y = -4f;
			WorldRenderer.camera.unproject(screenPoint);
			
			// Backdrop opacity rises with appearScale to about 0.7 and falls with fadeAlpha.
			WorldRenderer.batch.setColor(1, 1, 1, appearScale * .7f * fadeAlpha);
			WorldRenderer.batch.draw(backdrop, screenPoint.x, screenPoint.y, Gdx.graphics.getWidth()+4, 
            Gdx.graphics.getHeight()+4);
           	WorldRenderer.batch.setColor(Color.WHITE);

           	emitter.draw(WorldRenderer.batch, Gdx.graphics.getDeltaTime());
           	
			//Draw the frame and icon
			WorldRenderer.batch.setColor(1, 1, 1, fadeAlpha);
			WorldRenderer.batch.draw(frame, bounds.x, bounds.y, bounds.width, bounds.height);
			// The icon is ITEM_RENDER_SIZE scaled by zoomScale and centred in the frame.
			WorldRenderer.batch.draw(itemIcon, bounds.x + (bounds.width / 2) - (Items.ITEM_RENDER_SIZE * zoomScale / 2),
						bounds.y + (bounds.height / 2) - (Items.ITEM_RENDER_SIZE * zoomScale / 2), Items.ITEM_RENDER_SIZE * zoomScale, Items.ITEM_RENDER_SIZE * zoomScale);
			WorldRenderer.batch.setColor(Color.WHITE);
			
			// Text appears only after the icon finishes growing, and textAlpha keeps it invisible
			// until showingText raises it.
			if(!zooming && !appearing)
			{
			Inventory.fontLarge.setColor(0f, 1f, 0f, textAlpha);
			Inventory.fontLarge.drawWrapped(WorldRenderer.batch, "Upgraded", bounds.x - (49.5f *WorldGenerator.uiScale), bounds.y - (Inventory.fontLarge.getBounds("Upgraded").height) - WorldGenerator.uiScale * 2, bounds.width + (100 * WorldGenerator.uiScale), BitmapFont.HAlignment.CENTER);
			Inventory.fontLarge.setColor(Color.WHITE);
			
			Inventory.fontTitle.setColor(.5f, 1f, 1f, textAlpha);
			Inventory.fontTitle.draw(WorldRenderer.batch, levelText, bounds.x + (bounds.width / 2) - (Inventory.fontTitle.getBounds(levelText).width / 2) + (WorldGenerator.uiScale / 2), bounds.y + bounds.height - (Inventory.fontTitle.getBounds(levelText).height / 2) - WorldGenerator.uiScale * 2);
			Inventory.fontTitle.setColor(Color.WHITE);
			}
			
			
		}
		
	}
	
	
	/**
	 * Moves the target centre and the emitter. The bounds x and y set here are overwritten with
	 * centred values later in update.
	 */
	private void setPosition(float x, float y) {
			targetX = x;
			targetY = y;

			emitter.setPosition(x, y);
			bounds.x = x;
			bounds.y = y;
	}
	
	
}

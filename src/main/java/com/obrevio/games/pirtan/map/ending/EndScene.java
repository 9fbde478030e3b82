/*
 * Plays the ending as a timeline driven by update's running clock: a fade from an overlay, then a
 * shaking rocket on a launch pad, then the camera scrolling down through a fading sky while
 * recycled debris drifts past, and finally the win text. start must be called before update, and
 * update both advances the state and draws each frame. The constructor reads a per-world marker so
 * an already-won world jumps straight to the final view, and saveWon writes that marker once the
 * win is reached.
 */
package com.obrevio.games.pirtan.map.ending;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.PirtanGame;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;

import java.io.BufferedReader;
import java.io.IOException;

public final class EndScene
{
	private AtlasRegion launchPad, groundTile, skyTile, skyTexture, fadeTexture;
	private boolean started = false, scrolling = false, emitting = false, shaking = false, won = false, hidden = false, fadingIn = false, alreadyWon = false;
	private float skyAlpha = 1.0f, elapsed = 0.0f, scrollTime = 0.0f, fadeAlpha = 1.0f, fadeTime = 0.0f;
	private int tileRepeats = 0;
	private ParticleEmitter rocketEmitter;
	/**
	 * Fixed pool of debrisCount pieces, made once and then respawned rather than reallocated.
	 */
	private Debris[] debris;
	/**
	 * Counts of (uiScale*20)-pixel cells on screen, using integer division. For example, 800x480
	 * at uiScale 1 gives 40*24 = 960 cells, so smallScreen is 120 and debrisCount is 480 debris.
	 * These are static, so they are fixed when the class loads.
	 */
	public static final int smallScreen = ((Gdx.graphics.getHeight() / (WorldGenerator.uiScale * 20)) * (Gdx.graphics.getWidth() / (WorldGenerator.uiScale * 20))) / 8, debrisCount = ((Gdx.graphics.getHeight() / (WorldGenerator.uiScale * 20)) * (Gdx.graphics.getWidth() / (WorldGenerator.uiScale * 20))) / 2;
	private Vector3 screenPoint = new Vector3();

	public EndScene(String world)
	{
		launchPad = Assets.getRegionById(200002);
		groundTile = Assets.getRegionById(2);
		skyTile = Assets.getRegionById(3);
		skyTexture = Assets.getRegionById(1);
		fadeTexture = Assets.getRegionById(100008);
		for (int i = 0; i < smallScreen; i++);
		debris = new Debris[debrisCount];
		for (int i = 0; i < debrisCount; i++)
			debris[i] = new Debris();
		try (BufferedReader reader = Gdx.files.internal("res/sprites/particles/rocketstart.p").reader(1024 * 4))
		{
			rocketEmitter = new ParticleEmitter(reader);
		} catch (IOException e)
		{
		}
		rocketEmitter.setSprite(new Sprite(Assets.getRegion(10001)));
		float particleScale = WorldGenerator.uiScale / 2.0f;

		// setHigh and setLow each set both ends of their range, so the scale range becomes its
		// scaled maxima; at uiScale 2 the factor is 1 and nothing changes.
		rocketEmitter.getScale().setHigh(rocketEmitter.getScale().getHighMax() * particleScale);
		rocketEmitter.getScale().setLow(rocketEmitter.getScale().getLowMax() * particleScale);

		// Only the velocity maxima are scaled; the minima keep their values from the file.
		rocketEmitter.getVelocity().setHighMax(rocketEmitter.getVelocity().getHighMax() * particleScale);
		rocketEmitter.getVelocity().setLowMax(rocketEmitter.getVelocity().getLowMax() * particleScale);

		// A readable won.dat marks this world as already won
		boolean errored = false;
		Json json = new Json();
		try
		{
			json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + world + "/won.dat"));
		} catch (Exception w)
		{
			errored = true;
			alreadyWon = false;
		}
		if (!errored)
		{
			alreadyWon = true;
		}
	}

	public final boolean isStarted()
	{
		return started;
	}

	public final void saveWon(final String world)
	{
		// The marker is written only after the 61-second point, or at once for a world that start
		// marked as already won.
		if (won)
		{
			Assets.writeFile("1", "pirtanbeta/worlds/" + world + "/won.dat");
		}
	}

	public final boolean isAlreadyWon()
	{
		return alreadyWon;
	}

	public final void start()
	{
		// Later calls do nothing, so the camera reset and the already-won jump happen only once.
		if (!started)
		{
			PirtanGame.adListener.setAdVisible(false);
			started = true;
			fadingIn = true;
			WorldRenderer.camera.position.x = 0;
			WorldRenderer.camera.position.y = 0;
			WorldRenderer.camera.update();
			WorldRenderer.batch.setProjectionMatrix(WorldRenderer.camera.combined);
			if (alreadyWon)
			{
				WorldRenderer.camera.position.y = -1000;
				shaking = true;
				scrolling = true;
				won = true;
				fadingIn = false;
				skyAlpha = 0;
				// With the counters at 100, update is past every threshold on its first frame, and
				// scrollTime past 45 keeps skyAlpha at 0. The 2-second block still sets fadingIn,
				// but the 5-second block clears it in the same frame, so no overlay is drawn.
				scrollTime = 100.0f;
				elapsed = 100.0f;
			}
		}
	}

	public final void update()
	{
		elapsed += Gdx.graphics.getDeltaTime();
		// Thresholds are checked on every frame, so each block reruns on all later frames. Over 2
		// to 5 s fadeAlpha drops from 1 to about 0, since fadeTime reaches about 3 when the
		// overlay stops.
		if (elapsed >= 2.0f)
		{
			hidden = false;
			fadingIn = true;
			fadeTime += Gdx.graphics.getDeltaTime();
			fadeAlpha = 1.0f - (fadeTime / 3.0f);
		}
		if (elapsed >= 5.0f)
		{
			fadingIn = false;
		}
		if (elapsed >= 7.0f)
		{
			emitting = true;
			// From 7 s on, the emitter is started on every frame and the camera shakes.
			rocketEmitter.start();
			shaking = true;
		}
		if (elapsed >= 11.0f)
		{
			emitting = false;
			// Scrolling starts at 11 s, and the win text follows 50 s later at 61 s.
			scrolling = true;
			for (int i = 0; i < debrisCount; i++)
				debris[i].startFalling();
		}
		if (elapsed >= 61)
		{
			won = true;
		}
		if (scrolling)
		{
			scrollTime += Gdx.graphics.getDeltaTime();
			// For example, 9 s into scrolling gives skyAlpha 0.8; past 45 s the formula goes
			// negative, so it is clamped to 0.
			skyAlpha = 1.0f - (scrollTime / 45.0f);
			if (scrollTime >= 45)
			{
				skyAlpha = 0.0f;
			}
			// The camera moves 1 unit per frame, not per second, so the scroll speed follows the
			// frame rate.
			WorldRenderer.camera.position.y -= 1;
		}
		if (shaking)
		{
			// Resetting x first keeps the jitter within uiScale of 0 instead of letting the
			// offsets add up.
			WorldRenderer.camera.position.x = 0;
			WorldRenderer.camera.position.x += WorldGenerator.randomRange(-WorldGenerator.uiScale, WorldGenerator.uiScale);
		}
		WorldRenderer.camera.update();
		WorldRenderer.batch.setProjectionMatrix(WorldRenderer.camera.combined);
		if (!hidden)
		{
			WorldRenderer.batch.begin();
			for (int i = 0; i < smallScreen; i++);
			// Debris is drawn before the sky, so the sky covers it until skyAlpha falls.
			for (int i = 0; i < debrisCount; i++)
				debris[i].draw();
			WorldRenderer.batch.setColor(1, 1, 1, skyAlpha);
			WorldRenderer.batch.draw(skyTexture, WorldRenderer.camera.position.x - (Gdx.graphics.getWidth() / 2), WorldRenderer.camera.position.y - (Gdx.graphics.getHeight() / 2), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			WorldRenderer.batch.setColor(Color.WHITE);
			// Example: 800 px wide with 32-px tiles gives 30 repeats, and each row runs from x
			// -416 while below 960, which is 43 tiles.
			tileRepeats = (Gdx.graphics.getWidth() / WorldGenerator.tileSize) + 5;
			for (int tileX = (-Gdx.graphics.getWidth() / 2 - WorldGenerator.tileSize / 2); tileX < (tileRepeats * WorldGenerator.tileSize); tileX += WorldGenerator.tileSize)
			{
				// Both rows sit at fixed world heights, so they leave the view as the camera
				// descends.
				WorldRenderer.batch.draw(groundTile, tileX, (WorldGenerator.tileSize / 2), WorldGenerator.tileSize, WorldGenerator.tileSize);
			}
			for (int tileX = (-Gdx.graphics.getWidth() / 2 - WorldGenerator.tileSize / 2); tileX < (tileRepeats * WorldGenerator.tileSize); tileX += WorldGenerator.tileSize)
			{
				WorldRenderer.batch.draw(skyTile, tileX, (WorldGenerator.tileSize / 2) + WorldGenerator.tileSize, WorldGenerator.tileSize, WorldGenerator.tileSize);
			}
			// Particles are drawn before the pad so the pad covers them; the position set next
			// takes effect from the following frame's draw.
			if (shaking)
				rocketEmitter.draw(WorldRenderer.batch, Gdx.graphics.getDeltaTime());
			rocketEmitter.setPosition((-27 * WorldGenerator.uiScale) / 2 + 13 * WorldGenerator.uiScale, WorldRenderer.camera.position.y + WorldGenerator.tileSize / 2 - 4 * WorldGenerator.uiScale);
			// The pad is 27 by 54 times uiScale and centred on x 0, with its top edge kept
			// tileSize/2 above the camera's y, so it holds still on screen while the world
			// scrolls.
			WorldRenderer.batch.draw(launchPad, (-27 * WorldGenerator.uiScale) / 2, WorldRenderer.camera.position.y + WorldGenerator.tileSize / 2 - 54 * WorldGenerator.uiScale, 27 * WorldGenerator.uiScale, 54 * WorldGenerator.uiScale);
			if (won)
			{
				screenPoint.x = 0.0f;
				screenPoint.y = 0.0f;
				// Unprojecting screen (0, 0) anchors the text to the view rather than to the
				// scrolling world.
				WorldRenderer.camera.unproject(screenPoint);

				Inventory.fontLarge.setColor(Color.GREEN);
				Inventory.fontLarge.drawWrapped(WorldRenderer.batch, "You won!", screenPoint.x, screenPoint.y, Gdx.graphics.getWidth(), HAlignment.CENTER);
				Inventory.fontLarge.setColor(Color.WHITE);
				// Wrap width: at 800 px wide and uiScale 1 this is (800-160)/2 = 320 on a small
				// screen, or 160 otherwise.
				if (WorldGenerator.smallScreen)
					Inventory.fontLarge.drawWrapped(WorldRenderer.batch, "Congratulations, you escaped! You are now on the way to your new planet, where you will happily live ever after.\n\nThanks for playing!", screenPoint.x + Gdx.graphics.getWidth() / 10, screenPoint.y + Gdx.graphics.getHeight() / 10 + Inventory.fontLarge.getBounds("You won!").height * 2 + WorldGenerator.uiScale * 5, (Gdx.graphics.getWidth() - ((Gdx.graphics.getWidth() / 10) * 2)) / 2 * WorldGenerator.uiScale);
				else
					Inventory.fontLarge.drawWrapped(WorldRenderer.batch, "Congratulations, you escaped! You are now on the way to your new planet, where you will happily live ever after.\n\nThanks for playing!", screenPoint.x + Gdx.graphics.getWidth() / 10, screenPoint.y + Gdx.graphics.getHeight() / 10 + Inventory.fontLarge.getBounds("You won!").height * 2 + WorldGenerator.uiScale * 5, (Gdx.graphics.getWidth() - ((Gdx.graphics.getWidth() / 10) * 2)) / 4 * WorldGenerator.uiScale);
			}

			WorldRenderer.batch.end();
		}
		// The overlay gets its own begin/end after the main batch, so it is drawn over everything
		// else.
		if (fadingIn)
		{
			screenPoint.x = 0.0f;
			screenPoint.y = 0.0f;
			WorldRenderer.camera.unproject(screenPoint);

			WorldRenderer.batch.begin();
			WorldRenderer.batch.setColor(1, 1, 1, fadeAlpha);
			WorldRenderer.batch.draw(fadeTexture, screenPoint.x, screenPoint.y, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			WorldRenderer.batch.setColor(Color.WHITE);

			WorldRenderer.batch.end();
		}
	}
}

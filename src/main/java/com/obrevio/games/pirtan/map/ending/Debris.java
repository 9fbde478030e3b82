/*
 * Scene sprite that stays unplaced until startFalling is called; after that, each draw respawns it
 * below the view once it passes the top, then moves it down by a speed picked on each respawn.
 */
package com.obrevio.games.pirtan.map.ending;

import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class Debris extends FallingSprite
{
	private boolean falling = false;
	private float speed = 0.0f;
	/**
	 * This is zero until the first respawn, so pieces draw at zero size before they start falling.
	 */
	private float size = 0.0f;

	public Debris()
	{
		texture = Assets.getRegionById(200004);
	}

	public final void startFalling()
	{
		falling = true;
	}

	@Override
	public final void recycleIfOffscreen()
	{
		if (falling)
		{
			super.recycleIfOffscreen();
			// Speed is capped at 0.9 while the end scene's camera drops 1 per frame, so debris
			// drifts up the screen.
			posY -= speed;
		}
	}

	@Override
	public final void randomizePosition()
	{
		super.randomizePosition();
		speed = WorldGenerator.random.nextFloat();
		if (speed > 0.9f)
		{
			speed = 0.9f;
		}
		// Slow pieces (speed up to 0.4) get the 5-unit texture and the rest get 3 units.
		if (speed <= 0.4f)
		{
			texture = Assets.getRegionById(200003);
			size = 5.0f;
		} else
		{
			texture = Assets.getRegionById(200004);
			size = 3.0f;
		}
	}

	@Override
	public final void draw()
	{
		recycleIfOffscreen();
		WorldRenderer.batch.draw(texture, posX, posY, size * WorldGenerator.uiScale, size * WorldGenerator.uiScale);
	}
}

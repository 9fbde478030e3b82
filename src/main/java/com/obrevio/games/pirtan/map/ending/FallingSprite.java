/*
 * Sprite that respawns at a random spot in the screen-high band just below the camera's view, and
 * is recycled once it passes above the view's top. Here posY changes only on respawn; Debris moves
 * it each frame.
 */
package com.obrevio.games.pirtan.map.ending;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class FallingSprite
{
	/**
	 * False forces a respawn on the next recycle check, and new sprites start unplaced.
	 */
	protected boolean placed = false;
	protected float posX = 0.0f;
	protected float posY = 0.0f;
	protected AtlasRegion texture;

	public FallingSprite()
	{
		placed = false;
		texture = Assets.getRegionById(200003);
	}

	public void randomizePosition()
	{
		posX = WorldGenerator.randomRange((int) WorldRenderer.camera.position.x - Gdx.graphics.getWidth() / 2, (int) WorldRenderer.camera.position.x + Gdx.graphics.getWidth() / 2);
		// With the camera at y 0 and a 480-high screen, posY lands in -720 to -240.
		posY = WorldGenerator.randomRange((int) WorldRenderer.camera.position.y - Gdx.graphics.getHeight() / 2 - Gdx.graphics.getHeight(), (int) WorldRenderer.camera.position.y - Gdx.graphics.getHeight() / 2);
		placed = true;
	}

	public void recycleIfOffscreen()
	{
		// This tests the sprite's bottom-left corner against the view's top edge.
		if (posY > WorldRenderer.camera.position.y + Gdx.graphics.getHeight() / 2)
		{
			placed = false;
		}
		if (!placed)
		{
			randomizePosition();
		}
	}

	public void draw()
	{
		recycleIfOffscreen();
		WorldRenderer.batch.draw(texture, posX, posY, 5 * WorldGenerator.uiScale, 5 * WorldGenerator.uiScale);
	}
}

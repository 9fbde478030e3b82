/*
 * Each frame, drawScrolling advances the sprite along x by speed times the raw frame delta and
 * wraps it to the left of the map once past the map width. It then projects its world position to
 * screen coordinates, marks it visible inside the min/max bounds and draws it only then.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.obrevio.games.pirtan.config.WorldGenerator;

public final class ScrollingSprite extends Drifter {
public ScrollingSprite(final float startX) {
super(startX);
}
/**
 * Moves and draws a scrolling sprite.
 * @param camera the orthographic camera
 * @param batch the sprite batch
 */
public final void drawScrolling(final OrthographicCamera camera,
							final SpriteBatch batch) {
	// A raw delta of 0.1 s or more moves nothing that frame, so a long stall cannot jump the
	// sprite.
	if (Gdx.graphics.getRawDeltaTime() < 0.1f) {
		posX += (speed * Gdx.graphics.getRawDeltaTime());
	}
	if (posX >= WorldGenerator.mapPixelWidth) {
		respawn(0 - cullMarginX);
	}
	screenPos.x = posX;
	screenPos.y = posY;
	camera.project(screenPos);
	if ((screenPos.x < minX) ||
		(screenPos.x > maxX) ||
		(screenPos.y < minY) ||
		(screenPos.y > maxY))
		visible = false;
	else
		visible = true;
	if (visible)
		batch.draw(region, posX, posY, cullMarginX, cullMarginY);
	else {
		if (!visible && posX > Gdx.graphics.getWidth())
			respawn(-400);
	}
}
}

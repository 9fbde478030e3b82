/*
 * Moves a sprite rightward across the map at a random speed and draws it only when its projected
 * screen position falls within the screen plus a margin. updateAndDraw is the per-frame entry: it
 * advances posX, wraps the sprite back to just left of the map once it passes mapPixelWidth, then
 * culls and draws. respawn resets x and speed but keeps posY. updateBounds recomputes the culling
 * limits from the current screen size.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.WorldRenderer;

public class Drifter{

    protected float posX, posY;

    protected int speed;

    protected TextureAtlas.AtlasRegion region;
    /**
     * The margins also serve as the draw width and height in updateAndDraw, so the sprite is 64 by
     * 32 units times uiScale.
     */
    protected final static int cullMarginX = 64* WorldGenerator.uiScale;
    protected final static int cullMarginY = 32* WorldGenerator.uiScale;
    protected Vector3 screenPos= new Vector3();
    protected boolean visible;
    protected int minX = 0-cullMarginX;
    protected int maxX = Gdx.graphics.getWidth()+cullMarginX;
    protected int minY = 0-cullMarginY;
    protected int maxY = Gdx.graphics.getHeight()+cullMarginY;

    public Drifter(float startX) {
        posX = startX;
        posY = 0;

        region = Assets.getRegionById(200000);

        // Speed is in map units per second and lies between 5 and 15 times uiScale.
        speed = WorldGenerator.randomRange(5*WorldGenerator.uiScale, 15* WorldGenerator.uiScale);
    }

    public final void respawn(int x) {
        posX = x;
        speed = WorldGenerator.randomRange(5*WorldGenerator.uiScale, 15* WorldGenerator.uiScale);
    }


    /**
     * The limits are first set when the object is built, so this needs calling again after the
     * screen size changes.
     */
    public final void updateBounds()
     {  minX = 0 - cullMarginX;
        maxX = Gdx.graphics.getWidth() + cullMarginX;
        minY = 0 - cullMarginY;
        maxY = Gdx.graphics.getHeight() + cullMarginY;

    }

    public final void updateAndDraw() {
        //Move Drifter, skipping long frames
        if (Gdx.graphics.getRawDeltaTime() < 0.1f)
            posX += speed * Gdx.graphics.getRawDeltaTime();

        // Respawning at -cullMarginX places the sprite one full sprite width left of x 0, so it
        // drifts back in.
        if (posX >= WorldGenerator.mapPixelWidth){

            respawn(0 - cullMarginX);
        }

        //Project position to screen and cull against the min-max bounds
        screenPos.x = posX;
        screenPos.y = posY;
        WorldRenderer.camera.project(screenPos);
        // The projected coordinates are compared with screen-space limits; with width 800 and
        // uiScale 1, x must lie within -64 to 864.
        if (screenPos.x < minX || screenPos.x > maxX || screenPos.y < minY || screenPos.y > maxY)
            visible = false;
        else
            visible = true;

        if (visible)
         WorldRenderer.batch.draw(region, posX, posY, cullMarginX, cullMarginY);
    }


}

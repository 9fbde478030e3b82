/*
 * Shows the vendor hint text and, while the inventory bag is open, an icon beside the bag that
 * cycles between an idle and an alert image and slides diagonally. Because draw calls update
 * itself, both timers advance only while the hint is visible and being drawn. TutorialManager
 * holds it as step 3, places it in layoutVendorStep and hides it in updateTriggers.
 */
package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class VendorHint extends Hint
{
    /**
     * Full slide distance of the icon, scaled by uiScale, so it is 24 at uiScale 1.
     */
    public static final float bobDistance = WorldGenerator.uiScale*24;

    protected BitmapFontCache hintText = new BitmapFontCache(Inventory.fontLarge);

    /**
     * elapsedTime drives the idle and alert cycle in draw; showTimer counts time since the last
     * alert frame and drives the slide in update.
     */
    protected float elapsedTime, showTimer;
    protected float bobOffset = 0;
    protected float iconX, iconY;

    protected AtlasRegion iconIdle, iconAlert;

    protected MapScreen screen;

    public VendorHint(MapScreen screen)
    {
        this.screen = screen;
        iconIdle = Assets.getRegion(100024);
        iconAlert = Assets.getRegion(100025);
        hintText.setColor(1f,1f,0f,1f);

        if (WorldGenerator.smallScreen) hintText.setWrappedText("This is a vendor. You can sell or buy items by flinging them " +
                "out of the white boxes.",0,0,WorldGenerator.uiScale*100*WorldGenerator.uiScale/2, BitmapFont.HAlignment.LEFT);
        else hintText.setWrappedText("This is a vendor. You can sell or buy items by flinging them " +
                "out of the white boxes.",0,0,WorldGenerator.uiScale*100*WorldGenerator.uiScale/4, BitmapFont.HAlignment.LEFT);

        // Starting above 0.3 keeps bobOffset at 0 until the first alert window resets the timer.
        showTimer = 10;
    }

    @Override
    public final void update()
    {
        // The offset runs from 0 to bobDistance as showTimer goes from 0 to 0.3 seconds, then holds
        // until the cycle resets. It uses the timer value from before this frame's delta is added.
        if (showTimer <= 0.3f)
        {
            bobOffset = showTimer*(bobDistance/0.3f);
        }
        elapsedTime += Gdx.graphics.getDeltaTime();
        showTimer += Gdx.graphics.getDeltaTime();

        // The constants add up to minus 44 uiScale on x and minus 21 uiScale on y from the bag
        // position, and bobOffset shifts the icon right and down by the same amount.
        iconX = screen.getInventory().screenPos.x + screen.getInventory().slotSize - WorldGenerator.uiScale * 16 - WorldGenerator.uiScale * 32 + WorldGenerator.uiScale * 8 - WorldGenerator.uiScale * 4 + bobOffset;
        iconY = screen.getInventory().screenPos.y - WorldGenerator.uiScale * 33 + WorldGenerator.uiScale * 8 + WorldGenerator.uiScale * 4 - bobOffset;
    }

    @Override
    public final void draw()
    {
        if (visible) // Check if the object is set to be drawn, if so, do it.
        {
            // This runs before the bag check, so the timers keep growing while the bag is closed;
            // elapsedTime is reset only inside the bag-open branch, so after a long closed spell
            // the first open frame takes the reset branch.
            update();
            hintText.draw(WorldRenderer.batch);
            if (screen.getInventory().isBagOpen()) {
                // Cycle: idle up to 2 s, alert up to 3 s, alert up to 3.3 s while the icon slides
                // out, idle at full offset up to 4.3 s, then one reset frame in which the icon is
                // not drawn.
                if (elapsedTime <= 2f) WorldRenderer.batch.draw(iconIdle, iconX, iconY, WorldGenerator.uiScale * 32, WorldGenerator.uiScale * 32);
                else if (elapsedTime > 2f && elapsedTime <= 3f)
                {
                    WorldRenderer.batch.draw(iconAlert, iconX, iconY, WorldGenerator.uiScale * 32, WorldGenerator.uiScale * 32);
                    // Zeroing on every frame of this window keeps bobOffset at 0. The slide starts
                    // when the window ends; at uiScale 1, 0.15 s later bobOffset is 0.15 × 80 =
                    // 12.
                    showTimer = 0;
                }
                else if (elapsedTime > 3f && elapsedTime <= 3.3f) WorldRenderer.batch.draw(iconAlert, iconX, iconY, WorldGenerator.uiScale * 32, WorldGenerator.uiScale * 32);
                else if (elapsedTime > 3.3f && elapsedTime <= 4.3f) WorldRenderer.batch.draw(iconIdle, iconX, iconY, WorldGenerator.uiScale * 32, WorldGenerator.uiScale * 32);
                else
                {
                    // The next cycle starts idle at the start position, and bobOffset stays 0
                    // until the next alert window, because showTimer is then above 0.3.
                    elapsedTime = 0;
                    bobOffset = 0;
                }
            }
        }
    }

    @Override
    public final void setPosition(float x, float y)
    {
        hintText.setPosition(x,y);
    }
}

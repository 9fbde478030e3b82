/*
 * Draws a fixed, opaque yellow, word-wrapped hint about the spacecraft quest, and only while it is
 * visible. TutorialManager holds it as step 7, draws it through renderStepSeven and hides it when
 * squestTriggered is set.
 */
package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class SpaceshipQuestHint extends Hint
{
    protected BitmapFontCache hintText = new BitmapFontCache(Inventory.fontSmall);
    public SpaceshipQuestHint()
    {
        hintText.setColor(1f,1f,0f,1f);

        // Wrap width is uiScale squared times 50 on small screens and times 25 otherwise, e.g. 200
        // versus 100 at uiScale 2.
        if (WorldGenerator.smallScreen) hintText.setWrappedText("This is a quest for a main part of the spacecraft. When all parts are done, you can assemble your spacecraft, escape and win the game!",0,0,WorldGenerator.uiScale*100*WorldGenerator.uiScale/2, BitmapFont.HAlignment.LEFT);
        else hintText.setWrappedText("This is a quest for a main part of the spacecraft. When all parts are done, you can assemble your spacecraft, escape and thus win the game!",0,0,WorldGenerator.uiScale*100*WorldGenerator.uiScale/4, BitmapFont.HAlignment.LEFT);
    }

    /**
     * Left empty because this hint has no animation or timer.
     */
    @Override
    public final void update()
    {

    }

    @Override
    public final void draw()
    {
        if (visible) // Check if the object is set to be drawn, if so, do it.
        {
            hintText.draw(WorldRenderer.batch);
        }
    }

    /**
     * Repositions the already wrapped text without laying it out again.
     */
    @Override
    public final void setPosition(float x, float y)
    {
        hintText.setPosition(x,y);
    }
}

/*
 * Draws a fixed, opaque yellow, word-wrapped hint about repeatable quests, and only while it is
 * visible; it has no per-frame behaviour. TutorialManager keeps it as step 6, draws it through
 * renderStepSix and hides it once rquestTriggered is set.
 */
package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;

public final class RepeatQuestHint extends Hint
{
    /**
     * Uses the small font, unlike the upgrades, useables and vendor hints, which use fontLarge.
     */
    protected BitmapFontCache hintText = new BitmapFontCache(Inventory.fontSmall);
    public RepeatQuestHint()
    {
        hintText.setColor(1f,1f,0f,1f);

        // Wrap width is uiScale squared times 30 on small screens and times 15 otherwise, so at
        // uiScale 2 it is 120 versus 60; the text is laid out at the origin and moved later by
        // setPosition.
        if (WorldGenerator.smallScreen) hintText.setWrappedText("This is a repeatable quest. They reward parts you need for the main spaceship parts, which you can find further to the right. Hold your finger down on the quest-title for a moment to get a description.",0,0,WorldGenerator.uiScale*60*WorldGenerator.uiScale/2, BitmapFont.HAlignment.LEFT);
        else hintText.setWrappedText("This is a repeatable quest. They reward parts you need for the main spaceship parts, which you can find further to the right. Hold your finger down on the quest-title for a moment to get a description.",0,0,WorldGenerator.uiScale*60*WorldGenerator.uiScale/4, BitmapFont.HAlignment.LEFT);
    }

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
     * Moves the cached glyphs only; the wrapping done in the constructor stays as it is.
     */
    @Override
    public final void setPosition(float x, float y)
    {
        hintText.setPosition(x,y);
    }
}

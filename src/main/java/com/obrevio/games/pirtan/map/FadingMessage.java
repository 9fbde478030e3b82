package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;

/**
 * Displays a short message together with an icon and fades it out.
 */
public final class FadingMessage {
    /**
     * Font cache holding the message text.
     */
    private BitmapFontCache cache;
    /**
     * Elapsed time since the message was shown.
     */
    private float elapsed;
    /**
     * Internal alpha value for the fading effect.
     */
    private float alpha;
    /**
     * Whether the message has finished fading (or none is shown).
     */
    private boolean finished = true;
    /**
     * Batch color saved before drawing the icon and restored afterwards.
     */
    private Color savedColor;
    /**
     * Message position unprojected into world coordinates.
     */
    private Vector3 position;
    /**
     * Icon drawn together with the message.
     */
    private TextureRegion icon;
    /**
     * x-coordinate of the message start.
     */
    private float startX;
    /**
     * y-coordinate of the message start.
     */
    private float startY;
    /**
     * The actual message.
     */
    private String message;

    public FadingMessage() {
        cache = new BitmapFontCache(Inventory.fontSmall);
        savedColor = new Color();
        position = new Vector3(0, 0, 0);
        icon = Assets.getRegionById(100005);
        startX = (Gdx.graphics.getWidth() / 2)
                - ((icon.getRegionWidth() * WorldGenerator.uiScale))
                / 2;
        startY = WorldGenerator.uiScale * 25;
        message = "Default";
    }

    /**
     * Renders and fades the current {@code message} to the screen.
     */
    public final void render() {
        if (!finished) {
            elapsed += Gdx.graphics.getDeltaTime();
            position.x = startX;
            position.y = startY;
            // Recomputed each frame so the message stays fixed on screen while the camera moves.
            WorldRenderer.camera.unproject(position);
            cache.setText(message, position.x + 7F * WorldGenerator.uiScale, position.y + 4.5F * WorldGenerator.uiScale);
            // Fully opaque for 2 s, then fades linearly to 0 over the third second; e.g. elapsed
            // 2.5 gives alpha 0.5.
            if (elapsed >= 3) {
                // The frame that finishes still draws once with the last alpha.
                finished = true;
            } else if (elapsed >= 2) {
                alpha = 1.0f - ((elapsed - 2.0f) / 1.0f);
            }
            // The text is always red; only its alpha follows the fade.
            cache.setColor(1, 0, 0, alpha);
            savedColor = WorldRenderer.batch.getColor();
            WorldRenderer.batch.setColor(1, 1, 1, alpha);
            WorldRenderer.batch.draw(
                    icon,
                    position.x,
                    position.y,
                    (icon.getRegionWidth() * WorldGenerator.uiScale),
                    (icon.getRegionHeight() * WorldGenerator.uiScale));
            WorldRenderer.batch.setColor(savedColor);
            cache.draw(WorldRenderer.batch);
        }
    }

    /**
     * Shows the given message and restarts its fade.
     *
     * @param message the message to show
     */
    public final void show(String message) {
        alpha = 1.0f;
        finished = false;
        startX = (Gdx.graphics.getWidth() / 2)
                - ((icon.getRegionWidth() * WorldGenerator.uiScale))
                / 2;
        // This replaces the y set in the constructor, so shown messages sit lower at uiScale * 8.
        startY = WorldGenerator.uiScale * 8;
        this.message = message;
        // Calling show while a message is visible restarts the full 3 s cycle at full opacity.
        elapsed = 0;
    }
}

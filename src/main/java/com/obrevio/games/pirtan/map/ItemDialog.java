/*
 * Shows a modal panel with one item's name and description above a darkened view, plus a close
 * button. show ignores the placeholder item. For any other item it hides ads, stores the item and
 * takes over input through its own gesture detector. render lays out the panel around the centre
 * of the camera view and writes closeBounds. tap reads closeBounds, so a close only works against
 * the layout of the last drawn frame. Closing needs a touchDown after show followed by a tap
 * inside the close button, and it returns input to the screen's multiplexer.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.PirtanGame;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.items.Items;

public final class ItemDialog implements InputProcessor,
        GestureDetector.GestureListener {

    /**
     * panelRegion is the item panel, dimRegion the full-screen backdrop and closeRegion the close
     * button image.
     */
    private TextureRegion panelRegion, dimRegion, closeRegion;

    /**
     * Starts as the placeholder so render has a valid item to draw from before any real show.
     */
    private Items item;

    private Vector3 touchPoint;

    /**
     * World-space hit area for the close button. It is zero-sized until render first sets it.
     */
    private Rectangle closeBounds;

    private float baseX, baseY;

    /**
     * Set by show and cleared by a successful close tap.
     */
    private boolean visible = false;

    // Set on show and cleared on the next touch, so the opening tap does not close the dialog.
    private boolean awaitingTouchDown = true;

    private MapScreen screen;

    private GestureDetector gestures;

    public ItemDialog(final MapScreen screen) {

        this.panelRegion = Assets.getRegionById(100009);

        this.dimRegion = Assets.getRegionById(100008);

        this.closeRegion = Assets.getRegionById(100010);

        this.item = Items.DUMMY_ITEM;

        this.touchPoint = new Vector3();

        this.closeBounds = new Rectangle(0, 0, 0, 0);

        this.screen = screen;

        // Same detector settings as the exit dialog: the tap square is half the screen width, read
        // once here.
        this.gestures = new GestureDetector(Gdx.graphics.getWidth(), 0.5f,
                1.5f, 1f, this);
    }

    public final void render() {

        // Unprojecting screen (0,0) anchors the layout to the camera's current view corner.
        this.touchPoint.x = 0;

        this.touchPoint.y = 0;

        WorldRenderer.camera.unproject(this.touchPoint);

        // With width 800 and uiScale 2, baseX is the corner plus 400 - 96 = 304. The 192-unit
        // panel is therefore centred horizontally, and baseY follows the same rule.
        this.baseX = this.touchPoint.x + Gdx.graphics.getWidth() / 2 - 96
                * WorldGenerator.uiScale / 2;

        this.baseY = this.touchPoint.y + Gdx.graphics.getHeight() / 2 - 96
                * WorldGenerator.uiScale / 2;

        // The close button sits just past the panel's right edge, with a gap of 4 unscaled units.
        // With uiScale 2 it starts at baseX + 196 and is 34 units square.
        this.closeBounds.set(this.baseX + 96 * WorldGenerator.uiScale
                + 4, this.baseY, 17 * WorldGenerator.uiScale,
                17 * WorldGenerator.uiScale);

        WorldRenderer.batch.setColor(0, 0, 0, 0.9f);

        WorldRenderer.batch.draw(this.dimRegion, this.touchPoint.x - 2,
                this.touchPoint.y - 2, Gdx.graphics.getWidth() + 2,
                Gdx.graphics.getHeight() + 2);


        WorldRenderer.batch.setColor(Color.WHITE);

        WorldRenderer.batch.draw(this.panelRegion, this.baseX, this.baseY, 96
                * WorldGenerator.uiScale, 96 * WorldGenerator.uiScale);

        WorldRenderer.batch.draw(this.closeRegion,
                this.closeBounds.x, this.closeBounds.y, this.closeBounds.width,
                this.closeBounds.height);

        // The name is drawn at baseY + 5*uiScale and the description 15*uiScale below that.
        Inventory.fontLarge.draw(WorldRenderer.batch,
                this.item.getName(), this.baseX + 8 * WorldGenerator.uiScale,
                this.baseY + 8 * WorldGenerator.uiScale - 3 * WorldGenerator.uiScale);

        // The wrap width grows with the square of uiScale. With uiScale 2 it is 80*2*2/2 = 160 on
        // small screens and 80*2*2/4 = 80 otherwise.
        if (WorldGenerator.smallScreen) {

            Inventory.fontSmall.drawWrapped(WorldRenderer.batch,
                    this.item.getDescription(), this.baseX + 8 * WorldGenerator.uiScale,
                    this.baseY + 8 * WorldGenerator.uiScale - 3 * WorldGenerator.uiScale
                            + 15 * WorldGenerator.uiScale, 80
                            * WorldGenerator.uiScale
                            * WorldGenerator.uiScale / 2, HAlignment.LEFT);

        } else {

            Inventory.fontSmall.drawWrapped(WorldRenderer.batch,
                    this.item.getDescription(), this.baseX + 8 * WorldGenerator.uiScale,
                    this.baseY + 8 * WorldGenerator.uiScale - 3 * WorldGenerator.uiScale
                            + 15 * WorldGenerator.uiScale, 80
                            * WorldGenerator.uiScale
                            * WorldGenerator.uiScale / 4, HAlignment.LEFT);

        }

    }

    public final boolean isVisible() {

        return this.visible;
    }

    /**
     * DUMMY_ITEM is ignored: nothing changes and input stays where it was. Any other item hides
     * ads, sets awaitingTouchDown again and routes all input here.
     */
    public final void show(Items item) {

        if (item != Items.DUMMY_ITEM) {

            PirtanGame.adListener.setAdVisible(false);

            this.item = item;

            this.visible = true;

            this.awaitingTouchDown = true;

            Gdx.input.setInputProcessor(this.gestures);

        }

    }

    @Override
    public final boolean touchDown(final float x, final float y,
                                   final int pointer, final int button) {

        // Any touch down clears awaitingTouchDown, which the close check in tap requires.
        this.awaitingTouchDown = false;

        // Returning false leaves the press for the detector to keep tracking, so a tap can still
        // follow.
        return false;
    }

    @Override
    public final boolean longPress(final float x, final float y) {

        return false;
    }

    @Override
    public final boolean tap(final float x, final float y,
                             final int count, final int button) {

        this.touchPoint.x = x;

        this.touchPoint.y = y;

        WorldRenderer.camera.unproject(this.touchPoint);

        // Closing requires the tap to land inside closeBounds and a touchDown since show. Taps
        // anywhere else do nothing.
        if (this.closeBounds.contains(this.touchPoint.x, this.touchPoint.y)) {

            if (!this.awaitingTouchDown) {

                // Ads come back only when the inventory bag is closed. Otherwise they stay hidden.
                if (!this.screen.getInventory().isBagOpen()) {

                    PirtanGame.adListener.setAdVisible(true);

                }

                this.visible = false;

                // Input goes back to the screen's multiplexer, and this detector gets none until
                // the next show.
                Gdx.input.setInputProcessor(this.screen.inputMultiplexer);
            }

        }

        return false;
    }

    @Override
    public final boolean fling(final float velocityX, final float velocityY, final int button) {

        return false;
    }

    @Override
    public final boolean pan(final float x, final float y, final float deltaX,
                             final float deltaY) {

        return false;
    }

    @Override
    public final boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
                               Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean scrolled(int amount) {
        return false;
    }

}

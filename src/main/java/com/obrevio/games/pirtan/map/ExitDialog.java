/*
 * Shows a modal "Do you want to exit?" prompt with Yes and No buttons over a darkened view. show
 * marks the dialog active and sends all input to its own gesture detector. Each render call
 * recomputes the button rectangles from the camera's current position before drawing, and the
 * touch handlers test touches against the rectangles from the last drawn frame. touchDown swaps a
 * hit button to its pressed image. tap then acts: Yes asks the world renderer to exit, and No
 * hands input back to the screen's multiplexer.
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
import com.obrevio.games.pirtan.config.WorldGenerator;

public final class ExitDialog implements InputProcessor,
        GestureDetector.GestureListener {

    /**
     * yesRegion and noRegion start as the same region as buttonRegion. touchDown switches them to
     * pressedRegion and tap switches them back, and render always draws whichever one is current.
     */
    private TextureRegion panelRegion, dimRegion, buttonRegion, yesRegion,
            noRegion, pressedRegion;

    /**
     * Scratch vector shared by render, touchDown and tap. Each of them overwrites it before use,
     * so its value only means something right after that method unprojects into it.
     */
    private Vector3 touchPoint;

    /**
     * World-space hit areas that stay zero-sized until the first render fills them in.
     */
    private Rectangle yesBounds, noBounds;

    /**
     * baseX is the horizontal centre of the view and baseY the top of the title text, both in
     * world units.
     */
    private float baseX, baseY;

    /**
     * Set by show and cleared by a Yes or No tap.
     */
    private boolean active = false;

    // Stays set until the first touch, so a tap cannot trigger a button before any touch went down.
    private boolean awaitingTouchDown = true;

    private MapScreen screen;

    private GestureDetector gestures;

    public ExitDialog(final MapScreen screen) {

        this.panelRegion = Assets.getRegionById(100009);

        this.dimRegion = Assets.getRegionById(100008);

        this.buttonRegion = Assets.getRegionById(100013);

        this.yesRegion = Assets.getRegionById(100013);

        this.noRegion = Assets.getRegionById(100013);

        this.pressedRegion = Assets.getRegionById(100016);

        this.touchPoint = new Vector3();

        this.yesBounds = new Rectangle(0, 0, 0, 0);

        this.noBounds = new Rectangle(0, 0, 0, 0);

        this.screen = screen;

        // Arguments are half the tap square size in pixels (here the full screen width, read once
        // at construction), a 0.5 s tap-count interval, a 1.5 s long-press delay and a 1 s fling
        // limit.
        this.gestures = new GestureDetector(Gdx.graphics.getWidth(), 0.5f,
                1.5f, 1f, this);

    }

    public final void render() {

        // Unprojecting screen point (0,0) gives that screen corner in world coordinates, so the
        // dialog moves with the camera.
        this.touchPoint.x = 0;

        this.touchPoint.y = 0;

        WorldRenderer.camera.unproject(this.touchPoint);

        // Integer division: with a width of 801, baseX is the corner plus 400.
        this.baseX = this.touchPoint.x + Gdx.graphics.getWidth() / 2;

        // With uiScale 2 and height 600, baseY is the corner plus 300 - 32 - 16 = 252.
        this.baseY = this.touchPoint.y + Gdx.graphics.getHeight() / 2
                - 16 * WorldGenerator.uiScale - 8 * WorldGenerator.uiScale;

        // With uiScale 2 the Yes box spans from baseX - 136 to baseX - 8, and the No box starts at
        // baseX + 8. This leaves a 16-unit gap centred on baseX. The same expressions are repeated
        // in the draw calls below, so they must change together.
        this.yesBounds
                .set(
                        this.baseX - 64 * WorldGenerator.uiScale
                                - 4 * WorldGenerator.uiScale,
                        this.baseY
                                + Inventory.fontLarge.getBounds(
                                        "Do you want to exit?").height + 8
                                * WorldGenerator.uiScale,
                        64 * WorldGenerator.uiScale,
                        16 * WorldGenerator.uiScale);

        // Mirrors the Yes box on the other side of the centre line, at the same height and size.
        this.noBounds
                .set(
                        this.baseX + 4 * WorldGenerator.uiScale,
                        this.baseY
                                + Inventory.fontLarge.getBounds(
                                        "Do you want to exit?").height + 8
                                * WorldGenerator.uiScale,
                        64 * WorldGenerator.uiScale,
                        16 * WorldGenerator.uiScale);

        // A black, 90% opaque tint is applied to the dim region.
        WorldRenderer.batch.setColor(0, 0, 0, 0.9f);

        // Covers the whole view with a margin of 2 units at the corner so no edge is left
        // uncovered.
        WorldRenderer.batch.draw(this.dimRegion, this.touchPoint.x - 2,
                this.touchPoint.y - 2, Gdx.graphics.getWidth() + 2,
                Gdx.graphics.getHeight() + 2);

        // Resets the tint so the title, buttons and anything drawn after the dialog are not
        // darkened.
        WorldRenderer.batch.setColor(Color.WHITE);

        // Wraps the title across the full screen width and centres it, so its height, as measured
        // by getBounds, sets how far below it the buttons sit.
        Inventory.fontLarge.drawWrapped(WorldRenderer.batch,
                "Do you want to exit?", this.touchPoint.x, this.baseY,
                Gdx.graphics.getWidth(), HAlignment.CENTER);

        WorldRenderer.batch.draw(this.yesRegion, this.baseX - 64
                * WorldGenerator.uiScale - 4 * WorldGenerator.uiScale, this.baseY
                + Inventory.fontLarge.getBounds("Do you want to exit?").height + 8
                * WorldGenerator.uiScale, 64 * WorldGenerator.uiScale,
                16 * WorldGenerator.uiScale);

        // The label is placed 1*uiScale further along y than its button and is centred in the
        // button's 64*uiScale width.
        Inventory.fontLarge.drawWrapped(WorldRenderer.batch,
                "Yes", this.baseX - 64
                        * WorldGenerator.uiScale - 4 * WorldGenerator.uiScale, WorldGenerator.uiScale * 1
                        + this.baseY
                        + Inventory.fontLarge.getBounds("Do you want to exit?").height + 8
                        * WorldGenerator.uiScale, 64 * WorldGenerator.uiScale,
                HAlignment.CENTER);

        WorldRenderer.batch.draw(this.noRegion, this.baseX + 4
                * WorldGenerator.uiScale, this.baseY
                + Inventory.fontLarge.getBounds("Do you want to exit?").height
                + 8 * WorldGenerator.uiScale, 64 * WorldGenerator.uiScale,
                16 * WorldGenerator.uiScale);

        Inventory.fontLarge.drawWrapped(WorldRenderer.batch,
                "No", this.baseX + 4 * WorldGenerator.uiScale,
                WorldGenerator.uiScale * 1
                        + this.baseY
                        + Inventory.fontLarge.getBounds("Do you want to exit?").height
                        + 8 * WorldGenerator.uiScale, 64 * WorldGenerator.uiScale,
                HAlignment.CENTER);

    }

    public final boolean isActive() {

        return this.active;
    }

    /**
     * Routes all input to this dialog's detector. Neither awaitingTouchDown nor the button regions are
     * reset here.
     */
    public final void show() {

        this.active = true;

        // The screen's multiplexer gets input back only through a No tap.
        Gdx.input.setInputProcessor(this.gestures);

    }

    @Override
    public final boolean touchDown(final float x, final float y,
                                   final int pointer, final int button) {

        this.touchPoint.x = x;

        this.touchPoint.y = y;

        // touchDown receives screen pixels, and they must be unprojected before they can be
        // compared with the world-space rectangles.
        WorldRenderer.camera.unproject(this.touchPoint);

        this.awaitingTouchDown = false;

        // The two checks are independent, but with a positive uiScale the gap between the boxes
        // means at most one can match.
        if (this.yesBounds.contains(this.touchPoint.x, this.touchPoint.y)) {

            this.yesRegion = this.pressedRegion;

        }

        if (this.noBounds.contains(this.touchPoint.x, this.touchPoint.y)) {

            this.noRegion = this.pressedRegion;

        }

        // Returning false leaves the press unconsumed. The detector still tracks it for tap
        // detection.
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

        // A tap is ignored until a touchDown has been seen, because the flag is cleared only
        // there.
        if (this.yesBounds.contains(this.touchPoint.x, this.touchPoint.y)) {

            if (!this.awaitingTouchDown) {

                this.active = false;

                this.yesRegion = this.buttonRegion;

                // active goes false but the input processor stays on this detector, so any later
                // input still reaches these handlers.
                this.screen.getWorldRenderer().requestExit();

            }
        } else if (this.noBounds.contains(this.touchPoint.x, this.touchPoint.y)) {

            if (!this.awaitingTouchDown) {

                this.active = false;

                this.noRegion = this.buttonRegion;

                // Hands input back to the screen. The dialog stops drawing once the caller sees
                // isActive return false.
                Gdx.input.setInputProcessor(this.screen.inputMultiplexer);
            }

        } else {

            // A tap landing outside both buttons clears any pressed image left by an earlier
            // touchDown.
            this.yesRegion = this.buttonRegion;

            this.noRegion = this.buttonRegion;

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

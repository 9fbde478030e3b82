package com.obrevio.games.pirtan.menu;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.PirtanGame;
import com.obrevio.games.pirtan.config.WorldGenerator;

/**
 * Each button is its own InputProcessor, so it sees input only after ButtonGroup.addTo registers
 * it with a multiplexer.
 */
public final class MenuButton implements InputProcessor {

	/**
	 * Vector representing the last touch coordinates (unprojected)
	 */
	private Vector3 touchPoint = new Vector3();
	/**
	 * Denotes whether this button has been pressed (or rather touched on)
	 */
	private boolean pressed = false;
	/**
	 * Denotes whether this button has been clicked (e.g. the 'OK' response to a
	 * touch)
	 */
	private boolean clicked = false;
	/**
	 * Set by BACK or DEL; makes getName report "BACK" until reset.
	 */
	private boolean backPressed = false;

	/**
	 * X,Y coordinate of this button
	 */
	private int x = 0, y = 240;
	/**
	 * The name of this button, mainly used for distinguishing buttons and
	 * reacting to their state
	 */
	private String name;
	/**
	 * The SpriteBatch usually passed by the parent renderer used for drawing
	 * this button.
	 */
	private SpriteBatch batch;
	/**
	 * This button will display an internal {@link ButtonLabel} rending of a
	 * string with the button's label
	 */
	private ButtonLabel label;

	/**
	 * Normal state and holding state texture regions
	 */
	private AtlasRegion normalRegion, pressedRegion;
	/**
	 * Width and height of the region
	 */
	private int width, height;
	/**
	 * Denotes the AtlasRegion that is currently being rendered
	 */
	private AtlasRegion currentRegion;

	/**
	 * Creates a new {@link MenuButton#MenuButton(String, String, SpriteBatch)}
	 * .
	 * 
	 * The label String will be the text drawn on the button while the
	 * MenuButton's name is set to the name parameter.
	 * 
	 * @param label
	 *            the text the button's label should be set to
	 * @param name
	 *            the name of the button, used for communication with the
	 *            containing class
	 * @param batch
	 *            the SpriteBatch which should be used for rendering the menu
	 *            label and the button background
	 */
	public MenuButton(String label, String name, SpriteBatch batch) {
		this.name = name;

		this.batch = batch;
		this.label = new ButtonLabel(label, this.batch);

		this.label.center(x, y, width, height);

		// width and height are read only after the regions load, so they hold unscaled region
		// pixels until the scaling getters convert them.
		this.normalRegion = Assets.getRegionById(100014);
		this.pressedRegion = Assets.getRegionById(100015);

		this.width = Math.abs(normalRegion.getRegionWidth());
		this.height = Math.abs(normalRegion.getRegionHeight());

		this.currentRegion = this.normalRegion;
	}

	/**
	 * Increases this MenuButton's render width and height by a factor of 2.
	 */
	public final void doubleSize() {
		// Each call doubles the size; repeated calls keep compounding.
		width *= 2;
		height *= 2;
		label.center(x, y, (int) (width * WorldGenerator.uiScale / 4.0F),
				(int) (height * WorldGenerator.uiScale / 4.0F));
	}


	/**
	 * Triples the unscaled size; like doubleSize, repeated calls compound.
	 */
	public final void expand() {
		width = (int) (width * 3.0F);
		height = (int) (height * 3.0F);
		label.center(x, y, (int) (width * WorldGenerator.uiScale / 4.0F),
				(int) (height * WorldGenerator.uiScale / 4.0F));
	}

	/**
	 * Resets the button's internal state to normal.
	 */
	public final void reset() {
		// Clears every flag, so a pending click that has not been consumed is also discarded.
		clicked = false;
		pressed = false;
		currentRegion = normalRegion;
		backPressed = false;
	}

	/**
	 * Sets the ButtonLabel's color.
	 */
	public final void setLabelColor(float r, float g) {
		label.setColor(r, g);
	}

	/**
	 * Renders the MenuButton.
	 */
	public final void render() {
		batch.begin();
		// Drawn size is the unscaled size times uiScale / 4, e.g. a 64 px region with uiScale 4
		// draws 64 px wide; it must match hitTest and getWidth.
		batch.draw(currentRegion, x, y, width * WorldGenerator.uiScale / 4.0F,
				height * WorldGenerator.uiScale / 4.0F);
		label.draw();
		batch.end();
	}

	/**
	 * Determines whether this MenuButton was clicked.
	 * 
	 * @return true if this button was previously clicked, false otherwise
	 */
	public final boolean consumeClick() {
		// Read-and-clear: one click yields true exactly once.
		boolean result = false;

		if (this.clicked) {
			result = true;
			this.clicked = false;
		}

		return result;
	}

	/**
	 * Returns the name and/or ID of this MenuButton.
	 * 
	 * @return the name (i.e. ID) of this MenuButton
	 */
	public final String getName() {
		// After a BACK or DEL key, every button of a group reports "BACK" instead of its own name.
		return this.backPressed ? "BACK" : this.name;
	}

	/**
	 * Returns the height of this MenuButton.
	 * 
	 * @return the height of this MenuButton in game units
	 */
	public final int getHeight() {
		return (int) (this.height * WorldGenerator.uiScale / 4.0F);
	}

	/**
	 * Returns the width of this MenuButton.
	 * 
	 * @return the width of this MenuButton in game units
	 */
	public final int getWidth() {
		return (int) (this.width * WorldGenerator.uiScale / 4.0F);
	}

	/**
	 * Sets the position of this MenuButton in game units; y is shifted up by a
	 * fixed scaled offset.
	 */
	public final void setPosition(int x, int y) {
		this.x = x;
		// Adds a fixed offset of uiScale * 240 / 4 on top of the layout y, e.g. 240 with uiScale
		// 4.
		this.y = (int) (WorldGenerator.uiScale * 240 / 4.0F) + y;
		// The label is re-centred after every move because it stores absolute coordinates.
		this.label.center(this.x, this.y, this.getWidth(), this.getHeight());
	}

	/**
	 * Checks whether the given coordinates hit this MenuButton.
	 * 
	 * @param x
	 *            the x-coordinate which should be checked against this
	 *            MenuButton
	 * @param y
	 *            the y-coordinate which should be checked against this
	 *            MenuButton
	 * @return true if the item hit, false otherwise
	 */
	private boolean hitTest(int x, int y) {
		// The comparisons are strict, so a touch exactly on an edge does not count as a hit.
		return x > this.x && x < this.x + (int) (this.width * WorldGenerator.uiScale / 4.0F) && y > this.y
				&& y < this.y + (int) (this.height * WorldGenerator.uiScale / 4.0F);
	}

	@Override
	public final boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * A button click occurs when the back or delete key is released.
	 */
	@Override
	public final boolean keyUp(int keycode) {
		// Every registered button receives this key because keyUp returns false, so all of them
		// become clicked at once.
		if (keycode == Keys.BACK || keycode == Keys.DEL) {
			this.pressed = false;
			this.clicked = true;
			this.backPressed = true;
		}
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		touchPoint.x = x;
		touchPoint.y = y;

		// Converts screen coordinates into the camera space that hitTest uses.
		PirtanGame.camera.unproject(touchPoint);

		// Returning true stops the multiplexer from passing this touch to later processors, so
		// only the first button hit reacts.
		if (!pressed && hitTest((int) touchPoint.x, (int) touchPoint.y)) {
			this.currentRegion = this.pressedRegion;
			this.pressed = true;
			return true;
		}

		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		touchPoint.x = x;
		touchPoint.y = y;

		PirtanGame.camera.unproject(touchPoint);

		// A click counts only when the release also lands inside; any release returns the button
		// to its normal look.
		if (pressed && hitTest((int) touchPoint.x, (int) touchPoint.y)) {
			this.currentRegion = this.normalRegion;
			this.pressed = false;
			this.clicked = true;
		} else {
			this.currentRegion = this.normalRegion;
			this.pressed = false;
		}

		// Returns false so every button sees the release and can clear its pressed state.
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public final boolean scrolled(int amount) {
		return false;
	}

	@Override
	public final boolean mouseMoved(int x, int y) {
		return false;
	}
}

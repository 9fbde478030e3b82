package com.obrevio.games.pirtan.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A group of MenuButtons.
 */
public class ButtonGroup {
	/**
	 * Holds the currently selected MenuButton
	 */
	private MenuButton selected;
	/**
	 * Holds the name of the selected item, used in the game menu
	 */
	private String selectedName;
	/**
	 * Input multiplexer to input handler
	 */
	private InputMultiplexer multiplexer;

	/**
	 * X,Y position of current button layout
	 */
	private int x, y, baseY;
	/**
	 * Spacing between the MenuButton items
	 */
	private int spacing = 20;
	/**
	 * Whether a button of this group has been clicked since the last reset.
	 */
	private boolean pressed = false;
	/**
	 * SpriteBatch to draw the button's background and label.
	 */
	private SpriteBatch batch;
	/**
	 * Starting y position for the first button of the group.
	 */
	private int startY;
	private MenuButton[] buttons;
	private String[] labels, names;

	/**
	 * Creates a new {@link ButtonGroup#ButtonGroup(MenuButton[], SpriteBatch)};
	 * its functions are built to be chained together.
	 * 
	 * @param batch
	 *            the {@link SpriteBatch} to render this widget onto
	 */
	public ButtonGroup(MenuButton[] buttons, SpriteBatch batch) {
		this.batch = batch;
		this.x = 0;
		this.startY = 0;
		this.buttons = buttons;
		// The layout runs immediately, so the buttons have a position even before
		// centerHorizontally is called.
		this.layout();
	}

	public ButtonGroup(String[] labels, String[] names, SpriteBatch batch)

	{
		this.batch = batch;
		this.x = 0;
		this.startY = 0;
		this.labels = labels;
		this.names = names;
		this.buttons = new MenuButton[this.labels.length];
		for (int p = 0; p < this.labels.length; p++) {
			// The first array goes to MenuButton's label parameter and the second to its name
			// parameter.
			this.buttons[p] = new MenuButton(this.labels[p], names[p], this.batch);
		}
		this.layout();
	}

	public final ButtonGroup doubleSizes() {
		for (int p = 0; p < this.buttons.length; p++) {
			this.buttons[p].doubleSize();
		}
		return this;
	}

	public final ButtonGroup expandAll() {
		for (int p = 0; p < this.buttons.length; p++) {
			this.buttons[p].expand();
		}
		return this;
	}

	/**
	 * Returns the currently selected MenuButton.
	 * 
	 * @return the selected MenuButton
	 */
	public final MenuButton getSelected() {
		return this.selected;
	}

	/**
	 * Registers each MenuButton of this group with a given
	 * {@link InputMultiplexer}.
	 * 
	 * @param multiplexer
	 *            the {@link InputMultiplexer} used for completely registering
	 *            this button group.
	 */
	public final void addTo(InputMultiplexer multiplexer) {
		this.multiplexer = multiplexer;
		for (int p = 0; p < this.buttons.length; p++) {
			this.multiplexer.addProcessor(buttons[p]);
		}
	}

	/**
	 * Expects addTo to have been called first, because it uses the multiplexer stored there.
	 */
	public final void removeFrom() {
		for (int p = 0; p < this.buttons.length; p++) {
			multiplexer.removeProcessor(buttons[p]);
		}
	}

	/**
	 * Calculates the position of each MenuButton's lower left corner.
	 */
	private void layout() {
		// Stacks the buttons downward from startY: each later button moves by its own height plus
		// spacing. With heights of 40 and spacing 20, the offsets are 0, 60 and 120.
		int fY = this.startY;
		for (int p = 0; p < this.buttons.length; p++) {
			if (p == 0) {
				this.buttons[p].setPosition(this.x, this.startY);
			} else {
				fY += this.buttons[p].getHeight() + this.spacing;
				this.buttons[p].setPosition(this.x, fY);
			}
		}
	}

	/**
	 * Centers the whole button group horizontally by calculating which of the
	 * item's of the group is the longest and then centering the rest upon that
	 * item centered.
	 */
	public final ButtonGroup centerHorizontally() {
		// Every button shares this left x, so narrower buttons line up with the left edge of the
		// widest. Example: screen 800, widest 200 gives x = 300.
		int w = Gdx.graphics.getWidth() / 2;
		int d = 0;

		for (int p = 0; p < buttons.length; p++) {
			if (buttons[p].getWidth() > d) {
				d = buttons[p].getWidth();
			}
		}

		this.x = w - d / 2;

		this.layout();
		return this;
	}

	/**
	 * Defines an offset for the button group.
	 */
	public final ButtonGroup setOffset() {
		this.y = 192;
		return this;
	}

	public final void updateSelection() {
		// The group is re-centred on every call, so it follows changes in screen width.
		centerHorizontally();
		for (int p = 0; p < buttons.length; p++) {
			// If several buttons were clicked in the same frame, the last one in the array wins.
			if (buttons[p].consumeClick()) {
				selectedName = buttons[p].getName();
				// Stays true until resetAll, even after the clicks are consumed.
				pressed = true;
				selected = buttons[p];
			}
		}
	}

	public void update() {
		updateSelection();

		for (int p = 0; p < buttons.length; p++) {
			buttons[p].render();
		}
	}

	/**
	 * Returns the name of the currently selected MenuButton. If no button was
	 * selected, this might break at run time.
	 * 
	 * @return the name of the selected MenuButton
	 */
	public final String getSelectedName() {
		return this.selectedName;
	}

	public final void resetAll() {
		pressed = false;
		for (int p = 0; p < buttons.length; p++) {
			buttons[p].reset();
		}
	}

	public final boolean hasSelection() {
		return pressed;
	}
}

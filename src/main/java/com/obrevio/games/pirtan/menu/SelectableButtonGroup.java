/*
 * Button group whose update only recentres the buttons and records clicks; unlike its parent it
 * never renders them.
 */
package com.obrevio.games.pirtan.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class SelectableButtonGroup extends ButtonGroup {
    public SelectableButtonGroup(MenuButton[] buttons, SpriteBatch batch) {
        super(buttons, batch);
    }

    @Override
    public final void update() {
        updateSelection();
    }
}

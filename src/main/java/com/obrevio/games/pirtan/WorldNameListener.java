/*
 * Receives the result of the new-world name dialog for MainMenu: a typed name completes the world
 * choice, while cancelling clears the waiting flag and the selection so the world menu responds
 * again.
 */
package com.obrevio.games.pirtan;

import com.badlogic.gdx.Input.TextInputListener;

final class WorldNameListener implements TextInputListener {
    final MainMenu menu;

    WorldNameListener (MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void input(String name) {
        menu.worldName = name;
        menu.worldChosen = true;
        menu.worldMenu.removeFrom();
    }

    @Override
    public final void canceled() {
        menu.worldChosen = false;
        menu.awaitingName = false;
        menu.worldMenu.resetAll();
    }
}

/*
 * Runs the title screen as a small state machine that render drives once per frame. The
 * constructor builds the main, world, options and about button groups, loads the music and
 * vibration flags from local option files, and attaches only the main panel to the input
 * multiplexer. Each frame, render reacts to the current selection by swapping which group receives
 * input. It then draws the map backdrop, the title and the active group. Once a saved slot or a
 * typed name is chosen, worldChosen becomes true and the chosen name can be read through
 * getWorldName.
 */
package com.obrevio.games.pirtan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.config.WorldList;
import com.obrevio.games.pirtan.menu.ButtonGroup;
import com.obrevio.games.pirtan.menu.MenuButton;
import com.obrevio.games.pirtan.menu.SelectableButtonGroup;

public final class MainMenu {
    /**
     * Holds the chosen slot key or the typed name, and is read through getWorldName.
     */
    String worldName = "";
    /**
     * Set when a saved slot is picked or a name is entered, after which render stops handling the
     * world menu.
     */
    boolean worldChosen = false;
    /**
     * True while the name dialog is open, so the NEWMAP selection is not acted on again on every
     * frame.
     */
    boolean awaitingName;
    /**
     * True while a submenu replaces the main panel; render then updates the group named by
     * selectedItem.
     */
    private boolean inSubMenu = false;
    public SpriteBatch batch = new SpriteBatch();
    /**
     * 1 means on; any other value, including one read from the file, is shown and toggled as off.
     * Assets.playSound checks this flag through PirtanGame.menu.
     */
    public int musicOn = 1;
    /**
     * Follows the same convention as musicOn, where 1 means on.
     */
    public int vibrationOn = 1;
    /**
     * Built from the unflipped font32 region of tileAtlas with flipped glyphs, so
     * Assets.reloadAssets must have run before this menu is created.
     */
    private BitmapFont font =
        new BitmapFont(Gdx.files.internal("res/fonts/font_32.fnt"),
            Assets.getRegionNoFlip(Assets.font32RegionId), true);
    private MapRenderer backdrop;
    InputMultiplexer inputMultiplexer;
    public OrthographicCamera camera;
    private WorldList worldSaves;
    ButtonGroup worldMenu;
    private MenuButton[] mainButtons;
    private ButtonGroup mainPanel;
    private ButtonGroup optionsPanel;
    private SelectableButtonGroup aboutPanel;
    /**
     * The last main panel selection, set before inSubMenu turns true and used to pick which
     * submenu to update.
     */
    private String selectedItem;

    /**
     * Input is set up first: the back key is caught and the multiplexer becomes the input
     * processor, so groups added to it later receive touches.
     */
    public MainMenu (OrthographicCamera camera) {
        backdrop = new MapRenderer(this);
        Gdx.input.setCatchBackKey(true);
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        this.camera = camera;
        worldSaves = new WorldList();
        String worldName1;
        // Each of the three slots shows "World n" when the world list has a save under that key
        // and "New World" otherwise; the keys 1 to 3 serve as the selection names.
        if (worldSaves.hasWorld("1")) worldName1 = "World 1";
        else worldName1 = "New World";
        String worldName2;
        if (worldSaves.hasWorld("2")) worldName2 = "World 2";
        else worldName2 = "New World";
        String worldName3;
        if (worldSaves.hasWorld("3")) worldName3 = "World 3";
        else worldName3 = "New World";

        // On small screens the buttons are stretched with expandAll; on larger screens they use
        // doubleSizes.
        if (WorldGenerator.smallScreen) {
            worldMenu = new ButtonGroup(new String[] { worldName1, worldName2, worldName3 },
                new String[] { "1", "2", "3" }, batch).expandAll().centerHorizontally().setOffset();
        } else {

            worldMenu = new ButtonGroup(new String[] { worldName1, worldName2, worldName3 },
                new String[] { "1", "2", "3" }, batch).doubleSizes().centerHorizontally().setOffset();
        }

        mainButtons = new MenuButton[3];
        mainButtons[0] = new MenuButton("Start", "START", batch);
        mainButtons[1] = new MenuButton("Options", "OPTIONS", batch);
        mainButtons[2] = new MenuButton("About", "ABOUT", batch);

        if (WorldGenerator.smallScreen) {
            mainPanel = new ButtonGroup(mainButtons, batch).expandAll().centerHorizontally();
        } else {
            mainPanel = new ButtonGroup(mainButtons, batch).doubleSizes().centerHorizontally();
        }

        // Only the main panel takes input at start, and the submenus are attached when chosen.
        mainPanel.addTo(inputMultiplexer);

        // A missing or unreadable option file gives null here, and null falls back to 1, so both
        // options start on by default.
        Integer opt;
        try {
            Json json = new Json();
            try {
                opt = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/music.opt"));
            } catch (Exception ex) {
                opt = null;
            }
            if (opt != null) musicOn = opt;
            else musicOn = 1;
            try {
                opt = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/vibration.opt"));
            } catch (Exception ex) {
                opt = null;
            }
            if (opt != null) vibrationOn = opt;
            else vibrationOn = 1;
        } catch (SerializationException ex) {
            musicOn = 1;
            vibrationOn = 1;
        }
        MenuButton music = new MenuButton("Sound", "MUSIC", batch);
        MenuButton vibration = new MenuButton("Vibration", "VIBRATION", batch);
        // Label colors show the state, setLabelColor(0, 1) for on and setLabelColor(1, 0) for off,
        // matching the toggling in render.
        if (musicOn == 1) music.setLabelColor(0, 1);
        else music.setLabelColor(1, 0);
        if (vibrationOn == 1) vibration.setLabelColor(0, 1);
        else vibration.setLabelColor(1, 0);

        if (WorldGenerator.smallScreen) {
            optionsPanel =
                new ButtonGroup(new MenuButton[]{
                    music,
                    vibration
                },
                    batch).expandAll().centerHorizontally();
        } else {
            optionsPanel =
                new ButtonGroup(new MenuButton[]{
                    music,
                    vibration
                },
                    batch).doubleSizes().centerHorizontally();
        }

        // Holds a single button, and any selection in it returns to the main panel.
        aboutPanel =
            new SelectableButtonGroup(new MenuButton[]{new MenuButton("Dummy",
                "DUMMY", batch)},
                batch);
    }

    /**
     * Writes each flag as a JSON number to its own local file, which the constructor reads back.
     */
    public final void saveOptions() {
        Json json = new Json();
        Assets.writeFile(json.toJson(musicOn), "pirtanbeta/music.opt");
        Assets.writeFile(json.toJson(vibrationOn), "pirtanbeta/vibration.opt");
    }

    /**
     * Swaps in the new camera and refreshes the backdrop's fog for it.
     */
    public final void setCamera(OrthographicCamera camera) {
        this.camera = camera;
        backdrop.updateFog();
    }

    /**
     * Handles at most one selection per frame, checking the main panel, options, about and world
     * menu in that order, and then draws.
     */
    public final void render() {
        batch.setProjectionMatrix(camera.combined);
        if (mainPanel.hasSelection() && !inSubMenu) {
            selectedItem= mainPanel.getSelectedName();
            // Each choice detaches the main panel and attaches the chosen group, while a selection
            // named BACK exits the app.
            if (mainPanel.getSelectedName() == "START") {
                inSubMenu = true;
                worldMenu.addTo(inputMultiplexer);
                mainPanel.removeFrom();
            }
            else if (mainPanel.getSelectedName() == "OPTIONS") {
                inSubMenu = true;
                optionsPanel.addTo(inputMultiplexer);
                mainPanel.removeFrom();
            }
            else if (mainPanel.getSelectedName() == "ABOUT") {
                inSubMenu = true;
                aboutPanel.addTo(inputMultiplexer);
                mainPanel.removeFrom();
            } else if (mainPanel.getSelectedName() == "BACK") Gdx.app.exit();
        } else if (optionsPanel.hasSelection()) {
            // BACK clears the selections of both groups and attaches the main panel again.
            if (optionsPanel.getSelectedName() == "BACK") {
                mainPanel.resetAll();
                optionsPanel.resetAll();
                optionsPanel.removeFrom();
                mainPanel.addTo(inputMultiplexer);
                inSubMenu = false;
                optionsPanel.resetAll();
            } else {
                // A toggle recolors the selected label and flips the flag, then resetAll clears
                // the selection so the next frame does not toggle it again. render does not save
                // the flags; saveOptions writes them.
                if (optionsPanel.getSelectedName() == "MUSIC") {
                    if (musicOn == 1) {
                        optionsPanel.getSelected().setLabelColor(1, 0);
                        musicOn = 0;
                    } else {
                    	optionsPanel.getSelected().setLabelColor(0, 1);
                	   musicOn = 1;
                    }
                optionsPanel.resetAll();
                } else {
                    if (vibrationOn == 1) {
                        optionsPanel.getSelected().setLabelColor(1, 0);
                        vibrationOn = 0;
                    } else {
                    	optionsPanel.getSelected().setLabelColor(0, 1);
                        vibrationOn = 1;
                    }
                    optionsPanel.resetAll();
                }
            }
        } else if (aboutPanel.hasSelection()) {
            mainPanel.resetAll();
            aboutPanel.resetAll();
            aboutPanel.removeFrom();
            mainPanel.addTo(inputMultiplexer);
            inSubMenu = false;
            aboutPanel.resetAll();
        } else if (worldMenu.hasSelection() && !worldChosen && !awaitingName) {
            worldName = worldMenu.getSelectedName();
            // NEWMAP opens a text dialog, and WorldNameListener then completes or cancels the
            // choice.
            if (worldName == "NEWMAP") {
                awaitingName = true;
                Gdx.input.getTextInput(new WorldNameListener(this), "Name for the World", "Name");
            } else if (worldName == "BACK") {
                worldMenu.resetAll();
                worldMenu.removeFrom();
                mainPanel.addTo(inputMultiplexer);
                inSubMenu = false;
                mainPanel.resetAll();
            } else {
                worldChosen = true;
                worldMenu.removeFrom();
            }
        }
        backdrop. render();
        // The title scale is uiScale / 3.5 * 3 on small screens, so a uiScale of 7 gives 6, and
        // uiScale / 4 * 3 otherwise, so 8 gives 6. The text box is six screen widths wide and
        // starts 2.5 widths to the left.
        if (WorldGenerator.smallScreen) {
            font.setScale((WorldGenerator.uiScale / 3.5f) * 3);
            batch.begin();
            font.drawWrapped(batch, "Mine to Escape!", -Gdx.graphics.getWidth() * 2.5f, WorldGenerator.tileSize*0.25f,
                Gdx.graphics.getWidth() * 6, HAlignment.CENTER);
            batch.end();
        } else {
            font.setScale((WorldGenerator.uiScale / 4f) * 3);
            batch.begin();
            font.drawWrapped(batch, "Mine to Escape!", -Gdx.graphics.getWidth() * 2.5f, WorldGenerator.tileSize*0.4f,
                Gdx.graphics.getWidth() * 6, HAlignment.CENTER);
            batch.end();
        }
        // Restores the body text scale for the about text and the draws that follow.
        if (WorldGenerator.smallScreen) {
            font.setScale(WorldGenerator.uiScale / 3f);
        } else {
            font.setScale(WorldGenerator.uiScale / 4f);
        }
        if (inSubMenu) {
            if (selectedItem.equals("START")) {
                // The world menu stops updating once it has a selection, which holds that
                // selection in place while the name dialog is open.
                if (!worldMenu.hasSelection()) worldMenu.update();
            }
            else if (selectedItem.equals("OPTIONS")) optionsPanel.update();
            else if (selectedItem.equals("ABOUT")) {
                aboutPanel.update();
                batch.begin();
                // Drawn centered across the screen width, at 1.75 tiles on the y axis.
                font.drawWrapped(batch,
                    "If you got any feedback, send a mail to\n" +
                        "feedback [at] studio.example"
                        + "\n\n" +
                        "Backgroundmusic from\n" +
                        "musician.example", 0, 1.75f * WorldGenerator.tileSize, Gdx.graphics.getWidth(),
                    HAlignment.CENTER
                );
                batch.end();
            }
        } else mainPanel.update();
    }

    public final String getWorldName() {
        return worldName;
    }

    public final boolean isWorldChosen() {
        return worldChosen;
    }
}

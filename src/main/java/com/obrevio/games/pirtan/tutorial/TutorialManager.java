package com.obrevio.games.pirtan.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Class that represents and manages the tutorial system
 */

public final class TutorialManager {


    /**
     * Hints are addressed by fixed index throughout this class: 0 torch, 1 loot, 2 oxygen, 3
     * vendor, 4 useables, 5 upgrades, 6 repeat quest, 7 spaceship quest, 8 dig, 9 quest.
     */
    public Hint[] steps;

    /**
     * -1 means the intro has not started; the methods below react to values -1 through 4.
     */
    public int tutorialStep = 0;
    public int oxygenStage = 0;
    public int useablesStage = 0;
    public int upgradesStage = 0;
    public int rquestStage = 0;
    public int squestStage = 0;

    public boolean itemSold = false;
    public boolean useablesTriggered = false;
    public boolean upgradesTriggered = false;
    public boolean rquestTriggered = false;
    public boolean squestTriggered = false;

    /**
     * Scratch vector reused for screen-to-world conversion. Unproject overwrites it in place, so x
     * and y are set again before every use.
     */
    public Vector3 touchPoint = new Vector3();

    private MapScreen screen;

    /**
     * Constructor
     * @param worldName Name of the world the tutorial belongs to. The tutorial is world specific
     * @param screen Reference to the map screen to access its inventory
     */
    public TutorialManager(String worldName, MapScreen screen)
    {
        Json json = new Json();

        // A null stored value leaves the tutorial at -1, the not-yet-started phase, while the
        // other stages fall back to 0.
        Integer tutorialData  = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/tutorial/tutorial.dat"));
        if (tutorialData != null) tutorialStep = tutorialData;
        else tutorialStep = -1;

        tutorialData  = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/tutorial/oxygen.dat"));
        if (tutorialData != null) oxygenStage = tutorialData;
        else oxygenStage = 0;

        tutorialData  = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/tutorial/useables.dat"));
        if (tutorialData != null) useablesStage = tutorialData;
        else useablesStage = 0;

        tutorialData  = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/tutorial/upgrades.dat"));
        if (tutorialData != null) upgradesStage = tutorialData;
        else upgradesStage = 0;

        tutorialData  = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/tutorial/rquest.dat"));
        if (tutorialData != null) rquestStage = tutorialData;
        else rquestStage = 0;

        tutorialData  = json.fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/tutorial/squest.dat"));
        if (tutorialData != null) squestStage = tutorialData;
        else squestStage = 0;

        this.screen = screen;

        // The size and order here must match the index checks in layoutSteps, updateTriggers and
        // the render methods.
        steps = new Hint[10];
        steps[0] = new TorchHint(this.screen);
        steps[1] = new LootHint(this.screen);
        steps[2] = new OxygenHint();
        steps[3] = new VendorHint(this.screen);
        steps[4] = new UseablesHint();
        steps[5] = new UpgradesHint();
        steps[6] = new RepeatQuestHint();
        steps[7] = new SpaceshipQuestHint();
        steps[8] = new DigHint();
        steps[9] = new QuestHint();
    }

    /**
     * Starts the intro stage of the tutorial, when the game is first started
     * @param x x-position to spawn at
     * @param y y-position to spawn at
     */
    public final void startIntro(float x, float y)
    {
        if (tutorialStep == -1) // Only start the intro-routine if we're in the right phase
        {
            // The dig hint that layoutSteps shows during phase -1 gives way to the torch hint,
            // placed one tile above the spawn point.
            steps[8].hide();

            if (!steps[0].visible) steps[0].show();
            steps[0].setPosition(x,y+ WorldGenerator.tileSize);
            // Leaving -1 makes any further call do nothing.
            tutorialStep = 0;
        }
    }

    /**
     * Moves the necessary steps to the correct screen position
     * @param x Center x of the camera
     * @param y Center y of the camera
     */
    public final void layoutSteps(float x, float y)
    {
        if (tutorialStep == -1)
        {
            steps[8].show();
            // Camera center minus half the screen size gives the lower-left corner of the view,
            // and the hint sits 20 by 10 UI units inside it.
            steps[8].setPosition(x
                    -Gdx.graphics.getWidth()/2+WorldGenerator.uiScale*20, y-Gdx.graphics.getHeight()/2
                    +WorldGenerator.uiScale*10);
        }

        if (tutorialStep == 4)
        {
            steps[9].show();
            // Unlike the other steps, this position does not follow the camera.
            steps[9].setPosition(WorldGenerator.uiScale*3600, WorldGenerator.uiScale*10);
        }

        if (tutorialStep == 0)
        {
            steps[0].show();
            steps[0].setPosition(x
                    -Gdx.graphics.getWidth()/2+WorldGenerator.uiScale*20, y-Gdx.graphics.getHeight()/2
                    +WorldGenerator.uiScale*10);
        }
        if (tutorialStep == 2)
        {
            steps[1].show();
            // Screen coordinates are converted to world coordinates so the hint lines up with an
            // inventory position.
            touchPoint.x = WorldGenerator.tileSize*3+WorldGenerator.uiScale*2;
            touchPoint.y = WorldGenerator.uiScale*15;

            WorldRenderer.camera.unproject(touchPoint);

            screen.getInventory().toggleBag();

            steps[1].setPosition(touchPoint.x, touchPoint.y);
        }
    }

    /**
     * Advances the tutorial from step one to step two
     */
    public final void advanceStage()
    {
        // Only the move from step 1 to step 2 is handled; in any other step the call does nothing.
        if (tutorialStep == 1)
        {
            steps[1].show();

            touchPoint.x = WorldGenerator.tileSize*3+WorldGenerator.uiScale*2;
            touchPoint.y = WorldGenerator.uiScale*5;

            WorldRenderer.camera.unproject(touchPoint);

            steps[1].setPosition(touchPoint.x, touchPoint.y);
            screen.getInventory().enableAutoSelect();
            screen.getInventory().toggleBag();
            tutorialStep = 2;
        }
    }

    /**
     * Shows and positions the vendor hint while in step three
     */
    public final void layoutVendorStep()
    {
        if (tutorialStep == 3)
        {
            steps[3].show();

            touchPoint.x = WorldGenerator.tileSize*3+WorldGenerator.uiScale*2;
            touchPoint.y = WorldGenerator.uiScale*51;

            WorldRenderer.camera.unproject(touchPoint);

            steps[3].setPosition(touchPoint.x, touchPoint.y);
        }
    }

    /**
     * Processes changes in trigger variables and causes actions to be taken
     */
    public final void updateTriggers()
    {
        // During step 3 the vendor hint is hidden on every call, whether or not an item was sold.
        // Advancing to step 4 also brings up the quest hint.
        if (tutorialStep == 3)
        {
            if (itemSold)
            {
                tutorialStep = 4;
                steps[9].show();
                steps[9].setPosition(WorldGenerator.uiScale*3600, WorldGenerator.uiScale*10);
            }

            steps[3].hide();

        }

        // These triggers are checked in every step. Only useables and upgrades record a stage; the
        // quest triggers only hide their hint.
        if (useablesTriggered)
        {
            steps[4].hide();
            useablesStage = 1;
        }

        if (upgradesTriggered)
        {
            steps[5].hide();
            upgradesStage = 1;
        }

        if (squestTriggered){
            steps[7].hide();
        }
        if (rquestTriggered){
            steps[6].hide();
        }
    }

    /**
     * Draws hint step one
     */
    public final void renderStepOne()
    {
        if (steps[1].visible) steps[1].draw();
    }

    /**
     * Draws hint step three
     */
    public final void renderStepThree()
    {
        if (steps[3].visible) steps[3].draw();
    }

    /**
     * Draws hint step four
     */
    public final void renderStepFour()
    {
        if (steps[4].visible) steps[4].draw();
    }

    /**
     * Draws hint step five
     */
    public final void renderStepFive()
    {
        if (steps[5].visible) steps[5].draw();
    }

    /**
     * Draws hint step six
     */
    public final void renderStepSix()
    {
        if (steps[6].visible) steps[6].draw();
    }

    /**
     * Draws hint step seven
     */
    public final void renderStepSeven()
    {
        if (steps[7].visible) steps[7].draw();
    }

    /**
     * Draws all other hint steps, avoiding ones already rendered elsewhere
     */
    public final void renderOtherSteps()
    {
        // Indices 1 and 3 to 7 have their own render methods, so only 0, 2, 8 and 9 are drawn
        // here. Removing an index from this skip list would draw that hint twice per frame.
        for (int i = 0; i < steps.length; i++)
        {
            if (steps[i].visible)
            {
                if (i != 3 && i != 4 && i != 5 && i != 6
                        && i!= 7 && i != 1)
                {
                    steps[i].draw();
                }
            }
        }
    }

}

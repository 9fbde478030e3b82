/*
 * Tracks an oxygen amount against the tank capacity of the current level and draws it as a
 * vertical gauge with a red warning flash. update, scaled by the frame's delta time, refills the
 * tank near the surface and otherwise drains it faster the deeper the player is. It calls the
 * screen's fade out at zero and recomputes percent, which render and renderWarningFlash read. Only
 * the level is saved and loaded, per world, as a JSON integer.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;

import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.tutorial.TutorialManager;

/**
 * Oxygen tank: refills near the surface, drains with depth and starts the fade out when empty. The
 * tank level indexes levelCapacities, so only levels 0 to 5 are valid.
 */
public final class OxygenGauge {

  /**
   * Capacity per level, used both as the maximum and as the base for refills; level 2 holds 300.
   */
  public static final float[] levelCapacities = {100, 200, 300, 400, 500, 600};
  private float oxygen;
  private MapScreen screen;
  /**
   * Oxygen as a rounded percentage of capacity, 0 to 100, refreshed by update and read by both
   * drawing methods.
   */
  private int percent;
  private Vector3 screenPoint;
  private TextureRegion tankTexture, fillTexture, capTexture, flashTexture;
  private int fillHeight;                                                      // height of the filled part of the tank
  private int emptyOffset;                                                     // height of the empty part of the tank
  private float fillRatio;                                                     // ratio for the red-to-green gradient
  private boolean warning;
  /**
   * Phases of one flash; at most one is true while warning is set.
   */
  private boolean flashFadingIn;
  private boolean flashFadingOut;
  private boolean flashHold;
  /**
   * Seconds spent in the current flash phase; idleTimer counts the seconds between flashes.
   */
  private float flashTimer = 0;
  private float idleTimer = 0;
  private float flashAlpha = 1;
  private int level;


  public OxygenGauge(MapScreen screen) {
    this.screen = screen;
    tankTexture = Assets.getRegionById(100006);
    fillTexture = Assets.getRegionById(100007);
    capTexture = Assets.getRegionById(100008);
    flashTexture = Assets.getRegionById(100021);
    screenPoint = new Vector3();

    // Load the saved tank level
    level = 0;
    // The level is stored per screen. A null result means level 0. The oxygen amount is not saved,
    // so a load always starts with a full tank.
    String worldName = screen.getWorldRenderer().getWorldName();
    Integer loadLevel = new Json().fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/upgrade/oxygentank.dat"));
    if (loadLevel != null)
      level = loadLevel;
    else level = 0;

    // Starts full, so percent begins at 100.
    oxygen = levelCapacities[level];
    percent = MathUtils.round(oxygen / levelCapacities[level] * 100);
  }


  /**
   * Also called by setLevel, so a new level starts with a full tank.
   */
  public final void resetOxygen() {
    oxygen = levelCapacities[level];
  }

  public final void refillOxygen() {
    // Adds 40% of capacity, which is 120 at level 2. The total may pass capacity until the next
    // update clamps it.
    oxygen += 40 * levelCapacities[level] / 100;
  }

  public final void setLevel(int level) {
    this.level = level;
    resetOxygen();
  }


  public final int getLevel() {
    return level;
  }

  public final void update() {
    // Depth below 1 % counts as the surface, where the tank regains 10% of capacity per second, 10
    // per second at level 0.
    if (screen.getYPercent() < 1) {
      if (oxygen < levelCapacities[level])
        oxygen += 10 * levelCapacities[level] / 100 * Gdx.graphics.getDeltaTime();
    } else {
      // No drain during tutorial step 2. Loss per second is 1 + depth × 0.13 past 70 % depth and 1
      // + depth × 0.07 otherwise. 50 % depth costs 4.5 per second and 80 % costs 11.4, so a level
      // 0 tank lasts about 9 s at 80 %.
      if (screen.getTutorial().tutorialStep != 2)
        if (screen.getYPercent() > 70)
          oxygen -= (1 + screen.getYPercent() * 0.13F) * Gdx.graphics.getDeltaTime();
        else
          oxygen -= (1 + screen.getYPercent() * 0.07F) * Gdx.graphics.getDeltaTime();

      // Clamped at zero; startFadeOut is called again on each update while the tank stays empty.
      if (oxygen <= 0) {
        oxygen = 0;

        
        screen.startFadeOut();
      }
    }

    // This cap covers both the surface refill and any overshoot from refillOxygen.
    if (oxygen > levelCapacities[level])
      oxygen = levelCapacities[level];

    percent = MathUtils.round(oxygen / levelCapacities[level] * 100);


    // tutorial
    TutorialManager tutorial = screen.getTutorial();
    // Shows tutorial hint 2 only once, because setting oxygenStage to 1 keeps this condition false
    // afterwards. The hint position is given in screen pixels and converted to world coordinates.
    if (percent < 60 && tutorial.oxygenStage == 0 && tutorial.tutorialStep >= 3) {
      tutorial.steps[2].show();
      tutorial.touchPoint.x = (Gdx.graphics.getWidth() - WorldGenerator.uiScale * 175 - WorldGenerator.uiScale * 5);
      tutorial.touchPoint.y = (WorldGenerator.uiScale * 6);
      WorldRenderer.camera.unproject(tutorial.touchPoint);
      tutorial.steps[2].setPosition(tutorial.touchPoint.x, tutorial.touchPoint.y);
      tutorial.oxygenStage = 1;
    }
  }


  public final void render() {
    screenPoint.x = 0;
    screenPoint.y = 0;
    // World position of screen pixel (0,0). HUD pieces are placed relative to it so they stay
    // fixed on screen as the camera moves; the body is the screen height minus 6 × uiScale, with a
    // cap at each end.
    WorldRenderer.camera.unproject(screenPoint);


    // Draw Tank

    // Cap

    WorldRenderer.batch.draw(capTexture, screenPoint.x + Gdx.graphics.getWidth() - WorldGenerator.uiScale * 5, screenPoint.y + WorldGenerator.uiScale * 2, WorldGenerator.uiScale * 2, WorldGenerator.uiScale * 1);

    // Body

    WorldRenderer.batch.draw(tankTexture, screenPoint.x + Gdx.graphics.getWidth() - WorldGenerator.uiScale * 6, screenPoint.y + WorldGenerator.uiScale * 3, WorldGenerator.uiScale * 4, Gdx.graphics.getHeight() - WorldGenerator.uiScale * 6);

    // Cap

    WorldRenderer.batch.draw(capTexture, screenPoint.x + Gdx.graphics.getWidth() - WorldGenerator.uiScale * 5, screenPoint.y + WorldGenerator.uiScale * 3 + Gdx.graphics.getHeight() - WorldGenerator.uiScale * 6, WorldGenerator.uiScale * 2, WorldGenerator.uiScale * 1);


    // Render oxygen fill level

    fillHeight = (percent * (Gdx.graphics.getHeight() - WorldGenerator.uiScale * 6) / 100);
    // Integer math: a 600 px screen at uiScale 10 gives a 540 tall body, so 50 % fills 270. The
    // fill is shifted by the 270 empty part, leaving it flush with the body's far end.
    emptyOffset = (Gdx.graphics.getHeight() - WorldGenerator.uiScale * 6) - fillHeight;

    // Tint runs from red to green: 100 % is (0, 1, 0) and 25 % is (0.75, 0.25, 0).
    fillRatio = ((float) percent / 100);
    WorldRenderer.batch.setColor(1 - fillRatio, fillRatio, 0, 1);
    WorldRenderer.batch.draw(fillTexture, screenPoint.x + Gdx.graphics.getWidth() - WorldGenerator.uiScale * 5, screenPoint.y + WorldGenerator.uiScale * 3 + emptyOffset, WorldGenerator.uiScale * 2, fillHeight);
    WorldRenderer.batch.setColor(Color.WHITE);


    // Render percent oxygen level
    Inventory.fontLarge.setColor(1 - fillRatio, fillRatio, 0, 1);
    // The number is right-aligned by subtracting its measured width. Small screens use an offset
    // of 15 × uiScale instead of 13.
    if (WorldGenerator.smallScreen)
      Inventory.fontLarge.draw(WorldRenderer.batch, Integer.toString(percent), screenPoint.x + Gdx.graphics.getWidth() - WorldGenerator.uiScale * 7 - Inventory.fontLarge.getBounds(Integer.toString(percent)).width, screenPoint.y + Gdx.graphics.getHeight() - WorldGenerator.uiScale * 15);
    else
      Inventory.fontLarge.draw(WorldRenderer.batch, Integer.toString(percent), screenPoint.x + Gdx.graphics.getWidth() - WorldGenerator.uiScale * 7 - Inventory.fontLarge.getBounds(Integer.toString(percent)).width, screenPoint.y + Gdx.graphics.getHeight() - WorldGenerator.uiScale * 13);
    Inventory.fontLarge.setColor(Color.WHITE);
  }

  // Render warning flash
  public final void renderWarningFlash() {
    // Flashes only at 33 % or less. Above that, idleTimer is held at 2, so the first frame at or
    // below 33 % starts a flash at once.
    if (percent <= 33F) {
      if (warning) {
        if (flashFadingIn) {
          // Fade in: alpha = 2 × seconds, reaching 0.6 at 0.3 s. The frame that switches phase
          // keeps the previous alpha.
          if (flashTimer <= 0.3F)
            flashAlpha = 0 + flashTimer * 2;
          else {
            flashTimer = 0;
            flashFadingIn = false;
            flashHold = true;
          }
        } else if (flashHold) {
          // flashTimer has just been reset to 0, so alpha 0.6 is set for a single frame. On the
          // next frame the timer is above 0, and the flash moves on to fade out.
          if (flashTimer <= 0)
            flashAlpha = 0.6F;
          else {
            flashTimer = 0;
            flashHold = false;
            flashFadingOut = true;
          }
        } else if (flashFadingOut) {
          // Fades from 0.6 to 0 over 0.3 s; then warning ends and the 2 s wait starts again.
          if (flashTimer <= 0.3F)
            flashAlpha = 0.6F - flashTimer * 2;
          else {
            flashTimer = 0;
            flashFadingOut = false;
            warning = false;
          }
        }

        // Starts 2 pixels past the screen corner and is 2 pixels larger than the screen, so the
        // red overlay covers the edges.
        screenPoint.x = -2;
        screenPoint.y = -2;
        WorldRenderer.camera.unproject(screenPoint);

        WorldRenderer.batch.setColor(1, 0, 0, flashAlpha);
        WorldRenderer.batch.draw(flashTexture, screenPoint.x, screenPoint.y, Gdx.graphics.getWidth() + 2, Gdx.graphics.getHeight() + 2);
        WorldRenderer.batch.setColor(Color.WHITE);

        flashTimer += Gdx.graphics.getDeltaTime();
      } else {
        idleTimer += Gdx.graphics.getDeltaTime();
        // Waits 2 s between flashes.
        if (idleTimer >= 2F) {
          idleTimer = 0;
          warning = true;
          flashFadingIn = true;
        }
      }
    } else idleTimer = 2;
  }


  public final void save(String worldName) {
    // Writes the level to the same file the constructor reads.
    Assets.writeFile(new Json().toJson(Integer.valueOf(this.level)), "pirtanbeta/worlds/" + worldName + "/upgrade/oxygentank.dat");
  }
}

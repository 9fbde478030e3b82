/*
 * Holds the pickaxe level, its durability and a timed boost. After activateBoost, getDurability
 * returns 300 for 20 s, and otherwise the maximum for the level. renderTimer draws the seconds
 * left on the boost. The level is read from and written to a JSON file for each world.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;

import com.obrevio.games.pirtan.Assets;

/**
 * Pickaxe durability by level, with maxDurabilities covering levels 0 to 3 only. A boost overrides it
 * for a while.
 */
public final class Pickaxe {

  public static final int[] maxDurabilities = {20, 35, 55, 85};
  private int level;
  private int durability;
  private boolean boostActive = false;
  private int boostedDurability;
  private int boostDuration;
  private double boostStartTime;
  private Vector3 screenPoint;
  private int secondsLeft;


  public Pickaxe(String worldName) {
    // Load the saved pickaxe level of this world
    Integer loadLevel = new Json().fromJson(Integer.class, Gdx.files.local("pirtanbeta/worlds/" + worldName + "/upgrade/pickaxe.dat"));
    // A null result leaves level 0.
    if (loadLevel != null)
      level = loadLevel;
    else level = 0;

    durability = maxDurabilities[level];


    screenPoint = new Vector3();
  }

  public final int getDurability() {
    if (boostActive) {
      // Expiry is checked on demand: the first call after 20 s clears boostActive and falls back
      // to the stored durability.
      if (System.currentTimeMillis() - boostStartTime < boostDuration) {
        return boostedDurability;
      } else {
        boostActive = false;
      }
    }
    return durability;
  }


  public final void setLevel(int level) {
    this.level = level;
    durability = maxDurabilities[level];
  }


  public final int getLevel() {
    return level;
  }


  /**
   * Calling it again while a boost is active restarts the 20 s window.
   */
  public final void activateBoost() {
    boostActive = true;
    boostedDurability = 300;
    boostDuration = 20000;
    boostStartTime = System.currentTimeMillis();
  }


  /**
   * Saves only the level. Durability is rebuilt from maxDurabilities on load.
   */
  public final void save(String worldName) {
    Assets.writeFile(new Json().toJson(Integer.valueOf(this.level)), "pirtanbeta/worlds/" + worldName + "/upgrade/pickaxe.dat");
  }


  // Shows the seconds left on the boost
  public final void renderTimer() {
    if (boostActive) {
      // The cast truncates toward zero: 4500 ms elapsed shows 15. At 20500 ms, -0.5 becomes 0, so
      // 0 stays on screen until just past 21000 ms, when the value turns negative and the boost is
      // cleared.
      secondsLeft = (int) ((boostDuration - (System.currentTimeMillis() - boostStartTime)) / 1000);
      if (secondsLeft < 0)
        boostActive = false;
      else {

        screenPoint.x = 0;
        // Centered across the full width, a fifth of the screen height from the screen's y origin.
        screenPoint.y = Gdx.graphics.getHeight() / 5;
        WorldRenderer.camera.unproject(screenPoint);
        Inventory.fontTitle.drawWrapped(WorldRenderer.batch, Integer.toString(secondsLeft), screenPoint.x, screenPoint.y, Gdx.graphics.getWidth(), HAlignment.CENTER);

      }
    }
  }
}

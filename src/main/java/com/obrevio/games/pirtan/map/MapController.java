/*
 * Shows a full-screen map of the world. enterMapMode saves the shared WorldRenderer camera, moves
 * it into an area drawn 500000 units left of the game world and routes input here. While active,
 * render clamps the camera to the map each frame, draws each tile of the visible 5x5 blocks whose
 * tileAlpha is not zero, outlines the area the game view covered and draws a toggle button.
 * Dragging pans the camera and the Q and A keys step the zoom. Tapping the button or pressing BACK
 * calls exitMapMode, which restores the saved camera and hands input back to the game screen.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IntMap;

import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;

public final class MapController implements InputProcessor, GestureDetector.GestureListener {

  /**
   * Opacity of each map tile, indexed [x][y] in map tiles. A value of 0 hides a tile and render
   * skips it; other values become the draw alpha. It is static and public, so other code can set
   * reveal state, and each new controller replaces it with an all-zero array.
   */
  public static float[][] tileAlpha;

  /**
   * Side of one map tile in pixels, fixed once at class initialization: 10 on small screens,
   * otherwise 2.5 × uiScale truncated, so uiScale 8 gives 20.
   */
  public static final int tileSize = (WorldGenerator.smallScreen ? 10 : (int) (2.5F * WorldGenerator.uiScale));

  private MapScreen gameWorld;

  private boolean active = false;

  private IntMap<TextureRegion> tileTextures;                              // block id -> map tile texture
  private Rectangle toggleBounds;                                          // button that leaves map mode
  private GestureDetector gestureDetector;
  private InputMultiplexer inputMultiplexer;
  private TextureRegion toggleIcon;
  private TextureRegion viewFrame;                                         // frame marking the area seen outside map mode


  private Vector3 savedCameraPosition;                                     // camera position restored on exit
  /**
   * Map tile indices of the tile being drawn, reused across the render loop.
   */
  private int blockTileX;
  private int blockTileY;
  private int firstColumn;                                                 // visible range of 5x5 tile blocks
  private int endColumn;
  private int firstRow;
  private int endRow;
  /**
   * Left and bottom edge of the camera in map pixels, before the 500000 offset is applied.
   */
  private int cameraX;
  private int cameraY;
  private int scrollTileX;                                                 // first map tile under the camera
  private int scrollTileY;
  /**
   * World tile under the game view's left and bottom edge when the map was entered or centered;
   * render draws the view frame from here.
   */
  private int cameraTileX;
  private int cameraTileY;
  private int screenTilesW;                                                // map tiles that fit on the screen
  private int screenTilesH;
  /**
   * Game tiles that fit the screen, plus one for a partly visible tile; also the size of the view
   * frame in map tiles.
   */
  private int visibleColumns;
  private int visibleRows;
  /**
   * Tile ids grouped as [blockColumn][blockRow][x][y] in 5x5 blocks, fetched again from the world
   * renderer on every render.
   */
  private byte[][][][] tileData;
  private boolean dragEnabled = true;
  private Vector3 touchPoint = new Vector3(0, 0, 0);                       // scratch vector for touch coordinates
  private Vector3 hudPoint = new Vector3(0, 0, 0);                         // scratch vector for HUD coordinates


  public MapController(MapScreen gameWorld) {
    this.gameWorld = gameWorld;
                                       
    toggleIcon = Assets.getRegionById(100010);
    // Starting button area only; render overwrites it every frame with a position taken from the
    // current camera.
    toggleBounds = new Rectangle(WorldGenerator.uiScale * 1, WorldGenerator.uiScale * 1, WorldGenerator.uiScale * 17, WorldGenerator.uiScale * 17);

    
    inputMultiplexer = new InputMultiplexer();
    // Arguments are a half tap square of 7.5 × uiScale pixels, 0.5 s between taps, 1.5 s for a
    // long press and a 1 s fling limit. The detector is added before this object, so gestures are
    // recognized first and the raw InputProcessor callbacks get only what it does not consume.
    gestureDetector = new GestureDetector((int) (7.5F * WorldGenerator.uiScale), 0.5F, 1.5F, 1, this);
    inputMultiplexer.addProcessor(gestureDetector);
    inputMultiplexer.addProcessor(this);
    
    // Map tiles that fit the screen, by integer division: 800 px at tileSize 10 gives 80.
    // enterMapMode reuses these values, so they match the screen size from construction or from
    // the last centerCamera.
    screenTilesW = Gdx.graphics.getWidth() / tileSize;
    screenTilesH = Gdx.graphics.getHeight() / tileSize;

    // Sized from the world dimensions at construction; render indexes it with block × 5 plus
    // offset, so tileData must not cover more tiles than this.
    tileAlpha = new float[WorldGenerator.mapWidth][WorldGenerator.mapHeight];
    for (int x = 0; x < WorldGenerator.mapWidth; x++)                           // all tiles start hidden
      for (int y = 0; y < WorldGenerator.mapHeight; y++)
        tileAlpha[x][y] = 0.0f;

    loadTileTextures();
    viewFrame = Assets.getRegionById(399);
  }

  private void loadTileTextures() {
    tileTextures = new IntMap<>();
    // The map texture of each block type sits at its id plus 300 in the asset registry.
    for (BlockType bt : BlockType.values())
      tileTextures.put(bt.getId(), Assets.getRegionById(bt.getId() + 300));
  }

  /**
   * Calling it only forces class initialization, which fixes tileSize from the WorldGenerator
   * values current at that moment.
   */
  public static void ensureLoaded() { } 

  /**
   * Refreshes screenTilesW and screenTilesH from the current screen size, then places the camera
   * as enterMapMode does, without saving the camera or changing input.
   */
  public final void centerCamera() {
    screenTilesW = Gdx.graphics.getWidth() / tileSize;
    screenTilesH = Gdx.graphics.getHeight() / tileSize;

    
    // Game tile under the left edge of the game view, since the scroll position is the view center
    // in world pixels: scroll 1600, width 800 and game tileSize 32 give (1600 - 400) / 32 = 37.
    cameraTileX = (int) ((gameWorld.getScrollX() - (Gdx.graphics.getWidth() / 2)) / WorldGenerator.tileSize);
    cameraTileY = (int) ((gameWorld.getScrollY() - (Gdx.graphics.getHeight() / 2)) / WorldGenerator.tileSize);
    visibleColumns = (int) (Math.ceil(Gdx.graphics.getWidth() * 1F / WorldGenerator.tileSize * 1F) + 1);
    visibleRows = (int) (Math.ceil(Gdx.graphics.getHeight() * 1F / WorldGenerator.tileSize * 1F) + 1);

    // Shifts left by half the map tiles the view frame leaves uncovered, which centers the frame:
    // with screenTilesW 80 and visibleColumns 26, (80 - 26) / 2 = 27, so cameraX = (37 - 27) × 10
    // = 100.
    cameraX = (cameraTileX - ((screenTilesW - visibleColumns) / 2)) * tileSize;
    cameraY = (cameraTileY - ((screenTilesH - visibleRows) / 2)) * tileSize;

    // The map is drawn 500000 units to the left of the game world
    WorldRenderer.camera.position.x = cameraX - 500000 + Gdx.graphics.getWidth() / 2 * WorldRenderer.camera.zoom;
    WorldRenderer.camera.position.y = cameraY + Gdx.graphics.getHeight() / 2 * WorldRenderer.camera.zoom;
    WorldRenderer.camera.position.z = 0;
    WorldRenderer.camera.update();
  }


  /**
   * Must run before exitMapMode, which reads the position saved here. Zoom is forced to 1 first
   * because the positions below are scaled by zoom.
   */
  public final void enterMapMode() {
    // Remember the camera so exitMapMode can restore it
    savedCameraPosition = new Vector3(WorldRenderer.camera.position.x, WorldRenderer.camera.position.y, WorldRenderer.camera.position.z);
    WorldRenderer.camera.zoom = 1F;

   
    cameraTileX = (int) ((gameWorld.getScrollX() - (Gdx.graphics.getWidth() / 2)) / WorldGenerator.tileSize);
    cameraTileY = (int) ((gameWorld.getScrollY() - (Gdx.graphics.getHeight() / 2)) / WorldGenerator.tileSize);
    visibleColumns = (int) (Math.ceil(Gdx.graphics.getWidth() * 1F / WorldGenerator.tileSize * 1F) + 1);
    visibleRows = (int) (Math.ceil(Gdx.graphics.getHeight() * 1F / WorldGenerator.tileSize * 1F) + 1);

    cameraX = (cameraTileX - ((screenTilesW - visibleColumns) / 2)) * tileSize;
    cameraY = (cameraTileY - ((screenTilesH - visibleRows) / 2)) * tileSize;

    WorldRenderer.camera.position.x = cameraX - 500000 + Gdx.graphics.getWidth() / 2 * WorldRenderer.camera.zoom;
    WorldRenderer.camera.position.y = cameraY + Gdx.graphics.getHeight() / 2 * WorldRenderer.camera.zoom;
    WorldRenderer.camera.position.z = 0;
    WorldRenderer.camera.update();


    // From here on, gestures and keys reach this controller instead of the game screen.
    Gdx.input.setInputProcessor(inputMultiplexer);

    active = true;
  }


  /**
   * Undoes enterMapMode. The saved position comes back and zoom returns to 1, dropping any Q or A
   * change. The batch projection is reset at once, so drawing later in the same frame uses the
   * game camera.
   */
  private void exitMapMode() {
    WorldRenderer.camera.position.x = savedCameraPosition.x;
    WorldRenderer.camera.position.y = savedCameraPosition.y;
    WorldRenderer.camera.position.z = savedCameraPosition.z;
    WorldRenderer.camera.zoom = 1F;
    WorldRenderer.camera.update();

    WorldRenderer.batch.setProjectionMatrix(WorldRenderer.camera.combined);
    Gdx.input.setInputProcessor(gameWorld.inputMultiplexer);


    active = false;
  }


  public final boolean isActive() {
    return active;
  }


  /**
   * Does nothing unless enterMapMode has run and exitMapMode has not run since. It opens and
   * closes the batch itself, so it must not be called between begin and end.
   */
  public final void render() {
    if (active) {
      // Keep the camera inside the map bounds

      if (WorldGenerator.mapWidth * tileSize / WorldRenderer.camera.zoom < Gdx.graphics.getWidth())
        WorldRenderer.camera.position.x = Gdx.graphics.getWidth() / 2 * WorldRenderer.camera.zoom + -500000.0F;
      else if (WorldRenderer.camera.position.x < Gdx.graphics.getWidth() / 2 * WorldRenderer.camera.zoom + -500000.0F)
        WorldRenderer.camera.position.x = Gdx.graphics.getWidth() / 2 * WorldRenderer.camera.zoom + -500000.0F;
      else if (WorldRenderer.camera.position.x > WorldGenerator.mapWidth * tileSize - 500000 - Gdx.graphics.getWidth() / 2 * WorldRenderer.camera.zoom)
        WorldRenderer.camera.position.x = WorldGenerator.mapWidth * tileSize - 500000 - Gdx.graphics.getWidth() / 2 * WorldRenderer.camera.zoom;


      // Vertical form of the clamp above, with no offset: a map shorter than the screen is pinned
      // to its bottom, otherwise the camera center stays half a zoom-scaled screen inside either
      // end.
      if (WorldGenerator.mapHeight * tileSize / WorldRenderer.camera.zoom < Gdx.graphics.getHeight())
        WorldRenderer.camera.position.y = 0 + Gdx.graphics.getHeight() / 2 * WorldRenderer.camera.zoom;
      else if (WorldRenderer.camera.position.y < Gdx.graphics.getHeight() / 2 * WorldRenderer.camera.zoom)
        WorldRenderer.camera.position.y = Gdx.graphics.getHeight() / 2 * WorldRenderer.camera.zoom;
      else if (WorldRenderer.camera.position.y > tileSize * WorldGenerator.mapHeight - Gdx.graphics.getHeight() / 2 * WorldRenderer.camera.zoom)
        WorldRenderer.camera.position.y = tileSize * WorldGenerator.mapHeight - Gdx.graphics.getHeight() / 2 * WorldRenderer.camera.zoom;


      WorldRenderer.camera.update();
      // Set after clamping so that everything drawn this frame uses the clamped view.
      WorldRenderer.batch.setProjectionMatrix(WorldRenderer.camera.combined);


      // Toggle button bounds in world coordinates
      hudPoint.x = Gdx.graphics.getWidth() - WorldGenerator.uiScale * 17 - WorldGenerator.uiScale * 1;
      hudPoint.y = WorldGenerator.uiScale * 1; 
      // The screen position is converted to world coordinates every frame and the size is scaled
      // by zoom. The button therefore keeps its size on screen, and tap can test against it in
      // world space.
      WorldRenderer.camera.unproject(hudPoint);
      toggleBounds.set(hudPoint.x, hudPoint.y, WorldGenerator.uiScale * 17 * WorldRenderer.camera.zoom, WorldGenerator.uiScale * 17 * WorldRenderer.camera.zoom);


      WorldRenderer.batch.begin();


      // Draw the revealed map tiles

     
      tileData = gameWorld.getWorldRenderer().getTiles();
      blockTileX = 0;
      blockTileY = 0;


      // Map tile at the screen's left edge at zoom 1, with the offset removed: camera x -499600 at
      // width 800 gives (400 - 400) / 10 = 0.
      scrollTileX = ((int) (WorldRenderer.camera.position.x + 500000.0F) - Gdx.graphics.getWidth() / 2) / tileSize;
      scrollTileY = ((int) WorldRenderer.camera.position.y - Gdx.graphics.getHeight() / 2) / tileSize;

      // Converts a tile to its 5x5 block: scrollTileX 23 gives block column 4, which holds tiles
      // 20 to 24.
      firstColumn = (int) Math.floor(scrollTileX / 5.0);
      // End block, exclusive: screen tiles scaled by zoom, plus a partial-tile term, rounded up to
      // blocks, plus one spare. With screenTilesW 80, zoom 1, tileSize 10 and scrollTileX 23: 23 %
      // 5 = 3, ceil(83 / 5) = 17 and endColumn = 4 + 17 + 1 = 22.
      endColumn = (firstColumn + (int) (Math.ceil((screenTilesW * WorldRenderer.camera.zoom + scrollTileX % (tileSize / 2)) / 5.0)) + 1);
      firstRow = (int) Math.floor(scrollTileY / 5.0);
      endRow = (firstRow + (int) (Math.ceil((screenTilesH * WorldRenderer.camera.zoom + scrollTileY % (tileSize / 2)) / 5.0)) + 1);

      // Clamped to the tileData block grid so a camera near a map edge never indexes outside it.
      // endRow uses the first column's length, so every column is taken to have the same row
      // count.
      firstColumn = firstColumn >= 0 ? firstColumn : 0;
      firstRow = firstRow >= 0 ? firstRow : 0;
      endColumn = endColumn <= tileData.length ? endColumn : tileData.length;
      endRow = endRow <= tileData[0].length ? endRow : tileData[0].length; 


      // The inner loops use each block's own array lengths. Map tile = block × 5 + offset, so
      // block column 4 with x 2 is tile 22, drawn at 22 × tileSize - 500000.
      for (int col = firstColumn; col < endColumn; col++)
        for (int row = firstRow; row < endRow; row++)
          for (int x = 0; x < tileData[col][row].length; x++)
            for (int y = 0; y < tileData[col][row][x].length; y++) {
              blockTileY = row * 5 + y;
              blockTileX = col * 5 + x;
              // Hidden tiles are skipped; the rest take their own alpha, so partly revealed tiles
              // appear faded.
              if (tileAlpha[blockTileX][blockTileY] != 0) {
                WorldRenderer.batch.setColor(1, 1, 1, tileAlpha[blockTileX][blockTileY]);
                WorldRenderer.batch.draw(tileTextures.get(tileData[col][row][x][y]), blockTileX * tileSize - 500000, blockTileY * tileSize, tileSize, tileSize);
              }
            }


      // The view frame is drawn at half opacity over the area the game view covered,
      // visibleColumns × visibleRows map tiles in size. The color is reset afterwards so later
      // draws are not tinted.
      WorldRenderer.batch.setColor(1, 1, 1, 0.5F);
      WorldRenderer.batch.draw(viewFrame, cameraTileX * tileSize - 500000, cameraTileY * tileSize, visibleColumns * tileSize, visibleRows * tileSize);
      WorldRenderer.batch.setColor(Color.WHITE);


      // Draw toggle button

      touchPoint.x = (WorldGenerator.uiScale * 1);
      touchPoint.y = (Gdx.graphics.getHeight() - WorldGenerator.uiScale * 7);
      WorldRenderer.camera.unproject(touchPoint);

      // Drawn with toggleBounds, the same rectangle that tap tests.
      WorldRenderer.batch.draw(toggleIcon, toggleBounds.x, toggleBounds.y, toggleBounds.width, toggleBounds.height);

      WorldRenderer.batch.end();
    }
  }


  // GESTURES 


  @Override
  public final boolean touchDown(float x, float y, int pointer, int button) {
    return false;
  }


  @Override
  public final boolean tap(float x, float y, int count, int button) {
    // Any tap re-enables dragging. The tap is converted to world coordinates to match
    // toggleBounds; a tap on the button leaves map mode and is consumed, and other taps return
    // false.
    boolean result = true;
    dragEnabled = true;


    touchPoint.x = x;
    touchPoint.y = y;
    WorldRenderer.camera.unproject(touchPoint);


    if (toggleBounds.contains(touchPoint.x, touchPoint.y))
      exitMapMode();
    else
      result = false;

    return result;
  }


  @Override
  public final boolean longPress(float x, float y) {
    return false;
  }


  @Override
  public final boolean fling(float velocityX, float velocityY, int button) {
    dragEnabled = true;
    return false;
  }


  @Override
  public final boolean pan(float x, float y, float deltaX, float deltaY) {
    boolean result;
    // Moves the camera against the drag, scaled by zoom, so the map shifts by the same screen
    // distance as the finger at any zoom.
    if (dragEnabled) {
      WorldRenderer.camera.position.x -= WorldRenderer.camera.zoom * deltaX;
      WorldRenderer.camera.position.y -= WorldRenderer.camera.zoom * deltaY;
      result = true;
    } else
      result = false;
    return result;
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
  public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
    return false;
  }


  // INPUT PROCESSOR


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


  @Override
  public final boolean keyDown(int keycode) {
    return false;
  }


  @Override
  public final boolean keyUp(int keycode) {
    boolean result;


    // BACK leaves map mode and is consumed. Q and A change zoom by 0.01 on each key release and
    // return false.
    if (keycode == Input.Keys.BACK) {
      exitMapMode();
      result = true;
    } else {
      // Zoom keys
      if (keycode == Input.Keys.Q)
        WorldRenderer.camera.zoom -= 0.01F;
      if (keycode == Input.Keys.A)
        WorldRenderer.camera.zoom += 0.01F;

      result = false;
    }


    return result;
  }


  @Override
  public final boolean keyTyped(char character) {
    return false;
  }


}

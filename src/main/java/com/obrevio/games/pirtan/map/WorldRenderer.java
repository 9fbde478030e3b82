/*
 * Loads a world's tile grid from a comma-separated save file, generating the world first when the
 * world store lacks it. It keeps a square, odd-sized window of chunks around the center chunk and
 * draws them through a shared SpriteCache plus the SpriteBatch. Player data is loaded before tiles
 * because the chunk window is built around the center chunk it supplies. Touch methods map points
 * to tiles by scanning the bounds of every loaded chunk, and lighting decides what may be hit or
 * placed. Saving writes chunk edits back into the shared tile array before it is serialized flat
 * in the same order that loading reads it.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.JsonWriter;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.PirtanGame;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.config.WorldList;
import com.obrevio.games.pirtan.tutorial.TutorialManager;
import com.obrevio.games.pirtan.map.ending.EndScene;
import com.obrevio.games.pirtan.map.hazard.QuestBoard;
import com.obrevio.games.pirtan.map.light.LightMap;
import com.obrevio.games.pirtan.map.light.LightSource;
import com.obrevio.games.pirtan.map.light.LightType;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.StringTokenizer;

public class WorldRenderer {
	public static OrthographicCamera camera;

	public static SpriteBatch batch = PirtanGame.batch;
	public static SpriteCache cache = PirtanGame.spriteCache;
	
	/**
	 * One row per window slot, filled by updateChunkWindow: chunk x, chunk y, then that chunk's
	 * pixel x and pixel y.
	 */
	private int[][] chunkInfo;
	
	private double worldLoadStart;
	private double frameStart;
	
	private String worldLoadTime;
	private String firstFrameTime;
	private String totalLoadTime;
	
	private MapChunk[] chunks;
	
	/**
	 * Indexed [chunkX][chunkY][row][column], with every chunk holding 5x5 tile bytes; MapChunk
	 * instances read from and save back into this array.
	 */
	private byte[][][][] tiles;
	
	private Block selectedTile;
	
	private MapController mapController = null;
	
	private int[] centerChunk = new int[2];
	private int[] centerTile = new int[2];
	
	/**
	 * Both values are only starting defaults; resizeChunks replaces them from the screen size.
	 */
	private int chunkCount = 9;
	private int chunksPerSide = 3;
	
	private Vector3 touchPoint = new Vector3();
	private Vector3 tmpPoint = new Vector3();
	private Rectangle touchRect = new Rectangle(1,1,1,1);
	
	/**
	 * -1 means no cache exists yet; rebuildCache records the id from the first endCache and
	 * refills that same id afterwards.
	 */
	public int cacheId = -1;
		
	private boolean exitRequested = false;
	private boolean exiting = false;
	private boolean initialized = false;
	
	public boolean needsRedraw = true;
	public boolean firstFrame = true;
	
	private float zoomLevel = 0.0f;
	
	private String worldName;
	
	/**
	 * Returned when no loaded tile overlaps a point; its x of -1 is what isPlaceable tests to
	 * detect a miss.
	 */
	private Block emptyTile = new Block(-1, -1, this, null);
	
	private int[] chunkOrigin = new int[2];

	private WorldList worldStore;

	private double mapGenStart;

	private double entitiesStart;

	private MapScreen worldData;

	private String mapGenTime = "-1";
	private String entitiesInitTime;

	private double launchStart;

	private boolean splashActive = false;

	private float fadeTime = 0;

	private float fadeFraction = 0;

	private LightMap lightMap;
	private QuestBoard questBoard;

	private AtlasRegion splashTexture;

	private EndScene endScene;
	
	private static FadingMessage log;
	
	public WorldRenderer(String world, OrthographicCamera camera){
		Gdx.input.setCatchBackKey(true);
		
		splashTexture = Assets.getRegionById(100008);
		launchStart = System.currentTimeMillis();
		
		this.camera = camera;
		worldName = world;
		
		worldStore = new WorldList();
		if(!worldStore.hasWorld(world)){
			mapGenStart = System.currentTimeMillis();
			
			worldStore = new WorldList();
			
			WorldGenerator gen = new WorldGenerator(world);
			
			gen.generate();
			
			mapGenTime = Double.toString((System.currentTimeMillis() - mapGenStart)/1000.0);
			
			// Restarted after generation, so the total load time measured on the first frame
			// excludes generation time.
			launchStart = System.currentTimeMillis();
		}
		
		worldData = WorldLoader.loadPlayer(worldName, this);
		centerChunk = worldData.getCenterChunk();
		centerTile = worldData.getCenterTile();

		// Must follow setting centerChunk, because resizeChunks builds the chunk window around it.
		loadWorld(world);
		
		entitiesStart = System.currentTimeMillis();
		
		mapController = new MapController(worldData);
		
		entitiesInitTime = Double.toString((System.currentTimeMillis() - entitiesStart)/1000.0);
		
		lightMap = new LightMap(this);
		
		questBoard = new QuestBoard(worldData);

		log = new FadingMessage();
		
		if(PirtanGame.menu.musicOn==1){
			Assets.bgMusic.setLooping(true);
			Assets.bgMusic.setVolume(0.75f);
			Assets.bgMusic.play();
		}
		
		PirtanGame.adListener.setAdVisible(true);
		
		endScene = new EndScene(worldName);
		
		questBoard.tryCompleteQuests();
	}
	
	public MapScreen getWorld(){
		return worldData;
	}
	
	public QuestBoard getQuestBoard(){
		return questBoard;
	}
	
	public byte[][][][] getTiles(){
		return tiles;
	}
	
	public void requestExit(){
		if(PirtanGame.menu.musicOn==1){
			Assets.bgMusic.stop();
		}
		exitRequested = true;
	}
	
	public static void logError(String text){
		log.show("Error: " + text);
	}
	
	public String getWorldName(){
		return worldName;
	}
	
	public LightMap getLightMap(){
		return lightMap;
	}
	
	public MapController getMapController(){
		return mapController;
	}
	
	public void reset(){
		lightMap.recreateTexture();
		
		MapController.ensureLoaded();
		
		needsRedraw = true;
		
		MapScreen.noOp();
	}
	
	private void resizeChunks(){
		// Covers the longer screen side with 1.5 times as many chunks as fit on it; for example,
		// with 1280 px and a 160 px chunk (tileSize 32), 1280/160*1.5 = 12.
		chunksPerSide = (int) Math.ceil(((Gdx.graphics.getHeight()>Gdx.graphics.getWidth() ? Gdx.graphics.getHeight() : Gdx.graphics.getWidth())/(float)(WorldGenerator.tileSize * 5)) * 1.5);
		// An even count is raised by one so the window has a middle chunk; the example's 12
		// becomes 13, giving 169 chunks.
		chunksPerSide = (chunksPerSide % 2) == 0 ? chunksPerSide + 1 : chunksPerSide;
		chunksPerSide = chunksPerSide == 1 ? 3 : chunksPerSide;
		chunkCount = chunksPerSide * chunksPerSide;
		
		chunkInfo = new int[chunkCount][4];
		chunks = new MapChunk[chunkCount];
		for(int i = 0; i < chunkCount; i++){
			// Empty placeholders only; updateChunkWindow loads the real chunk data into them.
			chunks[i] = new MapChunk(new byte[0][0], this);
		}
		
		updateChunkWindow();
	}
	
	/**
	 * Keeps the scroll position at least half a screen inside the map. Because of the else-if
	 * chain, only one side is corrected per call, so a view out of bounds on both axes needs a
	 * second call. Returns true whenever a correction was made.
	 */
	public static boolean clampToBounds(ScrollableView camera){
		boolean valueAltered = true;
		
		if(camera.getScrollX() < Gdx.graphics.getWidth() / 2){
			//LEFT BOUNDS
			camera.setScrollX(Gdx.graphics.getWidth() / 2);
		}
		else if(camera.getScrollX() > (WorldGenerator.mapPixelWidth - Gdx.graphics.getWidth() / 2)){
			//RIGHT BOUNDS
			camera.setScrollX(WorldGenerator.mapPixelWidth - Gdx.graphics.getWidth() / 2);
		}
		else if(camera.getScrollY() < Gdx.graphics.getHeight() / 2){
			//BOTTOM BOUNDS
			camera.setScrollY(Gdx.graphics.getHeight() / 2);
		}
		else if(camera.getScrollY() > (WorldGenerator.mapPixelHeight - Gdx.graphics.getHeight() / 2)){
			//TOP BOUNDS
			camera.setScrollY(WorldGenerator.mapPixelHeight - Gdx.graphics.getHeight() / 2);
		}
		else {
			valueAltered = false;
		}
		
		return valueAltered;
	}
	
	public void setCamera(OrthographicCamera camera){
		this.camera = camera;
		// Rebuilds the chunk window for the new screen size before the light map, quest upgrades
		// and camera position are recomputed.
		resizeChunks();
		lightMap.onResize();
		questBoard.updateUpgrades();
        mapController.centerCamera();
		
		worldData.getMapUpgradeHud().updateBounds();
	}
			
	public void setCenter(int[] chunk){
		// Moving within the same chunk costs nothing; only a chunk change saves, reloads and
		// recaches the window.
		if(centerChunk[0] != chunk[0] || centerChunk[1] != chunk[1]){		
			centerChunk = chunk.clone();
			
			updateChunkWindow();
		}
	}
	
	public void setCenterTile(int[] tile){
		centerTile = tile;
	}
	
	/**
	 * Reports a pending exit once; it then switches to the exiting state, which stops render from
	 * drawing the world.
	 */
	public boolean consumeExit(){
		boolean b = exitRequested;
		if(exitRequested){
			exitRequested = false;
			exiting = true;
		}
		
		return b;
	}
	
	/**
	 * Takes screen coordinates and unprojects them to world space. It returns the first tile, in
	 * chunk order, whose bounds overlap a 1x1 rectangle at that point.
	 */
	public Block pickTile(float x, float y){
		touchPoint.x = x;
		touchPoint.y = y;
		camera.unproject(touchPoint);
		touchRect.set(touchPoint.x, touchPoint.y, 1, 1);
		for(int i = 0; i < chunks.length; i++){
			if(!chunks[i].isEmpty()){
				for(int j = 0; j < chunks[i].getTiles().length; j++){
					for(int k = 0; k < chunks[i].getTiles()[j].length; k++){
						if(Intersector.overlaps(chunks[i].getTiles()[j][k].getBounds(), touchRect)){
							return chunks[i].getTiles()[j][k];
						}
					}
				}
			}
		}
		
		return emptyTile;
	}
	
	/**
	 * Same scan as pickTile, but the point is used as given, so callers must pass world
	 * coordinates.
	 */
	public Block findTileAt(float x, float y){
		touchPoint.x = x;
		touchPoint.y = y;
		touchRect.set(touchPoint.x, touchPoint.y, 1, 1);
		for(int i = 0; i < chunks.length; i++){
			if(!chunks[i].isEmpty()){
				for(int j = 0; j < chunks[i].getTiles().length; j++){
					for(int k = 0; k < chunks[i].getTiles()[j].length; k++){
						if(Intersector.overlaps(chunks[i].getTiles()[j][k].getBounds(), touchRect)){
							return chunks[i].getTiles()[j][k];
						}
					}
				}
			}
		}
		
		return emptyTile;
	}
	
	public void interactTile(float x, float y, MapScreen screen){
		touchPoint.x = x;
		touchPoint.y = y;
		camera.unproject(touchPoint);
		
		// pickTile unprojects the same screen point again, so touchPoint still holds the world
		// point after this call.
		selectedTile = pickTile(x, y);
		
		// A tile can only be hit where the light map reports light at the touched world point.
		if(lightMap.isLit((int)touchPoint.x, (int)touchPoint.y)){
			// A hit that changes the tile is saved and the sprite cache is rebuilt so the change
			// appears.
			if(selectedTile.hit(screen)){
				selectedTile.saveAndRebuildCache();
			}
		}
	}
	
	/**
	 * Succeeds only on an AIR tile whose light the light map accepts. The light is placed in tile
	 * units (pixel position divided by tileSize), and the tile becomes a LIGHT block. The first
	 * placement also finishes tutorial step 0.
	 */
	public boolean placeLight(float x, float y, LightType type){
		selectedTile = findTileAt(x, y);
		if(selectedTile.getType().getId() == BlockType.AIR.getId()){
			LightSource ls = new LightSource(selectedTile.getX()/WorldGenerator.tileSize, selectedTile.getY()/WorldGenerator.tileSize, type);
			if(lightMap.addLight(ls)){
				selectedTile.setType(BlockType.LIGHT, selectedTile.getX(), selectedTile.getY());
				selectedTile.refreshLight();
				
				TutorialManager t = worldData.getTutorial();
				
				if(t.tutorialStep == 0){
					t.steps[0].hide();
					t.tutorialStep = 1;
				}
				
				return true;
			}
			else {
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	/**
	 * Uses screen coordinates through pickTile. It rejects a miss, any non-AIR tile and any tile
	 * that already has a light.
	 */
	public boolean isPlaceable(float x, float y){
		selectedTile = pickTile(x, y);
		
		if(selectedTile.getX() != -1 &&
				selectedTile.getType().getId() == BlockType.AIR.getId()
				&& !LightMap.hasLightAt(selectedTile.getX(), selectedTile.getY())){
			return true;
		}
		else{ 
			return false;
		}
	}
	
	public void touchQuestBoard(float x, float y){
		questBoard.onTouch(x, y);
	}
	
	/**
	 * Writes every loaded chunk back into tiles; this must run before the window moves, since
	 * loading reuses the same MapChunk objects.
	 */
	private void saveChunks(){
		for(int i = 0; i < chunks.length; i++){
			if(!chunks[i].isEmpty()){
				chunks[i].save(tiles);
			}
		}
	}
	
	public boolean saveWorld(){
		// Chunk edits are flushed into tiles first so that the serialized map below includes them.
		saveChunks();
		endScene.saveWon(worldName);
		worldData.save(worldName);
		
		LightMap.saveLights(worldName);
		
		questBoard.saveProgress(worldName);
		
		StringWriter w = new StringWriter();
		JsonWriter json = new JsonWriter(w);
		try {
			json.object().array("map");
			// Values are written in i, j, k, l order, which is the flat order loadWorld's index
			// formula expects.
			for(int i = 0; i < tiles.length; i++){
				for(int j = 0; j < tiles[i].length; j++){
					for(int k = 0; k < tiles[i][j].length; k++){
						for(int l = 0; l < tiles[i][j][k].length; l++){
							json.value(tiles[i][j][k][l]);
						}
					}
				}
			}
			json.pop();
			json.close();
			// keep only the array: drop the leading {"map": and the closing brace
			Assets.writeFile(w.toString().substring(7, w.toString().length() - 1), "pirtanbeta/worlds/" + worldName + "/world.dat");
			return true;
		} catch (IOException e) {
		}
		// Reached only when the JSON writer throws IOException.
		return false;
	}
	
	private void loadWorld(String world){
		worldLoadStart = System.currentTimeMillis();

		String worldFile = Gdx.files.local("pirtanbeta/worlds/" + world + "/world.dat").readString();
		
		StringTokenizer tk = new StringTokenizer(worldFile, ",");
		
		String[] arr = new String[tk.countTokens()];
		
		for(int i = 0; i < arr.length; i++){
			arr[i] = tk.nextToken();
		}
		
		// Only the first and last tokens carry the array brackets written by saveWorld.
		arr[0] = arr[0].replace("[", "");
		arr[arr.length - 1] = arr[arr.length - 1].replace("]", "");
		
		tiles = new byte[WorldGenerator.mapWidth / 5][WorldGenerator.mapHeight / 5][5][5];
		for(int i = 0; i < WorldGenerator.mapWidth / 5; i++){
			for(int j = 0; j < WorldGenerator.mapHeight / 5; j++){
				for(int k = 0; k < 5; k++){
					for(int l = 0; l < 5; l++){
						// Flattened index of tile (i, j, k, l); for example, i=0, j=1, k=2, l=3
						// gives ((0+1)*5+2)*5+3 = 38, whatever the map height.
						tiles[i][j][k][l] = Byte.parseByte(arr[((i * (WorldGenerator.mapHeight / 5) + j) * 5 + k) * 5 + l]);
					}
				}
			}
		}
				
		worldLoadTime = Double.toString((System.currentTimeMillis() - worldLoadStart)/1000.0);
		
		resizeChunks();
	}
	
	private void updateChunkWindow(){
		// Integer division already floors; with 5 chunks per side and center (10,4), the origin is
		// (8,2), and slot 7 (i=1, j=2) holds chunk (9,4).
		chunkOrigin[0] = centerChunk[0] - (int)Math.floor(chunksPerSide / 2);
		chunkOrigin[1] = centerChunk[1] - (int)Math.floor(chunksPerSide / 2);
		
		for(int i = 0; i < chunksPerSide; i++){
			for (int j = 0; j < chunksPerSide; j++) {
				chunkInfo[(i * chunksPerSide) + j][0] = chunkOrigin[0] + i;
				chunkInfo[(i * chunksPerSide) + j][1] = chunkOrigin[1] + j;
				chunkInfo[(i * chunksPerSide) + j][2] = chunkInfo[(i * chunksPerSide) + j][0] * 5 * WorldGenerator.tileSize;
				chunkInfo[(i * chunksPerSide) + j][3] = chunkInfo[(i * chunksPerSide) + j][1] * 5 * WorldGenerator.tileSize;
			}
		}
		
		saveChunks();
		
		for(int i = 0; i < chunkInfo.length; i++){
			// Slots outside the map still get a pixel position but load an empty chunk with
			// coordinates -1, which later scans and draw loops skip.
			if(chunkInfo[i][0] >= 0 && chunkInfo[i][0] <= WorldGenerator.chunkWidth - 1 &&
					chunkInfo[i][1] >= 0 && chunkInfo[i][1] <= WorldGenerator.chunkHeight - 1){
				chunks[i].load(chunkInfo[i][0], chunkInfo[i][1], tiles[chunkInfo[i][0]][chunkInfo[i][1]], chunkInfo[i][2], chunkInfo[i][3]);
			}
			else{
				chunks[i].load(-1, -1, new byte[0][0], chunkInfo[i][2], chunkInfo[i][3]);
			}
		}
		
		rebuildCache();
	}
	
	/**
	 * Only non-empty chunks add sprites; the cache id stays the same across rebuilds.
	 */
	public void rebuildCache(){
		if(cacheId != -1)
			cache.beginCache(cacheId);
		else
			cache.beginCache();
		for(int i = 0; i < chunks.length; i++){
			if(!chunks[i].isEmpty()){
				chunks[i].addToCache();
			}
		}
		if(cacheId != -1)
			cache.endCache();
		else
			cacheId = cache.endCache();
	}
	
	public void render(){
		if(worldData.isReady()){
			Gdx.input.setCatchBackKey(false);
			splashActive = true;
			// A world that was already won jumps straight to the end scene, which then takes over
			// rendering.
			if(endScene.isAlreadyWon()){
				endScene.start();
			}
			if(endScene.isStarted()){
				endScene.update();
				return;
			}
		}
		// Set on construction and by reset; this pass clamps the camera and runs skipFrame instead
		// of normal drawing, and it records timings only on the first frame.
		if(needsRedraw){
			// Quest usables are reset when the upgrade HUD reports state 1.
			if(worldData.getMapUpgradeHud().upgradeState == 1){
				questBoard.resetUseables();
			}
			
			frameStart = System.currentTimeMillis();
			needsRedraw = false;
			
			worldData.clampCamera();
			
			batch.begin();
			
			worldData.skipFrame();
			
			batch.end();
			
			if(firstFrame){
				firstFrame = false;
			
				firstFrameTime = Double.toString((System.currentTimeMillis() - frameStart)/1000.0);
				totalLoadTime = Double.toString((System.currentTimeMillis() - launchStart)/1000.0);
			}
		}
		else{
			// After consumeExit, nothing more is drawn.
			if(!exiting){
				// While the map controller is active, it draws in place of the world and its
				// overlays.
				if(!mapController.isActive()){
					// The static tile cache is drawn first; the per-chunk draws, quest board,
					// light map, world updates and log then go on top in one batch.
					cache.begin();
					cache.draw(cacheId);
					cache.end();
					batch.begin();
					
					for(int i = 0; i < chunks.length; i++){
						chunks[i].draw();
					}
					
					questBoard.update();
					lightMap.render();
					
					worldData.update();	
					
					touchPoint.x = 1 * WorldGenerator.uiScale;
					touchPoint.y = Gdx.graphics.getHeight() - 7 * WorldGenerator.uiScale;
					camera.unproject(touchPoint);
					
					log.render();
					
					// Fades the splash in over two seconds: the alpha is fadeTime/2, so it is 0.5
					// after one second, and at 1 the end scene starts.
					if(splashActive){
						fadeTime += Gdx.graphics.getDeltaTime();
						fadeFraction = fadeTime / 2;
						tmpPoint.x = 0;
						tmpPoint.y = 0;
						camera.unproject(tmpPoint);
						batch.setColor(1, 1, 1, fadeFraction);
						batch.draw(splashTexture, tmpPoint.x, tmpPoint.y, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
						batch.setColor(1, 1, 1, 1);
						if(fadeFraction >= 1){
							endScene.start();
						}
					}

					batch.end();
				}
				else{
					mapController.render();
					return;
				}
				
			}
		}
	}
}

package com.obrevio.games.pirtan.map.light;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.MapController;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Per-cell darkness overlay. Each cell holds a factor where 0 is fully lit and 1 is unlit; lights
 * multiply into it, so any fully lit contribution wins.
 */
public final class LightMap {
	
	public static Array<LightSource> lights;
	private static IntMap<double[][]> falloffs;
	/**
	 * Eight cells per tile; with 32-pixel tiles a cell is 4 pixels. A tileSize below 8 makes
	 * cellSize zero and every division by it fails.
	 */
	public static final int cellSize = WorldGenerator.tileSize/8;
	public static final int cellsPerTile = WorldGenerator.tileSize/cellSize;
	public static final int paddedWidth = WorldGenerator.mapWidth*cellsPerTile + WorldGenerator.uiScale*1;
	public static final int paddedHeight = WorldGenerator.mapHeight*cellsPerTile + WorldGenerator.uiScale*1;
	public static final int halfCell = cellSize/2; 
	
	private LightSource curr;
	private double[][] falloff;
	private double atten;
	private double darkness;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private int cameraCellY; // first visible cell row of the camera
	private int cameraCellX;
	private int cx;
	private int cy;
	private int cellX;
	private int cellY;
	private int left;
	private int bottom;
	private int right;
	private int top;
	private double dist;
	private float value;
	private Vector3 cameraOffset; // world position the light texture is drawn at
	private double ambient; 
	private String worldName;
	private int viewWidth; 
	private int viewHeight; 
	private int textureSize; // texture size, must be squared and the power of two
	private Pixmap pm; // cell alphas, uploaded to the texture every frame
	private Texture tex;
	private double[][] cells; // cells to render alpha on
	private TorchPool torchPool;
	
	/** sets up the internal backbuffer, textures and load lights */
	public LightMap(WorldRenderer renderer) {

		cameraOffset = new Vector3();
		// Ambient 1 starts every cell unlit before lights are multiplied in.
		ambient = 1f;

		worldName = renderer.getWorldName();
		
		// The division is integral before ceil, so 1280 px at 4 px per cell gives 320 plus
		// 3*uiScale cells.
		viewWidth = (int) Math.ceil(Gdx.graphics.getWidth()/cellSize) + WorldGenerator.uiScale*3;
		viewHeight = (int) Math.ceil(Gdx.graphics.getHeight()/cellSize) + WorldGenerator.uiScale*3;
		
		// lights
		lights = new Array<LightSource>();
		
		// texture
		textureSize = (int) Math.pow(2, Math.ceil(Math.log(viewWidth)/Math.log(2)))
				   >= (int) Math.pow(2, Math.ceil(Math.log(viewHeight)/Math.log(2)))
				   ? (int) Math.pow(2, Math.ceil(Math.log(viewWidth)/Math.log(2))) 
				   : (int) Math.pow(2, Math.ceil(Math.log(viewHeight)/Math.log(2)));
		// textureSize is the larger dimension rounded up to a power of two: 323 by 183 cells gives
		// 512.
		pm = new Pixmap(textureSize, textureSize, Pixmap.Format.Alpha);
		pm.setColor(0, 0, 0, 1);
		pm.fill();
		tex = new Texture(pm);

		// Must run before loadLights, which computes tile alpha through lightAt and so reads the
		// falloff grids.
		buildFalloffs();
		cells = new double[textureSize][textureSize]; // cell grid to write the alpha
		
		// torches
		torchPool = new TorchPool();
		loadLights();		
	}

	/**
	 * One grid per light type with side (r + r/2)*2+1, 49 for radius 16. Sky light is keyed -1,
	 * others by radius, so equal radii share a grid.
	 */
	private void buildFalloffs() {

		falloffs = new IntMap<double[][]>();
		
		for(LightType type : LightType.values()) {

			// add sky light as falloff[-1]
			if(type == LightType.SKY_LIGHT) {

				falloff = new double[(type.getRadius() + type.getRadius()/2)*2+1][(type.getRadius() + type.getRadius()/2)*2+1];
				for(int y=0; y<24; y++) {
					for(int x=0; x<falloff.length; x++) {
						falloff[x][y] = 0;
					}
				}
				for(int y=25; y<48; y++) {
					for(int x=0; x<falloff.length; x++) {
						// Linear ramp toward dark: row 25 gives about 0.04, row 47 about 0.96.
						falloff[x][y] = (y-24)*(1f/24f);
					}
				}
				falloffs.put(-1, falloff);
				
			} else { // add standard light type, keyed by its radius
			
				falloff = new double[(type.getRadius() + type.getRadius()/2)*2+1][(type.getRadius() + type.getRadius()/2)*2+1]; // +1 for origin

				// Centre index is one past the middle index r + r/2; for radius 16 it is 25 in a
				// 0..48 grid.
				cx = type.getRadius() + type.getRadius()/2 + 1; // for the center of the grid
				cy = type.getRadius() + type.getRadius()/2 + 1; 
				for(int x=0; x<(type.getRadius() + type.getRadius()/2)*2+1; x++) {
					for(int y=0; y<(type.getRadius() + type.getRadius()/2)*2+1; y++) {
						if(x < 0 || x >= paddedWidth || y < 0 || y >= paddedHeight) {
							continue;
						}
						dist = Math.sqrt(Math.pow(cx-x, 2) + Math.pow(cy-y, 2));
						// Uses integer half radius; for radius 24, full light within 12 cells,
						// then (dist-12)/24 reaches 1 at 36 cells.
						if(dist <= type.getRadius()/2) { // half radius is not affected by shading
							value = 0; // fully lit
						} else if(dist > type.getRadius()/2 && dist < type.getRadius() + type.getRadius()/2) {
							// fade out from half radius
							value = (float) ((dist-(type.getRadius()/2)) * (1f/type.getRadius()));
						} else {
							value = 1f; // unlit
						}
						falloff[x][y] = value;
					} 
				} 
				

				falloffs.put(type.getRadius(), falloff);
			} 
			
		}
		
	}
	
	/**
	 * Writes tileAlpha, 1 minus the combined darkness sampled at each tile centre, for tiles
	 * within 1.5 radii of cells around the light, clamped to the map.
	 */
	private void castShadow(LightSource light) {
		
		// region to affect
		minX = (light.getPixelX() - ((light.getRadius() + light.getRadius()/2) * cellSize)) / WorldGenerator.tileSize;
		maxX = (light.getPixelX() + ((light.getRadius() + light.getRadius()/2) * cellSize)) / WorldGenerator.tileSize;
		minY = (light.getPixelY() - ((light.getRadius() + light.getRadius()/2) * cellSize)) / WorldGenerator.tileSize;
		maxY = (light.getPixelY() + ((light.getRadius() + light.getRadius()/2) * cellSize)) / WorldGenerator.tileSize;

		// bounds checking
		minX = minX >= 0 ? minX : 0;
		// Upper bounds are exclusive in the loops below, so clamping to the map size stays in
		// range.
		maxX = maxX <= WorldGenerator.mapWidth ? maxX : WorldGenerator.mapWidth;
		minY = minY >= 0 ? minY : 0;
		maxY = maxY <= WorldGenerator.mapHeight ? maxY : WorldGenerator.mapHeight;
		
		for(int x=minX; x<maxX; x++) {
			for(int y=minY; y<maxY; y++) {

				// tile alpha only gets written once
				if(MapController.tileAlpha[x][y] == 0) {
					MapController.tileAlpha[x][y] = 1f-(float)lightAt(
							WorldGenerator.tileSize*x + WorldGenerator.tileSize/2, 
							WorldGenerator.tileSize*y + WorldGenerator.tileSize/2);
				} 
				
			}
		}
	}
	
	/** load/generate light data for the active world */
	private void loadLights() {
		
		// load the light data if available
		Json json = new Json();
		// The class tag must match the one used in saveLights.
		json.addClassTag("Light", LightSource.class);
		lights = json.fromJson(Array.class, Gdx.files.local("pirtanbeta/worlds/"+worldName+"/light.dat"));

		if(lights != null) { // if not, this is a new world!
			for(int i=0; i<lights.size; i++) { // light sources don't get rendered yet.
				// rendered is reset so the torch pool attaches fresh effects after loading.
				lights.get(i).rendered = false;
				castShadow(lights.get(i));
			}

		} else { // create new light data
		
			lights = new Array<LightSource>();
			curr = new LightSource(-3, 2, LightType.SKY_LIGHT);
			lights.add(curr);
			castShadow(curr);
			
			// New worlds get sky lights on tile row 2 every three tiles, up to six tiles past the
			// map width; with 32-pixel tiles the step is 96 pixels.
			for(int i=0; i<WorldGenerator.mapPixelWidth + (WorldGenerator.tileSize/8*3)*8*2; i+=WorldGenerator.tileSize/8*3*8) {
				curr = new LightSource(i/WorldGenerator.tileSize, 2, LightType.SKY_LIGHT);
				lights.add(curr);
				castShadow(curr);
			}
			
		}
		
	}
	
	/**
	 * initiate the writing of a lights file.
	 * @param worldName the name of the world that the light file is written for
	 * @return always true
	 */
	public static boolean saveLights(String worldName) {

		Json json = new Json();
		json.addClassTag("Light", LightSource.class);
		Assets.writeFile(json.toJson(LightMap.lights, LightMap.lights.getClass()), "pirtanbeta/worlds/"+worldName+"/light.dat");
		return true;
	}

	/**
	 * The old pixmap and texture are disposed first so their native resources are freed.
	 */
	public final void recreateTexture() {
		pm.dispose();
		tex.dispose();
		
		pm = new Pixmap(textureSize, textureSize, Pixmap.Format.Alpha);
		pm.setColor(0, 0, 0, 1);
		pm.fill();
		tex = new Texture(pm);
		tex.draw(pm, 0, 0);
	}
	
	/**
	 * cells is reallocated with the new textureSize because render indexes it up to textureSize.
	 */
	public final void onResize() {
		torchPool.resetBounds();
		
		viewWidth = (int) Math.ceil(Gdx.graphics.getWidth()/cellSize) + WorldGenerator.uiScale*3;
		viewHeight = (int) Math.ceil(Gdx.graphics.getHeight()/cellSize) + WorldGenerator.uiScale*3;
		
		textureSize = (int) Math.pow(2, Math.ceil(Math.log(viewWidth)/Math.log(2)))
				   >= (int) Math.pow(2, Math.ceil(Math.log(viewHeight)/Math.log(2)))
				? (int) Math.pow(2, Math.ceil(Math.log(viewWidth)/Math.log(2))) 
				: (int) Math.pow(2, Math.ceil(Math.log(viewHeight)/Math.log(2)));
		pm.dispose();
		tex.dispose();
		pm = new Pixmap(textureSize, textureSize, Pixmap.Format.Alpha);
		pm.setColor(0, 0, 0, 1);
		pm.fill();
		
		tex = new Texture(pm);
		cells = new double[textureSize][textureSize]; // cell grid to write the alpha
	}
	
	/**
	 * Returns false without adding when a light already sits at the same pixel position.
	 */
	public final boolean addLight(LightSource lightRef) {
		
		boolean lightExists = false;
		
		for(int i=0; i<lights.size; i++) {
			if(lights.get(i).getPixelX() == lightRef.getPixelX() 
					&& lights.get(i).getPixelY() == lightRef.getPixelY()) {
				lightExists = true; // don't add the light if we already have one there.
				break;
			}
		}
		
		if(lightExists) {
			return false;
		}
		
		Assets.playSound(100);
		// Added before the tile pass so lightAt includes the new light; unlike castShadow, every
		// tile in range is overwritten.
		lights.add(lightRef);

		// region to affect
		minX = (lightRef.getPixelX() - ((lightRef.getRadius() + lightRef.getRadius()/2) * cellSize)) / WorldGenerator.tileSize;
		maxX = (lightRef.getPixelX() + ((lightRef.getRadius() + lightRef.getRadius()/2) * cellSize)) / WorldGenerator.tileSize;
		minY = (lightRef.getPixelY() - ((lightRef.getRadius() + lightRef.getRadius()/2) * cellSize)) / WorldGenerator.tileSize;
		maxY = (lightRef.getPixelY() + ((lightRef.getRadius() + lightRef.getRadius()/2) * cellSize)) / WorldGenerator.tileSize;

		// bounds checking
		minX = minX >= 0 ? minX : 0;
		maxX = maxX <= WorldGenerator.mapWidth ? maxX : WorldGenerator.mapWidth;
		minY = minY >= 0 ? minY : 0;
		maxY = maxY <= WorldGenerator.mapHeight ? maxY : WorldGenerator.mapHeight;
		
		for(int x=minX; x<maxX; x++) {
			for(int y=minY; y<maxY; y++) {

				// recompute all affected tiles
				MapController.tileAlpha[x][y] = 1f-(float)lightAt(WorldGenerator.tileSize*x + WorldGenerator.tileSize/2, WorldGenerator.tileSize*y + WorldGenerator.tileSize/2);
			}
		}
		
		return true;
	}
	
	
	/**
	 * Matches a light at the given coordinates plus half a tile, with y lowered by half a cell.
	 */
	public static boolean hasLightAt(int tileX, int tileY) {
		boolean lightExists = false;  
		for(int i=0; i<lights.size; i++) {
			if(lights.get(i).getPixelX() == WorldGenerator.tileSize/2 + tileX 
					&& lights.get(i).getPixelY() == WorldGenerator.tileSize/2 + tileY - cellSize/2) {
				lightExists = true;
				break;
			}
		}
		return lightExists;
	}
	
	/** 
	 * @return true if the light factor at the given pixel position is below 0.97
	 * @param x x pixel position of the query
	 * @param y y pixel position of the query
	 **/
	public final boolean isLit(int x, int y) {
		if(lightAt(x, y) < 0.97f) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Product of the falloff factors of every light whose grid covers the cell; 1 when none
	 * reaches it. Indices run 0..(r + r/2)*2, matching the grid side.
	 */
	private double lightAt(int x, int y) {

		darkness = 1f; // darkness at x, y according to all of the current lights in the world
		cellX = (x-halfCell) / cellSize;
		cellY = (y-halfCell) / cellSize;
		
		// check all torches for their influence on the current pixel
		for(int i=0; i<lights.size; i++) {
			
			curr = lights.get(i);
			cx = curr.getPixelX() / cellSize - 2;
			cy = curr.getPixelY() / cellSize - 3;
			
			// bounds check
			if(cellX < (cx - (curr.getRadius() + curr.getRadius()/2)) || cellX > cx + (curr.getRadius() + curr.getRadius()/2) ||
 					cellY < (cy - (curr.getRadius() + curr.getRadius()/2)) || cellY > cy + (curr.getRadius() + curr.getRadius()/2)) {
				continue;
			} else {
								
				if(curr.getTypeId() == LightType.SKY_LIGHT.getId()) {

					darkness *= falloffs.get(-1)
								[cellX - ( cx - (curr.getRadius() + curr.getRadius()/2) )]
								[cellY - ( cy - (curr.getRadius() + curr.getRadius()/2) )];
					
				} else {
					darkness *= falloffs.get(curr.getRadius())
								[cellX - ( cx - (curr.getRadius() + curr.getRadius()/2) )]
								[cellY - ( cy - (curr.getRadius() + curr.getRadius()/2) )];
				}
				
			}
		}
		return darkness;
	}


	private int offsetX;
	private int offsetY;
	public final void render() {
		
		// Sub-cell remainder of the screen's left edge; the two position % terms below cancel,
		// leaving -halfCell - offsetX.
		offsetX = (int) (WorldRenderer.camera.position.x - Gdx.graphics.getWidth()/2) % cellSize;
		offsetY = (int) (WorldRenderer.camera.position.y - Gdx.graphics.getHeight()/2) % cellSize;
		cameraOffset.x = (-halfCell)
				- (WorldRenderer.camera.position.x % cellSize)
				+ (WorldRenderer.camera.position.x % cellSize)
				- offsetX;
		cameraOffset.y = (-halfCell)
				- (WorldRenderer.camera.position.y % cellSize)
				+ (WorldRenderer.camera.position.y % cellSize)
				- offsetY;
		cameraCellX = (int) ((WorldRenderer.camera.position.x - Gdx.graphics.getWidth()/2) / cellSize);
		cameraCellY = (int) ((WorldRenderer.camera.position.y - Gdx.graphics.getHeight()/2) / cellSize); 
		// Converts the screen offset into world coordinates for the batch draw.
		WorldRenderer.camera.unproject(cameraOffset);
		
		// reset every cell to the ambient level
		for(int x=0; x<textureSize; x++) {
			for(int y=0; y<textureSize; y++) {
				cells[x][y] = ambient;
			}
		}
		

		// draw lights
		for(int i=0; i<lights.size; i++) {

			curr = lights.get(i);
			// Lights are culled with a margin of twice their reach, (r + r/2)*2 cells.
			cx = curr.getPixelX() / cellSize;
			cy = curr.getPixelY() / cellSize;

			// continue if light is outside of screen
			if(cx <= (cameraCellX - (curr.getRadius()/2 + curr.getRadius())*2) ||
					cx >= (cameraCellX + viewWidth + (curr.getRadius()/2 + curr.getRadius())*2) || 
					cy <= (cameraCellY - (curr.getRadius()/2 + curr.getRadius())*2) ||
					cy >= (cameraCellY + viewHeight + (curr.getRadius()/2 + curr.getRadius())*2)) {
				continue; // go to next light source
			}

			if(curr.getTypeId() == LightType.SKY_LIGHT.getId()) {

				cx = curr.getPixelX() / cellSize;
				cy = curr.getPixelY() / cellSize;
				cellX = cx - cameraCellX;
				cellY = cy - cameraCellY;

				// The grid is indexed from left and bottom, so x - left runs 0 to (r + r/2)*2 - 1.
				left = cellX - (curr.getRadius() + curr.getRadius()/2);
				right = cellX + (curr.getRadius() + curr.getRadius()/2);
				bottom = cellY - (curr.getRadius() + curr.getRadius()/2);
				top = cellY + (curr.getRadius() + curr.getRadius()/2);

				for(int x=left; x<right; x++) {
					for(int y=bottom; y<top; y++) {
						if(x < 0 || x >= viewWidth || y < 0 || y >= viewHeight) {
							continue;
						}
						atten = falloffs.get(-1)
								[Math.abs(left-x)]
								[Math.abs(bottom-y)]
								* cells[x][y];
						cells[x][y] = atten;
						
					}
				}

			} else { // all non-sky light sources

				cx = curr.getPixelX() / cellSize;
				cy = curr.getPixelY() / cellSize;
				cellX = cx - cameraCellX;
				cellY = cy - cameraCellY;
				// One extra cell on left and bottom, so indices cover the whole grid; radius 16
				// gives columns 0 to 48.
				left = cellX - (curr.getRadius() + curr.getRadius()/2) - 1;
				right = cellX + (curr.getRadius() + curr.getRadius()/2);
				bottom = cellY - (curr.getRadius() + curr.getRadius()/2) - 1;
				top = cellY + (curr.getRadius() + curr.getRadius()/2);

				for(int x=left; x<right; x++) {
					for(int y=bottom; y<top; y++) {
						if(x < 0 || x >= viewWidth || y < 0 || y >= viewHeight) {
							continue;
						}
						atten = falloffs.get(curr.getRadius())
								[Math.abs(left-x)]
								[Math.abs(bottom-y)]
										* cells[x][y];
						cells[x][y] = atten;
					}
				}
			}
			
		}

		// write to pixmap
		pm.setColor(0, 0, 0, 0);
		// Cleared to transparent so texels outside the view area leave the world undarkened.
		pm.fill();
		for(int x=0; x<viewWidth; x++) {
			for(int y=0; y<viewHeight; y++) {

				pm.setColor(0, 0, 0, (float) cells[x][y]);
				// Cell rows count upward while pixmap rows count downward.
				pm.drawPixel(x, textureSize-y); // flip y

			}
		}
		
		torchPool.render(); // draw the flickering torches (if available) beneath the light texture
		
		tex.draw(pm, 0, 0);
		// The black tint turns the alpha into darkness; white is restored so later batch draws are
		// untinted.
		WorldRenderer.batch.setColor(Color.BLACK);
		// Each texel covers one cell: 512 texels at 4 px per cell span 2048 px.
		WorldRenderer.batch.draw(tex, cameraOffset.x, cameraOffset.y, textureSize * cellSize, textureSize * cellSize);
		WorldRenderer.batch.setColor(Color.WHITE);

	}
}

/*
 * Builds the save folder for a new world under pirtanbeta/worlds/<name>/. generate fills a 500-row
 * by 250-column byte grid with bands of sky, grass, dirt and stone, scatters random ore veins
 * through the stone, and writes the grid to world.dat in 5x5 chunks. It then writes the starting
 * player position, inventory, purse and light files, plus the tutorial and upgrade counter files.
 * The static scales are read from Gdx.graphics once, when the class loads, so the class must first
 * be used after the graphics backend is running. The hint classes also read smallScreen and
 * uiScale from here.
 */
package com.obrevio.games.pirtan.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonWriter;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.map.BlockDrop;
import com.obrevio.games.pirtan.map.BlockType;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Random;

/** Generates a new world with default startup data. */
public final class WorldGenerator
{
	// Detect small phone resolution world creation
	public static final boolean smallScreen =
			Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) < 480;
	// Tile scaling based on screen density
	// Use x8 instead of x4 for high density screens
	public static final int densityScale = (Gdx.graphics.getDensity() >= 3) ? 8 : 4;
	// Scaling for UI elements and map
	public static final int uiScale = smallScreen ? 2 : densityScale;
	// Actual map size in pixels
	public static final int mapPixelWidth = 250 * 32 * uiScale;
	public static final int mapPixelHeight = 500 * 32 * uiScale;
	// Tile size in pixels and map size in tiles
	public static final int tileSize = 32 * uiScale;
	/**
	 * uiScale cancels out: at uiScale 4, 32000/128 gives 250 columns and 64000/128 gives 500 rows,
	 * and the result is the same for every scale.
	 */
	public static final int mapWidth = mapPixelWidth/tileSize;
	public static final int mapHeight = mapPixelHeight/tileSize;
	// Map size in chunks
	public static final int chunkWidth = mapPixelWidth/tileSize/5;
	/**
	 * Works out to 50 by 100 chunks of 5x5 tiles, the block size used when world.dat is written.
	 */
	public static final int chunkHeight = mapPixelHeight/tileSize/5;
    // Tiles and ore
    public static final BlockType[] tileTypes = BlockType.values();
    public static final BlockDrop[] oreTypes = BlockDrop.values();
    // Random number generator
    public static final Random random = new XorShiftRandom();

    private String worldName;
    /**
     * Indexed [y][x] with row 0 at the top; it stays null until generate runs.
     */
    private byte[][] tiles;
	private int pendingEdits = 0;

    public WorldGenerator(String worldName)
    {
        this.worldName = worldName;
    }

	public final void generate()
	{
		// Set map size
        tiles = new byte[mapHeight][mapWidth];
		
		// Generate sky
		for(int y = 0; y < 3; ++y)
		{
			for(int x = 0; x < tiles[y].length; ++x)
			{
				tiles[y][x] = BlockType.SKY.getId();
			}
		}
		
		// Generate grass
		for(int y = 3; y < 4; ++y)
		{
			for(int x = 0; x < tiles[3].length; ++x)
			{
				tiles[3][x] = BlockType.GRASSDIRT.getId();
			}
		}
		
		// Generate dirt
		for(int y = 4; y < 6; ++y)
		{
            for(int x = 0; x < tiles[y].length; ++x)
			{
				tiles[y][x] = BlockType.DIRT.getId();
			}
		}
		
		// Generate stone
		for(int y = 6; y < mapHeight; ++y)
		{
			for(int x = 0; x < tiles[y].length; ++x)
			{
				tiles[y][x] = BlockType.STONE.getId();
			}
		}
		
		// Generate ore
        for(int y = 6; y < mapHeight; ++y)
        {
            // Depth as a percent of map height, e.g. row 250 gives 50.0 and the first stone row,
            // 6, gives 1.2.
            double depth = ((double) y / (double) mapHeight) * 100;

            for (int x = 0; x < tiles[y].length; ++x)
            {
                oreCheck:
                for(BlockDrop b: oreTypes)
                {
                    // Ore types are tried in enum order; a type in range that loses its spawn roll
                    // lets the next type try, and the first winner ends the search for this cell.
                    if (b.appliesAt(depth))
                        if (random.nextFloat() < b.getSpawnChance())
                        {
                            tiles[y][x] = b.getTileId();

                            // create a vein of ore
							/* At each loop iteration, the chance of the vein
							 * stopping will increase.*/
                            double percent = 100;
                            int x1 = x, y1 = y;
                            // The first test always passes because nextDouble is below 1.0. With a
                            // decay of 25, percent goes 75, 50, 25, 0 after each step, so the walk
                            // takes at most four steps.
                            while(random.nextDouble() < percent / 100)
                            {
                                switch (randomRange(0, 4)) {
                                    case 0: // UP
                                        --y1;
                                        break;
                                    case 1: // DOWN
                                        ++y1;
                                        break;
                                    case 2: // LEFT
                                        --x1;
                                        break;
                                    case 3: // RIGHT
                                        ++x1;
                                        break;
                                    default:
                                        break;
                                }

                                // If we stay within the map
                                if (0 <= y1 && y1 < mapHeight && 0 <= x1 && x1 < mapWidth)
                                {
                                    // Veins never replace dirt, grass or sky, but they may
                                    // overwrite stone and ore placed earlier. Cells further on can
                                    // be overwritten again when the outer loop rolls ore there.
                                    if (tiles[y1][x1] != BlockType.DIRT.getId()
                                            && tiles[y1][x1] != BlockType.GRASSDIRT.getId()
                                            && tiles[y1][x1] != BlockType.SKY.getId())
                                    {
                                        tiles[y1][x1] = b.getTileId();
                                    }

                                    // Decay is charged even for steps off the map, so a walk that
                                    // leaves the edge still runs down.
                                    percent -= b.getDecay();
                                }
                                else
                                {
                                    percent -= b.getDecay();
                                }
                            } // while
                            break oreCheck;
                        }
                }
            } // for x
        } // for y

		// Write world.dat in 5x5 chunks
		StringWriter w = new StringWriter();
		JsonWriter json = new JsonWriter(w);
		try {
			json.object().array("map");

            // Walks the grid in 5x5 blocks, with cx outer and cy inner inside each block, so block
            // (0,0) writes tiles[0][0] to tiles[4][0] before tiles[0][1]. Because 250 and 500 are
            // multiples of 5, every index stays in range.
            for(int x = 0; x < mapWidth; x+=5)
                for(int y = 0; y < mapHeight; y+=5)
                    for(int cx = x; cx < x+5; ++cx)
                        for(int cy = y; cy < y+5; ++cy)
                            json.value(tiles[cy][cx]);

			json.pop();
		}
        catch (IOException ignored) { }
		// Drops the first seven characters, which come from the header opened by
		// object().array("map"), before saving.
		writeFile(w.toString().substring(7,w.toString().length()),
				"pirtanbeta/worlds/"+worldName+"/", "world.dat");

		// Write player.dat
		w = new StringWriter();
		json = new JsonWriter(w);
		try {
			// Start position: x is 3500 per uiScale unit, e.g. 14000 at uiScale 4, and y is half
			// the screen height.
			json.object()
                .set("x", uiScale * 3500)
				.set("y", Gdx.graphics.getHeight()/2)
				.pop();
			json.close();
		} catch (IOException e) { }
		writeFile(w.toString(), "pirtanbeta/worlds/"+worldName+"/", "player.dat");

		// Write intentory.dat
		writeFile("{\"items\":[{\"id\":1000008,\"amount\":10}]}",
				"pirtanbeta/worlds/" + worldName + "/",
                "inventory.dat");

		// Write purse.dat
		writeFile("{\"money\":0}", "pirtanbeta/worlds/" + worldName + "/", "purse.dat");
		
		// Write light.dat
		writeFile("", "pirtanbeta/worlds/" + worldName + "/", "light.dat");

		// Generate needed folders
		Gdx.files.local("pirtanbeta/worlds/"+worldName+"/quests/").mkdirs();
		// writeFile creates its own folder, so upgrade and tutorial would appear anyway; quests
		// gets no files, so this mkdirs alone creates it.
		Gdx.files.local("pirtanbeta/worlds/"+worldName+"/upgrade/").mkdirs();
		Gdx.files.local("pirtanbeta/worlds/"+worldName+"/tutorial").mkdirs();
		
		// Write all default datfiles
		writeFile("-1","pirtanbeta/worlds/"+worldName+"/tutorial/","tutorial.dat");
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/tutorial/","oxygen.dat");
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/tutorial/","useables.dat");
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/tutorial/","upgrades.dat");
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/tutorial/","rquest.dat");
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/tutorial/","squest.dat");
		
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/upgrade/","pickaxe.dat");
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/upgrade/","bag.dat");
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/upgrade/","oxygentank.dat");
		writeFile ("0", "pirtanbeta/worlds/"+worldName+"/upgrade/","map.dat");
	}

    /**
     * Returns a value from the lower bound up to but excluding the upper one, e.g. (0, 4) gives 0
     * to 3. Equal bounds reach nextInt(0), which XorShiftRandom rejects with
     * IllegalArgumentException.
     */
    public static int randomRange(int min, int max)
    {
        return Math.min(min,max) + random.nextInt(Math.abs(max - min));
    }
	
	private static boolean writeFile(String contents, String folder, String name)
	{
		// Parent folders are made before Assets.writeFile runs; the result is true in every case.
		Gdx.files.local(folder).mkdirs();
		Assets.writeFile(contents, folder + name);
		return true;
	}
}

package com.obrevio.games.pirtan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.IntMap;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.BlockType;
import com.obrevio.games.pirtan.map.hazard.ScrollingSprite;
import com.obrevio.games.pirtan.map.light.LightMap;
import com.obrevio.games.pirtan.map.light.LightType;

/**
 * Draws a tiled background scene with a particle emitter, drifting clouds
 * and a fog texture computed from a per-cell alpha map.
 */
public final class MapRenderer {

    // The menu whose batch and camera are used for drawing
    private MainMenu menu;

    // Two clouds drifting over the scene.
    private ScrollingSprite[] clouds;

    private AtlasRegion torchRegion;

    private ParticleEmitter flameEmitter;

    private AtlasRegion skyRegion;
    private AtlasRegion airRegion;
    private AtlasRegion dirtRegion;
    private AtlasRegion grassRegion;
    private AtlasRegion overlayRegion;
    private int tileCounter;


    // Fog alpha per cell, keyed by (row * tilesWide + column). Cells without an entry are fully dark.
    private IntMap<Float> fogAlphas = new IntMap<>();

    private int tilesWide;
    private int tilesHigh;

    private Pixmap fogPixmap;
    private Texture fogTexture;

    /**
     * Creates the renderer.
     *
     * @param menu menu providing the batch and camera
     */
    public MapRenderer(MainMenu menu) {
        // Keep the menu reference
        this.menu = menu;

        // Two clouds, the second offset by three quarters of the screen width
        this.clouds = new ScrollingSprite[2];
        this.clouds[0] = new ScrollingSprite(0);
        this.clouds[1] = new ScrollingSprite(Gdx.graphics.getWidth() * 0.75f);
        this.torchRegion = Assets.getRegionById(1000008);

        // With tileSize 32 the emitter sits at (32, 92). That is tileSize/4 to the right of and
        // tileSize/8 below the corner of the torch sprite drawn in render.
        flameEmitter = new ParticleEmitter(Assets.getTorchEmitter());

        // Set to the correct location
        flameEmitter.setPosition(WorldGenerator.tileSize, (WorldGenerator.tileSize * 3) - (WorldGenerator.tileSize / 4) + (WorldGenerator.tileSize / 8));
        flameEmitter.setContinuous(true);
        flameEmitter.flipY();

        // Start the system
        flameEmitter.start();


        skyRegion = Assets.getTileRegion(BlockType.SKY.getId());
        grassRegion = Assets.getTileRegion(BlockType.GRASSDIRT.getId());
        dirtRegion = Assets.getTileRegion(BlockType.DIRT.getId());
        airRegion = Assets.getTileRegion(1000);
        overlayRegion = Assets.getTileRegion(100008);

        // Size of the fog map in cells
        tilesWide = (int) Math.ceil(Gdx.graphics.getWidth() / LightMap.cellSize) + 1;
        // Both counts use integer division, so the +1 covers a partial cell at the edge. 800 px
        // with 16 px cells gives 51.
        tilesHigh = (int) Math.ceil(Gdx.graphics.getHeight() / LightMap.cellSize) + 1;

        // Smallest power of two covering the larger dimension
        int size;
        // Rounds each count up to a power of two and keeps the larger. 51 and 31 give 64 and 32,
        // so the pixmap is 64x64.
        if ((int) (Math.pow(2, Math.ceil(Math.log(tilesWide) / Math.log(2)))) >= (int) (Math.pow(2, Math.ceil(Math.log(tilesHigh) / Math.log(2))))) {
            size = (int) Math.pow(2, Math.ceil(Math.log(tilesWide) / Math.log(2)));
        } else {
            size = (int) Math.pow(2, Math.ceil(Math.log(tilesHigh) / Math.log(2)));
        }

        // The fog map, in Alpha format
        fogPixmap = new Pixmap(size, size, Format.Alpha);

        // Alpha format keeps only the alpha channel. The batch tints it black when drawn, so the
        // pixmap starts fully opaque.
        fogPixmap.setColor(0, 0, 0, 1);
        fogPixmap.fill();
        fogTexture = new Texture(fogPixmap);
    }

    /**
     * Rebuilds the fog map: the bottom rows are cleared and faded in, and a
     * circular area around a fixed light position is cleared with a soft edge.
     */
    public final void updateFog() {
        // Size of the fog map in cells
        tilesWide = (int) Math.ceil(Gdx.graphics.getWidth() / LightMap.cellSize) + 1;
        tilesHigh = (int) Math.ceil(Gdx.graphics.getHeight() / LightMap.cellSize) + 1;

        int size;
        if ((int) (Math.pow(2, Math.ceil(Math.log(tilesWide) / Math.log(2)))) >= (int) (Math.pow(2, Math.ceil(Math.log(tilesHigh) / Math.log(2))))) {
            size = (int) Math.pow(2, Math.ceil(Math.log(tilesWide) / Math.log(2)));
        } else {
            size = (int) Math.pow(2, Math.ceil(Math.log(tilesHigh) / Math.log(2)));
        }
        fogPixmap.dispose();
        fogTexture.dispose();
        this.fogPixmap = new Pixmap(size, size, Format.Alpha);

        this.fogTexture = new Texture(fogPixmap);


        // Reset the level of fog (pure black with zero alpha)
        float alpha = 0; // from zero to one, where one is fully opaque for the cell
        // The entries in fogAlphas, not this fill, decide each cell, and every cell is redrawn
        // below.
        fogPixmap.setColor(0, 0, 0, alpha);
        fogPixmap.fill();
        this.fogAlphas.clear();

        // Reset the clouds
        this.clouds[0].updateBounds();
        this.clouds[1].updateBounds();

        // The bottom twelve rows are fully clear
        for (int ty = 0; ty < 12; ty++) {
            for (int tx = 0; tx < tilesWide; tx++) {
                fogAlphas.put(((tilesHigh - ty) * tilesWide) + tx, 0f);
            }
        }

        // The next twelve rows fade into the fog
        for (int ty = 12; ty < 24; ty++) {
            for (int tx = 0; tx < tilesWide; tx++) {
                // 0.083333333 is about 1/12, so alpha rises from 0 at offset 12 to 11/12 at offset
                // 23; offset 18 gives 0.5.
                fogAlphas.put(((tilesHigh - ty) * tilesWide) + tx, (0.083333333f * (float) (ty - 12)));
            }
        }

        // Cell position of the light source
        int ty = (tilesHigh - (WorldGenerator.tileSize * 3 / LightMap.cellSize));
        // With tileSize 32 and cellSize 16, the light is 2 cells from the left and 6 rows above
        // row tilesHigh.
        int tx = (WorldGenerator.tileSize * 1 / LightMap.cellSize);

        for (int doTx = 0; doTx < tilesWide; doTx++) {
            for (int doTy = 0; doTy < tilesHigh; doTy++) {
                double d = Math.sqrt(Math.pow((tx - doTx), 2) + Math.pow((ty - doTy), 2));
                if (d <= 6.0) { // Fully clear within six cells
                    alpha = 0;
                } else if ((d > 6.0) && d < 18.0) { // Linear fade between six and eighteen cells
                    // This is (d - 6) / 12, so a cell 12 cells away gets 0.5.
                    alpha = (float) ((d - 6.0) * 0.0833333358168602);
                } else {
                    alpha = 1;
                }
                // Fully dark results are not stored, so the band values stand there. Elsewhere the
                // values multiply: 0.5 from the band and 0.5 from the light give 0.25, and any 0
                // stays clear.
                if (alpha != 1) {
                    int key = (tilesWide * doTy) + doTx;
                    if (fogAlphas.containsKey(key)) fogAlphas.put(key, fogAlphas.get(key) * alpha);
                    else fogAlphas.put(key, alpha);
                }
            }
        }

        // Cells without an entry are drawn opaque. Rows sit against the bottom of the square
        // pixmap, so at height 64 with 31 rows they fill rows 33 to 63.
        for (int x = 0; x < tilesWide; x++)
            for (int y = 0; y < tilesHigh; y++)
                if (this.fogAlphas.containsKey((tilesWide * y) + x)) {
                    fogPixmap.setColor(0, 0, 0, fogAlphas.get(tilesWide * y + x));
                    fogPixmap.drawPixel(x, fogPixmap.getHeight() - tilesHigh + y);
                    fogPixmap.setColor(Color.WHITE);
                } else {
                    fogPixmap.setColor(0, 0, 0, 1);
                    fogPixmap.drawPixel(x, fogPixmap.getHeight() - tilesHigh + y);
                    fogPixmap.setColor(Color.WHITE);
                }
        // Uploads the finished pixmap into the texture.
        this.fogTexture.draw(fogPixmap, 0, 0);

    }

    /**
     * Draw order sets the layering: tiles, fog, torch, flame, clouds, then the dark
     * overlay.
     */
    public final void render() {


        menu.batch.begin();

        // With tileSize 32 this draws sky rows at y -16 and 16. The grass follows at 48, and
        // dirt runs from 80 up to the screen height rounded up to the next whole tile.
        for (int y = -(WorldGenerator.tileSize / 2); y < WorldGenerator.tileSize * 1; y += WorldGenerator.tileSize) {
            for (int x = -(WorldGenerator.tileSize / 2); x < Gdx.graphics.getWidth(); x += WorldGenerator.tileSize) {
                menu.batch.draw(skyRegion, x, y, WorldGenerator.tileSize, WorldGenerator.tileSize);
            }
        }
        for (int x = -(WorldGenerator.tileSize / 2); x < Gdx.graphics.getWidth(); x += WorldGenerator.tileSize) {
            menu.batch.draw(grassRegion, x, -(WorldGenerator.tileSize / 2) + (WorldGenerator.tileSize * 2), WorldGenerator.tileSize, WorldGenerator.tileSize);

        }
        tileCounter = 0;
        for (int y = -(WorldGenerator.tileSize / 2) + (WorldGenerator.tileSize * 3); y < ((Gdx.graphics.getHeight() / WorldGenerator.tileSize) + 1) * WorldGenerator.tileSize; y += WorldGenerator.tileSize) {
            for (int x = -(WorldGenerator.tileSize / 2); x < Gdx.graphics.getWidth(); x += WorldGenerator.tileSize) {
                // tileCounter resets every frame, so only the second dirt tile drawn gets the
                // air region.
                if (tileCounter == 1) {
                    menu.batch.draw(airRegion, x, y, WorldGenerator.tileSize, WorldGenerator.tileSize);
                } else {
                    menu.batch.draw(dirtRegion, x, y, WorldGenerator.tileSize, WorldGenerator.tileSize);
                }
                tileCounter++;
            }

        }

        // The fog, tinted black
        menu.batch.setColor(Color.BLACK);
        // Each fog texel covers one light cell, so a 64-texel texture spans 64 × 16 = 1024 px.
        menu.batch.draw(fogTexture, 0, 0, fogTexture.getWidth() * LightMap.cellSize, fogTexture.getHeight() * LightMap.cellSize);
        menu.batch.setColor(Color.WHITE);

        // Draw the torch sprite
        menu.batch.draw(torchRegion, WorldGenerator.tileSize - (WorldGenerator.tileSize / 4), (WorldGenerator.tileSize * 3) - (WorldGenerator.tileSize / 4), LightType.SPRITE_SIZE, LightType.SPRITE_SIZE);

        // Only draw the emitter when frames are short
        if (Gdx.graphics.getRawDeltaTime() < 0.1f) flameEmitter.draw(menu.batch, Gdx.graphics.getDeltaTime());

        this.clouds[0].drawScrolling(menu.camera, menu.batch);
        this.clouds[1].drawScrolling(menu.camera, menu.batch);

        // A semi translucent dark overlay over the whole screen
        menu.batch.setColor(0, 0, 0, 0.5f);
        // The overlay starts 2 px off-screen. The black tint at alpha 0.5 darkens everything drawn
        // before it.
        menu.batch.draw(overlayRegion, -2, -2, Gdx.graphics.getWidth() + 2, Gdx.graphics.getHeight() + 2);
        menu.batch.setColor(Color.WHITE);
        menu.batch.end();

    }

}

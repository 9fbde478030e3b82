/*
 * Holds the game's shared textures, sounds and particle emitters in static fields and loads each
 * one the first time it is requested. Region lookups all go through one cache keyed by id and
 * filled from tileAtlas, so reloadAssets must run before any lookup. reloadAssets also clears that
 * cache and the emitters so they are rebuilt from the new atlases. Sounds are preloaded by
 * loadSounds or created when first played, and every playback depends on the main menu's musicOn
 * flag. writeFile persists small text files such as the menu's option files.
 */
package com.obrevio.games.pirtan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.BlockType;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class Assets {
    /**
     * Maps a tile or sprite id to its region, with the id turned into an atlas region name by
     * Integer.toString. Flipped and unflipped lookups share this map, so an id keeps whichever
     * orientation it was first fetched with.
     */
    public static Map<Integer, AtlasRegion> regionCache = new HashMap<>();
    /**
     * Loaded as soon as the class is first used, so Gdx must already be set up; reloadAssets
     * disposes and replaces it.
     */
    public static TextureAtlas uiAtlas = new TextureAtlas(Gdx.files.internal("res/sprites/ui/ui"));
    /**
     * Null until reloadAssets runs, and every region lookup reads from it.
     */
    public static TextureAtlas tileAtlas;
    public static Map<String, AtlasRegion> regionsByName = new HashMap<>();
    public static Map<Integer, Sound> soundCache = new HashMap<>();
    public static Music bgMusic;
    public static ParticleEmitter mineEmitter = null;
    public static ParticleEmitter destructionEmitter =null;
    public static ParticleEmitter torchEmitter=null;
    /**
     * Shared by every writeFile call rather than created as a local for each call.
     */
    public static FileOutputStream outputStream;
    /**
     * Ids of font page regions in tileAtlas; MainMenu builds its font from font32RegionId without
     * flipping.
     */
    public static int font32RegionId = 900001;
    public static int font24RegionId = 900002;
    public static int font64RegionId = 900003;
    public static int font15RegionId = 900004;

    /**
     * Replaces the whole content of a local file with data. When no file exists an empty one is
     * created first, then the bytes go through a FileOutputStream that is flushed and synced
     * before closing. If the stream cannot be opened, libGDX writes the string instead; other I/O
     * errors are printed and the stream is closed.
     */
    public static void writeFile(String data, String path) {
        try {
            if (!Gdx.files.local(path).exists()) {
                Gdx.files.local(path).writeString("", false);
            }
            outputStream = new FileOutputStream(Gdx.files.local(path).file());
            outputStream.write(data.getBytes());
            outputStream.flush();
            // force the data onto the storage before closing
            outputStream.getFD().sync();
            outputStream.close();
        } catch (FileNotFoundException e) {
            Gdx.files.local(path).writeString(data, false);
        } catch (IOException e) {
            e.printStackTrace();
            try {
                outputStream.close();
            } catch (IOException closeFailure) {
            }
        }
    }

    /**
     * Returns the vertically flipped region for a tile id. Air and light share region 1000, so
     * both ids resolve to the one cached entry under 1000. The id must name a region in tileAtlas,
     * since the region is flipped at once.
     */
    public static AtlasRegion getTileRegion(int id) {
        if (id == BlockType.AIR.getId() || id == BlockType.LIGHT.getId()) {
            if (regionCache.containsKey(1000)) return regionCache.get(1000);
            else {
                AtlasRegion region = tileAtlas.findRegion(Integer.toString(1000));
                // The flip is applied only when the region enters the cache; flipping again on
                // every cache hit would toggle it back and forth.
                region.flip(false, true);
                regionCache.put(1000, region);
                return regionCache.get(1000);
            }
        }
        else if (regionCache.containsKey(id)) return regionCache.get(id);
        else {
            AtlasRegion region = tileAtlas.findRegion(Integer.toString(id));
            region.flip(false, true);
            regionCache.put(id, region);
            return regionCache.get(id);
        }
    }

    /**
     * Same lookup as getTileRegion without the air and light mapping; the particle sprites use it.
     */
    public static AtlasRegion getRegion(int id) {
        if (regionCache.containsKey(id)) return regionCache.get(id);
        else {
            AtlasRegion region = tileAtlas.findRegion(Integer.toString(id));
            region.flip(false, true);
            regionCache.put(id, region);
            return regionCache.get(id);
        }
    }

    /**
     * Same lookup as getRegion, using the same cache.
     */
    public static AtlasRegion getRegionById(int id) {
        if (regionCache.containsKey(id)) return regionCache.get(id);
        else {
            AtlasRegion region = tileAtlas.findRegion(Integer.toString(id));
            region.flip(false, true);
            regionCache.put(id, region);
            return regionCache.get(id);
        }
    }

    /**
     * Caches the region without flipping it, but an id already cached by a flipped lookup comes
     * back flipped.
     */
    public static AtlasRegion getRegionNoFlip(int id) {
        if (regionCache.containsKey(id)) return regionCache.get(id);
        else {
            AtlasRegion region = tileAtlas.findRegion(Integer.toString(id));
            regionCache.put(id, region);
            return regionCache.get(id);
        }
    }

    /**
     * Preloads sounds 0 to 11, 20, 30, 31, 100 and 101 into soundCache, then loads the background
     * music into bgMusic.
     */
    public static void loadSounds () {
        for (int i = 0; i < 12; i++) {
            Sound blockSound = Gdx.audio.newSound(Gdx.files.internal("res/sounds/" + i + ".mp3"));
            soundCache.put(i, blockSound);
        }
        Sound blockSound = Gdx.audio.newSound(Gdx.files.internal("res/sounds/" + 100 + ".mp3"));
        soundCache.put(100, blockSound );
        blockSound = Gdx.audio.newSound(Gdx.files.internal("res/sounds/" + 101 + ".mp3"));
        soundCache.put(101, blockSound );
        blockSound = Gdx.audio.newSound(Gdx.files.internal("res/sounds/" + 20 + ".mp3"));
        soundCache.put(20, blockSound );
        blockSound = Gdx.audio.newSound(Gdx.files.internal("res/sounds/" + 30 + ".mp3"));
        soundCache.put(30, blockSound );
        blockSound = Gdx.audio.newSound(Gdx.files.internal("res/sounds/" + 31 + ".mp3"));
        soundCache.put(31, blockSound );
        bgMusic = Gdx.audio.newMusic(Gdx.files.internal("res/sounds/bgmusic.ogg"));
    }

    /**
     * Plays a sound at full volume only while musicOn is 1, creating and caching it on first use
     * if loadSounds did not preload it; PirtanGame.menu must already be set.
     */
    public static void playSound(int index) {
        if (PirtanGame.menu.musicOn == 1) {
            if (soundCache.containsKey(index)) {
                soundCache.get(index).play();
            } else {
                Sound blockSound = Gdx.audio.newSound(Gdx.files.internal("res/sounds/" + index + ".mp3"));
                soundCache.put(index, blockSound);
                soundCache.get(index).play();
            }
        }
    }

    /**
     * Same as playSound but at a quarter of full volume.
     */
    private static void playSoundQuiet (int index) {
        if (PirtanGame.menu.musicOn == 1) {
            if (soundCache.containsKey(index)) {
                soundCache.get(index).play(0.25f);
            } else {
                Sound blockSound = Gdx.audio.newSound(Gdx.files.internal("res/sounds/" + index + ".mp3"));
                soundCache.put(index, blockSound);
                soundCache.get(index).play(0.25f);
            }
        }
    }

    /**
     * Dirt plays sound 20; any other block plays one of the twelve sounds 0 to 11, picked with the
     * world generator's shared random.
     */
    public static void playTileSound(BlockType block) {
        if (block == BlockType.DIRT) playSoundQuiet(20);
        else playSoundQuiet(WorldGenerator.random.nextInt(12));
    }


    public static void dispose() {
    }
    /**
     * Builds the mining emitter from mine.p on the first call and returns the same instance
     * afterwards, until reloadAssets clears it.
     */
    public static ParticleEmitter getMineEmitter() {
        if (mineEmitter==null) {
            try (BufferedReader reader = Gdx.files.internal("res/sprites/particles/mine.p").reader(4096)) {
                mineEmitter = new ParticleEmitter(reader);
            } catch (IOException e) {
            }
            // Scale and velocity are multiplied by uiScale / 4, so a uiScale of 4 keeps the file's
            // values and 8 doubles them.
            float f = WorldGenerator.uiScale / 4f;
            mineEmitter.getScale().setHighMax(mineEmitter.getScale().getHighMax()*f);
            mineEmitter.getScale().setHighMin(mineEmitter.getScale().getHighMin()*f);
            mineEmitter.getVelocity().setHighMax(mineEmitter.getVelocity().getHighMax()*f);
            mineEmitter.getVelocity().setLowMax(mineEmitter.getVelocity().getLowMax()*f);

            // The spawn area is fixed at three quarters of a tile on each side, for example 48 by
            // 48 when tileSize is 64.
            mineEmitter.getSpawnHeight().setHigh(WorldGenerator.tileSize*0.75f,WorldGenerator.tileSize*0.75f);
            mineEmitter.getSpawnHeight().setLow(WorldGenerator.tileSize*0.75f,WorldGenerator.tileSize*0.75f);
            mineEmitter.getSpawnWidth().setHigh(WorldGenerator.tileSize*0.75f,WorldGenerator.tileSize*0.75f);
            mineEmitter.getSpawnWidth().setLow(WorldGenerator.tileSize*0.75f,WorldGenerator.tileSize*0.75f);
            // Region 10000 comes through getRegion, so the particle sprite is flipped like the
            // tiles.
            mineEmitter.setSprite(new Sprite(getRegion(10000)));
        }
        return mineEmitter;
    }

    /**
     * Built like getMineEmitter, but from destruction.p, and it keeps the spawn area from the
     * file.
     */
    public static ParticleEmitter getDestructionEmitter() {
        if (destructionEmitter==null) {
            try (BufferedReader reader = Gdx.files.internal("res/sprites/particles/destruction.p").reader(4096)) {
                destructionEmitter = new ParticleEmitter(reader);
            } catch (IOException e) {
            }
            float f = WorldGenerator.uiScale / 4f;
            destructionEmitter.getScale().setHighMax(destructionEmitter.getScale().getHighMax()*f);
            destructionEmitter.getScale().setHighMin(destructionEmitter.getScale().getHighMin()*f);
            destructionEmitter.getVelocity().setHighMax(destructionEmitter.getVelocity().getHighMax()*f);
            destructionEmitter.getVelocity().setLowMax(destructionEmitter.getVelocity().getLowMax()*f);
            destructionEmitter.setSprite(new Sprite(getRegion(10000)));
        }
        return destructionEmitter;
    }

    /**
     * Built like the other emitters, from torch.p, with region 10001 as its sprite.
     */
    public static ParticleEmitter getTorchEmitter() {
        if (torchEmitter==null) {
            try (BufferedReader reader = Gdx.files.internal("res/sprites/particles/torch.p").reader(4096)) {
                torchEmitter = new ParticleEmitter(reader);
            } catch (IOException e) {
            }
            float f = WorldGenerator.uiScale / 4f;
            // Unlike the other emitters, setHigh and setLow give each range's min and max the same
            // scaled value, taken from that range's maximum.
            torchEmitter.getScale().setHigh(torchEmitter.getScale().getHighMax() * f);
            torchEmitter.getScale().setLow(torchEmitter.getScale().getLowMax() * f);
            torchEmitter.getVelocity().setHighMax(torchEmitter.getVelocity().getHighMax() * f);
            torchEmitter.getVelocity().setLowMax(torchEmitter.getVelocity().getLowMax() * f);
            torchEmitter.setSprite(new Sprite(getRegion(10001)));
        }
        return torchEmitter;
    }

    /**
     * Disposes both atlases and loads new ones. The region cache and the name map are replaced
     * because the cached regions point into the disposed textures. The emitters are set to null so
     * that their getters rebuild them with the new regions and the current uiScale.
     */
    public static void reloadAssets() {
        if (tileAtlas != null) tileAtlas.dispose();
        if (uiAtlas != null) uiAtlas.dispose();
        tileAtlas  = new TextureAtlas(Gdx.files.internal("res/sprites/map/tiles/tiles"));
        regionCache = new HashMap<>();
        uiAtlas = new TextureAtlas(Gdx.files.internal("res/sprites/ui/ui"));
        regionsByName = new HashMap<>();
        mineEmitter=null;
        destructionEmitter=null;
        torchEmitter=null;
    }
}

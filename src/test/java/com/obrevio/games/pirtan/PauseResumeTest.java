/*
 * Checks that the host's pause writes the world and the options file and takes the input away, and
 * that resume restores the map's input multiplexer and a new light texture with digging working
 * again. airInSave reads the saved world file straight from disk, so the dug block is counted in
 * what pause actually wrote.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.obrevio.games.pirtan.map.BlockType;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** The host pauses the map (world and options saved, input off) and resumes it. */
public class PauseResumeTest {

	/**
	 * Strips every bracket, splits on commas and counts the entries that are exactly "0". For
	 * example, "[[1,0],[2,0]]" becomes "1,0,2,0" and counts 2.
	 */
	private static long airInSave() throws Exception {
		String world = new String(Files.readAllBytes(Paths.get("pirtanbeta/worlds/1/world.dat")));
		return Arrays.stream(world.replaceAll("[\\[\\]]", "").split(",")).filter("0"::equals).count();
	}

	@Test
	public void pauseSavesAndDetachesResumeGivesTheMapBack() throws Exception {
		start();
		WorldRenderer map = enterWorld(1);
		MapScreen screen = map.getWorld();
		// Six taps at one point dig out that tile; the save on disk shows no air until pause runs.
		for (int i = 0; i < 6; i++) tap(640, 580);
		Path options = Paths.get("pirtanbeta/music.opt");
		// The options file is removed first, so its existence after pause can only come from
		// pause.
		Files.deleteIfExists(options);
		assertEquals(0, airInSave());
		// The light map's texture is kept so that resume can be shown to replace it with a new
		// object.
		Texture light = field(map.getLightMap(), "tex");

		run(() -> game.pause());
		assertNull(call(() -> Gdx.input.getInputProcessor()));
		assertEquals("the dug block is saved", 1, airInSave());
		assertTrue(Files.exists(options));

		run(() -> game.resume());
		assertSame(screen.inputMultiplexer, call(() -> Gdx.input.getInputProcessor()));
		assertNotSame(light, field(map.getLightMap(), "tex"));
		// Digging a different tile after resume shows that taps reach the map again.
		for (int i = 0; i < 6; i++) tap(512, 580);
		assertEquals(BlockType.AIR, call(() -> map.pickTile(512, 580).getType()));
	}
}

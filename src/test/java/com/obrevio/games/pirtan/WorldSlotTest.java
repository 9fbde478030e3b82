/*
 * Starts the game through GameHarness, expects three empty world slots, enters slot 2 and checks
 * that the new save folder holds its files and subfolders. It then checks the generated terrain
 * row by row against the expected layers and ore set. Finally it builds a new MainMenu and
 * WorldRenderer, which stand in for the next start, and checks that the tiles reload unchanged and
 * that world.dat is not rewritten.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.call;
import static com.obrevio.games.pirtan.GameHarness.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obrevio.games.pirtan.map.BlockDrop;
import com.obrevio.games.pirtan.map.BlockType;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.menu.MenuButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A "New World" slot generates world N and shows it; at the next start it reads "World N" and loads that save. */
public class WorldSlotTest {

	@Test
	public void newSlotGeneratesAndNextStartLoadsIt() throws Exception {
		GameHarness.start();
		// On a fresh start no slot has a save yet.
		assertEquals("[New World, New World, New World]", slotLabels(PirtanGame.menu));
		WorldRenderer map = GameHarness.enterWorld(2);

		FileHandle folder = Gdx.files.local("pirtanbeta/worlds/2");
		for (String file : new String[] { "world.dat", "player.dat", "inventory.dat", "purse.dat", "light.dat" })
			assertTrue(file, folder.child(file).exists());
		for (String dir : new String[] { "tutorial", "upgrade", "quests" }) assertTrue(dir, folder.child(dir).isDirectory());

		byte[][][][] tiles = map.getTiles();
		Set<Byte> ores = new HashSet<Byte>();
		for (BlockDrop ore : BlockDrop.values()) if (ore.getSpawnChance() > 0) ores.add(ore.getTileId());
		Set<Byte> found = new HashSet<Byte>();
		for (int y = 0; y < 500; y++) {
			// Expected base tile for each row: rows 0–2 are sky, 3 is grass-dirt, 4–5 are dirt and
			// 6 or deeper is stone, so y=5 expects DIRT.
			byte layer = y < 3 ? BlockType.SKY.getId() : y < 4 ? BlockType.GRASSDIRT.getId() : y < 6 ? BlockType.DIRT.getId() : BlockType.STONE.getId();
			for (int x = 0; x < 250; x++) {
				// Tiles are stored in 5×5 chunks, so x=12, y=7 reads chunk [2][1], cell [2][2];
				// the 250×500 scan covers 50×100 chunks.
				byte tile = tiles[x / 5][y / 5][x % 5][y % 5];
				if (tile != layer) {
					// Any tile that differs from its layer must be an ore that can spawn, and it
					// may only sit in stone rows.
					assertTrue("row " + y + " holds " + tile, y >= 6 && ores.contains(tile));
					found.add(tile);
				}
			}
		}
		// Every ore with a positive spawn chance must appear at least once.
		assertEquals(ores, found);

		// Kept so that the last assertion can show that loading leaves the saved file byte for
		// byte the same.
		String saved = folder.child("world.dat").readString();
		MainMenu next = call(() -> new MainMenu(PirtanGame.camera));
		assertEquals("[New World, World 2, New World]", slotLabels(next));
		// Opens slot "2" by name, which loads the existing save.
		WorldRenderer again = call(() -> new WorldRenderer("2", PirtanGame.camera));
		assertTrue(Arrays.deepEquals(tiles, again.getTiles()));
		assertArrayEquals(saved.getBytes(), folder.child("world.dat").readBytes());
	}

	private static String slotLabels(MainMenu menu) throws Exception {
		return call(() -> {
			List<String> labels = new ArrayList<String>();
			// Collects each world slot button's label text through GameHarness.field.
			for (MenuButton slot : GameHarness.<MenuButton[]>field(menu.worldMenu, "buttons")) labels.add(field(field(slot, "label"), "text"));
			return labels.toString();
		});
	}
}

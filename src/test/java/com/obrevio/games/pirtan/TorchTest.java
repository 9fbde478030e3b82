/*
 * Checks on world 1 that holding on an empty lit tile opens the torch picker, and that releasing
 * on a torch button places that torch. Releasing on the small-torch button with none in the bag
 * places nothing. Releasing on the big-torch button spends one torch, turns the tile into light,
 * adds a light source, spreads light and saves it once to light.dat. hold and release send the
 * touches to the same point X,Y.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.call;
import static com.obrevio.games.pirtan.GameHarness.field;
import static com.obrevio.games.pirtan.GameHarness.frames;
import static com.obrevio.games.pirtan.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.obrevio.games.pirtan.map.Block;
import com.obrevio.games.pirtan.map.BlockType;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.map.light.LightMap;
import com.obrevio.games.pirtan.map.light.LightSource;
import com.obrevio.games.pirtan.map.light.LightType;

import org.junit.Test;

/** Hold on an empty lit tile, release on a torch of the picker. */
public class TorchTest {
	// Window point in the middle of a lit dirt tile of a new world's first view; the picker puts
	// small one tile left, big one tile right (its buttons are a tile wide).
	private static final int X = 656, Y = 576, TILE = 128;

	@Test
	public void holdOnEmptyLitTileThenReleaseOnBigTorchPlacesIt() throws Exception {
		GameHarness.start();
		WorldRenderer map = GameHarness.enterWorld(1);
		Inventory bag = map.getWorld().getInventory();
		LightMap light = map.getLightMap();
		// Setup: the tile is dug out, as mining leaves it.
		Block tile = call(() -> {
			Block b = map.pickTile(X, Y);
			b.setType(BlockType.AIR, b.getX(), b.getY());
			b.saveAndRebuildCache();
			return b;
		});
		// The light count before placing, so that each step can check for exactly zero or one new
		// source.
		int lights = LightMap.lights.size;
		// isLit is true where the light map lets a block be hit; two tiles down it is dark yet.
		int belowX = tile.getX() + TILE / 2, belowY = tile.getY() + 2 * TILE + TILE / 2;
		assertFalse(call(() -> light.isLit(belowX, belowY)));

		hold();
		// Releasing on the small-torch button does nothing, since the bag holds no small torches.
		release(X - TILE);
		assertEquals("no small torch in the bag: nothing placed", BlockType.AIR, tile.getType());
		assertEquals(lights, LightMap.lights.size);

		hold();
		assertTrue("picker open", call(() -> field(field(bag, "panel"), "open")));
		release(X + TILE);
		assertFalse(call(() -> field(field(bag, "panel"), "open")));
		// The new world's bag starts with 10 big torches, and placing one leaves 9.
		assertEquals(9, bag.countItem(Items.BIG_TORCH));
		assertEquals(BlockType.LIGHT, tile.getType());
		// The newest light is at the end of the static list, and its x is the tile centre.
		LightSource torch = LightMap.lights.peek();
		assertEquals(lights + 1, LightMap.lights.size);
		assertEquals(LightType.BIG_TORCH.getId(), torch.getTypeId());
		assertEquals(tile.getX() + TILE / 2, torch.getPixelX());
		assertTrue("light spread", call(() -> light.isLit(belowX, belowY)));
		// The flame is attached only once frames have rendered, so two are run first.
		frames(2);
		assertTrue("flame attached", torch.rendered);

		run(() -> map.saveWorld());
		Json json = new Json();
		// The tag "Light" maps to LightSource so the saved array reads back as typed objects.
		json.addClassTag("Light", LightSource.class);
		Array<?> saved = json.fromJson(Array.class, Gdx.files.local("pirtanbeta/worlds/1/light.dat"));
		int kept = 0;
		for (Object o : saved) {
			LightSource s = (LightSource) o;
			// Matches on type, x and y, and the count must be exactly 1, so the save holds neither
			// a duplicate nor a missing torch.
			if (s.getTypeId() == torch.getTypeId() && s.getPixelX() == torch.getPixelX() && s.getPixelY() == torch.getPixelY()) kept++;
		}
		assertEquals(1, kept);
	}

	/** Pressed on the tile past the picker's 300 ms. */
	private static void hold() throws Exception {
		GameHarness.touchDown(X, Y);
		// Half a second is past the picker's 300 ms threshold, so the picker is open when this
		// returns.
		GameHarness.seconds(0.5f);
	}

	/** Drags to the button and lifts there, as a finger does. */
	private static void release(int x) throws Exception {
		// The drag goes straight to the current input processor, so the picker sees the finger
		// reach the button before the lift.
		run(() -> Gdx.input.getInputProcessor().touchDragged(x, Y, 0));
		GameHarness.touchUp(x, Y);
		frames(2);
	}
}

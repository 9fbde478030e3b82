/*
 * Opens world slot 1 and checks that the map icon does nothing until a Map item is used. It then
 * reads single rendered pixels to see revealed rows drawn and the rest left dark, pans the map by
 * dragging, and closes it by its button and by Back, each time handing input back to the map
 * screen's multiplexer.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.call;
import static com.obrevio.games.pirtan.GameHarness.frames;
import static com.obrevio.games.pirtan.GameHarness.run;
import static com.obrevio.games.pirtan.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.BufferUtils;
import com.obrevio.games.pirtan.map.MapController;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;

import org.junit.Test;

import java.nio.ByteBuffer;

/** After a Map is used, its icon opens the revealed map, which pans and closes. */
public class MapModeTest {

	@Test
	public void mapIconShowsRevealedTilesDragPansCloseAndBackReturn() throws Exception {
		GameHarness.start();
		WorldRenderer map = GameHarness.enterWorld(1);
		MapScreen screen = map.getWorld();
		MapController mapMode = map.getMapController();
		// The icon sits in the top right corner, left of the oxygen tank.
		tap(1220, 32);
		assertFalse("no icon before a Map is used", mapMode.isActive());
		// A pixel value of 0 is black, so a non-zero value shows the game view drew something here
		// before the map opened.
		assertTrue("the game view shows sky here", pixel(100, 200) != 0);

		// Setup: a Map in the bag, used as double-tapping the use box does.
		run(() -> {
			// Auto-select is turned on before the Map is added, and useSelectedItem then acts on
			// whatever the bag has selected.
			screen.getInventory().enableAutoSelect();
			screen.getInventory().addItem(Items.MAP);
			screen.getInventory().useSelectedItem(screen);
		});
		tap(1220, 32);
		assertTrue(mapMode.isActive());
		frames(2);
		// The surface rows the sky lights revealed run along the top; below them nothing is known.
		assertNotEquals("revealed tile drawn", 0, pixel(100, 35));
		assertEquals("unrevealed area left dark", 0, pixel(100, 200));

		float x = WorldRenderer.camera.position.x, y = WorldRenderer.camera.position.y;
		GameHarness.drag(600, 400, 300, 200, 10, false);
		// The finger moves 300 left and 200 up in window coordinates, and the camera must move
		// exactly +300 in x and +200 in y.
		assertEquals("the map follows the finger", x + 300, WorldRenderer.camera.position.x, 0);
		assertEquals(y + 200, WorldRenderer.camera.position.y, 0);

		tap(1242, 38);
		assertFalse("close button", mapMode.isActive());
		assertSame(screen.inputMultiplexer, Gdx.input.getInputProcessor());
		frames(2);
		// Two frames after closing, the camera is back on the screen's scroll position.
		assertEquals(screen.getScrollX(), WorldRenderer.camera.position.x, 0);

		tap(1220, 32);
		assertTrue(mapMode.isActive());
		GameHarness.key(Keys.BACK);
		assertFalse("back", mapMode.isActive());
		assertSame(screen.inputMultiplexer, Gdx.input.getInputProcessor());
	}

	/** RGB of a window pixel in a frame drawn right now. */
	private static int pixel(int x, int y) throws Exception {
		return call(() -> {
			// Rendering right before the read makes the pixel reflect the current state, not the
			// last loop frame.
			GameHarness.game.render();
			ByteBuffer rgb = BufferUtils.newByteBuffer(4);
			// glReadPixels counts rows from the bottom, so window y 35 at a height of 720 is row
			// 684.
			Gdx.gl.glReadPixels(x, Gdx.graphics.getHeight() - 1 - y, 1, 1, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, rgb);
			// Masking with 255 undoes byte sign extension before red, green and blue are packed
			// into 0xRRGGBB.
			return (rgb.get(0) & 255) << 16 | (rgb.get(1) & 255) << 8 | rgb.get(2) & 255;
		});
	}
}

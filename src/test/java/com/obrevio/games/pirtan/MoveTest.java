/*
 * Checks on world 1 that dragging the map moves the scroll position and the render camera
 * together, that a fling keeps the view moving after the finger lifts, and that the view clamps at
 * the map's top and left edges. The drags and swipes go in through GameHarness, and the state is
 * read back from the MapScreen and the static WorldRenderer camera.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.drag;
import static com.obrevio.games.pirtan.GameHarness.run;
import static com.obrevio.games.pirtan.GameHarness.seconds;
import static com.obrevio.games.pirtan.GameHarness.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

import org.junit.Test;

/** A drag scrolls the view, a fling carries it on, and it stays inside the map. */
public class MoveTest {

	@Test
	public void dragAndFlingScrollTheViewClampedToTheMap() throws Exception {
		GameHarness.start();
		MapScreen view = GameHarness.enterWorld(1).getWorld();
		float x = view.getScrollX(), y = view.getScrollY();
		drag(640, 600, 640, 200, 10, false);
		// The finger moves from y 600 up to y 200, so the view must scroll 400 down the map (y +
		// 400), one for one with the finger.
		assertEquals(y + 400, view.getScrollY(), 0.5f);
		// The static camera must follow the scroll position in the same step, not a frame later.
		assertEquals(y + 400, WorldRenderer.camera.position.y, 0.5f);

		// The swipe itself pans 200 px; the fling carries the view further.
		swipe(1000, 400, 800, 400, 5);
		seconds(0.5f);
		// The swipe alone accounts for 200 px of x, so anything past x + 220 can only come from
		// the fling's momentum over the half second.
		assertTrue(view.getScrollX() > x + 220);

		// Up against the top and the left edge the view stops half a screen inside the map.
		drag(640, 100, 640, 700, 10, false);
		assertEquals(360, view.getScrollY(), 0);
		// Moves the view away from the left edge first, so that the next drag has room to run into
		// the edge before the clamp is checked.
		run(() -> view.moveToPoint(1000, 360, 60000));
		seconds(0.2f);
		// A 1000 px drag to the right pushes well past the left edge, so the result can only be
		// the clamp value.
		drag(100, 400, 1100, 400, 10, false);
		assertEquals(640, view.getScrollX(), 0);
		assertEquals(640, WorldRenderer.camera.position.x, 0);
	}
}

/*
 * Opens About from the title menu twice, leaving once with DEL and once with BACK, and checks that
 * white text appears in one strip and that the button list switches to DUMMY and back.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.ScreenUtils;

import org.junit.Test;

/** About shows the feedback text; back (Backspace, which libGDX reports as DEL, or BACK) returns. */
public class MenuAboutTest {

	@Test
	public void aboutShowsFeedbackAndBackReturns() throws Exception {
		PirtanGame game = GameHarness.start();
		for (int back : new int[] { Keys.DEL, Keys.BACK }) {
			assertEquals(0, whitePixelsOfFirstFeedbackLine(game));
			GameHarness.tapButton("ABOUT");
			assertTrue(whitePixelsOfFirstFeedbackLine(game) > 50);
			assertEquals("[DUMMY]", GameHarness.menuButtons());
			GameHarness.key(back);
			GameHarness.frames(2);
			assertEquals("[START, OPTIONS, ABOUT]", GameHarness.menuButtons());
		}
	}

	/** Draws a frame and counts white pixels where "If you got any feedback ..." stands, above the buttons. */
	private static int whitePixelsOfFirstFeedbackLine(PirtanGame game) throws Exception {
		return call(() -> {
			game.render();
			// The strip is 240 by 12 pixels, 2880 RGBA groups; its y of 720 - 238 counts from the
			// bottom and matches a 720-pixel-high window.
			byte[] rgba = ScreenUtils.getFrameBufferPixels(520, 720 - 238, 240, 12, false);
			int white = 0;
			for (int i = 0; i < rgba.length; i += 4)
				if ((rgba[i] & 0xff) > 200 && (rgba[i + 1] & 0xff) > 200 && (rgba[i + 2] & 0xff) > 200) white++;
			return white;
		});
	}
}

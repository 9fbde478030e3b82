/*
 * Starts the desktop game and checks the window title, the starting state value and the three
 * title-menu buttons in multiplexer order. Each button's label text is read on the game thread
 * through reflection.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.call;
import static com.obrevio.games.pirtan.GameHarness.field;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.InputProcessor;

import org.junit.Test;
import org.lwjgl.opengl.Display;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The desktop start shows the title menu. */
public class StartTest {

	@Test
	public void titleMenuWithStartOptionsAbout() throws Exception {
		PirtanGame game = GameHarness.start();
		// Runs on the game thread and collects each button's text through its private label field,
		// in the order the processors sit in the multiplexer.
		List<String> labels = call(() -> {
			List<String> shown = new ArrayList<String>();
			for (InputProcessor button : PirtanGame.menu.inputMultiplexer.getProcessors()) {
				shown.add(GameHarness.<String>field(field(button, "label"), "text"));
			}
			return shown;
		});
		assertEquals("Mine to Escape!", Display.getTitle());
		assertEquals(1, game.state);
		// The order is significant: it matches the processors' order in the menu's multiplexer.
		assertEquals(Arrays.asList("Start", "Options", "About"), labels);
	}
}

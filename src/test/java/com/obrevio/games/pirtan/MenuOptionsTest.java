/*
 * Swaps one cached sound for a counting proxy, flips the Sound and Vibration options through the
 * menu buttons, and checks the flags, the label colours and whether the sound plays. Pausing the
 * game then writes the choices under pirtanbeta, and a new MainMenu must read them back.
 */
package com.obrevio.games.pirtan;

import static com.obrevio.games.pirtan.GameHarness.call;
import static com.obrevio.games.pirtan.GameHarness.field;
import static com.obrevio.games.pirtan.GameHarness.run;
import static com.obrevio.games.pirtan.GameHarness.tapButton;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.obrevio.games.pirtan.menu.ButtonGroup;
import com.obrevio.games.pirtan.menu.MenuButton;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Options, tap Sound and Vibration, back; the choice is saved and read at the next start. */
public class MenuOptionsTest {
	/**
	 * Static, and incremented on the render thread by the proxy.
	 */
	private static int plays;

	@Test
	public void soundAndVibrationFlipAreSavedAndReadBack() throws Exception {
		PirtanGame game = GameHarness.start();
		run(() -> Assets.soundCache.put(30, (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(),
				new Class<?>[] { Sound.class }, (proxy, method, args) -> {
					if (method.getName().equals("play")) plays++;
					// Methods returning long, such as play, need 0L because null cannot be unboxed
					// to a primitive; every other method gets null.
					return method.getReturnType() == long.class ? 0L : null;
				})));
		run(() -> Assets.playSound(30));
		assertEquals(1, plays);

		tapButton("OPTIONS");
		assertEquals("[1, 1, 0,1,0, 0,1,0]", options(PirtanGame.menu));
		tapButton("MUSIC");
		tapButton("VIBRATION");
		assertEquals("[0, 0, 1,0,0, 1,0,0]", options(PirtanGame.menu));
		run(() -> Assets.playSound(30));
		assertEquals("sound off plays nothing", 1, plays);
		tapButton("VIBRATION");
		// The second VIBRATION tap turns only vibration back on; the MUSIC button's flag and its
		// first label stay off.
		assertEquals("[0, 1, 1,0,0, 0,1,0]", options(PirtanGame.menu));

		GameHarness.key(Keys.DEL);
		GameHarness.frames(2);
		assertEquals("[START, OPTIONS, ABOUT]", GameHarness.menuButtons());

		// pause is what writes the option files; it runs on the render thread, like the game's own
		// lifecycle calls.
		run(() -> game.pause());
		assertEquals("0", Gdx.files.local("pirtanbeta/music.opt").readString());
		assertEquals("1", Gdx.files.local("pirtanbeta/vibration.opt").readString());
		MainMenu next = call(() -> new MainMenu(PirtanGame.camera));
		assertEquals("[0, 1, 1,0,0, 0,1,0]", options(next));
	}

	/** musicOn, vibrationOn and the colour (r,g,b) of the Sound and Vibration labels: green on, red off. */
	private static String options(MainMenu menu) throws Exception {
		return call(() -> {
			List<Object> shown = new ArrayList<Object>();
			shown.add(menu.musicOn);
			shown.add(menu.vibrationOn);
			for (MenuButton button : GameHarness.<MenuButton[]>field(GameHarness.<ButtonGroup>field(menu, "optionsPanel"), "buttons")) {
				Color colour = GameHarness.<BitmapFont>field(field(button, "label"), "font").getColor();
				// Channels are floats from 0 to 1 and are rounded, so green prints as 0,1,0 and
				// red as 1,0,0.
				shown.add(Math.round(colour.r) + "," + Math.round(colour.g) + "," + Math.round(colour.b));
			}
			return shown.toString();
		});
	}
}

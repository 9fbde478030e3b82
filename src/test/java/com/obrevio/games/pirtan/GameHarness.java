/*
 * Keeps one desktop game per JVM and lets tests run code and feed input on its render thread. call
 * posts a FutureTask through postRunnable and waits for it, and every other helper builds on call,
 * so each step blocks the test thread until the render loop has taken the posted task. Input
 * helpers hand events straight to the current input processor, as the backend would. All state
 * lives in static fields, so later tests see the saves, screens and exit count that earlier ones
 * left.
 */
package com.obrevio.games.pirtan;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.menu.MenuButton;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game once per JVM as the desktop launcher does, in a working folder cleared of saves,
 * and feeds it input on its render thread as the backend does. Gdx.app.exit() is counted, not
 * carried out, so a test can see the program leave and still look at it.
 */
public final class GameHarness {
	public static PirtanGame game;
	public static int exits;
	private static LwjglApplication app;

	private GameHarness() {
	}

	public static PirtanGame start() throws Exception {
		// Only the first call starts anything; later calls return the same game without clearing
		// saves.
		if (game == null) {
			deleteSaves();
			app = DesktopLauncher.start();
			game = (PirtanGame) app.getApplicationListener();
			// The loop ends after 60 seconds even if the menu is still null.
			long end = System.currentTimeMillis() + 60000;
			while (PirtanGame.menu == null && System.currentTimeMillis() < end) Thread.sleep(50);
			run(new Runnable() {
				public void run() {
					// The proxy replaces Gdx.app on the render thread between frames; every method
					// but exit is forwarded to the real application.
					Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
							new Class<?>[] { Application.class }, (proxy, method, args) -> {
								if (method.getName().equals("exit")) {
									exits++;
									return null;
								}
								try {
									return method.invoke(app, args);
								} catch (InvocationTargetException e) {
									// Unwrapping the reflective wrapper lets callers see the
									// exception the application threw itself.
									throw e.getCause();
								}
							});
				}
			});
			frames(3);
		}
		return game;
	}

	public static void deleteSaves() {
		delete(new File("pirtanbeta"));
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, so recursion stops there and
		// delete removes the entry itself.
		File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}

	/** Runs on the render thread before the next frame and returns its result. */
	public static <T> T call(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		app.postRunnable(task);
		// An exception from the callable, an AssertionError included, reaches the caller wrapped
		// in ExecutionException; a task not run within 60 seconds ends in TimeoutException.
		return task.get(60, TimeUnit.SECONDS);
	}

	public static void run(final Runnable runnable) throws Exception {
		call(() -> {
			runnable.run();
			return null;
		});
	}

	/** Lets n frames render. */
	public static void frames(int n) throws Exception {
		// The render loop runs posted work once per pass, so n empty tasks waited for one after
		// another span about n frames.
		for (int i = 0; i < n; i++) run(() -> {});
	}

	public static void seconds(float s) throws Exception {
		long end = System.currentTimeMillis() + (long) (s * 1000);
		while (System.currentTimeMillis() < end) frames(1);
	}

	/** Lets frames render until the condition holds, for at most s seconds (items fly slowly at a low frame rate). */
	public static void until(float s, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + (long) (s * 1000);
		while (!call(condition) && System.currentTimeMillis() < end) frames(1);
		// The condition is tested once more after the deadline, so a frame that made it true just
		// in time still passes.
		if (!call(condition)) throw new AssertionError("not in time");
	}

	private static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	public static void touchDown(int x, int y) throws Exception {
		run(() -> input().touchDown(x, y, 0, 0));
	}

	public static void touchUp(int x, int y) throws Exception {
		run(() -> input().touchUp(x, y, 0, 0));
	}

	/** A quick tap: down, one frame, up, one frame. */
	public static void tap(int x, int y) throws Exception {
		touchDown(x, y);
		touchUp(x, y);
		frames(1);
	}

	/** Held for longer than the long press, released where it was pressed. */
	public static void hold(int x, int y) throws Exception {
		touchDown(x, y);
		seconds(0.8f);
		touchUp(x, y);
		frames(1);
	}

	/** Drags in steps, one a frame; fling releases right after the last step, as a swipe does. */
	public static void drag(int x, int y, int toX, int toY, int steps, boolean fling) throws Exception {
		touchDown(x, y);
		for (int i = 1; i <= steps; i++) {
			// Integer steps: from 600 to 300 in 10 steps the first point is 570 and the last
			// exactly 300.
			final int px = x + (toX - x) * i / steps, py = y + (toY - y) * i / steps;
			final boolean last = i == steps;
			run(() -> {
				input().touchDragged(px, py, 0);
				if (last && fling) input().touchUp(px, py, 0, 0);
			});
		}
		if (!fling) {
			// Without fling the finger rests at the end for 0.2 seconds before lifting.
			seconds(0.2f);
			touchUp(toX, toY);
		}
		frames(2);
	}

	/**
	 * A swipe whose events carry the time they are fed at, as the backend stamps real events, so
	 * the gesture detector measures its speed and a fling follows the release.
	 */
	public static void swipe(int x, int y, int toX, int toY, int steps) throws Exception {
		Field stamp = Gdx.input.getClass().getDeclaredField("currentEventTimeStamp");
		stamp.setAccessible(true);
		for (int i = 0; i <= steps; i++) {
			// steps must be at least 1, since each point divides by it; the loop feeds steps + 1
			// events, a touch down at the start and drags after it.
			final int px = x + (toX - x) * i / steps, py = y + (toY - y) * i / steps, step = i;
			run(() -> {
				try {
					stamp.setLong(Gdx.input, System.nanoTime());
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
				if (step == 0) input().touchDown(px, py, 0, 0);
				else input().touchDragged(px, py, 0);
				if (step == steps) input().touchUp(px, py, 0, 0);
			});
		}
		frames(2);
	}

	/** Two quick taps, one a frame, as a finger double-taps. */
	public static void doubleTap(int x, int y) throws Exception {
		for (int i = 0; i < 2; i++) {
			run(() -> {
				input().touchDown(x, y, 0, 0);
				input().touchUp(x, y, 0, 0);
			});
		}
		frames(1);
	}

	/** Taps the centre of the title menu's button that answers to this name, e.g. "START" or "1". */
	public static void tapButton(String name) throws Exception {
		int[] centre = call(() -> {
			for (InputProcessor processor : PirtanGame.menu.inputMultiplexer.getProcessors()) {
				// Every processor of the menu multiplexer is cast to MenuButton, so the menu must
				// hold nothing else while this runs.
				MenuButton button = (MenuButton) processor;
				if (button.getName().equals(name)) {
					// The button's x and y fields plus half its size give the point, used as
					// window coordinates with no camera projection; integer halves round down, so
					// a width of 201 adds 100.
					return new int[] { GameHarness.<Integer>field(button, "x") + button.getWidth() / 2,
							GameHarness.<Integer>field(button, "y") + button.getHeight() / 2 };
				}
			}
			throw new AssertionError("no button " + name);
		});
		tap(centre[0], centre[1]);
		frames(2);
	}

	/** Names of the title menu's buttons that take input now, e.g. "[START, OPTIONS, ABOUT]". */
	public static String menuButtons() throws Exception {
		return call(() -> {
			java.util.List<String> names = new java.util.ArrayList<String>();
			for (InputProcessor button : PirtanGame.menu.inputMultiplexer.getProcessors()) names.add(((MenuButton) button).getName());
			return names.toString();
		});
	}

	/** Start, then world slot N, until the map has drawn its first frames. */
	public static WorldRenderer enterWorld(int slot) throws Exception {
		tapButton("START");
		tapButton(Integer.toString(slot));
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end) {
			// The map field is read only once game.state equals 3; firstFrame turning false means
			// the map has drawn.
			WorldRenderer map = call(() -> game.state == 3 ? GameHarness.<WorldRenderer>field(game, "map") : null);
			if (map != null && !map.firstFrame) {
				frames(5);
				return map;
			}
			// Polls every 100 ms for up to 120 seconds, then fails.
			Thread.sleep(100);
		}
		throw new AssertionError("the map did not show");
	}

	public static void key(int keycode) throws Exception {
		run(() -> {
			// Down and up go in the same task, so no frame runs between them.
			input().keyDown(keycode);
			input().keyUp(keycode);
		});
		frames(1);
	}

	/** Reads a field the game keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// Walks up the superclass chain, so inherited fields are found; when no class up
				// to Object declares the name, NoSuchFieldException propagates.
				type = type.getSuperclass();
				if (type == null) throw e;
			}
		}
	}

	/** The window point (y down) at the centre of an area in map (camera) coordinates. */
	public static int[] onScreen(Rectangle area) throws Exception {
		return call(() -> {
			Vector3 point = new Vector3(area.x + area.width / 2, area.y + area.height / 2, 0);
			WorldRenderer.camera.project(point);
			// project gives y from the bottom while the window counts from the top: at a height of
			// 720, a projected y of 500 becomes 220.
			return new int[] { (int) point.x, Gdx.graphics.getHeight() - (int) point.y };
		});
	}
}

package com.obrevio.games.pirtan.map.items;

import com.badlogic.gdx.Gdx;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;

/**
 * Class that represents an emergency hook item.
 */
public class EmergencyHook extends UseableItem {
/** the escape movement speed */
public static final float ESCAPE_SPEED = WorldGenerator.uiScale * 3000;
/**
 * Moves the player up at escape speed.
 * @param game the controlling game
 * @param worldRenderer the tile renderer
 * @return true if used
 */
public static boolean use(final MapScreen game,
						  final WorldRenderer worldRenderer) {
	// The player keeps their x and heads to half the screen height; the hook always reports use,
	// whatever the move does.
	game.moveToPoint(game.getScrollX(),
			   		 Gdx.graphics.getHeight() / 2,
					 ESCAPE_SPEED);
	return true;
}
}

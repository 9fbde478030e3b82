/*
 * Shows a red damage number such as "-5" by resetting the inherited rise offset and done flag and
 * laying the text out at the given point.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public final class DamageText extends FloatingText {

	private Vector3 position= new Vector3(0,0,0);
	
	public DamageText() {
		font.setColor(1, 0, 0, 1);
	}

	@Override
	public final void showText(int amount, float startX, float startY) {
		riseY = 0;
		this.startX=startX;
		// startY is stored flipped against the screen height; with height 720, startY 100 becomes
		// 620.
		this.startY = (-startY + Gdx.graphics.getHeight());
		font.setText("-"+ Integer.toString(amount), startX, startY+36.0F);
		done = false;
	}
}

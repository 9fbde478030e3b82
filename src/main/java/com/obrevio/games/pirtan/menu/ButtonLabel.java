/*
 * Draws one fixed string with its own bitmap font at a position that center derives from a
 * button's area. The text bounds are measured once at construction, after any scaling.
 */
package com.obrevio.games.pirtan.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.config.WorldGenerator;

public final class ButtonLabel {
	private SpriteBatch batch;
	private BitmapFont font;
	private int x, y;
	private String text;
	private int textWidth, textHeight;

	public ButtonLabel(String label, SpriteBatch batch) {
		this.batch = batch;
		font = new BitmapFont(Gdx.files.internal("res/fonts/font_32.fnt"),
				Assets.getRegionNoFlip(Assets.font32RegionId), true);
		font.setColor(1F, 1F, 1F, 1F);
		if (!WorldGenerator.smallScreen)
			font.setScale(WorldGenerator.uiScale / 4.0F);
		x = 0;
		y = 0;
		text = label;
		textWidth = (int) font.getBounds(text).width;
		textHeight = (int) font.getBounds(text).height;
	}

	public final void center(int startX, int startY, int availableWidth,
			int availableHeight) {
		// Centres the text in the area: a 200-wide area at startX 10 with text 60 wide gives x =
		// 100 + 10 - 30 = 80.
		x = availableWidth / 2 + startX - textWidth / 2;
		y = availableHeight / 2 + startY - textHeight / 2
				- (int) (WorldGenerator.uiScale / 4.0F);
	}

	public final void setColor(float red, float green) {
		font.setColor(red, green, 0f, 1f);
	}

	public final void draw() {
		font.draw(batch, text, x, y - 6);
	}
}

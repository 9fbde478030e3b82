/*
 * Keeps a scroll position and derives from it the chunk and tile at the centre of the view. Every
 * scroll step goes through applyScroll, which moves one axis, calls the onScrollChanged hook and
 * has the WorldRenderer clamp the position; the centre chunk and tile are recomputed afterwards.
 * Subclasses hook in through setup, onScrollChanged and onUpdate.
 */
package com.obrevio.games.pirtan.map;

import com.badlogic.gdx.math.Circle;
import com.obrevio.games.pirtan.config.WorldGenerator;

import java.util.ArrayList;

public class ScrollableView {

	/**
	 * Maximum scroll step per axis used by clampScroll.
	 */
	public static final float MAX_OFFSET = WorldGenerator.uiScale * 30;

	protected float RAD_TO_DEG = 0.57296735F;

	protected float scrollX, scrollY;

	protected WorldRenderer game;

	protected int[] centerChunk;
	protected int[] centerTile;

	protected ArrayList<Circle> circles;

	public ScrollableView(float x, float y, WorldRenderer game) {
		super();
		scrollX = x;
		scrollY = y;
		this.game = game;
		centerChunk = new int[2];
		centerTile = new int[2];
		circles = new ArrayList<Circle>();
		// Runs inside this constructor, so an overriding setup sees subclass fields before their
		// own initialisers have run.
		this.setup();
		this.computeCenterChunk();
		this.computeCenterTile();
	}

	protected void setup() {
		// to be empty if not necessary in inheriting classes
	}

	private void computeCenterChunk() {
		// Chunks are 5 tiles wide; with tileSize 16, scrollX 100 gives ceil(1.25)-1 = 1, scrollX
		// 80 gives 0, and scrollX 0 gives -1.
		this.centerChunk[0] = (int) (Math.ceil(this.scrollX / (WorldGenerator.tileSize * 5)) - 1);
		this.centerChunk[1] = (int) (Math.ceil(this.scrollY / (WorldGenerator.tileSize * 5)) - 1);
	}

	private void computeCenterTile() {
		// With tileSize 16, scrollX 100 gives tile ceil(6.25) = 7.
		this.centerTile[0] = (int) (Math.ceil(this.scrollX / WorldGenerator.tileSize));
		this.centerTile[1] = (int) (Math.ceil(this.scrollY / WorldGenerator.tileSize));
	}

	public final int[] getCenterChunk() {
		// Returns a copy so callers cannot change the stored centre.
		return this.centerChunk.clone();
	}

	public final int[] getCenterTile() {
		return this.centerTile.clone();
	}

	public final float getScrollX() {
		return this.scrollX;
	}

	public final float getScrollY() {
		return this.scrollY;
	}

	/**
	 * Unlike scroll, the setters neither clamp nor recompute the centre chunk and tile.
	 */
	public final void setScrollX(float value) {
		this.scrollX = value;
	}

	public final void setScrollY(float value) {
		this.scrollY = value;
	}

	public final void scroll(float dx, float dy) {
		// Moving x and then y separately lets the renderer clamp after each axis.
		this.applyScroll(dx, 0);
		this.applyScroll(0, dy);
		this.computeCenterChunk();
		this.computeCenterTile();
	}

	/**
	 * Scrolls by the given amounts, each limited to the range of
	 * -MAX_OFFSET to MAX_OFFSET.
	 */
	public final void clampScroll(float dx, float dy) {

		// limit the maximum scroll...
		if (dx > MAX_OFFSET) {
			dx = MAX_OFFSET;
		}
		if (dx < -MAX_OFFSET) {
			dx = -MAX_OFFSET;
		}

		if (dy > MAX_OFFSET) {
			dy = MAX_OFFSET;
		}
		if (dy < -MAX_OFFSET) {
			dy = -MAX_OFFSET;
		}

		this.applyScroll(dx, 0);
		this.applyScroll(0, dy);
		this.computeCenterChunk();
		this.computeCenterTile();
	}

	public final void reset() {
		this.scrollX = 700;
		this.scrollY = 0;

		this.onScrollChanged();
		this.game.clampToBounds(this);

		this.computeCenterChunk();
		this.computeCenterTile();
	}

	private void applyScroll(float dx, float dy) {
		// A zero dx selects the y branch, where dy is subtracted, so y runs opposite to x.
		if (dx == 0) {
			this.scrollY -= dy;
			this.onScrollChanged();
			this.game.clampToBounds(this);
		} else {
			this.scrollX += dx;
			this.onScrollChanged();
			this.game.clampToBounds(this);
		}
	}

	public void onScrollChanged() {
		// empty for children in other classes
	}

	public void onUpdate() {
		// empty for children in other classes
	}

	public void update() {
		this.onUpdate();
	}

}

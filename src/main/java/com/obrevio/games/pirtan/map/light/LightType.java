/*
 * Defines each kind of light with the sprite id and the radius used by the light map.
 */
package com.obrevio.games.pirtan.map.light;

import com.obrevio.games.pirtan.config.WorldGenerator;

public enum LightType {
	
	SMALL_TORCH(1000006, 16),
	MEDIUM_TORCH(1000007, 24),
	BIG_TORCH(1000008, 30),
	SKY_LIGHT(1000009, 16),
	DUMMY_TORCH(1111111, 0);
	
	/**
	 * Torch sprites are drawn at this width and height, 16 pixels scaled by the UI scale.
	 */
	public static final int SPRITE_SIZE = 16*WorldGenerator.uiScale;
	
	private int id;
	/**
	 * Measured in light-map cells; lighting reaches radius plus half of it, so 16 spreads over 24
	 * cells each way.
	 */
	private int radius;
	@SuppressWarnings("unused")
	private int flags;
	@SuppressWarnings("unused")
	private int extra;
	
	private LightType(int id, int radius) {
		this.id = id;
		this.radius = radius;
		flags = 0;
		extra = 0;
	}
	
	public final int getId() {
		return id;
	}
	
	public final int getRadius() {
		return radius;
	}
}

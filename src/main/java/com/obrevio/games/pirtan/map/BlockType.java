/*
 * Fixed set of tile kinds, each with a byte id, a base health, a solid flag and a packed RGBA
 * colour. Solid types have non-zero health and can be mined; non-solid types have zero health. Ids
 * run from 0 to 16 in declaration order.
 */
package com.obrevio.games.pirtan.map;

public enum BlockType{	
	AIR(0,      0, false, 0x949494ff), 
	SKY(1,      0, false, 0x0000ffff),
	GRASSDIRT(2,0, false, 0x00bb00ff),
	DIRT(3,    80, true,  0x564225ff),
	STONE(4,  100, true,  0x747474ff),
	COPPER(5, 150, true,  0xc79376ff),
	IRON(6,   200, true,  0xeaeaeaff),
	GOLD(7,   400, true,  0xfdf000ff),
	TITANIUM(8,420,true,  0x9b9b9bff),
	ALUMINUM(9,230,true,  0xd7d7d7ff),
	LIGHT(10,  0,  false, 0xfff00fff),
	GRAPHITE(11, 300, true, 0x666666ff),
	URANIUM(12, 600, true,  0x47ff47ff),
	VANADIUM(13,300, true,  0xa0a0d9ff),
	SILICON(14, 350, true,  0xbbbbbbff),
	OIL(15, 300, true,  0x212121ff),
	QUARTZ(16, 350, true,  0xbeffffff);
	
	
	
	private byte id;
	private int color;
	private int healthValue;
	private boolean solid;
	
	
	
	BlockType(int id, int healthValue, boolean solid, int color){
		// The id is stored as a byte; every value declared here fits.
		this.id = (byte)id;
		this.color = color;
		this.healthValue = healthValue;
		this.solid = solid;
	}
	
	
	
	public final byte getId(){
		return id;
	}
	
	
	
	public final int getHealth(){
		return healthValue;
	}
	
	
	
	public final boolean isSolid(){
		return solid;
	}
}

package com.obrevio.games.pirtan.tutorial;

/**
 * Update and draw do nothing by default; each subclass decides whether to honour visible. hide is
 * final, but show can be overridden.
 */
public class Hint 
{
	// True if visible
	protected boolean visible = false;
	
	// The hint will check for proxmity or similar
	public void update() { } // DO NOTHING
	
	// The hint will draw itself
	public void draw() { } // DO NOTHING
	
	// This will allow the hint to be drawn
	public void show()
	{
		visible = true;
	}
	
	// This will prevent the hint from being ddrawn
	public final void hide()
	{
		visible = false;
	}
	
	public void setPosition(float x, float y) {};
}

package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.config.WorldGenerator;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.items.Items;

import java.util.ArrayList;
import java.util.List;

/**
 * The class that represents any entry in the <code>QuestBoard</code>.
 * 
 * Every panel has a <code>PanelType</code> such as <code>VENDOR</code>
 * or <code>QUEST</code>.
 */
public abstract class BoardEntry {
	
	// The height of the sky, the strip the panels stand in.
	public static final int SKY_HEIGHT = WorldGenerator.tileSize * 3;
	// The height of the Panel.
	public static final int PANEL_HEIGHT = 200 * WorldGenerator.uiScale;
		
	// The bounds of this panel.
	protected Rectangle bounds;
		
	// The position of this panel.
	protected int posX, posY;
		
	// The title of the panel.
	protected String title;
		
	// The icon of this Panel.
	protected TextureAtlas.AtlasRegion icon;
		
	// The dimensions of this panel (height and width)
	protected int height, width;
		
	// The position of the handle of this panel.
	protected Vector3 position;
		
	// The game itself.
	protected MapScreen game;
		
	// Contents. Just a List of <code>Items</code>.
	protected List<Items> contents = new ArrayList<Items>();
		
	// The <code>BouncingItem</code>s in this panel.
	protected BouncingItem[] slots, extraSlots;
		
	// Just a counter.
	protected int count;
	
	/**
	 * Fills both slot arrays with 50 <code>DUMMY_ITEM</code> items each.
	 */
	protected final void initSlots() {
		// Both arrays hold exactly 50 slots, and every element is a BouncingItem, never null, so
		// the helpers below can call isIdle without checks. They must run after this method,
		// because before it both arrays are null. Calling it again drops every held item.
		slots = new BouncingItem[50];
		extraSlots = new BouncingItem[50];
		for (int i=0; i<slots.length; i++) {
			slots[i] = new BouncingItem(Items.DUMMY_ITEM);
		}
		for (int i=0; i<extraSlots.length; i++) {
			extraSlots[i] = new BouncingItem(Items.DUMMY_ITEM);
		}
	}
	
	/**
	 * Counts how many items of type <code>type</code> are in the primary and secondary slots.
	 * 
	 * @param type the <code>Item</code> to count
	 * @return an <code>int</code> with the amount of items that have been counted.
	 */
	protected final int countItem(Items type) {
		// count is a shared field that countFilled also uses, so a result is only valid until the
		// next call of either method. Each non-empty slot whose type matches adds one, across both
		// arrays. For example, 3 matching main slots and 2 matching extra slots give 5.
		count = 0;
		for (int i=0; i<slots.length; i++) {
			if (slots[i].isIdle()) {}
			else {
				if (slots[i].getItem()==type) count++;
				else {}
			}
		}
		for (int i=0; i<extraSlots.length; i++) {
			if (extraSlots[i].isIdle()) {}
			else {
				if (extraSlots[i].getItem()==type) count++;
				else {}
			}
		}
		return count;
	}
	
	/**
	 * Counts how many of the secondary slots are filled with items.
	 * 
	 * @return the amount of secondary slots that are not empty.
	 */
	protected final int countFilled() {
		count = 0;
		// Only extraSlots are counted; the main slots are ignored.
		for (int i=0; i<extraSlots.length; i++) if (extraSlots[i].isIdle()) {} else count++;
		return count;
	}
	
	/**
	 * Moves and draws the items in flight of the primary slots.
	 */
	protected final void drawMainSlots() {
		// An item only arrives while it is drawn, so this runs every frame the panel is shown.
		for (int i=0; i<slots.length; i++) slots[i].draw();
	}
	
	/**
	 * Moves and draws the items in flight of the secondary slots.
	 */
	protected final void drawExtraSlots() {
		for (int i=0; i<extraSlots.length; i++) extraSlots[i].draw();
	}
	
	/**
	 * Returns a reference to the first empty slot.
	 * 
	 * @return a <code>BouncingItem</code> which is empty, or the first slot if none is empty.
	 */
	protected final BouncingItem firstEmptySlot() {
		// Scans in index order, so items fill from slot 0 upward.
		for (int i=0; i<slots.length; i++) {
			if (slots[i].isIdle()) {return slots[i];}
			else continue;
		}
		// When all 50 slots are full this returns slot 0, which is occupied. Callers must check
		// isIdle on the result before placing an item.
		return slots[0];
	}
	
	/**
	 * Returns a reference to the first empty secondary slot.
	 * 
	 * @return a <code>BouncingItem</code> which is empty, or the first secondary slot if none is empty.
	 */
	protected final BouncingItem firstEmptyExtraSlot() {
		for (int i=0; i<extraSlots.length; i++) {
			if (extraSlots[i].isIdle()) {return extraSlots[i];}
			else continue;
		}
		// Same fallback as firstEmptySlot: when every extra slot is full, this returns
		// extraSlots[0] even though it is occupied.
		return extraSlots[0];
	}
	
	/**
	 * Gets the bounds of this panel.
	 * 
	 * @return the <code>Rectangle</code> which describes the coordinates and dimensions.
	 */
	public final Rectangle getBounds() {
		// Returns the stored Rectangle itself, which QuestBoard hit-tests against.
		return bounds;
	}
	
	/**
	 * Updates this panel.
	 */
	public abstract void refresh();
	
	/**
	 * Saves the progress of this panel for the given world.
	 * 
	 * @param worldName
	 */
	public abstract void saveProgress(String worldName);
	
	/**
	 * Handles a click/tap on this panel.
	 * 
	 * @param screenX the x-coordinate of the click/tap event.
	 * @param screenY the y-coordinate of the click/tap event.
	 */
	public abstract boolean handleTap(float screenX, float screenY);
	
	/**
	 * Tries to drop an <code>Items</code> inside the slots.
	 * 
	 * @param item the <code>Items</code> to drop in
	 * @param x the absolute x-coordinate to drop onto
	 * @param y the absolute y-coordinate to drop onto
	 * 
	 * @return a <code>boolean</code> representing if the drop was successfull
	 */
	public abstract boolean tryDrop(Items item, float x, float y);
	
	/**
	 * Returns the <code>Rectangle</code> of this panel's active area.
	 * 
	 * @return the active <code>Rectangle</code>.
	 */
	public abstract Rectangle getHitArea();
	
	/**
	 * Called when the player clicks/taps onto this panel.
	 * 
	 * @param screenX the x-coordinate of the click/tap event.
	 * @param screenY the y-coordinate of the click/tap event.
	 */
	public abstract void onClick(float screenX, float screenY);
	
	/**
	 * Returns the <code>Items</code> held by this panel.
	 * 
	 * @return the <code>Items</code> of this panel.
	 */
	public abstract Items getItem();
	
	/**
	 * Returns if the location represented by <code>screenX/screenY</code> is
	 * on this object.
	 * 
	 * @param screenX the x-coordinate of the click/tap event.
	 * @param screenY the y-coordinate of the click/tap event.
	 * @return a <code>boolean</code> which is true if the location is on this object
	 */
	public abstract boolean isHovered(float screenX, float screenY);
	
	/**
	 * Is this <code>VENDOR</code> or <code>QUEST</code>?
	 * 
	 * @return the <code>PanelType</code> representing the type of this Panel.
	 */
	public abstract PanelType getKind();
	
	/**
	 * Returns the <code>Quest</code> of this panel. The <code>Quest</code> describes the
	 * overall title, description, requirements and rewards for this task.
	 * 
	 * @return the <code>Quest</code> which represents this panel.
	 */
	public abstract Quest getQuest();
	
	/**
	 * The <code>QuestProgress</code> holds the players progress through all
	 * requirements in this panel.
	 * 
	 * @return the <code>QuestProgress</code> which represents the completeness of this task.
	 */
	public abstract QuestProgress getProgress();
	
}

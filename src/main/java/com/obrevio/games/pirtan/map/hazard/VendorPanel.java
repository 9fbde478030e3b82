/*
 * Shows a vendor's stock as a five-slot carousel and handles buying and selling through flying
 * items. slotBounds hold the animated rectangles and targetBounds the fixed layout. rotation maps
 * each carousel index to a layout position and an item. A click on a side slot starts a 0.15
 * second slide, which ends by shifting rotation and reselecting the centre item. A purchase's
 * price is taken at the tap, but the bought item and any sale money are credited in
 * updateAnimation once their flights arrive, and refresh runs that update before drawing.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.map.Inventory;
import com.obrevio.games.pirtan.map.MapScreen;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.config.WorldGenerator;

public class VendorPanel extends BoardEntry {
	public static final int slotSize = WorldGenerator.uiScale * 32;

	/**
	 * The vendor's stock; itemIndex takes indices modulo its length, so it must be non-empty
	 * before the carousel is drawn or queried.
	 */
	protected Items[] items;
	
	protected Items collectedItem = Items.DUMMY_ITEM;
	/**
	 * DUMMY_ITEM means no selection yet, which makes getItem recompute it.
	 */
	protected Items selectedItem = Items.DUMMY_ITEM;
	protected BitmapFontCache textCache = new BitmapFontCache(Inventory.fontLarge);

	protected boolean slidingLeft = false;
	protected boolean slidingRight = false;
	protected float animTime = 0;

	/**
	 * Starts at a multiple of 5, so slotIndex(i) equals i before any slide, and stays far enough
	 * below zero that slotPosition - rotation in itemIndex is positive.
	 */
	protected int rotation = -1000000000;
	protected int pageSize = 3;
	
	protected TextureRegion slotBackground;
	protected TextureRegion selectedBackground;
	
	protected Rectangle[] slotBounds;
	protected Rectangle[] targetBounds;
	protected Items[] displayItems;

	public VendorPanel(String title, int posX, MapScreen game)
	{
		this.title = title;
		this.game = game;
		this.position = new Vector3();
		this.posX = posX;
		this.icon = Assets.getRegionById(200001);
		slotBackground = Assets.getRegionById(100003);
		selectedBackground = Assets.getRegionById(100004);
		
		// The scaled icon spans from posY up to SKY_HEIGHT.
		posY = SKY_HEIGHT - (icon.getRegionHeight() * WorldGenerator.uiScale);
		height = icon.getRegionHeight() * WorldGenerator.uiScale;
		width = icon.getRegionWidth() * WorldGenerator.uiScale;

		bounds = new Rectangle(this.posX, posY, height, width);

		initSlots();

		// The title wraps over twice the panel width, starting a quarter width left of posX.
		textCache.setWrappedText(title, this.posX - width / 4, posY, width * 2, HAlignment.CENTER);

		// Layout from right to left: index 3 is a three-quarter slot set uiScale in from the right
		// edge, 2 the full centre slot, 1 another three-quarter slot, and 0 and 4 zero-sized
		// rectangles a quarter slot beyond each end, where items shrink out of view; all hang down
		// from posY + uiScale.
		slotBounds = new Rectangle[5];

		slotBounds[0] = new Rectangle(
				posX + width - slotSize * 0.75f - WorldGenerator.uiScale - WorldGenerator.uiScale - slotSize - WorldGenerator.uiScale - slotSize * 0.75f - slotSize * 0.25f,
				posY + WorldGenerator.uiScale,
				0,
				0);

		slotBounds[1] = new Rectangle(
				posX + width - slotSize * 0.75f - WorldGenerator.uiScale - WorldGenerator.uiScale - slotSize - WorldGenerator.uiScale - slotSize * 0.75f,
				posY + WorldGenerator.uiScale - slotSize * 0.75f,
				slotSize * 0.75f,
				slotSize * 0.75f);

		slotBounds[2] = new Rectangle(
				posX + width - slotSize * 0.75f - WorldGenerator.uiScale - WorldGenerator.uiScale - slotSize,
				posY + WorldGenerator.uiScale - slotSize,
				slotSize,
				slotSize);

		slotBounds[3] = new Rectangle(
				posX + width - slotSize * 0.75f - WorldGenerator.uiScale,
				posY + WorldGenerator.uiScale - slotSize * 0.75f,
				slotSize * 0.75f,
				slotSize * 0.75f);

		slotBounds[4] = new Rectangle(
				posX + width - WorldGenerator.uiScale + slotSize * 0.25f,
				posY + WorldGenerator.uiScale,
				0,
				0);

		// Same coordinates as slotBounds, but these never change: they are the rest positions a
		// slide interpolates between and the areas that clicks and taps are tested against.
		targetBounds = new Rectangle[5];

		targetBounds[0] = new Rectangle(
				posX + width - slotSize * 0.75f - WorldGenerator.uiScale - WorldGenerator.uiScale - slotSize - WorldGenerator.uiScale - slotSize * 0.75f - slotSize * 0.25f,
				posY + WorldGenerator.uiScale,
				0,
				0);

		targetBounds[1] = new Rectangle(
				posX + width - slotSize * 0.75f - WorldGenerator.uiScale - WorldGenerator.uiScale - slotSize - WorldGenerator.uiScale - slotSize * 0.75f,
				posY + WorldGenerator.uiScale - slotSize * 0.75f,
				slotSize * 0.75f,
				slotSize * 0.75f);

		targetBounds[2] = new Rectangle(
				posX + width - slotSize * 0.75f - WorldGenerator.uiScale - WorldGenerator.uiScale - slotSize,
				posY + WorldGenerator.uiScale - slotSize,
				slotSize,
				slotSize);

		targetBounds[3] = new Rectangle(
				posX + width - slotSize * 0.75f - WorldGenerator.uiScale,
				posY + WorldGenerator.uiScale - slotSize * 0.75f,
				slotSize * 0.75f,
				slotSize * 0.75f);

		targetBounds[4] = new Rectangle(
				posX + width - WorldGenerator.uiScale + slotSize * 0.25f,
				posY + WorldGenerator.uiScale,
				0,
				0);

		displayItems = new Items[5];
	}

	@Override
	public final Items getItem() {
		// Selection is filled in lazily on first use; slides refresh it directly through
		// updateSelection.
		if (selectedItem == Items.DUMMY_ITEM) {
			updateSelection();
		}
		return selectedItem;
	}

	public final void updateSelection()
	{
		for (int i = 0; i < slotBounds.length; i += 1) {
			// Position 2 is the centre slot; the five indices map to five different positions, so
			// exactly one matches.
			if (slotIndex(i) == 2) {
				selectedItem = items[itemIndex(i)];
				return;
			}
		}
		selectedItem = Items.DUMMY_ITEM;
	}
	
	protected int slotPosition;
	protected int wrappedIndex;
	/**
	 * These helpers write into the shared slotPosition field, so they are not reentrant. Java %
	 * keeps the dividend's sign, so -3 % 5 is -3, which is lifted to 2.
	 */
	private int previousIndex(int index)
	{
		slotPosition = (rotation + index - 1) % 5;
		return slotPosition < 0 ? slotPosition + 5 : slotPosition;
	}

	private int nextIndex(int index)
	{
		slotPosition = (rotation + index + 1) % 5;
		return slotPosition < 0 ? slotPosition + 5 : slotPosition;
	}

	private int slotIndex(int index)
	{
		slotPosition = (rotation + index) % 5;
		return slotPosition < 0 ? slotPosition + 5 : slotPosition;
	}

	// Maps a carousel slot to an index into the item list
	private int itemIndex(int slot)
	{
		slotPosition = slotIndex(slot);
		// With four items and rotation at its start value, slot 2 gives (2 + 1000000000) % 4 = 2;
		// after one right slide rotation is -999999999, index 1 now sits at position 2 and gives
		// 1000000001 % 4 = 1.
		wrappedIndex = (slotPosition - rotation) % items.length;
		return (wrappedIndex < 0) ? (items.length - 1) + wrappedIndex : ((wrappedIndex > items.length - 1) ? wrappedIndex - (items.length - 1) : wrappedIndex);
	}
	
	@Override
	public final void onClick(float x, float y)
	{
		// Clicks on the active panel steer the carousel; a click on this panel while it is not
		// active makes the screen fly to it.
		if (game.activeStation != null && game.activeStation == this) {
			// The left small slot starts a right slide, which brings its item into the centre; the
			// right small slot does the opposite.
			if (targetBounds[1].contains(x, y)) {
				slidingRight = true;
			} else if (targetBounds[3].contains(x, y)) {
				slidingLeft = true;
			}
		} else {
			if (Gdx.graphics.getWidth() > PANEL_HEIGHT) {
				game.flyToStation(posX - (Gdx.graphics.getWidth() / 2 - (Gdx.graphics.getWidth() - 200 * WorldGenerator.uiScale) - width), this);
			} else {
				game.flyToStation(posX - (Gdx.graphics.getWidth() / 2 - width), this);
			}
		}
	}

	@Override
	public final void saveProgress(String worldName) {
	}

	@Override
	public final boolean tryDrop(Items item, float x, float y)
	{
		// Selling: the item flies from the inventory icon to the panel centre, with x and y passed
		// as its starting velocity, where they are clamped; the money is paid when the flight
		// arrives.
		firstEmptySlot().launchWithVelocity(item, game.getInventory().getIconX(), game.getInventory().getIconY(), posX + width / 2, posY + height / 2, x, y);
			
		game.getTutorial().itemSold = true;

		return true;
	}

	@Override
	public final boolean handleTap(float x, float y) {
		boolean sold = false;
		if (getItem() != Items.DUMMY_ITEM) {
			// Bag space is checked first, then money for the item's sell price, which is also what
			// buying costs here.
			if (game.getInventory().canAddItem(countFilled(), getItem())) {
				if (game.getInventory().hasMoney(getItem().getSellPrice())) {
					firstEmptyExtraSlot().launchWithVelocity(
							getItem(),
							targetBounds[2].x + targetBounds[2].width / 2,
							targetBounds[2].y + targetBounds[2].height / 2,
							game.getInventory().getSlotsBounds().x + 50,
							game.getInventory().getSlotsBounds().y + game.getInventory().getSlotsBounds().height / 2,
							x,
							y);

					// The price is deducted at once, while the item reaches the inventory only
					// when its flight arrives in updateAnimation.
					game.getInventory().removeMoney(getItem().getSellPrice());
					sold = true;
				} else {
					WorldRenderer.logError("Not enough money");
				}
			} else {
				WorldRenderer.logError("Not enough bagspace");
			}
		}
		// True only when a purchase flight was launched; an empty selection, a full bag or too
		// little money all give false.
		return sold;
	}

	@Override
	public final boolean isHovered(float x, float y)
	{
		return false;
	}

	protected final void drawTitle() {
		textCache.draw(WorldRenderer.batch);
	}

	@Override
	public final PanelType getKind() {
		return PanelType.VENDOR;
	}

	@Override
	public final Quest getQuest() {
		return null;
	}

	@Override
	public final QuestProgress getProgress() {
		return null;
	}

	@Override
	public final Rectangle getHitArea() {
		// Taps are matched against the fixed centre slot.
		return targetBounds[2];
	}

	protected float sizeDelta;
	protected float xDelta;
	protected float yDelta;

	public final void updateAnimation() {
		// Finished flights are collected first: main slots carry sold items and pay their sell
		// price, and extra slots carry bought items into the inventory.
		for (int i = 0; i < slots.length; i += 1) {
			if (slots[i].hasArrived()) {
				collectedItem = slots[i].collect();
				game.getInventory().addMoney(collectedItem.getSellPrice());
			}
		}
		for (int i = 0; i < extraSlots.length; i += 1) {
			if (extraSlots[i].hasArrived()) {
				collectedItem = extraSlots[i].collect();
				game.getInventory().addItem(collectedItem);
			}
		}

		// Projects the panel centre into screen coordinates, leaving the result in position.
		position.x = posX + width / 2;
		position.y = posY + height / 2;
		WorldRenderer.camera.project(position);

		if (slidingRight) {
			animTime += Gdx.graphics.getDeltaTime();
			// Progress as a percentage of the 0.15 second slide: 0.075 s in gives 50, putting each
			// slot halfway to its next rest rectangle.
			float normalAmount = (animTime / 0.15f) * 100;
			for (int i = 0; i < slotBounds.length; i += 1) {
				// Height takes the width delta too, since the rest slots are square.
				sizeDelta = ((targetBounds[nextIndex(i)].width - targetBounds[slotIndex(i)].width) * normalAmount) / 100;
				slotBounds[i].height = targetBounds[slotIndex(i)].height + sizeDelta;
				slotBounds[i].width = targetBounds[slotIndex(i)].width + sizeDelta;
				xDelta = ((targetBounds[nextIndex(i)].x - targetBounds[slotIndex(i)].x) * normalAmount) / 100;
				slotBounds[i].x = targetBounds[slotIndex(i)].x + xDelta;
				yDelta = ((targetBounds[nextIndex(i)].y - targetBounds[slotIndex(i)].y) * normalAmount) / 100;
				slotBounds[i].y = targetBounds[slotIndex(i)].y + yDelta;
			}
			// Past 0.15 s every slot snaps exactly onto its next rest rectangle, replacing any
			// overshoot from this frame's interpolation, and only then does rotation advance so
			// slotIndex matches the new layout.
			if (animTime > 0.15f) {
				for (int i = 0; i < slotBounds.length; i += 1) {
					slotBounds[i].height = targetBounds[slotIndex(i)].height + (targetBounds[nextIndex(i)].width - targetBounds[slotIndex(i)].width);
					slotBounds[i].width = targetBounds[slotIndex(i)].width + (targetBounds[nextIndex(i)].width - targetBounds[slotIndex(i)].width);
					slotBounds[i].x = targetBounds[slotIndex(i)].x + (targetBounds[nextIndex(i)].x - targetBounds[slotIndex(i)].x);
					slotBounds[i].y = targetBounds[slotIndex(i)].y + (targetBounds[nextIndex(i)].y - targetBounds[slotIndex(i)].y);
				}
				slidingRight = false;
				animTime = 0;
				rotation += 1;
				updateSelection();
			}
		} 
		
		if (slidingLeft) {
			animTime += Gdx.graphics.getDeltaTime();
			float normalAmount = (animTime / 0.15f) * 100;
			for (int i = 0; i < slotBounds.length; i += 1) {
				// Mirror of the right slide, moving each slot toward the previous position
				// instead.
				sizeDelta = ((targetBounds[previousIndex(i)].width - targetBounds[slotIndex(i)].width) * normalAmount) / 100;
				slotBounds[i].height = targetBounds[slotIndex(i)].height + sizeDelta;
				slotBounds[i].width = targetBounds[slotIndex(i)].width + sizeDelta;

				xDelta = ((targetBounds[previousIndex(i)].x - targetBounds[slotIndex(i)].x) * normalAmount) / 100;
				slotBounds[i].x = targetBounds[slotIndex(i)].x + xDelta;
				yDelta = ((targetBounds[previousIndex(i)].y - targetBounds[slotIndex(i)].y) * normalAmount) / 100;
				slotBounds[i].y = targetBounds[slotIndex(i)].y + yDelta;
			}
			if (animTime > 0.15f) {
				for (int i = 0; i < slotBounds.length; i += 1) {
					slotBounds[i].height = targetBounds[slotIndex(i)].height + (targetBounds[previousIndex(i)].width - targetBounds[slotIndex(i)].width);
					slotBounds[i].width = targetBounds[slotIndex(i)].width + (targetBounds[previousIndex(i)].width - targetBounds[slotIndex(i)].width);
					slotBounds[i].x = targetBounds[slotIndex(i)].x + (targetBounds[previousIndex(i)].x - targetBounds[slotIndex(i)].x);
					slotBounds[i].y = targetBounds[slotIndex(i)].y + (targetBounds[previousIndex(i)].y - targetBounds[slotIndex(i)].y);
				}
				slidingLeft = false;
				animTime = 0;
				// Decrementing rotation shifts every index one position left, which brings the
				// right small slot's item into the centre.
				rotation -= 1;
				updateSelection();
			}
		} 
	}

	@Override
	public void refresh() {
		updateAnimation();

		WorldRenderer.batch.draw(icon, posX, posY, height, width);

		// Carousel contents and labels are drawn only once the screen has arrived at this panel as
		// the active one; otherwise only the title shows.
		if (game.arrivedAtStation && game.activeStation != null && game.activeStation == this) {
			for (int i = 0; i < slotBounds.length; i += 1) {
				// The exact full width marks the centre slot at rest, so that slot gets the
				// selected background.
				if (slotBounds[i].width == slotSize) {
					WorldRenderer.batch.draw(selectedBackground, slotBounds[i].x, slotBounds[i].y, slotBounds[i].width, slotBounds[i].height);
					WorldRenderer.batch.draw(Assets.getRegionById(items[itemIndex(i)].getID()),
							slotBounds[i].x + slotBounds[i].width / 2 - (Items.ITEM_RENDER_SIZE / 2),
							slotBounds[i].y + slotBounds[i].width / 2 - (Items.ITEM_RENDER_SIZE / 2),
							Items.ITEM_RENDER_SIZE,
							Items.ITEM_RENDER_SIZE);
				} else if (slotBounds[i].width < ((slotSize * 0.75f))) {
					WorldRenderer.batch.draw(slotBackground, slotBounds[i].x, slotBounds[i].y, slotBounds[i].width, slotBounds[i].height);
					WorldRenderer.batch.draw(Assets.getRegionById(items[itemIndex(i)].getID()),
							slotBounds[i].x + slotBounds[i].width / 2 - (((((slotBounds[i].width / ((slotSize * 0.75f)) * 100)) * Items.ITEM_RENDER_SIZE) / 100) / 2),
							slotBounds[i].y + slotBounds[i].width / 2 - (((((slotBounds[i].width / ((slotSize * 0.75f)) * 100)) * Items.ITEM_RENDER_SIZE) / 100) / 2),
							(((slotBounds[i].width / ((slotSize * 0.75f)) * 100)) * Items.ITEM_RENDER_SIZE) / 100,
							(((slotBounds[i].width / ((slotSize * 0.75f)) * 100)) * Items.ITEM_RENDER_SIZE) / 100);
				} else {
					// Slots between side and centre size, including those mid-slide, keep a
					// full-size icon.
					WorldRenderer.batch.draw(slotBackground, slotBounds[i].x, slotBounds[i].y, slotBounds[i].width, slotBounds[i].height);
					WorldRenderer.batch.draw(Assets.getRegionById(items[itemIndex(i)].getID()),
							slotBounds[i].x + slotBounds[i].width / 2 - (Items.ITEM_RENDER_SIZE / 2),
							slotBounds[i].y + slotBounds[i].width / 2 - (Items.ITEM_RENDER_SIZE / 2),
							Items.ITEM_RENDER_SIZE,
							Items.ITEM_RENDER_SIZE);
				}
			}
			// The name sits over the left small slot and the price is right-aligned to the right
			// small slot's edge, both just above the slot row.
			Inventory.fontSmall.draw(
					WorldRenderer.batch, (getItem().getName() + ":"),
					targetBounds[1].x + 2,
					targetBounds[1].y + targetBounds[1].height + 8
					);
			Inventory.fontSmall.draw(
					WorldRenderer.batch,
					getItem().getSellPrice() + " g",
					targetBounds[3].x + targetBounds[3].width - Inventory.fontSmall.getBounds(getItem().getSellPrice() + " g").width,
					targetBounds[1].y + targetBounds[1].height + 8
					);
		} else {
			drawTitle();
		}

		// Called on every refresh, outside the active-panel check.
		drawMainSlots();

		drawExtraSlots();
	}
}

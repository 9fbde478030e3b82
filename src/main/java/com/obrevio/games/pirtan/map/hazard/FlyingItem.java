/*
 * Flies an item icon in a straight line at a fixed speed from an origin to a target, then waits to
 * be collected. launch resets the path and leaves the item idle only when it is the dummy item.
 * draw advances and renders it each frame while it is not idle. The owner polls hasArrived and
 * calls collect, which makes the item idle again. Paths are in screen coordinates, and update
 * unprojects them into world space for drawing.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector3;
import com.obrevio.games.pirtan.Assets;
import com.obrevio.games.pirtan.map.WorldRenderer;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.config.WorldGenerator;

public class FlyingItem {
	protected static final int flySpeed = WorldGenerator.uiScale * 200;
	protected float angle;
	protected float distanceThisFrame;
	protected boolean idle = true;
	protected boolean arrived = false;
	protected Vector3 position = new Vector3(0, 0, 0);

	protected Items item;
	protected AtlasRegion icon;
	protected float originX;
	protected float originY;
	protected double totalDistance;
	protected float currentX;
	protected float currentY;
	protected float targetX;
	protected float targetY;
	
	public FlyingItem(Items item)
	{
		this.item = item;
		icon = Assets.getRegionById(this.item.getID());
		originX = 0;
		originY = Gdx.graphics.getHeight() + 0;

		// Before any launch, the path starts at the left edge at screen height, and totalDistance
		// is set to the screen height.
		totalDistance = Math.sqrt(Math.pow(0, 2) + Math.pow(0 - (Gdx.graphics.getHeight() + 0), 2));

		currentX = 0;
		currentY = Gdx.graphics.getHeight() + 0;
		targetX = 0 - Items.ITEM_RENDER_SIZE / 2;
		targetY = 0 - Items.ITEM_RENDER_SIZE / 2;
		updateAngle();

		if (item.getID() == Items.DUMMY_ITEM.getID()) {
			idle = true;
		} else {
			idle = false;
		}
	}
	
	public final boolean hasArrived()
	{
		return arrived;
	}
	
	public final Items collect()
	{
		arrived = false;
		idle = true;
		return item;
	}

	private void updateAngle()
	{
		// The extra 90 degrees pairs with update's sin and minus-cos step, so each step moves
		// along the direction toward the target.
		angle = (float) Math.toDegrees(Math.atan2(targetY - currentY, targetX - currentX)) + 90;
	}
	
	public void update() {
		updateAngle();

		distanceThisFrame = flySpeed * Gdx.graphics.getDeltaTime();
		currentX += (distanceThisFrame * Math.sin(Math.toRadians(angle)));
		currentY -= (distanceThisFrame * Math.cos(Math.toRadians(angle)));

		// Arrival is tested by distance travelled from the origin, so a step that would overshoot
		// snaps the item onto the target.
		if (Math.sqrt(Math.pow(currentX - originX, 2) + Math.pow(currentY - originY, 2)) >= totalDistance) {
			currentX = targetX;
			currentY = targetY;
			arrived = true;
		}

		position.x = currentX;
		position.y = currentY;
		WorldRenderer.camera.unproject(position);
	}

	public final void draw() {
		if (!idle) {
			this.update();
			WorldRenderer.batch.draw(icon, position.x, position.y, Items.ITEM_RENDER_SIZE, Items.ITEM_RENDER_SIZE);
		}
	}
	
	public final void launch(final Items item, final float startX, final float startY, final float endX, final float endY)
	{
		this.item = item;
		icon = Assets.getRegionById(this.item.getID());
		// Half the render size is subtracted so the icon's centre, not its corner, lands on the
		// given points.
		originX = startX - Items.ITEM_RENDER_SIZE / 2;
		originY = startY - Items.ITEM_RENDER_SIZE / 2;
		targetX = endX - Items.ITEM_RENDER_SIZE / 2;
		targetY = endY - Items.ITEM_RENDER_SIZE / 2;
		totalDistance = Math.sqrt(Math.pow(targetX - originX, 2) + Math.pow(targetY - originY, 2));
		currentX = originX;
		currentY = originY;
		updateAngle();

		if (item.getID() == Items.DUMMY_ITEM.getID()) {
			idle = true;
		} else {
			idle = false;
		}
	}
	
	public final boolean isIdle()
	{
		return idle;
	}
	
	public final Items getItem()
	{
		return item;
	}
}

/*
 * Moves an item toward its target under an inverse-square pull with damping, in place of
 * FlyingItem's straight-line flight. launchWithVelocity clamps a starting velocity, then
 * FlyingItem.launch sets origin, target and idle state. The inherited draw calls this update each
 * frame while the item is not idle.
 */
package com.obrevio.games.pirtan.map.hazard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.obrevio.games.pirtan.map.items.Items;
import com.obrevio.games.pirtan.config.WorldGenerator;

public final class BouncingItem extends FlyingItem {
	public static final float launchForce = WorldGenerator.uiScale * 3750;
	public static final float maxSpeed = WorldGenerator.uiScale * 150;
	public static final int ballSize = 16 * WorldGenerator.uiScale;
	public static final int halfBallSize = ballSize / 2;

	private double bounceSpeed;
	private double speed;
	private double bounceFactor;
	
	private float velocityX;
	private float velocityY;

	private float directionX;
	private float directionY;

	/**
	 * Per-launch multiplier in [1, 4/3) on the speed cap, so each item's cap differs slightly.
	 */
	private float randomScale;
	
	private double distance;
	private double acceleration;

	private Rectangle hitArea = new Rectangle(0, 0, 0, 0);
	
	public BouncingItem(Items item)
	{
		super(item);
	}
	
	@Override
	public final void update() {
		// Pull toward the target, then damp the velocity
		directionX = targetX - currentX;
		directionY = targetY - currentY;

		distance = Math.sqrt((directionX * directionX) + (directionY * directionY));

		directionX /= distance;
		directionY /= distance;

		// Inverse-square pull: halving the distance quadruples the acceleration, so the item
		// speeds up sharply near the target.
		acceleration = (launchForce * launchForce / (distance * distance)) * Gdx.graphics.getDeltaTime(); 

		velocityX += directionX * acceleration;
		velocityY += directionY * acceleration;
	
		// At 60 frames per second dt is about 0.0167, so each component keeps about 96% of its
		// value per frame.
		velocityX *= 1 - Gdx.graphics.getDeltaTime() * 2.4;
		velocityY *= 1 - Gdx.graphics.getDeltaTime() * 2.4;

		speed = Math.sqrt(Math.pow(velocityX, 2) + Math.pow(velocityY, 2));

		if (speed > maxSpeed * randomScale) {
			// Above the cap, each component is pushed toward zero by its share of the direction
			// times bounceFactor, which runs from 1 along an axis to about 1.41 on a diagonal.
			bounceSpeed = Math.sqrt(Math.pow((speed - maxSpeed), 2) / 2);

			bounceFactor = (Math.abs(directionX) + Math.abs(directionY));
			velocityX = Math.abs(velocityX) == velocityX ? (float) (velocityX - Math.abs(directionX) * bounceFactor * bounceSpeed) : (float) (velocityX + Math.abs(directionX) * bounceFactor * bounceSpeed);  
			velocityY = Math.abs(velocityY) == velocityY ? (float) (velocityY - Math.abs(directionY) * bounceFactor * bounceSpeed) : (float) (velocityY + Math.abs(directionY) * bounceFactor * bounceSpeed);  
		}

		currentX += velocityX * Gdx.graphics.getDeltaTime();
		currentY += velocityY * Gdx.graphics.getDeltaTime();
	
		hitArea.set(targetX - halfBallSize, targetY - halfBallSize, ballSize, ballSize);

		// Arrival needs only the point inside a ballSize square centred on the target, not an
		// exact hit.
		if (hitArea.contains(currentX, currentY)) {
			arrived = true;
		}

		position.x = currentX;
		position.y = currentY;
	}

	public final void launchWithVelocity(final Items item, final float startX, final float startY, final float endX, final float endY, float vX, float vY)
	{
		randomScale = 1 + WorldGenerator.random.nextFloat() / 3; 
		// The clamp keeps the sign: with a cap of 180, a vX of -250 becomes -180 and 90 is left as
		// is.
		if (Math.abs(vX) > maxSpeed * randomScale) {
			if (Math.abs(vX) == vX) {
				vX = maxSpeed * randomScale;
			} else {
				vX = -maxSpeed * randomScale;
			}
		}
		if (Math.abs(vY) > maxSpeed * randomScale) {
			if (Math.abs(vY) == vY) {
				vY = maxSpeed * randomScale;
			} else {
				vY = -maxSpeed * randomScale;
			}
		}
		velocityX = vX;
		velocityY = vY;
		super.launch(item, startX, startY, endX, endY);
		position.x = originX;
		position.y = originY;
	}
}

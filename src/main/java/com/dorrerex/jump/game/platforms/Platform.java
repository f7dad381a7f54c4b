/*
 * Base for platforms the avatar lands on from above. A collision counts only for an object whose
 * centre is higher than the platform's. The sprite is drawn over the full bounds rectangle.
 */
package com.dorrerex.jump.game.platforms;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.GameObject;
import com.dorrerex.jump.game.collidables.CollidableObject;

public abstract class Platform extends CollidableObject {
	public static final float PLATFORM_WIDTH = 2.5f;
	public static final float PLATFORM_HEIGHT = 0.5f;

	private static float OFFSET = 0.25f;
	private static float Y_OFFSET = 0.50f;

	/**
	 * Every getBounds() call replaces these initial inset values with the full-size rectangle.
	 */
	private Rectangle bounds = new Rectangle(position.x - size.x / 2.0f
			+ OFFSET, position.y - size.y / 2.0f, size.x - OFFSET * 2,
			size.y);

	public Platform(Vector2 position, Vector2 size, TextureRegion sprite) {
		super(position, size, sprite);
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (sprite != null && visible) {
			Rectangle bounds = getBounds();

			// Bounds are recomputed from the centre, so this draws from the lower-left corner.
			batch.draw(sprite, bounds.x, bounds.y, size.x, size.y);
		}
	}

	@Override
	public boolean checkForCollision(GameObject objectToCheck) {
		boolean collided = false;

		// Only objects above the platform can land on it
		if (objectToCheck.position.y > position.y) {
			collided = super.checkForCollision(objectToCheck);
		}

		return collided;
	}

	@Override
	public Rectangle getBounds() {
		bounds.set(position.x - size.x / 2.0f, position.y - size.y / 2.0f,
				size.x, size.y);
		return bounds;
	}
}

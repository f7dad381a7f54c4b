/*
 * Platform that slides horizontally at a fixed speed and reverses when its next step would cross
 * either side of the world.
 */
package com.dorrerex.jump.game.platforms;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.GameObject;
import com.dorrerex.jump.game.world.World;

public class MovingPlatform extends Platform {	
	public static final float DEFAULT_SPEED = 2.5f;
	public static final int DEFAULT_DIRECTION = -1;

	// Members
	private float speed = 0.0f;
	private int direction = DEFAULT_DIRECTION;

	private Vector2 updatedPos = new Vector2();

	public MovingPlatform(Vector2 position, Vector2 dimension,
			TextureRegion textures, float speed, int direction) {
		super(position, dimension, textures);

		this.speed = speed;
		this.direction = direction;
	}

	@Override
	public void update(float delta, float xAccel) {
		updatedPos.set(position.x + (speed * delta * direction), position.y);

		// A step that would cross an edge is not taken; only the direction flips. Example: width
		// 2.5 at x 1.3, speed 2.5, direction -1 and delta 0.1 give x 1.05 with a left edge of
		// -0.2, so the platform stays at 1.3.
		if (updatedPos.x - size.x / 2.0f < 0
				|| updatedPos.x + size.x / 2.0f > World.WIDTH) {
			direction *= -1;
		} else {
			position.set(updatedPos);
		}
	}

	@Override
	public boolean checkForCollision(GameObject objectToCheck) {
		return super.checkForCollision(objectToCheck);
	}
	
}

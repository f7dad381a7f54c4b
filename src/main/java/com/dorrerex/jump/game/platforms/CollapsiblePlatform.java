/*
 * Stationary platform that reports one landing and then collapses. It hides itself and ignores
 * further collisions until reset() makes it solid again.
 */
package com.dorrerex.jump.game.platforms;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.GameObject;

public class CollapsiblePlatform extends Platform {
	
	private enum State {
		SOLID, COLLAPSED
	}

	// Members
	private float timeToCollapse = 500f;
	private State state = State.SOLID;

	public CollapsiblePlatform(Vector2 position, Vector2 dimension,
			TextureRegion textures) {
		super(position, dimension, textures);
	}

	@Override
	public void update(float delta, float yAccel) {
	}

	@Override
	public boolean checkForCollision(GameObject objectToCheck) {
		boolean collided = false;

		if (state != State.COLLAPSED) {
			collided = super.checkForCollision(objectToCheck);

			// The landing that triggers the collapse still returns true, so the caller sees that
			// one collision.
			if (collided) {
				collapse();
			}
		}

		return collided;
	}

	public void collapse() {
		state = State.COLLAPSED;
		visible = false;
	}

	@Override
	public void reset() {
		super.reset();
		
		state = State.SOLID;
	}
}

/*
 * Stationary collidable scenery. collide() only hides it, and the inherited check still reports
 * collisions while it is hidden.
 */
package com.dorrerex.jump.game.collidables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class EnvironmentObject extends CollidableObject {

	public static float DEFAULT_WIDTH = 1.0f;
	public static float DEFAULT_HEIGHT = 1.0f;

	public static Vector2 OFFSET = Vector2.Zero;

	public EnvironmentObject(Vector2 position, Vector2 size, TextureRegion sprite) {
		super(position, size, sprite);
	}

	@Override
	public void update(float delta, float xAccel) {
	}

	public void collide() {
		visible = false;
	}

}

/*
 * Coin is a collectable pickup worth a point value. It reports an avatar collision only while it
 * is uncollected. collect() hides it, and reset() makes it collectable again.
 */
package com.dorrerex.jump.game.collectables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.GameObject;
import com.dorrerex.jump.game.collidables.CollidableObject;

public class Coin extends CollidableObject {
	public static final float COIN_WIDTH = 0.7f;
	public static final float COIN_HEIGHT = 0.7f;

	public static final int DEFAULT_POINTS = 100;

	public static final Vector2 OFFSET = Vector2.Zero;

	private enum State {
		COLLECTED, UNCOLLECTED
	}

	// Members
	private State state = State.UNCOLLECTED;
	/**
	 * Starts at DEFAULT_POINTS, but the only constructor always overwrites it.
	 */
	private int points = DEFAULT_POINTS;

	public Coin(Vector2 position, Vector2 size, TextureRegion sprite,
			int points) {
		super(position, size, sprite);
		this.points = points;
	}

	@Override
	public boolean checkForCollision(GameObject objectToCheckWith) {
		boolean collided = false;

		// Once collected, the coin reports no collision and its listener is not called, even if
		// the avatar still overlaps it.
		if (state != State.COLLECTED) {
			collided = super.checkForCollision(objectToCheckWith);
		}

		return collided;
	}

	@Override
	public void update(float delta, float xAccel) {
	}

	public boolean isCollected() {
		return state == State.COLLECTED;
	}

	public void collect() {
		state = State.COLLECTED;

		visible = false;
	}

	public int getPoints() {
		return points;
	}

	@Override
	public void reset() {
		super.reset();

		// Points stay as given to the constructor; only the collected state is restored here.
		state = State.UNCOLLECTED;
	}
}

/*
 * Enemy patrols back and forth horizontally over a set distance and turns at the end of each leg
 * and at the world edges. It also plays a looping animation. update() moves it and picks the frame
 * that draw() renders. kill() hides it and marks it dead.
 */
package com.dorrerex.jump.game.collidables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.game.GameObject;
import com.dorrerex.jump.game.world.World;

public class Enemy extends CollidableObject {
	public static final float ENEMY_WIDTH = 1.3f;
	public static final float ENEMY_HEIGHT = 1.3f;

	public static final float DEFAULT_SPEED = 0.6f;
	public static final int DEFAULT_DIRECTION = -1;
	public static final float DEFAULT_DISTANCE = 0.0f;

	public static final float ANIMATION_DURATION = 0.2f;

	public final static Vector2 OFFSET = new Vector2(0.2f, 0.2f);

	// Members
	private TextureRegion currentFrame;
	private float speed = DEFAULT_SPEED;
	private int direction = DEFAULT_DIRECTION;
	/**
	 * Length of one patrol leg in world units; it is zero by default and after reset().
	 */
	private float travelDistance = DEFAULT_DISTANCE;
	private float distanceTraveled = DEFAULT_DISTANCE;
	private boolean dead = false;
	private Animation animation;

	private float stateTime;

	public Enemy(Vector2 position, Vector2 dimension, TextureRegion textures,
			float distance) {
		super(position, dimension, textures);

		this.travelDistance = distance;

		animation = new Animation(ANIMATION_DURATION,
				JumpGame.assets.enemyAnimationRegions);

		stateTime = 0.0f;
	}

	@Override
	public boolean checkForCollision(GameObject objectToCheck) {
		return super.checkForCollision(objectToCheck);
	}

	public boolean isDead() {
		return dead;
	}

	@Override
	public void update(float delta, float xAccel) {
		// A step scales with the leg length, so each leg takes about 1/speed seconds. Example: leg
		// 2, speed 0.6 and delta 0.1 give 0.12 per update, about 1.67 s per leg.
		float distanceThisUpdate = travelDistance * delta * speed;
		distanceTraveled += distanceThisUpdate;

		// With a zero leg length this holds on every update, so the enemy flips direction each
		// update without moving.
		if (distanceTraveled >= travelDistance) {
			distanceThisUpdate = distanceTraveled - travelDistance;
			position.add(direction * distanceThisUpdate, 0.0f);
			direction *= -1;
			distanceTraveled = 0.0f;
		} else {
			position.add(direction * distanceThisUpdate, 0.0f);
		}

		// Clamps the centre so the sprite stays inside the world width, then turns around and
		// starts a new leg.
		if (position.x + size.x / 2.0f > World.WIDTH) {
			position.x = World.WIDTH - size.x / 2.0f;
			direction *= -1;
			distanceTraveled = 0.0f;
		} else if (position.x - size.x / 2.0f < 0.0f) {
			position.x = size.x / 2.0f;
			direction *= -1;
			distanceTraveled = 0.0f;
		}

		// The animation clock uses the frame time from Gdx.graphics rather than delta.
		stateTime += Gdx.graphics.getDeltaTime();

		currentFrame = animation.getKeyFrame(stateTime, true);
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (animation != null) {
			if (currentFrame != null) {
				if (visible) {
					// position is the centre, so the corner is position minus half the size.
					batch.draw(currentFrame, position.x - size.x / 2.0f,
							position.y - size.y / 2.0f, size.x, size.y);
				}
			} else {
				// No frame yet: update() has not run since creation.
				Gdx.app.debug(JumpGame.LOG, "No animation frames");
			}
		} else {
			super.draw(batch);
		}
	}

	@Override
	public void reset() {
		visible = true;
		dead = false;

		speed = DEFAULT_SPEED;
		direction = DEFAULT_DIRECTION;
		travelDistance = 0.0f;
		distanceTraveled = 0.0f;
	}

	@Override
	public Rectangle getBounds() {
		// The hitbox is smaller than the sprite. For a 1.3 by 1.3 enemy it is 1.06 by 1.06,
		// shifted in by 0.075 from the lower-left corner.
		bounds.set(position.x - size.x / 2.0f + 0.075f, position.y - size.y
				/ 2.0f + 0.075f, size.x - 0.24f, size.y - 0.24f);
		return bounds;
	}

	public void setDistance(float distance) {
		travelDistance = distance;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void kill() {
		visible = false;
		dead = true;
	}

	public void moveLeft() {
		direction = -1;
	}

	public void moveRight() {
		direction = 1;
	}
}

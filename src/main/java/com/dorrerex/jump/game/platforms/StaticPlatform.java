/*
 * Fixed platform with no per-update behaviour. Its collision checks go through Platform's
 * above-only rule and the avatar entry check unchanged.
 */
package com.dorrerex.jump.game.platforms;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.GameObject;

public class StaticPlatform extends Platform {

	public StaticPlatform(Vector2 position, Vector2 size, TextureRegion sprite) {
		super(position, size, sprite);
	}

	@Override
	public void update(float delta, float xAccel) {
	}

	@Override
	public boolean checkForCollision(GameObject objectToCheckWith) {
		return super.checkForCollision(objectToCheckWith);
	}

}

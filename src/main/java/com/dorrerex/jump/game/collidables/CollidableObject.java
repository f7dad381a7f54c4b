/*
 * Base for objects that detect the moment an avatar enters their bounds and report it to one
 * optional listener. Subclasses narrow checkForCollision and then call back into this version.
 */
package com.dorrerex.jump.game.collidables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.GameObject;
import com.dorrerex.jump.game.avatar.Avatar;

public abstract class CollidableObject extends GameObject implements
		ICollidable {

	public interface CollisionListener {
		public void onCollision(GameObject collidedObject,
				GameObject otherObject);
	}

	// Members
	protected CollisionListener listener;

	public CollidableObject(Vector2 position, Vector2 size, TextureRegion sprite) {
		super(position, size, sprite);
	}

	@Override
	public boolean checkForCollision(GameObject objectToCheckWith) {
		boolean collided = false;

		// Objects that are not an Avatar never collide.
		if (objectToCheckWith instanceof Avatar) {
			Rectangle bounds = getBounds();
			Rectangle avatarBounds = objectToCheckWith.getBounds();
			Rectangle avatarPrevBounds = objectToCheckWith.getPrevBounds();

			// A hit counts only on the update in which the avatar's bounds start to overlap. If
			// its previous bounds already overlapped, the hit is ignored, so staying inside fires
			// once.
			if (!bounds.overlaps(avatarPrevBounds)
					&& bounds.overlaps(avatarBounds)) {
				if (listener != null) {
					listener.onCollision(this, objectToCheckWith);
				}

				collided = true;
			}
		}

		return collided;
	}

	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	public void addListener(CollisionListener listener) {
		this.listener = listener;
	}
}

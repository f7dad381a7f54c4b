/*
 * Contract for objects that test whether another game object hit them.
 */
package com.dorrerex.jump.game.collidables;

import com.dorrerex.jump.game.GameObject;

public interface ICollidable {
	public boolean checkForCollision(GameObject objectToCheck);
}

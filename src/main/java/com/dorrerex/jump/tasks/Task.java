/*
 * Lifecycle for a task: set it up with init, drive each frame with render, poll isComplete, and
 * release it with dispose.
 */
package com.dorrerex.jump.tasks;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Task
{
	public void init();
	public void render(float deltaTime, SpriteBatch batch);
	public void dispose();
	public boolean isComplete();
}

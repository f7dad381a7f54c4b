package com.dorrerex.jump.screens.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorrerex.jump.screens.GameScreen;

/**
 * Base for panels drawn over a GameScreen. Subclasses draw from position and size and must
 * implement render, which the parent calls each frame.
 */
public abstract class Overlay {

	/**
	 * Stage and parent screen of this overlay.
	 */
	protected Stage stage;
	protected GameScreen parent;

	/**
	 * Background of this overlay.
	 */
	protected TextureRegion background;

	/**
	 * Position and size of this overlay.
	 */
	public Vector2 position, size;

	/**
	 * Default constructor.
	 * 
	 * @param parent The parent game screen.
	 * @param stage The scene2d stage.
	 * @param background The background texture of this overlay.
	 * @param position The position of this overlay.
	 * @param size The size of this overlay.
	 */
	public Overlay(GameScreen parent, Stage stage, TextureRegion background, Vector2 position, Vector2 size){
		this.parent = parent;
		this.stage = stage;
		this.background = background;
		// Position and size are kept by reference, not copied, so a caller that later changes
		// these vectors also moves or resizes this overlay.
		this.position = position;
		this.size = size;
	}

	/**
	 * Renders this overlay.
	 * 
	 * @param delta Time in seconds since last call.
	 * @param batch The SpriteBatch to draw with.
	 */
	public abstract void render(float delta, SpriteBatch batch);

}

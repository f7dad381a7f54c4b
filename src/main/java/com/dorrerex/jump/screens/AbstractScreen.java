package com.dorrerex.jump.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dorrerex.jump.JumpGame;

/**
 * Base of the game's screens. It holds the game, the virtual HUD size, a camera centred on that
 * area, one SpriteBatch and a scene2d Stage in screen pixels that shares the batch.
 */
public abstract class AbstractScreen implements Screen
{
	public JumpGame game;
	protected int virtualWidth;
	protected int virtualHeight;
	protected Stage stage;

	private SpriteBatch batch;
	private OrthographicCamera camera;

	public AbstractScreen(JumpGame game, int virtualWidth, int virtualHeight)
	{
		this.game = game;
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;

		camera = new OrthographicCamera(virtualWidth, virtualHeight);
		camera.position.set(virtualWidth / 2, virtualHeight / 2, 0);
		batch = new SpriteBatch();
		stage = new Stage(new ScreenViewport(), batch);
	}

	public SpriteBatch getBatch()
	{
		return batch;
	}

	public OrthographicCamera getCamera()
	{
		return camera;
	}

	@Override
	public void render(float delta)
	{
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show()
	{
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		stage.dispose();
		batch.dispose();
	}
}

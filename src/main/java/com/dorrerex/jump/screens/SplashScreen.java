package com.dorrerex.jump.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.dorrerex.jump.Assets;
import com.dorrerex.jump.JumpGame;

/**
 * Loading screen. It draws the regions that Assets.initLoadingAssets made, loads the rest of the
 * assets on the render thread once it has been shown, then hands over to the GameScreen.
 */
public class SplashScreen extends AbstractScreen
{
	private boolean shown = false;

	public SplashScreen(JumpGame game, int virtualWidth, int virtualHeight)
	{
		super(game, virtualWidth, virtualHeight);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		getCamera().update();
		getBatch().setProjectionMatrix(getCamera().combined);
		getBatch().begin();
		getBatch().draw(JumpGame.assets.backgroundRegion, 0, 0, virtualWidth, virtualHeight);
		getBatch().draw(JumpGame.assets.logoRegion, (virtualWidth - Assets.LOGO_WIDTH) / 2,
				virtualHeight / 2, Assets.LOGO_WIDTH, Assets.LOGO_HEIGHT);
		getBatch().draw(JumpGame.assets.loadingRegion, (virtualWidth - Assets.LOADING_WIDTH) / 2,
				virtualHeight / 3, Assets.LOADING_WIDTH, Assets.LOADING_HEIGHT);
		getBatch().end();

		// The first frame only shows the loading screen; loading blocks the frame after it.
		if(shown && !game.assetsLoaded)
		{
			JumpGame.assets.load();
			JumpGame.assets.loadRegions();
			game.assetsLoaded = true;
			game.initialized = true;
			game.setScreen(game.getGameScreen());
		}
		shown = true;
	}
}

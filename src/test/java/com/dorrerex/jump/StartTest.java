package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrerex.jump.screens.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Device device = Device.start();

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void startLoadsTheAssetsAndShowsTheMenu() {
		device.frames(5);
		JumpGame game = device.game();
		assertTrue(game.initialized);
		assertNotNull(game.dataLogger);
		assertNotNull(JumpGame.assets.fontSmall);
		assertTrue(JumpGame.assets.assetsLoaded);
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(GameScreen.State.MENU, game.getGameScreen().state);
	}
}

/*
 * Starts the app with five frames before each test and checks the launch: the game is initialised
 * with its data logger, the assets and fonts are loaded, and the game screen is in the MENU state.
 * The second test restarts and checks that the font file written under generated-fonts at the
 * first start is not written again. It also checks that the loaded font's metrics match metrics
 * generated afresh from the TrueType file at size 72.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.dorrerex.jump.screens.GameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Device device;

	@Before
	public void start() {
		device = Device.start();
		device.frames(5);
	}

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void startLoadsTheAssetsAndShowsTheMenu() {
		JumpGame game = device.game();
		assertTrue(game.initialized);
		assertNotNull(game.dataLogger);
		assertNotNull(JumpGame.assets.fontSmall);
		assertTrue(JumpGame.assets.assetsLoaded);
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(GameScreen.State.MENU, game.getGameScreen().state);
	}

	@Test
	public void aLaterStartReusesTheGeneratedFonts() {
		FileHandle kept = Gdx.files.local("generated-fonts/beatles-thick-med.fnt");
		assertTrue(kept.exists());
		// If this modification time is unchanged after the restart, the second start read the file
		// instead of writing it again.
		long written = kept.lastModified();
		device.stop();

		device = Device.start();
		device.frames(5);
		assertEquals(written, kept.lastModified());
		// A separate generator, disposed right after use, gives reference metrics that do not
		// depend on the app's font.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.local("Beatles Heavy Heavy.ttf"));
		BitmapFontData generated = generator.generateData(72);
		generator.dispose();
		BitmapFont font = JumpGame.assets.font;
		// A delta of 0 demands exact equality of the loaded and generated metrics.
		assertEquals(generated.lineHeight, font.getLineHeight(), 0);
		assertEquals(generated.capHeight, font.getCapHeight(), 0);
		assertEquals(generated.ascent, font.getAscent(), 0);
	}
}

/*
 * Drives the started game by tapping the fixed screen places in Places and reads the result back
 * through the stub's text description of the screen. Setup runs three frames and clicks Accept on
 * the opening dialog. Each test then starts on the game screen's menu.
 */
package com.dorrerex.jump;

import static com.dorrerex.jump.Places.HELP;
import static com.dorrerex.jump.Places.INSTRUCTIONS_OK;
import static com.dorrerex.jump.Places.PLAY;
import static com.dorrerex.jump.Places.VOLUME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrerex.jump.screens.GameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Device device;
	private GameScreen screen;

	@Before
	public void start() {
		device = Device.start();
		device.frames(3);
		device.click("Accept");
		screen = device.game().getGameScreen();
	}

	@After
	public void stop() {
		device.stop();
	}

	/**
	 * A place is an {x, y} pair that the stub turns into a touch at those coordinates.
	 */
	private void tap(int[] place) {
		device.tap(place[0], place[1]);
	}

	@Test
	public void instructionsComeBeforeTheFirstPlayAndHelpShowsThemAgain() {
		tap(PLAY);
		assertTrue(device.describe().contains("(instructions page 1)"));
		tap(INSTRUCTIONS_OK);
		assertTrue(device.describe().contains("(instructions page 2)"));
		tap(INSTRUCTIONS_OK);
		// Two more frames pass before the state is checked, once the second page has been
		// dismissed.
		device.frames(2);
		assertEquals(GameScreen.State.MENU, screen.state);
		assertTrue(device.game().getData().HaveInstructionsBeenRead());

		tap(PLAY);
		// Once the instructions have been read, PLAY goes straight to powerup selection.
		assertEquals(GameScreen.State.POWERUP, screen.state);
		assertFalse(device.describe().contains("instructions"));

		tap(HELP);
		assertTrue(device.describe().contains("(instructions page 1)"));
		tap(INSTRUCTIONS_OK);
		tap(INSTRUCTIONS_OK);
		device.frames(2);
		assertFalse(device.describe().contains("instructions"));
	}

	@Test
	public void backOnTheMenuAsksToExit() {
		// Back on the menu opens an exit dialog. No closes it without pausing the screen, and Yes
		// finishes the activity.
		device.back();
		assertTrue(device.describe().contains("Exit the game?"));
		device.click("No");
		assertNull(device.openDialog());
		assertFalse(screen.isPaused());
		assertFalse(device.activity().isFinishing());

		device.back();
		device.click("Yes");
		assertTrue(device.activity().isFinishing());
	}

	@Test
	public void volumeButtonTogglesTheSound() {
		// Each tap on the volume place flips the audio flag, so two taps restore it.
		tap(VOLUME);
		assertFalse(screen.isAudioEnable());
		tap(VOLUME);
		assertTrue(screen.isAudioEnable());
	}
}

/*
 * Checks what the app keeps in storage. The first test accepts the terms and changes credits, a
 * high score, powerups and the instructions flag, then stops and starts a new device. It expects
 * all of these back, with the same UUID and no terms dialog. The second test drives an
 * AndroidDataHandler directly over a fresh store.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	private void start() {
		device = Device.start();
		device.frames(3);
	}

	@Test
	public void playerDataIsKeptAcrossStarts() {
		start();
		// Accepting here is what lets the second start open with no dialog.
		device.click("Accept");
		JumpGame game = device.game();
		String uuid = game.getData().getStoredUUID();
		game.addCredits(7);
		// The first score on an empty list, so saveScoreIfHighscore keeps it.
		game.getGameScreen().saveScoreIfHighscore(420);
		game.getData().savePowerups(new LinkedList<>(Arrays.asList(2, 5)));
		game.getData().SetInstructionsRead();
		device.stop();

		start();
		game = device.game();
		assertNull(device.openDialog());
		assertEquals(7, game.getBankedCredits());
		assertEquals(Arrays.asList(420L), game.getHighscores());
		assertEquals(Arrays.asList(2, 5), game.getData().getPowerups());
		assertTrue(game.instructionsRead);
		assertEquals(uuid, game.getData().getStoredUUID());
	}

	@Test
	public void slotsSkipTheEmptyMarkers() {
		start();
		DataHandler data = new AndroidDataHandler(device.activity());
		assertEquals(0, data.retrieveBankedCredits());
		assertTrue(data.getHighScores().isEmpty());

		data.saveHighScores(new ArrayList<>(Arrays.asList(9L, 8L, 7L, 6L, 5L)));
		// The five scores come back in the order saved.
		assertEquals(Arrays.asList(9L, 8L, 7L, 6L, 5L), data.getHighScores());

		data.savePowerups(new LinkedList<>(Arrays.asList(1, 3, 4)));
		assertEquals(Arrays.asList(1, 3, 4), data.getPowerups());
		data.savePowerups(new LinkedList<>(Arrays.asList(2)));
		// A shorter list replaces the earlier one in full: the 3 and 4 left from the previous save
		// do not come back.
		assertEquals(Arrays.asList(2), data.getPowerups());
		data.clearPowerups();
		assertTrue(data.getPowerups().isEmpty());
	}
}

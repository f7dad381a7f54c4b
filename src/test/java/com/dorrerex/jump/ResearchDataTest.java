/*
 * Plays a reciprocal tapping task with the helpers shared from TaskScreenTest, then logs a game
 * over by hand and pauses the activity. The pause must empty the logger's lists and store what
 * they held in the activity's database manager. A resume and a second pause then add nothing, so
 * the database ends with exactly two rows: the task first, then the game.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrerex.jump.database.DatabaseManager;
import com.dorrerex.jump.logger.AndroidDataLogger;
import com.dorrerex.jump.model.AUserEvent;
import com.dorrerex.jump.model.gameplay.GameplayEvent;
import com.dorrerex.jump.model.tap.TapTask;
import com.dorrerex.jump.tasks.ReciprocalTappingTask;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

/** What the logger holds reaches SQLite when the app pauses, and the logger is emptied. */
@RunWith(RobolectricTestRunner.class)
public class ResearchDataTest {
	/**
	 * JUnit builds a new instance for each test, so each test starts its own device here, and stop
	 * ends it.
	 */
	private final Device device = Device.start();

	@After
	public void stop() {
		device.stop();
	}

	@Test
	public void pauseStoresTheLoggedTaskAndGameOnce() throws Exception {
		ReciprocalTappingTask task = (ReciprocalTappingTask) TaskScreenTest.openTask(device, 0);
		TaskScreenTest.tapTenBars(device, task);
		AndroidDataLogger logger = (AndroidDataLogger) device.game().getDataLogger();
		// Kept before the pause so its JSON can be compared with the stored row once the logger
		// has been emptied.
		TapTask logged = logger.getTapTasks().get(0);
		// as GameScreen's onEndListener logs a game over
		logger.logGameplayData(1000, 2000, 1, 350, 3);
		logger.logGameplayPowerup(2);
		logger.logGameplayPowerup(4);

		device.pause();
		assertTrue(logger.getTapTasks().isEmpty());
		assertTrue(logger.getGameplayEvents().isEmpty());
		// The second pause finds the logger empty, so if it stored anything again the row count
		// below would be above two.
		device.resume();
		device.pause();

		List<AUserEvent> rows = ((DatabaseManager) Device.field(device.activity(), "dbManager")).getEntries();
		assertEquals(2, rows.size());
		assertEquals(logged.toJSON().toString(), rows.get(0).toJSON().toString());
		// tapTenBars makes ten hits and no misses, so the stored task holds ten tap events.
		assertEquals(10, ((TapTask) rows.get(0)).getTapEvents().size());
		GameplayEvent game = (GameplayEvent) rows.get(1);
		assertEquals(350, game.getScore());
		assertEquals(2, game.getPowerups().size());
		// Powerups keep the order they were logged in: index 1 is the second one, logged as 4.
		assertEquals(4, game.getPowerups().get(1).getPowerUp());
	}
}

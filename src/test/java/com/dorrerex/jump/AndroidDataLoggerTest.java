/*
 * Checks on a Robolectric application how the logger attaches child events. Tap events and
 * powerups go to the newest parent, and a tap with no parent is refused with -1. reset empties
 * every list and restarts the returned indexes at 0.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrerex.jump.logger.AndroidDataLogger;
import com.dorrerex.jump.model.tap.TapTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DataLogger that TaskScreen and GameScreen log into. */
@RunWith(RobolectricTestRunner.class)
public class AndroidDataLoggerTest {
	/**
	 * The tests need only the application context and pass null as the second argument.
	 */
	private final AndroidDataLogger logger = new AndroidDataLogger(RuntimeEnvironment.getApplication(), null);

	@Test
	public void tapEventsGoToTheNewestStartedTaskAndNoneBeforeAStart() {
		// With no task started, the event is refused with -1, and no task is created to hold it.
		assertEquals(-1, logger.logTapEvent(1, 2, true, 3, 'P'));
		assertTrue(logger.getTapTasks().isEmpty());

		logger.logTapTaskStart(10, 75, 981, 225);
		logger.logTapEvent(1, 2, true, 3, 'P');
		// The returned value is the new task's index. The second start gives 1, and the tap after
		// it reports that same index.
		assertEquals(1, logger.logTapTaskStart(20, 75, 981, 225));
		assertEquals(1, logger.logTapEvent(4, 5, false, 6, 'P'));
		logger.logTapTaskEnd(30);

		TapTask first = logger.getTapTasks().get(0);
		TapTask second = logger.getTapTasks().get(1);
		assertEquals(1, first.getTapEvents().size());
		// The first task was never ended, so its end time stays -1; logTapTaskEnd closes only the
		// newest task.
		assertEquals(-1, first.getEndTime());
		assertEquals(4, second.getTapEvents().get(0).getXTapPos());
		assertEquals(30, second.getEndTime());
	}

	@Test
	public void powerupsAttachToTheNewestGame() {
		// Logged before any game exists, this powerup is attached to neither game, so the first
		// game ends up with none.
		logger.logGameplayPowerup(3);
		logger.logGameplayData(1, 2, 0, 10, 0);
		logger.logGameplayData(3, 4, 1, 20, 1);
		logger.logGameplayPowerup(5);

		assertEquals(0, logger.getGameplayEvents().get(0).getPowerups().size());
		assertEquals(5, logger.getGameplayEvents().get(1).getPowerups().get(0).getPowerUp());
	}

	@Test
	public void resetEmptiesTheLoggerAndStartsItsCountsAgain() {
		logger.logTapTaskStart(10, 75, 981, 225);
		logger.logGameplayData(1, 2, 0, 10, 0);
		logger.logGraphTaskData(1, 2, 0, 'A', 5, 'P');
		logger.reset();

		assertTrue(logger.getTapTasks().isEmpty());
		assertTrue(logger.getGraphTasks().isEmpty());
		assertTrue(logger.getGameplayEvents().isEmpty());
		// After reset there is no task again, so a tap is refused, and the next task and game each
		// get index 0.
		assertEquals(-1, logger.logTapEvent(1, 2, true, 3, 'P'));
		logger.logGameplayPowerup(5);
		assertEquals(0, logger.logTapTaskStart(20, 75, 981, 225));
		assertEquals(0, logger.logGameplayData(3, 4, 1, 20, 1));
	}
}

/*
 * Opens each credit-earning task from the menu and plays it through Device taps. openTask waits
 * for the game screen, accepts the terms, and replaces TaskScreen's private random with one whose
 * nextInt returns the wanted index. It then taps the credit bar and returns the task by
 * reflection. openTask and tapTenBars are static so ResearchDataTest can reuse them. Each test
 * checks that the player is back on the menu with one more credit, or none after back, and what
 * the logger holds. By the casts, index 0 is reciprocal tapping, 1 graph estimation and 2 circle
 * tapping.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dorrerex.jump.logger.AndroidDataLogger;
import com.dorrerex.jump.model.graph.GraphTask;
import com.dorrerex.jump.model.tap.TapEvent;
import com.dorrerex.jump.model.tap.TapTask;
import com.dorrerex.jump.screens.GameScreen;
import com.dorrerex.jump.screens.TaskScreen;
import com.dorrerex.jump.tasks.InfoVisTask;
import com.dorrerex.jump.tasks.ReciprocalTappingTask;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

/** A tap on the credit bar opens TaskScreen; a finished task earns a credit and is logged. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest {
	private final Device device = Device.start();
	private JumpGame game;
	/**
	 * Banked credits at the moment the task opened, the base that assertBackOnTheMenuWith adds to.
	 */
	private int credits;

	@After
	public void stop() {
		device.stop();
	}

	/** Accepts the terms and taps the credit bar, with TaskScreen's random fixed to pick the task. */
	static Object openTask(Device device, int which) throws Exception {
		// Allows up to 300 frames for loading to reach the game screen.
		assertTrue(device.framesUntil(() -> device.game().getScreen() instanceof GameScreen, 300));
		device.frames(2);
		device.click("Accept");
		TaskScreen screen = device.game().getTaskScreen();
		Field random = TaskScreen.class.getDeclaredField("random");
		random.setAccessible(true);
		// nextInt returns which for any bound, so the task picked is fixed by the caller.
		random.set(screen, new Random() {
			@Override
			public int nextInt(int bound) {
				return which;
			}
		});
		// The credit bar's place, as in Places.CREDIT_BAR.
		device.tap(241, 88);
		assertTrue(device.game().getScreen() instanceof TaskScreen);
		return Device.field(screen, "task");
	}

	/** Holds the anchor with pointer 0 and taps the highlighted bar with pointer 1 until ten hits. */
	static void tapTenBars(Device device, ReciprocalTappingTask task) {
		// Pointer 0 holds the anchor for the whole task, so bar taps must use pointer 1.
		device.down(0, 540, 1650);
		for (int hit = 0; hit < 10; hit++) {
			assertTrue(device.game().getScreen() instanceof TaskScreen);
			// Read fresh on each hit because the highlighted bar changes after every hit.
			Rectangle bar = (Rectangle) Device.field(task, "activeBarBounds");
			// The bounds count y up from the bottom and device taps count down from the top, so
			// HEIGHT − y − height / 2 gives the bar's centre in tap coordinates.
			device.down(1, 540, Device.HEIGHT - bar.y - bar.height / 2);
			device.up(1);
		}
		device.up(0);
	}

	private Object open(int which) throws Exception {
		Object task = openTask(device, which);
		game = device.game();
		credits = game.getBankedCredits();
		return task;
	}

	private void tap(Actor actor) {
		// The same conversion for scene2d actors, whose y counts up from the bottom.
		device.tap(actor.getX() + actor.getWidth() / 2, Device.HEIGHT - actor.getY() - actor.getHeight() / 2);
	}

	private AndroidDataLogger logger() {
		return (AndroidDataLogger) game.getDataLogger();
	}

	private void assertBackOnTheMenuWith(int earned) {
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(GameScreen.State.MENU, game.getGameScreen().state);
		assertEquals(credits + earned, game.getBankedCredits());
	}

	@Test
	public void reciprocalTappingCountsTenHitsAndLogsEveryTap() throws Exception {
		ReciprocalTappingTask task = (ReciprocalTappingTask) open(0);
		device.down(0, 540, 1650);
		Rectangle other = (Rectangle) Device.field(task, "inactiveBarBounds");
		// The centre of the bar that is not highlighted, in the task's own coordinates, which is
		// the form the logged tap keeps.
		int missY = (int) (other.y + other.height / 2);
		device.down(1, 540, Device.HEIGHT - missY);
		device.up(1);
		device.up(0);
		tapTenBars(device, task);

		assertBackOnTheMenuWith(1);
		TapTask logged = logger().getTapTasks().get(0);
		assertEquals(task.getBarHeight(), logged.getBarHeight(), 0);
		assertEquals(task.getBarWidth(), logged.getBarWidth(), 0);
		assertEquals(task.getBarDistance(), logged.getBarDelta(), 0);
		assertTrue(logged.getEndTime() >= logged.getStartTime());
		List<TapEvent> taps = logged.getTapEvents();
		// Eleven taps: the miss plus ten hits.
		assertEquals(11, taps.size());
		assertEquals(0, taps.get(0).getSuccessVal());
		assertEquals(missY, taps.get(0).getYTapPos());
		assertEquals(1, taps.get(1).getSuccessVal());
		// Successive hits fall on different bars, so their logged heights differ.
		assertNotEquals(taps.get(1).getYTapPos(), taps.get(2).getYTapPos());
		assertEquals(DeviceManager.ORIENTATION_PORTRAIT, taps.get(1).getScreenOrientation());
	}

	@Test
	public void graphEstimateRejectsTextThatIsNotANumber() throws Exception {
		InfoVisTask task = (InfoVisTask) open(1);
		// Texture count before the text field exists, to check nothing is left after the task
		// ends.
		int textures = Texture.getNumManagedTextures();
		tap((Actor) Device.field(task, "optionB"));
		tap((Actor) Device.field(task, "estimationField"));
		device.type("abc");
		tap((Actor) Device.field(task, "submit"));

		Label error = (Label) Device.field(task, "errorMessage");
		assertEquals("Value must be a number", error.getText().toString());
		assertNotNull(error.getStage());
		assertTrue(game.getScreen() instanceof TaskScreen);
		assertTrue(logger().getGraphTasks().isEmpty());

		// Three backspaces erase abc before 42.5 is typed.
		device.type("\b\b\b42.5");
		tap((Actor) Device.field(task, "submit"));
		assertBackOnTheMenuWith(1);
		// The text field's skin is let go with the task.
		assertEquals(textures, Texture.getNumManagedTextures());
		GraphTask logged = logger().getGraphTasks().get(0);
		assertEquals(Device.field(task, "chosenGraph"), logged.getGraphId());
		// Tapping optionB is logged as the selection B.
		assertEquals('B', logged.getSelection());
		assertEquals(42.5f, logged.getEstimate(), 0);
		assertEquals(DeviceManager.ORIENTATION_PORTRAIT, logged.getScreenOrientation());
	}

	@Test
	public void circleTappingGoesRoundThePointsAndBackToTheFirst() throws Exception {
		open(2);
		// The five points, 360 px round the centre (540, 960), in the order the task highlights them.
		int[][] points = { {900, 960}, {248, 1172}, {651, 618}, {651, 1303}, {248, 749} };
		// A tap on a point that is not highlighted must not advance the task, so the loop below
		// still needs all five points.
		device.tap(651, 1303); // not the highlighted point
		for (int[] point : points) {
			device.tap(point[0], point[1]);
			assertTrue(game.getScreen() instanceof TaskScreen);
		}
		// Coming back to the first point ends the task.
		device.tap(900, 960);
		assertBackOnTheMenuWith(1);
	}

	@Test
	public void backLeavesTheTaskWithoutACredit() throws Exception {
		open(1);
		// Back ends the task with no credit and no graph task logged.
		device.back();
		assertBackOnTheMenuWith(0);
		assertTrue(logger().getGraphTasks().isEmpty());
	}
}

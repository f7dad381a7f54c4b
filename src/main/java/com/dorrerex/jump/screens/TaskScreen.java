/*
 * Each time the screen is shown, it clears the shared stage and builds one of three tasks at
 * random, sized to the current screen in pixels. render draws the task every frame; once the task
 * reports completion, it adds credits and switches back to the game screen. hide disposes the task
 * and clears the stage again. The two listener objects turn task callbacks into DataLogger calls
 * and tag taps and graph answers with an orientation derived from the device's pixel size.
 */
package com.dorrerex.jump.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.dorrerex.jump.DeviceManager;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.tasks.CircleTapTask;
import com.dorrerex.jump.tasks.InfoVisTask;
import com.dorrerex.jump.tasks.ReciprocalTappingTask;
import com.dorrerex.jump.tasks.Task;

import java.util.Random;

/**
 * Runs one task, picked at random, in screen pixels. A finished task earns one credit and returns
 * to the GameScreen; the back key returns without one (JumpGame.keyDown). The tasks' events go to
 * the game's DataLogger.
 */
public class TaskScreen extends AbstractScreen
{
	private static final int TASK_COUNT = 3;
	private static final int CREDITS_PER_TASK = 1;
	private static final int CIRCLE_POINTS = 5;
	private static final float CIRCLE_POINT_RADIUS_DP = 15;

	private Task task;
	private Random random = new Random();
	private long graphStartTime;

	public TaskScreen(JumpGame game, int virtualWidth, int virtualHeight)
	{
		super(game, virtualWidth, virtualHeight);
		// Registered once here, so this one stage receives input whichever task show builds later;
		// the stage is handed to the tasks that take it.
		game.addInputProcessor(stage);
	}

	@Override
	public void show()
	{
		super.show();
		stage.clear();
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		DeviceManager deviceManager = game.getDeviceManager();
		// nextInt(3) yields 0, 1 or 2, and 2 falls to default, so each of the three tasks has
		// equal odds.
		switch(random.nextInt(TASK_COUNT))
		{
			case 0:
				task = new ReciprocalTappingTask(stage, tapListener, deviceManager.getScreenDensityRatio(), width, height);
				break;
			case 1:
				task = new InfoVisTask(stage, submitListener, width, height);
				break;
			default:
				// The radius is given in dp and converted, so the points keep their physical size;
				// at a density ratio of 3, 15 dp gives 45 px. The circle is centred on the screen
				// with a radius of a third of the shorter side, e.g. 360 px on a 1080x1920 screen.
				int pointRadius = (int) deviceManager.dpToPixel(CIRCLE_POINT_RADIUS_DP);
				task = new CircleTapTask(CIRCLE_POINTS, pointRadius, width / 2, height / 2,
						Math.min(width, height) / 3, width, height);
				break;
		}
		task.init();
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The stage's ScreenViewport camera works in screen pixels, so the task draws in the same
		// pixel space that the stage's input uses.
		getBatch().setProjectionMatrix(stage.getCamera().combined);
		task.render(delta, getBatch());

		// Checked after drawing, so a task's final frame is still rendered before the screen
		// changes.
		if(task.isComplete())
		{
			game.addCredits(CREDITS_PER_TASK);
			game.setScreen(game.getGameScreen());
		}
	}

	@Override
	public void hide()
	{
		super.hide();
		task.dispose();
		stage.clear();
	}

	private char getOrientation()
	{
		DeviceManager deviceManager = game.getDeviceManager();
		// A tie counts as portrait, so a square screen reports ORIENTATION_PORTRAIT.
		return deviceManager.getScreenWidthInPixels() > deviceManager.getScreenHeightInPixels()
				? DeviceManager.ORIENTATION_LANDSCAPE : DeviceManager.ORIENTATION_PORTRAIT;
	}

	private ReciprocalTappingTask.TapListener tapListener = new ReciprocalTappingTask.TapListener()
	{
		@Override
		public void onStart(ReciprocalTappingTask task)
		{
			// The logger attaches taps logged after this call to this newest started task.
			game.getDataLogger().logTapTaskStart(System.currentTimeMillis(), task.getBarHeight(),
					task.getBarWidth(), task.getBarDistance());
		}

		@Override
		public void onTap(int x, int y, boolean successful, long timeSinceLast)
		{
			game.getDataLogger().logTapEvent(x, y, successful, timeSinceLast, getOrientation());
		}

		@Override
		public void onEnd()
		{
			game.getDataLogger().logTapTaskEnd(System.currentTimeMillis());
		}
	};

	private InfoVisTask.SubmitListener submitListener = new InfoVisTask.SubmitListener()
	{
		@Override
		public void onStart()
		{
			// Kept in a field so onSubmit can log the start together with the submit time; before
			// any start the field still holds 0.
			graphStartTime = System.currentTimeMillis();
		}

		@Override
		public void onSubmit(int graph, char selection, float estimation)
		{
			game.getDataLogger().logGraphTaskData(graphStartTime, System.currentTimeMillis(), graph,
					selection, estimation, getOrientation());
		}
	};
}

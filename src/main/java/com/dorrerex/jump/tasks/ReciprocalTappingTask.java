/*
 * Runs a reciprocal tapping exercise on a scene2d Stage. init picks one of nine bar-thickness and
 * bar-distance combinations at random, lays out every actor and shows the instruction screen. Each
 * render calls update. update switches the stage to the tapping screen while pointer 0 rests in
 * the circular anchor, and back to the instructions once no first pointer is down. While the
 * anchor is held, a new touch by pointer 1 inside the active bar counts as correct and swaps the
 * two bars. Every such touch goes to the TapListener with its elapsed time, and ten correct taps
 * mark the task complete.
 */
package com.dorrerex.jump.tasks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.dorrerex.jump.JumpGame;

import java.util.Random;

public class ReciprocalTappingTask implements Task 
{

	/**
	 * Receives task events. onStart comes at the end of init, after the bar sizes are set, so
	 * getBarWidth and the like are valid there. onTap comes for each new second-pointer touch
	 * while the anchor is held. onEnd comes from update once enough correct taps have accrued.
	 */
	public static interface TapListener
	{
		public void onStart(ReciprocalTappingTask task);
		public void onTap(int x, int y, boolean successful, long timeSinceLast);
		public void onEnd();
	}
	
	/**
	 * Count of correct bar taps after which update calls onEnd and sets complete.
	 */
	private static final int SELECTIONS_FOR_COMPLETION = 10;
	
	private static final float TASK_AREA_X = 30;
	private static final float TASK_AREA_Y = 30;
	
	private static final float TASK_AREA_WIDTH_OFFSET = 60;
	private static final float TASK_AREA_HEIGHT_OFFSET = 60;
	
	/**
	 * Divisor for Gdx.graphics.getDensity() in init; the quotient SCALE turns the dp tables below
	 * into pixels, e.g. a density of 3 gives SCALE 1.5.
	 */
	private static final float ORIG_DPI = 2f;
	
	// 9 index of difficulty
	private static final float[] BAR_THICKNESS_DP = { 50, 75, 100 };
	/**
	 * Distances are measured between bar centres; each of the three thicknesses pairs with each of
	 * the three distances, giving the nine combinations indexed by chosenIndex.
	 */
	private static final float[] DIST_BETWEEN_DP = { 150, 225, 300 };
	
	// stats
	private long lastTap = 0;
	
	private Stage stage;
	private TapListener tapListener;

	private float screenWidth = 0;
	private float screenHeight = 0;
	private float density = 0;
	/**
	 * Pixels per dp, computed in init from the platform density.
	 */
	private float SCALE = 1f;

	/**
	 * Ranges from 0 to 8; index / 3 picks the thickness and index % 3 picks the distance.
	 */
	private int chosenIndex = 0;
	
	private float barWidthPx = 0;
	private float barHeightPx = 0;
	private float barDistancePx = 0;

	private boolean complete = false;
	private boolean didInstructions = false;
	/**
	 * After init exactly one of these two is true; they record which actor set the stage holds, so
	 * update rebuilds the stage only when the anchor is first held or fully released.
	 */
	private boolean instructionsLoaded = false;
	private boolean tappingLoaded = false;

	/**
	 * Accumulates across switches between the two screens and is never reset, so releasing the
	 * anchor keeps progress.
	 */
	private int correctSelections = 0;
	
	// UI Elements
	private Image background;
	private Image backgroundOverlay;
	private Image headerOverlay;
	private Label header;
	private Image headerCoin;
	private Label instructions;
	
	private Image activeBar;
	/**
	 * Hit areas in stage coordinates; update swaps these references together with the bar
	 * positions, so activeBarBounds stays on the bar drawn as active.
	 */
	private Rectangle activeBarBounds;
	private Image inactiveBar;
	private Rectangle inactiveBarBounds;
	private Image anchor;
	/**
	 * A circle inscribed in the anchor image, so touches in the image's corners do not count as
	 * holding.
	 */
	private Circle anchorBounds;
	private Label anchorText;
	
	/**
	 * Only stores the arguments; no actors exist until init runs, and update dereferences them, so
	 * init must come first.
	 */
	public ReciprocalTappingTask(final Stage stage, final TapListener tapListener, float density, float screenWidth, float screenHeight)
	{
		this.stage = stage;
		this.tapListener = tapListener;
		this.density = density;
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}
	
	@Override
	public void render(float deltaTime, SpriteBatch batch) {
		update(deltaTime);
		draw(batch);
	}
	
	@Override
	public void init()
	{
		SCALE = (Gdx.graphics.getDensity() / ORIG_DPI);
		Gdx.app.log(JumpGame.LOG,"Fitts Scale: "+SCALE);
		
		// setup background	
		background = new Image(JumpGame.assets.blueRegion);
		background.setScaling(Scaling.stretch);
		background.setAlign(Align.bottomLeft);
		background.setWidth(screenWidth);
		background.setHeight(screenHeight);
		
		backgroundOverlay = new Image(JumpGame.assets.startMenuBackgroundRegion);
		backgroundOverlay.setScaling(Scaling.stretch);
		backgroundOverlay.setAlign(Align.bottomLeft);
		// A width of 10/11 of the screen placed at x = width/22 leaves equal margins of width/22
		// on both sides; a 1100 px screen gives a 1000 px overlay from x 50 to 1050.
		backgroundOverlay.setWidth(screenWidth - (screenWidth / 11));
		backgroundOverlay.setHeight(screenHeight - (screenHeight / 4));
		backgroundOverlay.setPosition(screenWidth / 22, screenHeight / 48);
		
		 //header label
		headerOverlay = new Image(JumpGame.assets.startMenuBackgroundRegion);
		headerOverlay.setScaling(Scaling.stretch);
		headerOverlay.setAlign(Align.bottomLeft);
		headerOverlay.setWidth(screenWidth - (screenWidth / 11.5f));
		headerOverlay.setHeight(screenHeight / 6);
		// The top edge sits at screenHeight - screenHeight/48, matching the main overlay's bottom
		// margin.
		headerOverlay.setPosition(screenWidth / 25, (screenHeight - (screenHeight / 48)) - (screenHeight / 6));
		
		header = new Label("Complete the task\nto earn a ",new Label.LabelStyle(JumpGame.assets.fontSmall,JumpGame.assets.fontColor));
		header.setPosition((screenWidth / 2) - (header.getWidth() / 2), (screenHeight - (screenHeight / 24)) - header.getHeight());
		header.scaleBy(headerOverlay.getWidth() / header.getWidth());

		headerCoin = new Image(JumpGame.assets.creditRegion);
		headerCoin.setSize(screenWidth / 11, screenWidth / 11);
		headerCoin.setPosition((header.getX() + (header.getWidth() / 2)) + headerCoin.getWidth() / 2, header.getY());
		 
		instructions = new Label("Tap on the highlighted bar as quickly as you can with your thumb.\n\n Hold the opposite thumb on the button below to begin.",new Label.LabelStyle(JumpGame.assets.fontTiny,JumpGame.assets.fontColor));
		instructions.setWrap(true);
		instructions.setWidth(backgroundOverlay.getWidth() - (backgroundOverlay.getWidth() / 24));
		instructions.setPosition((screenWidth / 2) - (instructions.getWidth() / 2) + (screenWidth / 30), backgroundOverlay.getY() + backgroundOverlay.getHeight() - (instructions.getHeight() * 1.85f));

		
		// select random task
		chosenIndex = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE)
				% (BAR_THICKNESS_DP.length * DIST_BETWEEN_DP.length);
		
		// set bar thickness and distance
		int barIndex = 0;
		int distIndex = 0; 
		// chosenIndex comes from nextInt over positive ints modulo 9, so it lies in 0 to 8 and the
		// final else covers 8. For example, 5 yields barIndex 1 and distIndex 2, which means 75 dp
		// bars 300 dp apart.
		if(chosenIndex == 0) { barIndex = 0; distIndex=0; }
		else if(chosenIndex == 1) { barIndex = 0; distIndex=1; }
		else if(chosenIndex == 2) { barIndex = 0; distIndex=2; }
		else if(chosenIndex == 3) { barIndex = 1; distIndex=0; }
		else if(chosenIndex == 4) { barIndex = 1; distIndex=1; }
		else if(chosenIndex == 5) { barIndex = 1; distIndex=2; }
		else if(chosenIndex == 6) { barIndex = 2; distIndex=0; }
		else if(chosenIndex == 7) { barIndex = 2; distIndex=1; }
		else { barIndex = 2; distIndex=2; }
		
		anchor = new Image(JumpGame.assets.taskAnchorRegion);
		anchor.setSize(screenWidth / 2.8f, screenWidth / 2.8f);
		// Centred horizontally, with its bottom raised by a fifth of its own height.
		anchor.setPosition((screenWidth / 2) - (anchor.getWidth() / 2), (anchor.getHeight() / 5));
		
		anchorBounds = new Circle(anchor.getX() + (anchor.getWidth() / 2), anchor.getY() + (anchor.getHeight() / 2), anchor.getWidth() / 2);
		
		anchorText = new Label("Hold here",new Label.LabelStyle(JumpGame.assets.fontSmall,Color.WHITE));
		anchorText.setPosition(anchor.getX() + (anchor.getWidth() / 2) - (anchorText.getWidth() / 2), anchor.getY() + (anchor.getHeight() / 2) - (anchorText.getHeight() / 2));
		
		activeBar = new Image(JumpGame.assets.taskActiveRegion);
		
		barWidthPx = backgroundOverlay.getWidth();
		// Only the thickness scales with density; the width follows the overlay. For example, 75
		// dp at SCALE 1.5 is 112.5 px.
		barHeightPx = BAR_THICKNESS_DP[barIndex] * SCALE;
		
		activeBar.setSize(barWidthPx, barHeightPx);
		
		// The active bar's top sits screenHeight/32 below the overlay's top edge.
		float barAreaTop = backgroundOverlay.getY()+ backgroundOverlay.getHeight() - (screenHeight / 32);
		float activeBarBottomY = barAreaTop - barHeightPx;
		float activeBarMid = activeBarBottomY + (barHeightPx / 2);
		
		activeBar.setPosition((screenWidth / 2)-(activeBar.getWidth() / 2), activeBarBottomY);
		activeBarBounds = new Rectangle(activeBar.getX(),activeBar.getY(),activeBar.getWidth(),activeBar.getHeight());
		
		inactiveBar = new Image(JumpGame.assets.taskInactiveRegion);
		inactiveBar.setSize(backgroundOverlay.getWidth(), activeBar.getHeight());
		
		barDistancePx = DIST_BETWEEN_DP[distIndex] * SCALE;
		// The inactive bar lies below the active one, with centres barDistancePx apart. With an
		// active centre at 900 and a 450 px distance, its centre is at 450 and its bottom is 450
		// minus half the bar height.
		float inactiveBarMidY = activeBarMid - barDistancePx;
		float inactiveBarBottomY = inactiveBarMidY - (barHeightPx / 2);
		
		inactiveBar.setPosition((screenWidth / 2) - (inactiveBar.getWidth() / 2), inactiveBarBottomY);
		inactiveBarBounds = new Rectangle(inactiveBar.getX(),inactiveBar.getY(),inactiveBar.getWidth(),inactiveBar.getHeight());

		
		// Starts on the instruction screen, and the flag must agree so that update does not reload
		// it on the first untouched frame.
		loadInstructionSet();
		instructionsLoaded = true;

		// The first onTap's elapsed time is measured from here.
		lastTap = System.currentTimeMillis();
		if(tapListener != null)
			tapListener.onStart(this);
	}

	public void update(float deltaTime)
	{
		// stage.act with no argument uses the frame delta from Gdx.graphics.
		stage.act();
		
		if(Gdx.input.isTouched(0))
		{		
			// Input y grows downward from the top while stage y grows upward, so it is flipped
			// against screenHeight.
			int y = (int)screenHeight-Gdx.input.getY(0);
	
			if(anchorBounds.contains(Gdx.input.getX(0),y))
			{
				// Builds the tapping screen once per hold; later frames of the same hold skip it.
				if(!tappingLoaded)
				{
					instructionsLoaded = false;
					tappingLoaded = true;
					
					loadTappingSet();				
				}
				
				boolean successfulTap = false;
				// justTouched is true only on the frame a touch goes down, so a held second thumb
				// counts once rather than every frame.
				if(Gdx.input.justTouched())
				{
					// The target tap must come from pointer 1, because pointer 0 is the thumb on
					// the anchor.
					if(Gdx.input.isTouched(1))
					{
						int y2 = (int)screenHeight-Gdx.input.getY(1);
						
						if(activeBarBounds.contains(Gdx.input.getX(1),y2))
						{
							correctSelections++;
							
							// flip bar positions to allow rendering of new sprite locations, swap bounds also
							float tempX = activeBar.getX();
							float tempY = activeBar.getY();
							
							activeBar.setX(inactiveBar.getX());
							activeBar.setY(inactiveBar.getY());
							
							inactiveBar.setX(tempX);
							inactiveBar.setY(tempY);
							
							Rectangle tempBounds = activeBarBounds;
							activeBarBounds = inactiveBarBounds;
							inactiveBarBounds = tempBounds;	
							
							successfulTap = true;
						}
						
						if(tapListener != null)
							tapListener.onTap(Gdx.input.getX(1), y2, successfulTap, System.currentTimeMillis() - lastTap);
						// Reset after every reported tap, hit or miss, so timeSinceLast is the
						// interval between consecutive second-thumb touches.
						lastTap = System.currentTimeMillis();
					}
				}								
			}
		}
		else
		{
			// Restores the instruction screen once when pointer 0 lifts; further untouched frames
			// leave the stage as it is.
			if(!instructionsLoaded)
			{
				tappingLoaded = false;
				instructionsLoaded = true;
				
				loadInstructionSet();
			}
		}
		
		// Checked on every update, so once the count reaches ten onEnd is called again on each
		// later frame.
		if(correctSelections >= SELECTIONS_FOR_COMPLETION)
		{
			if(tapListener != null)
				tapListener.onEnd();
			complete = true;	
		}
	}
	
	public void draw(SpriteBatch batch)
	{
		stage.draw();
	}

	public boolean isComplete()
	{
		return complete;
	}

	@Override
	public void dispose()
	{
	}
	
	/**
	 * Bar measurements in pixels for the chosen difficulty.
	 */
	public float getBarWidth() { return barWidthPx; }
	public float getBarHeight() { return barHeightPx; }
	public float getBarDistance() { return barDistancePx; }
	
	/**
	 * Clears the stage and adds the instruction text and anchor; the addActor order sets the
	 * drawing order, with the backgrounds first.
	 */
	private void loadInstructionSet()
	{
		stage.clear();
		
		stage.addActor(background);
		stage.addActor(backgroundOverlay);
		stage.addActor(headerOverlay);
		stage.addActor(header);
		stage.addActor(headerCoin);
		stage.addActor(instructions);
		stage.addActor(anchor);
		stage.addActor(anchorText);
		
	}
	
	/**
	 * Same actors as the instruction set minus the instructions, with both bars added last so they
	 * draw over the overlay.
	 */
	private void loadTappingSet()
	{ 
		stage.clear();

		stage.addActor(background);
		stage.addActor(backgroundOverlay);
		stage.addActor(headerOverlay);
		stage.addActor(header);
		stage.addActor(headerCoin);
		stage.addActor(anchor);
		stage.addActor(anchorText);
		stage.addActor(activeBar);
		stage.addActor(inactiveBar);
	}

}

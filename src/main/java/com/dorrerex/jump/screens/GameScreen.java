/*
 * Runs the main screen of the jumping game. Each frame it clears the screen, advances and draws
 * the World (skipping the update while paused), then draws a HUD that depends on the State field,
 * using a separate HUD camera. Buttons are polled rather than event-driven: each render helper
 * checks Gdx.input.justTouched, unprojects the touch into the shared touchPoint vector and tests
 * one element's bounds, so several helpers can react to the same tap in one frame. Play moves MENU
 * to POWERUP, the powerup overlay's OK listener activates the World and moves to GAME, and the
 * World's end listener logs the run, records high scores and resets to MENU. Sounds raised by the
 * World reach the game's audio player only while audioEnabled is true.
 */
package com.dorrerex.jump.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dorrerex.jump.Assets;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.game.GameObject;
import com.dorrerex.jump.game.HudElement;
import com.dorrerex.jump.game.audio.AudioEvent;
import com.dorrerex.jump.game.collectables.Coin;
import com.dorrerex.jump.game.powerups.Powerup;
import com.dorrerex.jump.game.world.World;
import com.dorrerex.jump.screens.overlay.PowerupOverlay;
import com.dorrerex.jump.screens.overlay.ScoreOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the World and every menu, instruction, score and in-game HUD element; HUD positions are in
 * the superclass's virtualWidth by virtualHeight units and are drawn through hudCamera.
 */
public class GameScreen extends AbstractScreen
{
    /**
     * Sound files registered in initAudio, each under the ordinal of the AudioEvent that later
     * plays it.
     */
    public static final String AUDIO_ACTION_PATH = "sounds/data/soundmaker-a_menu-selection-click.wav";
    public static final String AUDIO_BOOST_PATH = "sounds/data/soundmaker-b_edit_high_boing.wav";
    public static final String AUDIO_COIN_PATH = "sounds/data/soundmaker-c_edit_pop.wav";
    public static final String AUDIO_DEATH_PATH = "sounds/data/soundmaker-d_spring.wav";
    public static final String AUDIO_FALL_PATH = "sounds/data/soundmaker-e__sadwhisle.wav";
    public static final String AUDIO_JUMP_PATH = "sounds/data/soundmaker-b_edit_low_boing.wav";
    public static final String AUDIO_PLAY_PATH = "sounds/data/soundmaker-f_menu-click-sparkle.mp3";
	
    /**
     * Maximum length of the highscores list; once it is full, saveScoreIfHighscore drops the last
     * entry before inserting a new one.
     */
    public static int NUM_HIGH_SCORE_SLOTS = 5;
    /**
     * Score coin x is 100 units left of half the full asset width, and y is 100 units below the
     * full asset height, both in full-canvas Assets units.
     */
    private static int SCORE_COIN_SIZE = 100;
    private static int SCORE_COIN_X = ((Assets.FULL_WIDTH / 2) - SCORE_COIN_SIZE);
    private static int SCORE_COIN_Y = Assets.FULL_HEIGHT - SCORE_COIN_SIZE;
    private static float PAUSE_SECTION_WIDTH = 900;
    private static float PAUSE_SECTION_HEIGHT = 325;
    
	//MENU
	private HudElement logo;
	private HudElement title;
	private HudElement play;
	private HudElement creditAdd;
	private HudElement creditBackground;
	private HudElement creditCoin;
	
	// Instructions (one-time readthrough)
	private HudElement instructionPage1;
	private HudElement instructionPage2;
	private HudElement instrConfirm;
	
	// Game over
	HudElement scoreLogo;
	HudElement scoreSection;
	HudElement highscoreSection;
	HudElement scoreConfirm;
	
	private HudElement startMenuBackground;
	private HudElement volumeOn;
	private HudElement volumeOff;
	private HudElement help;
	private HudElement settings;
	private HudElement powerupButton;
	
	//Score
	private Coin scoreCoin;
	
	//overlays
	private PowerupOverlay powerupOverlay;
	private ScoreOverlay scoreOverlay;	
	
	//States
	public enum State
	{
		MENU,
		POWERUP,
		SETTINGS,
		GAME,
		GAMEOVER
	}
	
	public State state;
	
	/**
	 * True until the first game ends, and while true the menu shows the start screen with Play;
	 * after that it shows the score overlay instead, until its confirm button sets this flag
	 * again.
	 */
	private boolean firstRun;
	
	/**
	 * Copy of the powerups confirmed in the overlay, drawn as icons during GAME; stays null until
	 * the first confirmation.
	 */
	private ArrayList<Powerup> powerups;
	
	// The score index of the current game's high score; -1 if not a high score.
	private int scoreIndex;
	
	// The next highscore the player needs to beat.
	private long nextGoalScore;
	
	private String scoreString;
	private String nextGoalScoreString;
	
	// Whether audio should be enabled.
	private boolean audioEnabled;
	
	/**
	 * While true, renderWorld skips world.update but still moves the camera and draws, so the
	 * scene stays frozen on screen.
	 */
	private boolean isPaused;
	
	// Whether the back button has been pressed
	private boolean backPressed;
	
	/**
	 * Scratch vector shared by every touch check; each check overwrites it with raw screen
	 * coordinates and unprojects it into HUD space before testing bounds.
	 */
	private Vector3 touchPoint;
	
	private boolean hasSurveyBeenChecked;
	private boolean helpActivated; //If a help button was activated, prevent other listeners
	/**
	 * 0 shows page one, 1 shows page two, and 2 ends the instructions on the next
	 * renderInstructions call.
	 */
	private int currentInstrPage; // For instruction pages
	// Now allows help without having to read all instructions
	private boolean displayHelp;
	
	/**
	 * Callback handed to the powerup overlay; the implementation in this screen ignores the
	 * selection object and uses only the powerup list.
	 */
	public interface SelectionListener
	{
		public void onSelect(Object selection, List<Powerup> selectedPowerups);
	}
	
	public World world;
	
	/**
	 * The listener fields are field initializers, so they are already set when assigned to the
	 * World here. highscores must be loaded before initOverlays, because initScoreOverlay passes
	 * it to the ScoreOverlay.
	 */
	public GameScreen(JumpGame setGame, int setWidth, int setHeight)
	{
		super(setGame, setWidth, setHeight);

		// Do everything else (e.g. initializing state variables)
		state = State.MENU;
		
		scoreIndex = -1;
		firstRun = true;
		nextGoalScore = -1;
		scoreString = "0";
		nextGoalScoreString = " ";
		
		audioEnabled = true;
		isPaused = false;
		backPressed = false;
		touchPoint = new Vector3();
		
		hasSurveyBeenChecked = false;
		
		helpActivated = false;
		currentInstrPage = 0;
		displayHelp = false;
		
		world = new World();
		world.onPlayAudioListener = onPlayAudioListener;
		world.onDeathListener = onDeathListener ;
		world.onEndListener = onEndListener ;
		
		// The camera is centred on the virtual area so that HUD coordinates run from 0 to
		// virtualWidth and 0 to virtualHeight.
		hudCamera = new OrthographicCamera(virtualWidth, virtualHeight);
		hudCamera.position.set(new Vector3(virtualWidth / 2, virtualHeight / 2, 0));
		
		// Load highscores
		highscores = game.getHighscores();
		
		initHUD();
		initOverlays();
		initAudio();
		
		// The survey is handled only after the terms have been accepted, and hasSurveyBeenChecked
		// marks that handleSurvey has run.
		if(!game.acceptedTOS()) {
    		renderTOS();
    	} else if(!hasSurveyBeenChecked){
    		game.handleSurvey();
    		hasSurveyBeenChecked = true;
    	}
		if(game.surveyShownBeforeDestruction) {
			game.actionResolver.showSurveyCodeDialog(game);
		}
	}
	
	// TODO: Factor out; put into audioPlayer (maybe static?)
	private void initAudio()
	{
		try
		{
			game.getAudioPlayer().addAudio(AudioEvent.JUMP.ordinal(), AUDIO_JUMP_PATH);
			game.getAudioPlayer().addAudio(AudioEvent.BOOST.ordinal(), AUDIO_BOOST_PATH);
			game.getAudioPlayer().addAudio(AudioEvent.COIN.ordinal(), AUDIO_COIN_PATH);
			game.getAudioPlayer().addAudio(AudioEvent.PLAY.ordinal(), AUDIO_PLAY_PATH);
			game.getAudioPlayer().addAudio(AudioEvent.ACTION.ordinal(), AUDIO_ACTION_PATH);
			game.getAudioPlayer().addAudio(AudioEvent.DEATH.ordinal(), AUDIO_DEATH_PATH);
			game.getAudioPlayer().addAudio(AudioEvent.FALL.ordinal(), AUDIO_FALL_PATH);
		}
		catch(IOException e)
		{
			audioEnabled = false;
			Gdx.app.log(JumpGame.LOG, "ERROR: Audio failed to load; disabling audio.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Most elements scale their full-canvas asset size to the virtual size; for example, an asset
	 * 300 wide on a 1080-wide canvas with virtualWidth 540 becomes 540 * 300 / 1080 = 150 wide.
	 * Positions are chained from earlier elements, so creditBackground must exist before the
	 * credit coin, the add button and the volume icons, and logo must exist before
	 * startMenuBackground.
	 */
	private void initHUD()
	{
		// The top of the screen shows the player score.
		Vector2 position = new Vector2(SCORE_COIN_X, SCORE_COIN_Y);
		Vector2 size = new Vector2(SCORE_COIN_SIZE, SCORE_COIN_SIZE);
		// TODO: Is this the best image?
		scoreCoin = new Coin(position, size, JumpGame.assets.coinRegion, 0);
		
		// Credit bar/region
		float assetWidthPercentage = (float) Assets.CREDIT_BACKGROUND_WIDTH / Assets.FULL_WIDTH;
		float assetHeightPercentage = (float) Assets.CREDIT_BACKGROUND_HEIGHT / Assets.FULL_HEIGHT;
		float width = virtualWidth * assetWidthPercentage;
		float height = virtualHeight * assetHeightPercentage;
		// Places the credit bar near the top-left corner. x is half its width plus one eleventh of
		// its width, and y is half its height plus one tenth of its width below the top.
		float xPos = (width / 2) + (width / 11);
		float yPos = virtualHeight - (height/2) - (width / 10);
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		creditBackground = new HudElement(position, size, JumpGame.assets.creditBackgroundRegion);
		
		// Credit coin
		assetWidthPercentage = (float) Assets.CREDIT_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.CREDIT_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		// Starts from the bar's left edge (centre x minus half the bar width) and moves in two
		// thirds of the coin width; the add button below mirrors this from the bar's right edge.
		xPos = creditBackground.position.x - creditBackground.size.x / 2 + width * (2f / 3f);
		yPos = creditBackground.position.y;
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		creditCoin = new HudElement(position, size, JumpGame.assets.creditRegion);
		
		//Credit add button
		assetWidthPercentage = (float) Assets.CREDIT_ADD_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.CREDIT_ADD_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		xPos = creditBackground.position.x + creditBackground.size.x / 2 - width * (2f / 3f);
		yPos = creditBackground.position.y;
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		creditAdd = new HudElement(position, size, JumpGame.assets.creditAddRegion);
		
		//Play Button
		assetWidthPercentage = (float) Assets.PLAY_BUTTON_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.PLAY_BUTTON_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		xPos = virtualWidth / 2;
		// Sets the vertical position to a quarter of the height, lowered by half the powerup menu
		// button height and raised by 1.3 play-button heights.
		yPos = (virtualHeight / 4 - Assets.POWERUP_MENU_BUTTON_HEIGHT / 2f) + height * 1.3f;
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		play = new HudElement(position, size, JumpGame.assets.playRegion);
		
		//Main Title
		assetWidthPercentage = (float) Assets.TITLE_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.TITLE_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		xPos = (virtualWidth / 2);
		// Puts the title's centre two fifths of the height below the top, minus half of the
		// unscaled TITLE_HEIGHT.
		yPos = virtualHeight - ((virtualHeight * 2) / 5) - (Assets.TITLE_HEIGHT / 2);
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		title = new HudElement(position, size, JumpGame.assets.titleRegion);
		
		//Logo
		width = virtualWidth / 3;
		height = width;
		xPos = (virtualWidth / 2);
		yPos = virtualHeight - virtualHeight / 4;
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		logo = new HudElement(position, size, JumpGame.assets.logoRegion);
		
		//Start Menu Background
		assetWidthPercentage = (float) Assets.START_MENU_BACKGROUND_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.START_MENU_BAKGROUND_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		xPos = virtualWidth / 2;
		// Lowers the background's centre by half its own height from the logo's centre, so its top
		// edge meets the logo's centre.
		yPos = logo.position.y - height / 2;
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		startMenuBackground = new HudElement(position, size, JumpGame.assets.startMenuBackgroundRegion);
		//TODO: Finalize
		
		//Volume
		assetWidthPercentage = (float) (Assets.VOLUME_WIDTH + 20) / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) (Assets.VOLUME_HEIGHT + 20) / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		// Mirrors the credit coin's x across the screen; the on and off icons share one spot, and
		// only one of them is drawn at a time.
		xPos = virtualWidth - creditCoin.position.x;
		yPos = creditCoin.position.y;
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		volumeOn = new HudElement(position, size, JumpGame.assets.volumeOnRegion);
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		volumeOff = new HudElement(position, size, JumpGame.assets.volumeOffRegion);
		
		//Help Button
		xPos = volumeOn.position.x - width * 1.3f;
		
		position = new Vector2(xPos, yPos);
		size = new Vector2(width, height);
		help = new HudElement(position, size, JumpGame.assets.helpRegion);
	}
	
	private void initOverlays()
	{
		initPowerupOverlay();
		initScoreOverlay();
	}
	
	// TODO: Can abstract this a bit
	private void initPowerupOverlay()
	{
		float assetWidthPercentage = (float) Assets.POWERUP_WIDTH / Assets.FULL_WIDTH;
		float assetHeightPercentage = (float) Assets.POWERUP_HEIGHT / Assets.FULL_HEIGHT;
		float width = virtualWidth * assetWidthPercentage;
		float height = virtualHeight * assetHeightPercentage;
		float xPos = (virtualWidth / 2) - width / 2;
		float yPos = virtualHeight - ((virtualHeight / 9) + height);
		
		SelectionListener okListener = new SelectionListener()
		{
			@Override
			public void onSelect(Object selection,
					List<Powerup> activePowerups)
			{
				// Add all the added powerups to the World.
				// Then switch to GAME state
				ArrayList<Integer> storedPowerups = game.getData().getPowerups();
            	Powerup.Type[] types = Powerup.Type.values(); 
            	for(int i = 0; i < storedPowerups.size(); i++) {
            		world.addPowerup(types[storedPowerups.get(i)]);
            	}
				world.activate();
				
				// Add powerups to Game Screen in-game overlay
				powerups = new ArrayList<Powerup>(activePowerups);
				state = State.GAME;
			}
		};
		
		powerupOverlay = new PowerupOverlay(this, stage, game.getData(), JumpGame.assets.powerupRegion,
				new Vector2(xPos, yPos), new Vector2(width, height), okListener);
		
		assetWidthPercentage = (float) Assets.INSTR_OVERLAY_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.INSTR_OVERLAY_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		xPos = (virtualWidth / 2);
		yPos = (virtualHeight / 2);
		instructionPage1 = new HudElement(new Vector2(xPos,yPos), new Vector2(width, height), JumpGame.assets.instructionOverlay1);
		instructionPage2 = new HudElement(new Vector2(xPos,yPos), new Vector2(width, height), JumpGame.assets.instructionOverlay2);
		
		// Instructions confirm button
		assetWidthPercentage = (float) Assets.CONFIRM_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.CONFIRM_HEIGHT / Assets.FULL_HEIGHT;
		// This works out to the raw CONFIRM_WIDTH and CONFIRM_HEIGHT, while the score overlay's
		// confirm button is scaled to the virtual size.
		width = assetWidthPercentage * Assets.FULL_WIDTH;
		height = assetHeightPercentage * Assets.FULL_HEIGHT;
		
		// Lines up the button's right edge with the page's right edge and puts its top edge on the
		// page's bottom edge, taking positions as centres.
		xPos = instructionPage1.position.x + instructionPage1.size.x / 2 - width / 2;
		yPos = instructionPage1.position.y - instructionPage1.size.y / 2 - height / 2;
		
		instrConfirm = new HudElement(new Vector2(xPos, yPos), new Vector2(width, height), JumpGame.assets.confirmRegion);
	}
	
	private void initInstructions() {
		
	}
	
	/**
	 * Stacks the logo, score section and highscore section downward and hands them to ScoreOverlay
	 * as a list; the confirm button is kept apart because renderScoreOverlay draws and hit-tests
	 * it itself.
	 */
	private void initScoreOverlay()
	{
		ArrayList<HudElement> elements = new ArrayList<HudElement>();
		
		float assetWidthPercentage, assetHeightPercentage;
		float width, height;
		float xPos, yPos;
		
		// Logo
		xPos = virtualWidth / 2;
		yPos = virtualHeight - virtualHeight / 5;
		// Unlike the other sections, this logo uses the raw LOGO_WIDTH and LOGO_HEIGHT.
		scoreLogo = new HudElement(new Vector2(xPos, yPos), new Vector2(Assets.LOGO_WIDTH, 
				Assets.LOGO_HEIGHT), JumpGame.assets.logoRegion);
		
		// Score section
		assetWidthPercentage = (float) Assets.SCORE_SECTION_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.SCORE_SECTION_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		xPos = (virtualWidth / 2);
		// Places the score section's centre its full height plus 35 units below the logo's centre.
		yPos = scoreLogo.position.y - height - 35;
		
		scoreSection = new HudElement(new Vector2(xPos, yPos), new Vector2(width, height), JumpGame.assets.scoreSectionRegion);
		
		// Highscore section
		assetWidthPercentage = (float) Assets.HIGHSCORE_SECTION_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.HIGHSCORE_SECTION_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		xPos = (virtualWidth / 2);
		// Leaves a 54-unit gap between the highscore section's top edge and the score section's
		// bottom edge.
		yPos = scoreSection.position.y - scoreSection.size.y / 2 - height / 2 - 54;
		
		highscoreSection = new HudElement(new Vector2(xPos, yPos), new Vector2(width, height), JumpGame.assets.highscoreSectionRegion);
		
		// Overlay background
		assetWidthPercentage = (float) Assets.SCORE_OVERLAY_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.SCORE_OVERLAY_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		xPos = (virtualWidth / 2) - width / 2;
		yPos = virtualHeight - ((virtualHeight / 9) + height);
		
		elements.add(scoreLogo);
		elements.add(scoreSection);
		elements.add(highscoreSection);
		
		scoreOverlay = new ScoreOverlay(this, stage, elements, JumpGame.assets.scoreOverlayBackgroundRegion,
				new Vector2(xPos, yPos), new Vector2(width, height), highscores);
		
		// Confirmation button
		assetWidthPercentage = (float) Assets.CONFIRM_WIDTH / Assets.FULL_WIDTH;
		assetHeightPercentage = (float) Assets.CONFIRM_HEIGHT / Assets.FULL_HEIGHT;
		width = virtualWidth * assetWidthPercentage;
		height = virtualHeight * assetHeightPercentage;
		
		// Uses the overlay's right edge minus half the button width and the overlay's bottom minus
		// half the button height, with the overlay position taken as its lower-left corner.
		xPos = scoreOverlay.position.x + scoreOverlay.size.x - width / 2;
		yPos = scoreOverlay.position.y - height / 2;
		scoreConfirm = new HudElement(new Vector2(xPos, yPos), new Vector2(width, height), JumpGame.assets.confirmRegion);
	}
	
	@Override
	public void render(float delta)
	{
		// Clear the color buffer; otherwise we end up with weird artifacts.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderWorld(delta);
        renderHUD(delta);
	}
	
    private void renderTOS()
    {
        // Called from the constructor; it asks the game to show the terms only while they are
        // still unaccepted.
        if (!game.acceptedTOS())
            game.showTos();
    }
	
	/**
	 * All HUD drawing shares one batch begin/end with the HUD projection, and renderInstructions
	 * ends and restarts the batch in the middle. In MENU, the instructions replace the start or
	 * score area while displayHelp is set. In POWERUP, the instructions are forced until they have
	 * been read once, and after that the powerup overlay appears.
	 */
	private void renderHUD(float delta)
	{
		hudCamera.update();
		getBatch().setProjectionMatrix(hudCamera.combined);
		getBatch().enableBlending();
		getBatch().begin();
		
		// Menus states
		switch(state)
		{
			case MENU:
			    renderMainOverlay(delta);
			    if(displayHelp) {
					renderInstructions(delta);
				} else {
					renderStartOverlay(delta);
				}
				break;
			case POWERUP:
				renderOptions(delta);
				renderCredits(delta);
				if(!game.instructionsRead || displayHelp) {
					renderInstructions(delta);
				}
				else {
					renderPowerupOverlay(delta);
				}
				break;
			case SETTINGS:
			    renderMainOverlay(delta);
				renderSettingsOverlay(delta);
				break;
			case GAME:
				renderPowerups(delta);
				renderScore(delta);
				if(isPaused)
				{
					renderPause(delta);
				}
				break;
			default:
				break;
		}
		
		getBatch().end();
	}
	
	private void renderSettingsOverlay(float delta) {
	}
	
	private void renderPowerupOverlay(float delta)
	{
		powerupOverlay.render(delta, getBatch(), helpActivated);
	}
	
	/**
	 * Drawn in MENU after a game has ended, in place of the start screen. Tapping confirm sets
	 * firstRun, so the next frame shows Play again.
	 */
	private void renderScoreOverlay(float delta)
	{
		scoreOverlay.render(delta, getBatch());
		scoreConfirm.draw(getBatch());
		if(Gdx.input.justTouched())
        {
            touchPoint.x = Gdx.input.getX();
            touchPoint.y = Gdx.input.getY();
            touchPoint.z = 0;
            hudCamera.unproject(touchPoint);

            if (scoreConfirm.getBounds().contains(touchPoint.x, touchPoint.y)) {
                firstRun = true;
            }
        }
	}
	
	private void renderWorld(float delta)
	{
		// The camera update and drawing still run while paused, and collision bounds are drawn
		// only when JumpGame.DEBUG_ON is set.
		if(!isPaused)
		{
			world.update(delta);
		}
		
		world.updateCamera(delta);
		world.draw(getBatch());
		
		if(JumpGame.DEBUG_ON)
		{
			world.drawBounds();
		}
	}
	
	// Elements that are always present in the main menu state.
	private void renderMainOverlay(float delta) {
	    renderCredits(delta);
		renderOptions(delta);
	}
	
	//Splash Screen
	private void renderStartOverlay(float delta)
	{
		if(firstRun)
		{
			startMenuBackground.draw(getBatch());
			renderPlay(delta);
			renderTitle(delta);
		}
		else
		{
			renderScoreOverlay(delta);
		}
	}
	
	
	//Render the settings buttons before switching into play state
	private void renderOptions(float delta)
	{
		renderVolume(delta);
		renderHelp(delta);
	}
	
	private void renderVolume(float delta)
	{
		if(Gdx.input.justTouched()) {
			touchPoint.x = Gdx.input.getX();
            touchPoint.y = Gdx.input.getY();
            touchPoint.z = 0;
            hudCamera.unproject(touchPoint);
            
            if(audioEnabled) {

        		if(volumeOn.getBounds().contains(touchPoint.x, touchPoint.y)) {
            		audioEnabled = false;
            	}
            }
            else {
        		if(volumeOff.getBounds().contains(touchPoint.x, touchPoint.y)) {
        			audioEnabled = true;
        		}
            }
		}
		if(audioEnabled) {
    		volumeOn.draw(getBatch());
    	}
    	else {
    		volumeOff.draw(getBatch());
    	}
	}
	
	/**
	 * renderHUD checks displayHelp after this call, so a tap on help shows the instructions from
	 * page one within the same frame.
	 */
	private void renderHelp(float delta) {
		help.draw(getBatch());
		if(Gdx.input.justTouched()) {
			touchPoint.x = Gdx.input.getX();
            touchPoint.y = Gdx.input.getY();
            touchPoint.z = 0;
            hudCamera.unproject(touchPoint);
            
        	if(help.getBounds().contains(touchPoint.x, touchPoint.y)) {
        		Gdx.app.log(JumpGame.LOG, "Help touched!");
        		
        		// Show the instructions again, starting from the first page
        		displayHelp = true;
        		currentInstrPage = 0;
        	}
		}
	}
	
	/**
	 * A tap inside the credit bar plays the action sound when audio is on and switches to the task
	 * screen; the rest of this frame is still drawn. The banked credit count is drawn to the right
	 * of the coin, a quarter of the bar height above the bar's centre.
	 */
	private void renderCredits(float delta)
	{
		// Go to tasking
		if(Gdx.input.justTouched())
		{
			touchPoint.x = Gdx.input.getX();
			touchPoint.y = Gdx.input.getY();
			touchPoint.z = 0;
			hudCamera.unproject(touchPoint);
			
			if(creditBackground.getBounds().contains(touchPoint.x, touchPoint.y))
			{
                if (audioEnabled)
                    game.getAudioPlayer().playAudio(AudioEvent.ACTION.ordinal());
				game.setScreen(game.getTaskScreen());
			}
		}
		
		creditBackground.draw(this.getBatch());
		creditCoin.draw(this.getBatch());
		creditAdd.draw(getBatch());
		
		JumpGame.assets.font.setColor(JumpGame.assets.fontColor);
		
		JumpGame.assets.font.draw(getBatch(), "" + game.getBankedCredits(), 
				creditCoin.position.x + creditCoin.size.x * (2f / 3f), 
				(creditBackground.position.y + creditBackground.size.y / 4));
	}
	
	/**
	 * Play only moves to POWERUP; the World starts when the powerup overlay's OK listener calls
	 * activate.
	 */
	private void renderPlay(float delta)
	{
		play.draw(getBatch());
		
		if(Gdx.input.justTouched())
        {
        	touchPoint.x = Gdx.input.getX();
            touchPoint.y = Gdx.input.getY();
            touchPoint.z = 0;
            hudCamera.unproject(touchPoint);
           
            if (play.getBounds().contains(touchPoint.x, touchPoint.y))
            {
                if (audioEnabled)
                    game.getAudioPlayer().playAudio(AudioEvent.PLAY.ordinal());
            	state = GameScreen.State.POWERUP;
            }
        }
	}

	/**
	 * game.score takes the World's score cast to int, and scoreString is rebuilt only when the two
	 * differ; the text is drawn 25 units right of the coin's right edge.
	 */
	private void renderScore(float delta)
	{
		if (game.score != world.getScore())
        {
        	game.score = (int) world.getScore();
        	scoreString = "" + game.score;
        }
		scoreCoin.draw(getBatch());
		JumpGame.assets.font.setColor(JumpGame.assets.fontColor);
		JumpGame.assets.font.draw(getBatch(), scoreString,
                scoreCoin.position.x + scoreCoin.size.x / 2 + 25, scoreCoin.position.y + JumpGame.assets.fontBounds.height / 2);
	}
	
	/**
	 * Centres the text with JumpGame.HUD_WIDTH and HUD_HEIGHT and raises it 100 units. A tap
	 * anywhere resumes, since no bounds are tested.
	 */
	private void renderPause(float delta)
	{
		JumpGame.assets.fontLarge.setColor(JumpGame.assets.fontColor);
		JumpGame.assets.fontLarge.draw(getBatch(), "Tap to Resume",
				JumpGame.HUD_WIDTH / 2 - JumpGame.assets.fontLarge.getBounds("Tap to Resume").width / 2,
				JumpGame.HUD_HEIGHT / 2 - JumpGame.assets.fontLarge.getBounds("Tap to Resume").height / 2 + 100);
		
		if (Gdx.input.justTouched())
		{
			resumeGame();
		}
	}

	/**
	 * Draws each icon at 100 by 100 in a column at x 50; with virtualHeight 800, the first icon is
	 * drawn at y 650 and the second at y 540, leaving 10-unit gaps.
	 */
	private void renderPowerups(float delta)
	{
            if(powerups != null)
            {
                    float x = 50;
                    float y = 150;
                    for(int i = 0; i < powerups.size(); i++)
                    {
                            getBatch().draw(powerups.get(i).getIcon(), x, virtualHeight - y - 110 * i, 100, 100);
                    }
            }
	}
	
	private void renderTitle(float delta)
	{
		logo.draw(getBatch());
		title.draw(getBatch());
	}
	
	// Dims the screen and shows the current instruction page with its confirm button.
	private void renderInstructions(float delta) {
		// The dim layer is the credit bar texture, stretched 20 units past every edge with a grey
		// translucent tint. The batch is ended and begun again, then the colour is reset to white
		// so the page draws untinted.
		getBatch().setColor(0.6f, 0.6f, 0.6f, 0.55f);
		getBatch().draw(JumpGame.assets.creditBackgroundRegion, -20f, -20f, 
				virtualWidth + 40, virtualHeight + 40);
		getBatch().end();
		getBatch().begin();
		getBatch().setColor(Color.WHITE);
		
		// Each tap on confirm advances one page; the tap that reaches 2 only raises the counter,
		// and the finishing branch runs on the following frame.
		if(currentInstrPage < 2) {
			if(currentInstrPage == 0) {
				instructionPage1.draw(getBatch());
			} else {
				instructionPage2.draw(getBatch());
			}
			instrConfirm.draw(getBatch());
			
	        if(Gdx.input.justTouched())
	        {
	        	touchPoint.x = Gdx.input.getX();
	            touchPoint.y = Gdx.input.getY();
	            touchPoint.z = 0;
	            hudCamera.unproject(touchPoint);
	           
	            if (instrConfirm.getBounds().contains(touchPoint.x, touchPoint.y))
	            {
	            	Gdx.app.log(JumpGame.LOG, "Instructions touched");
	                currentInstrPage ++;
	            }
	        }
		}
		else {
			// In help mode, only displayHelp is cleared. On a first read, instructionsRead is
			// saved in the data and on the game. In both cases the state returns to MENU, so a
			// player who came from Play has to tap Play again.
			if(displayHelp) {
				displayHelp = false;
			} else {
				game.getData().SetInstructionsRead();
				game.instructionsRead = true;
			}
			state = State.MENU;
			currentInstrPage = 0;
		}
	}
	
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
	}

	@Override
	public void show()
	{
		super.show();
	}

	@Override
	public void hide()
	{
		super.hide();
	}

	@Override
	public void pause()
	{
		super.pause();
		if(state == State.GAME)
		{
			pauseGame();
		}
	}
	
	public void pauseGame()
	{
		isPaused = true;
	}
	
	public void resumeGame()
	{
		isPaused = false;
	}

	@Override
	public void resume()
	{
		super.resume();
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}
	
	/**
	 * Returns to MENU, resets the World and puts hudCamera back at the position the constructor
	 * gave it.
	 */
	public void reset()
	{
		state = State.MENU;
		world.reset();
		hudCamera.position.set(new Vector3(virtualWidth / 2, virtualHeight / 2, 0));
	}
	
	/**
	 * Forwards to world.endGame and clears the stored powerup selection.
	 */
	public void endGame()
	{
		world.endGame();
		game.getData().clearPowerups();
	}
	
	/** 
	 * Checks if the given score is a high score, and, if so, adds it to the
	 * highscore set & calculates its descending position in the highscore list.
	 * @param score The current session's score.
	 * @return The score's position in the highscore list, or -1 if it is not a high score.
	 */
	public int saveScoreIfHighscore(long score)
	{
		boolean saveHighscores = false;
		
		// Checks if score is greater than any previous score;
		// -1 means it's not a high score.
		int scoreIndex = -1;
		
		// Scores of zero or below are never recorded and return -1.
		if(score > 0)
		{
			// Scanning from the end leaves scoreIndex at the lowest index whose entry is <= score,
			// which is the insertion point in a list sorted highest first; ties place the new
			// score above the equal one. For example, [500,300,100] with score 300 gives index 1
			// and becomes [500,300,300,100].
			for(int i = highscores.size() - 1; i >= 0; i--)
			{
				if(highscores.get(i) <= score)
					scoreIndex = i;
			}
			
			if(scoreIndex > -1)
			{
				// Delete lowest score and add new score in its appropriate place
				if(highscores.size() >= NUM_HIGH_SCORE_SLOTS)
				{
					highscores.remove(highscores.size() - 1);
				}
				
				highscores.add(scoreIndex, score);
				
				saveHighscores = true;
			}
			else if(highscores.size() < NUM_HIGH_SCORE_SLOTS)
			{
				// The current high score list isn't full, so we can just add the score to the end of the list.
				highscores.add(score);
				// Subtract 1 because array index starts at 0
				scoreIndex = highscores.size() - 1;
				
				saveHighscores = true;
			}
			if (saveHighscores)
			{
				game.saveHighscores(highscores);
			}
		}
		return scoreIndex;
	}
	
	/**
	 * Returns the smallest stored score strictly greater than score, or -1 if none; list order
	 * does not matter. For example, [500,300,100] with 300 gives 500, and with 600 gives -1.
	 */
	public long getNextHighestScore(long score)
	{
		boolean higherScore = false;
		long nextGreatestScore = Long.MAX_VALUE;
		for(int i = 0 ; i < highscores.size(); i++)
		{
			if(highscores.get(i) > score && highscores.get(i) < nextGreatestScore)
			{
				nextGreatestScore = highscores.get(i);
				higherScore = true;
			}
		}
		if(!higherScore)
		{
			nextGreatestScore = -1;
		}
		return nextGreatestScore;
	}
	
	/**
	 * Gives callers of the AbstractScreen accessor the HUD camera.
	 */
	@Override
    public OrthographicCamera getCamera()
	{
        return hudCamera;
    }
	
	/**
	 * Makes the same screen switch as tapping the credit bar, but without the sound.
	 */
	public void lauchTask()
	{
		game.setScreen(game.getTaskScreen());
	}
	
	public void activateMainMenu()
	{
		state = State.MENU;
	}
	
    /**
     * Credits are kept by the game object; purchasePowerup deducts without calling canPurchase,
     * and refundPowerup adds the same cost back.
     */
    public void purchasePowerup(Powerup powerup)
    {
       game.removeCredits(powerup.getCost());
    }

    public void refundPowerup(Powerup powerup)
    {
    	game.addCredits(powerup.getCost());
    }
    
    /**
     * Returns true when the cost does not exceed banked credits; for example, a cost of 50 with 50
     * banked is allowed.
     */
    public boolean canPurchase(int cost)
    {
    	return cost <= game.getBankedCredits();
    }
    
    public boolean isPaused()
    {
        return isPaused;
    }
    
    public boolean isAudioEnable() {
    	return audioEnabled;
    }
    
    // Listens for end of each GAME -- Need to handle logging and resetting everything before it goes back to the screen.
    private World.ActionListener onEndListener = new World.ActionListener() {

        @Override
        public void onAction(World world, GameObject caller)
        {
                game.score = (int)world.getScore();
                
                game.getDataLogger().logGameplayData
                (
                        world.getStartTime(), System.currentTimeMillis(),
                        world.getCauseOfDeath(), (long)world.getScore(),
                        game.getBankedCredits()
                );
                
                // Iterate through powerups and log each one.
                boolean[] powerups = world.getPowerups();
                int powerupIndex = 0;
                // powerupIndex counts positions in the array, so each logged value is the index of
                // a true entry; for example, {false,true,true} logs 1 and 2.
                for(boolean powerup : powerups)
                {
                        if(powerup)
                        {
                                game.getDataLogger().logGameplayPowerup(powerupIndex);
                        }
                        powerupIndex++;
                }
                
                // -1 means the score did not enter the list, and the overlay receives it
                // unchanged.
                scoreIndex = saveScoreIfHighscore(game.score);
                
                // Display of high scores
                scoreOverlay.setPlayerScore(game.score);
                scoreOverlay.setScoreIndex(scoreIndex);
                
                game.getData().clearPowerups();
                
                reset();
                if(firstRun)
                {
                	firstRun = false;
                }
        }
    };
    
    // Nothing happens on death.
    private World.ActionListener onDeathListener = new World.ActionListener() {

        @Override
        public void onAction(World world, GameObject caller)
        {}
    };
    
    /**
     * Each World event plays the sound registered under the same ordinal in initAudio; any other
     * event is ignored.
     */
    private World.AudioListener onPlayAudioListener = new World.AudioListener() {

        @Override
        public void onPlayAudio(AudioEvent event)
        {
            // Play if audio is enabled
            if (audioEnabled)
            {
                switch(event)
                {
                    case JUMP:
                        game.getAudioPlayer().playAudio(AudioEvent.JUMP.ordinal());
                        break;
                    case BOOST:
                        game.getAudioPlayer().playAudio(AudioEvent.BOOST.ordinal());
                        break;
                    case COIN:
                        game.getAudioPlayer().playAudio(AudioEvent.COIN.ordinal());
                        break;
                    case DEATH:
                        game.getAudioPlayer().playAudio(AudioEvent.DEATH.ordinal());
                        break;
                    case FALL:
                        game.getAudioPlayer().playAudio(AudioEvent.FALL.ordinal());
                        break;
                    case PLAY:
                        game.getAudioPlayer().playAudio(AudioEvent.PLAY.ordinal());
                        break;
                    case ACTION:
                        game.getAudioPlayer().playAudio(AudioEvent.ACTION.ordinal());
                        break;
                    default:
                        break;
                }
            }
        }
    };
    
    /**
     * Assigned in the constructor, and no field initializer reads it, so its place after the
     * listeners has no effect.
     */
    private OrthographicCamera hudCamera;

    /**
     * The reference is passed to ScoreOverlay at construction and saved through
     * game.saveHighscores; saveScoreIfHighscore edits it in place and inserts so that a list
     * sorted highest first stays sorted.
     */
    private ArrayList<Long> highscores;
}

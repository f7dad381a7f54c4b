/*
 * Top-level libGDX game that owns the platform services, builds its screens on demand at a
 * 1080x1920 HUD size, and routes back-key presses. create builds the shared static Assets from the
 * stored screen density and puts this game first in an input multiplexer. It then shows the splash
 * screen and loads credits, high scores and flags from the DataHandler. Credit and high-score
 * changes are written straight through to that handler. The services sit in public fields, so the
 * host activity can assign them after construction.
 */
package com.dorrerex.jump;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.FPSLogger;
import com.dorrerex.jump.action.ActionResolver;
import com.dorrerex.jump.game.audio.AudioPlayer;
import com.dorrerex.jump.logger.DataLogger;
import com.dorrerex.jump.screens.GameScreen;
import com.dorrerex.jump.screens.PowerupScreen;
import com.dorrerex.jump.screens.SplashScreen;
import com.dorrerex.jump.screens.TaskScreen;

import java.util.ArrayList;

public class JumpGame extends Game implements InputProcessor{
	
	public static final String LOG = JumpGame.class.getSimpleName();

	public static boolean DEBUG_ON = false;
	private static boolean FPS_LOGGING_ON = false;
	public FPSLogger  fpsLogger;
	
	public static int HUD_WIDTH = 1080;
	public static int HUD_HEIGHT = 1920;
	
	/**
	 * Static and shared by every reader of JumpGame.assets; create sets it and dispose sets it
	 * back to null.
	 */
	public static Assets assets;
	
	public ActionResolver actionResolver; 
	public DataHandler dataHandler;
	public AudioPlayer audioPlayer;
	private boolean gamePaused = false;
	private boolean gameExit = false;
	public DeviceManager deviceManager;
	public SurveyHandler surveyHandler;
	public DataLogger dataLogger;
	
	private GameScreen gameScreen;
	private SplashScreen splashScreen;
	private TaskScreen taskScreen;
	private PowerupScreen powerupScreen;
	
	public InputMultiplexer inputMulti;
	
	public int bankedCredits = 0;
	private boolean acceptedTOS = false;
	public boolean instructionsRead = false;
	
	public boolean assetsLoaded = false;
	
	/**
	 * keyDown ignores the back key while this is false.
	 */
	public boolean initialized = false;
	
	public long score = 0;

	public boolean surveyShownBeforeDestruction = false;
	
	
	public JumpGame(ActionResolver actionResolver, DataHandler dataHandler, AudioPlayer audioPlayer, DeviceManager deviceManager, SurveyHandler surveyHandler, DataLogger dataLogger){
		super();
		this.actionResolver = actionResolver;
		this.audioPlayer = audioPlayer;
		this.dataHandler = dataHandler;
		this.deviceManager = deviceManager;
		this.surveyHandler = surveyHandler;
		this.dataLogger = dataLogger;
	}
	
	
	/**
	 * Each screen getter builds its screen on the first call and returns the same instance
	 * afterwards, so the == comparisons against getScreen in keyDown hold.
	 */
	public GameScreen getGameScreen(){
		if(gameScreen == null){
			gameScreen = new GameScreen(this, HUD_WIDTH, HUD_HEIGHT);
		}
		return gameScreen;
	}
	
	public SplashScreen getSplashScreen(){
		if(splashScreen == null){
			splashScreen = new SplashScreen(this, HUD_WIDTH, HUD_HEIGHT);
		}
		return splashScreen;
	}
	
	public TaskScreen getTaskScreen(){
		if(taskScreen == null){
			taskScreen = new TaskScreen(this, HUD_WIDTH, HUD_HEIGHT);
		}
		return taskScreen;
	}

	public PowerupScreen getPowerupScreen(){
		if(powerupScreen == null){
			powerupScreen = new PowerupScreen(this, HUD_WIDTH, HUD_HEIGHT);
		}
		return powerupScreen;
	}
	
	@Override
	public void create() {
		assets = new Assets(dataHandler.getScreenDensity());
		assets.initLoadingAssets();

		// This game is the multiplexer's first processor, so its keyDown sees every event before
		// any processor added later through addInputProcessor.
		inputMulti = new InputMultiplexer(this);
		Gdx.input.setInputProcessor(inputMulti);
		// Catching the back key stops the platform from acting on it directly, which leaves the
		// decision to keyDown.
		Gdx.input.setCatchBackKey(true);
		
		setScreen(getSplashScreen());
	
		Thread loadingThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Retrieve previous banked credits
				bankedCredits = dataHandler.retrieveBankedCredits();
				
				//Default the bankedCredits to 0 if there's an invalid value retrieved. If so, save this default value.
				if(bankedCredits<0){
					bankedCredits = 0;
					dataHandler.saveBankedCredits(bankedCredits);
				}
				
				highscores = dataHandler.getHighScores();
				
				acceptedTOS = dataHandler.getTOSAcceptance();
				
				dataHandler.generateUUIDIfMissing();

				instructionsRead = dataHandler.HaveInstructionsBeenRead();
			}

		});
		
		// Calling run() rather than start() executes the loading on the current thread, so every
		// field it sets is ready before create returns.
		loadingThread.run();

		
		Gdx.app.log(LOG + " ***** ", "DPI: " + Gdx.graphics.getDensity());
		
	}
	
	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Keys.BACK){
			if(initialized){
				// On the game screen, MENU offers the exit dialog. During play, a first press
				// pauses, and a second press resumes and then ends the run. Any other state falls
				// back to MENU.
				if(getScreen() == getGameScreen()){
					if(getGameScreen().state == GameScreen.State.MENU){
						checkForExit();
					}else if(getGameScreen().state == GameScreen.State.GAME){
						if(getGameScreen().isPaused()){
							getGameScreen().resumeGame();
							getGameScreen().endGame();
						}else{
							getGameScreen().pauseGame();
						}
					}else{
						getGameScreen().state = GameScreen.State.MENU;
					}
				}else if(getScreen() == getTaskScreen()){
					setScreen(getGameScreen());
				}
			}
		}
		// Returning false lets the multiplexer pass the key on to the processors after this one.
		return false;
	}
	
	public void checkForExit(){
		// Pausing first keeps play frozen while the exit confirmation dialog is open;
		// getGameScreen creates the screen if none exists yet.
		pauseGame();
		confirmExit();
	}
	
	
	
	@Override
	public void render() {		
		super.render();
	}
	
	
	public void showToast(String msg){
		actionResolver.showToast(msg);
	}
	
	
	public void showTos(){
		actionResolver.showTosDialog(new ActionResolver.DialogListener(){
			@Override
			public void onDismiss(boolean accept){
				// Accepting persists the choice and sets the in-memory flag, while declining
				// closes the application.
				if(accept){
					dataHandler.acceptTOS();
					acceptedTOS = true;
				}
				else{
					exitGame();
				}
			}
		});
	}
	
	
	@Override
	public void dispose() {
		super.dispose();
		
		if(null != gameScreen)
		{
			gameScreen.dispose();
		}
		
		if(null != taskScreen)
		{
			taskScreen.dispose();
		}
		
		if(null != splashScreen)
		{
			splashScreen.dispose();
		}

		if(null != powerupScreen)
		{
			powerupScreen.dispose();
		}
		
		audioPlayer.release();
		
		// Screens are disposed before the shared assets are unloaded and the static reference is
		// cleared.
		assets.unload();
		
		assets = null;

	}

	
	public void handleSurvey(){
		// Sets the survey start time when the handler asks for it, then shows the survey request
		// dialog whenever the handler reports it is due.
		if (surveyHandler.shouldSetInitialTime())
        	surveyHandler.setInitialTime();
        if (surveyHandler.shouldSpamUser()){
        	spamUser();
        }		
	}
	private void spamUser(){
		actionResolver.showSurveyRequestDialog();
	}
	
	
	public int getBankedCredits(){
		return bankedCredits;
	}
	
	public void addCredits(int numCredits){
		// No range check is made: removing 5 credits from 3 stores -2, which create resets to 0
		// and saves again on the next launch.
		bankedCredits += numCredits;
		dataHandler.saveBankedCredits(bankedCredits);
	}
	
	public void removeCredits(int numCredits){
		bankedCredits -= numCredits;
		dataHandler.saveBankedCredits(bankedCredits);
	}

	private ArrayList<Long> highscores;
	public ArrayList<Long> getHighscores(){
		return highscores;
	}
	public void saveHighscores(ArrayList<Long> highscores){
		// Writes to storage only and does not reassign the highscores field that create loaded.
		dataHandler.saveHighScores(highscores);
	}
	
	public DataHandler getData(){
		return dataHandler;
	}
	
	public AudioPlayer getAudioPlayer(){
		return audioPlayer;
	}
	
	public DeviceManager getDeviceManager(){
		return deviceManager;
	}
	
	public DataLogger getDataLogger(){
		return dataLogger;
	}
	
	public boolean acceptedTOS(){
		return acceptedTOS;
	}

	@Override
	public void pause() {
		super.pause();
		// Only a game screen that has already been built is paused, and the logger is asked to
		// store its data on every pause.
		if(null != gameScreen)
		{
			gameScreen.pause();
		}
		
		if(null != dataLogger)
		{
			dataLogger.storeData(); 
		}
	}

	@Override
	public void resume() {
		super.resume();
	}
	
	public void pauseGame(){
		getGameScreen().pauseGame();
	}
	
	public void resumeGame(){
		getGameScreen().resumeGame();
	}

	public void confirmExit()
	{
		actionResolver.showExitConfirmationDialog(this);
	}

	public void exitGame()
	{
		Gdx.app.exit();
	}
	
	public void addInputProcessor(InputProcessor inputProc){
		inputMulti.addProcessor(inputProc);
	}


	@Override
	public boolean keyUp(int keycode) {
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		return false;
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}


	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}


	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}


	@Override
	public boolean scrolled(int amount) {
		return false;
	}

}

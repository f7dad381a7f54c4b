/*
 * Android entry point that builds the platform services, hands them to JumpGame and starts the
 * game through libGDX. It also wires the logging pipeline: a storage listener copies logged
 * gameplay and task events into a local database. When the network delegate reports a connection,
 * pending database entries are uploaded under the stored device UUID. Whether the survey code
 * dialog was already shown survives activity recreation through the saved instance state.
 */
package com.dorrerex.jump;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dorrerex.jump.action.AndroidActionResolver;
import com.dorrerex.jump.analytics.AndroidSurveyManager;
import com.dorrerex.jump.audio.AndroidAudioPlayer;
import com.dorrerex.jump.database.DatabaseManager;
import com.dorrerex.jump.logger.AndroidDataLogger;
import com.dorrerex.jump.logger.INetworkConnectionCallback;
import com.dorrerex.jump.model.AUserEvent;
import com.dorrerex.jump.model.gameplay.GameplayEvent;
import com.dorrerex.jump.model.graph.GraphTask;
import com.dorrerex.jump.model.tap.TapTask;
import com.dorrerex.jump.network.NetworkConnectionDelegate;
import com.dorrerex.jump.network.NetworkManager;

import java.util.ArrayList;

public class MainActivity extends AndroidApplication {
	/**
	 * Request code that onActivityResult matches to recognise the return from the survey.
	 */
	final int CONFIRM = AndroidSurveyManager.SURVEY_REQUEST_CODE;
	
	AndroidDataHandler dataHandler;
	AndroidActionResolver actionResolver;
	AndroidAudioPlayer audioManager;
	AndroidDeviceManager deviceManager;
	DatabaseManager dbManager;
	
	/**SURVEY*/
	AndroidSurveyManager surveyManager;
	
	/**LOGGING*/
	AndroidDataLogger dataLogger;
	AndroidDataLogger.StorageListener listener;
	ArrayList<AUserEvent> entriesToUpload;
	
	JumpGame theGame;
	AndroidApplicationConfiguration cfg;
	
	Thread loadingThread;
	Thread networkThread;
	
	NetworkConnectionDelegate network = new NetworkConnectionDelegate(this, new INetworkConnectionCallback()
	{
		@Override
		public void onConnectionSuccess()
		{
			Log.d("Jump", "Network Connection Delegate Success");

			uploadPendingData();
		}
		@Override
		public void onConnectionFailure()
		{
			Log.d("Jump", "Network Connection Delegate FAILURE!!");

		}
			
	});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfg = new AndroidApplicationConfiguration();
		cfg.useGLSurfaceView20API18 = false;
		cfg.useWakelock = true;
		
		// The game is built before the services exist, so this constructor receives nulls; the
		// loading block below then assigns each service onto the game's public fields.
		theGame = new JumpGame(actionResolver, dataHandler, audioManager, deviceManager, surveyManager, dataLogger);

		loadingThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
						
				actionResolver = new AndroidActionResolver(MainActivity.this);
				dataHandler = new AndroidDataHandler(MainActivity.this);
				audioManager = new AndroidAudioPlayer(MainActivity.this);
				deviceManager = new AndroidDeviceManager(MainActivity.this);
				surveyManager = new AndroidSurveyManager(MainActivity.this);
				
				
				listener = new AndroidDataLogger.StorageListener() {
					@Override
					public void onStore(AndroidDataLogger data){
						storeData(data);
					}
				};
				
				dataLogger = new AndroidDataLogger(MainActivity.this, listener);
				
				dbManager = new DatabaseManager(MainActivity.this);
				
				theGame.actionResolver = actionResolver;
				theGame.dataHandler = dataHandler;
				theGame.audioPlayer = audioManager;
				theGame.deviceManager = deviceManager;
				theGame.surveyHandler = surveyManager;
				theGame.dataLogger = dataLogger;
			}
			
		});
		
		// run() executes the block on this thread, so every service and the database manager exist
		// before network.execute and initialize are called.
		loadingThread.run();
		
		boolean showSurveyCode = false;
		// On recreation, the flag that onSaveInstanceState stored under SURVEY_SHOWN is restored;
		// a fresh start leaves it false.
		if (savedInstanceState != null){
			showSurveyCode = savedInstanceState.getBoolean("SURVEY_SHOWN", false);
		}
		
		network.execute();
		
		theGame.surveyShownBeforeDestruction = showSurveyCode;

		initialize(theGame, cfg);

	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Any result for the survey request, whatever its result code, marks the survey as shown
	    // and opens the survey code dialog.
	    if (requestCode == CONFIRM) {
			theGame.surveyShownBeforeDestruction = true;
			actionResolver.showSurveyCodeDialog(theGame);
	    }
	}
    @Override
    protected void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
         outState.putBoolean("SURVEY_SHOWN", theGame.surveyShownBeforeDestruction);
         
 		Gdx.app.error(JumpGame.LOG, "Saving instance state before exit");

    }    
    
    
    private void uploadPendingData()
    {
    	entriesToUpload = dbManager.getEntriesForUpload();
		
		// Nothing is sent for an empty list, and uploadEntries is called only when the upload
		// reports success.
		if(entriesToUpload.size() > 0)  //safeguard
		{
			boolean success = NetworkManager.uploadDataEntries(this, dataHandler.getStoredUUID(), entriesToUpload);
			
			if(success)
			{
				dbManager.uploadEntries(entriesToUpload);
			}
		}
    }
    
    private void storeData(AndroidDataLogger data)
    {
		for(GameplayEvent g : data.getGameplayEvents()){
			dbManager.insertEntry(g);
		}
		
		for(TapTask t : data.getTapTasks()){
			dbManager.insertEntry(t);
		}
		
		for(GraphTask g : data.getGraphTasks()){
			dbManager.insertEntry(g);
		}
		
		// The logger is reset only after all three event lists have been copied into the database.
		data.reset();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	// The database is closed here, after the superclass has torn the activity down.
    	dbManager.close();
    	
    }

}

/*
 * Persists the player's data through SharedPreferencesManager under fixed string keys, and reads
 * the screen density from the window of the Activity it was given. Every read and write fetches
 * the manager singleton for the stored context, so the only values this object holds itself are
 * the display metrics and density. Slot-based values use fixed key arrays: five high-score slots
 * and three power-up slots. A stored -1 marks a slot as empty, and such slots are skipped on load.
 */
package com.dorrerex.jump;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dorrerex.jump.manager.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

public class AndroidDataHandler implements DataHandler{

	private Context context;
	private DisplayMetrics metrics;
	/**
	 * -1 means the density has not been read yet; getScreenDensity fills it on the first call and
	 * returns the held value afterwards.
	 */
	private int screenDensity = -1;
	
	
	private static String BANKED_CREDIT_KEY = "BANKED_CREDITS";
	private static String TOS_ACCEPTANCE = "TOS_ACCEPTANCE";
	private static String INSTR_READ_KEY = "INSTRUCTIONS_READ";
	private static String UUID_KEY = "UUID";
	/**
	 * Slot order matters: saveHighScores writes list index i to key i, and getHighScores reads the
	 * keys back in the same order.
	 */
	private static String[] HIGHSCORE_KEYS = { "HIGHSCORE_1", "HIGHSCORE_2", "HIGHSCORE_3", "HIGHSCORE_4", "HIGHSCORE_5" };
	private static String[] POWERUP_KEYS = {"BOOST_1", "BOOST_2", "BOOST_3"};
	
	public AndroidDataHandler(Context context) {
		this.context = context;
	}

	@Override
	public int retrieveBankedCredits() {
		return SharedPreferencesManager.getInstance(context).getIntValue(BANKED_CREDIT_KEY);
	}

	@Override
	public void saveBankedCredits(int credits) {
		SharedPreferencesManager.getInstance(context).storeIntValue(BANKED_CREDIT_KEY, credits);
	}
	
	@Override
	public boolean getTOSAcceptance() {
		return SharedPreferencesManager.getInstance(context).getBooleanValue(TOS_ACCEPTANCE);
	}

	@Override
	public void acceptTOS() {
		SharedPreferencesManager.getInstance(context).storeBooleanValue(TOS_ACCEPTANCE, true);
	}
	
	@Override
	public ArrayList<Long> getHighScores() {
		ArrayList<Long> highScoreArray = new ArrayList<Long>(5);
		for(String key : HIGHSCORE_KEYS){
			long score = SharedPreferencesManager.getInstance(context).getLongValue(key);
			// Slots holding -1 are skipped, so the returned list can be shorter than five but has
			// no gaps.
			if(score != -1){
				highScoreArray.add(score);
			}
		}
		return highScoreArray;
	}

	@Override
	public void saveHighScores(ArrayList<Long> highScores){
		// The list must hold at most five scores, since index i selects HIGHSCORE_KEYS[i]; slots
		// beyond the list's size keep whatever they held before.
		for(int i=0; i < highScores.size(); i++){
			SharedPreferencesManager.getInstance(context).storeLongValue(HIGHSCORE_KEYS[i], highScores.get(i));
		}
	}

	@Override
	public void savePowerups(LinkedList<Integer> powerups){
		// Clearing first sets all three slots to -1, so saving fewer power-ups than last time
		// leaves no older entries for getPowerups to load; at most three power-ups can be saved.
		clearPowerups();
		for(int j=0; j < powerups.size(); j++){
			Log.d("Data Handler", "Saving powerup type: " + powerups.get(j));
			SharedPreferencesManager.getInstance(context).storeIntValue(POWERUP_KEYS[j], powerups.get(j));
		}
	}

	@Override
	public ArrayList<Integer> getPowerups(){
		ArrayList<Integer> powerupArray = new ArrayList<Integer>();
		for(String key : POWERUP_KEYS){
			int powerupId = SharedPreferencesManager.getInstance(context).getIntValue(key);
			if(powerupId != -1){
				Log.d("Data Handler", "Loading powerup type: " + powerupId);
				powerupArray.add(powerupId);
			}
		}
		return powerupArray;
	}

	@Override
	public void clearPowerups(){
		for(int i=0; i < POWERUP_KEYS.length; i++){
			SharedPreferencesManager.getInstance(context).storeIntValue(POWERUP_KEYS[i], -1);
		}
	}

	@Override
	public void generateUUIDIfMissing(){
		String uid = getStoredUUID();
		if(uid == SharedPreferencesManager.DEFAULT_STRING_VAL){
			uid = UUID.randomUUID().toString();
			SharedPreferencesManager.getInstance(context).storeStringValue(UUID_KEY, uid);
			Log.d("Jump", "No uuid found. Generated new uid: " + uid);
		}
		else{
			Log.d("Jump", "Found uid: " + uid);
		}
	}

	@Override
	public int getScreenDensity(){
		if(metrics == null){
			// The context is cast to Activity on the next line, so this call requires the handler
			// to have been built with an Activity.
			metrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		if(screenDensity < 0){
			screenDensity = metrics.densityDpi;
		}
		return screenDensity;
	}


	@Override
	public boolean HaveInstructionsBeenRead() {
		return SharedPreferencesManager.getInstance(context).getBooleanValue(INSTR_READ_KEY);
	}

	@Override
	public void SetInstructionsRead() {
		SharedPreferencesManager.getInstance(context).storeBooleanValue(INSTR_READ_KEY, true);
	}

	@Override
	public String getStoredUUID(){
		return SharedPreferencesManager.getInstance(context).getStringValue(UUID_KEY);
	}
}

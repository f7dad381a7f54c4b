/*
 * Decides when to ask the user for a survey by keeping two values in SharedPreferencesManager:
 * when the current waiting period began and a request count. shouldSpamUser is true once more than
 * two weeks have passed since that start and the count is below MAX_SPAM_TIMES. weSpammedTheUser
 * increments the count and restarts the clock, while yeahStopSpammingThem sets the count to the
 * maximum.
 */
package com.dorrerex.jump.analytics;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.SurveyHandler;
import com.dorrerex.jump.manager.SharedPreferencesManager;

/**
 * Manages showing the user a survey request at the end of specific intervals
 *
 */
public class AndroidSurveyManager implements SurveyHandler
{
	public static final String SURVEY_CODE = "42367";
	public static final int SURVEY_CREDIT_REWARD = 25;
	public static final int SURVEY_REQUEST_CODE = 1337;
	public static final String SURVEY_URL = "https://survey.example/surveys/SURVEY_ID/";
	
	private static final String SP_SPAM_START_TIME = "SP_SPAM_START_TIME";
	private static final String SP_NUM_SPAM_TIMES = "SP_NUM_SPAM_TIMES";
	private static final int MAX_SPAM_TIMES = 3;
	
	/**
	 * 1000 * 60 * 60 * 24 * 14 = 1,209,600,000 ms, which fits in int arithmetic before widening to
	 * long.
	 */
	private static final long TWO_WEEKS_MS = 1000 * 60 * 60 * 24 * 14;
	
	private Context context;
	
	public AndroidSurveyManager(Context appContext)
	{
		context = appContext;
	}

	/**
	 * Sets the initial time that we need in order to track when the user should be spammed with surveys
	 */
	@Override
	public void setInitialTime()
	{
		SharedPreferencesManager.getInstance(context).storeLongValue(SP_SPAM_START_TIME, System.currentTimeMillis());
	}

	@Override
	public void weSpammedTheUser()
	{
		// Math.max clamps a negative stored count to 0, so a stored -1 becomes 0 and is saved as
		// 1.
		int currSpamTimes = Math.max(0, SharedPreferencesManager.getInstance(context).getIntValue(SP_NUM_SPAM_TIMES));
		SharedPreferencesManager.getInstance(context).storeIntValue(SP_NUM_SPAM_TIMES, ++currSpamTimes);
		// Restarting the start time makes the next request wait another two weeks.
		setInitialTime();
	}
	
	@Override
	public boolean shouldSpamUser()
	{
		long startTime = SharedPreferencesManager.getInstance(context).getLongValue(SP_SPAM_START_TIME);
		return hasBeenTwoWeeks(startTime) && haveNotHorriblySpammedUser();
	}
	
	@Override
	public boolean shouldSetInitialTime()
	{
		return SharedPreferencesManager.getInstance(context).getLongValue(SP_SPAM_START_TIME) == -1;
	}
	
	public void yeahStopSpammingThem()
	{
		// With the count at 3, the check 3 < 3 in haveNotHorriblySpammedUser is false, so
		// shouldSpamUser returns false from then on.
		SharedPreferencesManager.getInstance(context).storeIntValue(SP_NUM_SPAM_TIMES, MAX_SPAM_TIMES);
	}
	
	private boolean hasBeenTwoWeeks(long start)
	{
		Gdx.app.log(JumpGame.LOG, "#########: (" + System.currentTimeMillis() + " - " + start + ") " + (System.currentTimeMillis() - start));
		// The comparison is strict, so exactly 1,209,600,000 ms elapsed still returns false.
		return System.currentTimeMillis() - start > TWO_WEEKS_MS;
	}
	
	private boolean haveNotHorriblySpammedUser()
	{
		return SharedPreferencesManager.getInstance(context).getIntValue(SP_NUM_SPAM_TIMES) < MAX_SPAM_TIMES;
	}
}

/*
 * Contract for the survey timing and prompting that JumpGame.handleSurvey drives.
 */
package com.dorrerex.jump;

public interface SurveyHandler {
	
	void setInitialTime();
	boolean shouldSetInitialTime();
	boolean shouldSpamUser();
	void weSpammedTheUser();
}

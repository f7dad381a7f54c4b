/*
 * Platform contract for persistent player data: credits, high scores, saved power-ups, terms
 * acceptance, the instructions flag and a device UUID, plus the screen density that JumpGame
 * passes to its asset loader.
 */
package com.dorrerex.jump;

import java.util.ArrayList;
import java.util.LinkedList;

public interface DataHandler {
	
	public void generateUUIDIfMissing();

	public boolean getTOSAcceptance();

	public void acceptTOS();

	public ArrayList<Long> getHighScores();

	public void saveHighScores(ArrayList<Long> highScores);

	public void savePowerups(LinkedList<Integer> powerups);

	public ArrayList<Integer> getPowerups();

	public void clearPowerups();

	public int getScreenDensity();

	public void saveBankedCredits(int bankedCredits);
	
	public int retrieveBankedCredits();

	public boolean HaveInstructionsBeenRead();

	public void SetInstructionsRead();
	
	public String getStoredUUID();
	
}

package com.dorrerex.jump;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/**
 * Where the menu's elements are, in screen pixels from the top left, and the stored player data
 * that a test starts from.
 */
final class Places {
	static final int[] PLAY = {540, 1241};
	static final int[] CREDIT_BAR = {241, 88};
	static final int[] HELP = {863, 88};
	static final int[] VOLUME = {991, 88};
	static final int[] INSTRUCTIONS_OK = {938, 1681};
	static final int[] SHOP_OK = {938, 1460};
	static final int[] SCORE_OK = {938, 1596};
	/** The shop's powerups by Powerup.Type ordinal, and its three slots. */
	static final int[][] POWERUPS = {{271, 464}, {271, 857}, {551, 464}, {551, 857}, {819, 464}, {819, 857}};
	static final int[][] SLOTS = {{258, 1239}, {532, 1239}, {806, 1239}};

	private Places() {
	}

	/** Terms accepted, instructions read and the given credits, as a player who has played before. */
	static void returningPlayer(int credits) {
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.dorrerex.jump.FILE_KEY", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("TOS_ACCEPTANCE", true).putBoolean("INSTRUCTIONS_READ", true)
				.putInt("BANKED_CREDITS", credits).commit();
	}
}

/*
 * Buys and swaps powerups in the shop before a run by tapping the places listed in Places, and
 * checks the banked credits after each tap. open seeds a returning player with the given credits
 * and taps PLAY, which must lead to the POWERUP state before any shop tap. The counts imply these
 * prices: Times2ScoreMultiplier and SuperJump cost one credit, and Times3ScoreMultiplier, MegaJump
 * and MegaHeadstart cost two.
 */
package com.dorrerex.jump;

import static com.dorrerex.jump.Places.PLAY;
import static com.dorrerex.jump.Places.POWERUPS;
import static com.dorrerex.jump.Places.SHOP_OK;
import static com.dorrerex.jump.Places.SLOTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrerex.jump.game.powerups.Powerup.Type;
import com.dorrerex.jump.screens.GameScreen;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Compared with the latest toast text, so it must match exactly.
	 */
	private static final String TOO_FEW = "You do not have enough credits to purchase that boost!";
	private Device device;

	@After
	public void stop() {
		device.stop();
	}

	private void open(int credits) {
		Places.returningPlayer(credits);
		device = Device.start();
		device.frames(3);
		device.tap(PLAY[0], PLAY[1]);
		assertEquals(GameScreen.State.POWERUP, device.game().getGameScreen().state);
	}

	private void tap(int[] place) {
		device.tap(place[0], place[1]);
	}

	private int credits() {
		return device.game().getBankedCredits();
	}

	@Test
	public void picksAreBoughtAndAppliedToTheRun() {
		open(3);
		tap(POWERUPS[Type.Times2ScoreMultiplier.ordinal()]);
		tap(POWERUPS[Type.MegaJump.ordinal()]);
		assertEquals(0, credits());
		tap(SHOP_OK);

		GameScreen screen = device.game().getGameScreen();
		assertEquals(GameScreen.State.GAME, screen.state);
		boolean[] applied = new boolean[Type.values().length];
		applied[Type.Times2ScoreMultiplier.ordinal()] = true;
		applied[Type.MegaJump.ordinal()] = true;
		// The world holds one flag per Type ordinal, set for each bought powerup.
		assertArrayEquals(applied, screen.world.getPowerups());
		// The saved list holds the bought types' ordinals in the order they were bought.
		assertEquals(Arrays.asList(0, 3), device.game().getData().getPowerups());
		screen.world.adjustScore(5);
		// Five points under the ×2 multiplier give 10.
		assertEquals(10, screen.world.getScore(), 0);
		// The spend reaches stored data, not only the game's in-memory count.
		assertEquals(0, device.game().getData().retrieveBankedCredits());
	}

	@Test
	public void swapSettlesTheDifferenceAndASlotTapRefunds() {
		open(2);
		tap(POWERUPS[Type.Times2ScoreMultiplier.ordinal()]);
		assertEquals(1, credits());
		// The upgrade costs one more: exactly enough.
		tap(POWERUPS[Type.Times3ScoreMultiplier.ordinal()]);
		assertEquals(0, credits());
		// The downgrade gives one back.
		tap(POWERUPS[Type.Times2ScoreMultiplier.ordinal()]);
		assertEquals(1, credits());
		// Tapping the first slot empties it and refunds the one credit of Times2ScoreMultiplier: 1
		// becomes 2.
		tap(SLOTS[0]);
		assertEquals(2, credits());
		tap(POWERUPS[Type.MegaHeadstart.ordinal()]);
		assertEquals(0, credits());
	}

	@Test
	public void tooFewCreditsShowAToast() {
		open(1);
		tap(POWERUPS[Type.MegaJump.ordinal()]);
		assertEquals(1, credits());
		assertEquals(TOO_FEW, ShadowToast.getTextOfLatestToast());

		tap(POWERUPS[Type.SuperJump.ordinal()]);
		// Cleared so the next check sees only a toast raised by the upgrade tap.
		ShadowToast.reset();
		// Upgrading needs the one credit of difference, and none is left.
		tap(POWERUPS[Type.MegaJump.ordinal()]);
		assertEquals(0, credits());
		assertEquals(TOO_FEW, ShadowToast.getTextOfLatestToast());
		// The shown credit count reads 0 as well.
		assertTrue(device.describe().contains("credits=0"));
	}
}

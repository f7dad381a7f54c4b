/*
 * Starts the stubbed device and runs three frames so the game has its game screen, then stops the
 * frames so each test drives the screen and world directly. Private fields and static pools are
 * read by reflection, which ties the tests to those field names. The tests cover the highscore
 * table, the powerup effects on score, jump and headstart, level progression, and the return of
 * boosts and enemies to the generator's pools.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorrerex.jump.game.ResourcePool;
import com.dorrerex.jump.game.avatar.Avatar;
import com.dorrerex.jump.game.collidables.EnvironmentObject;
import com.dorrerex.jump.game.powerups.Powerup.Type;
import com.dorrerex.jump.game.world.World;
import com.dorrerex.jump.game.world.WorldGenerator;
import com.dorrerex.jump.game.world.segment.PlatformSegment;
import com.dorrerex.jump.screens.GameScreen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

/** The rules under gameplay, on the started game with its frames stopped. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private Device device;
	private GameScreen screen;
	private World world;

	@Before
	public void start() {
		device = Device.start();
		device.frames(3);
		device.stop();
		screen = device.game().getGameScreen();
		world = screen.world;
	}

	@After
	public void stop() {
		device.stop();
	}

	/**
	 * Reads a static field by name regardless of private access. owner must be the declaring
	 * class, because getDeclaredField does not search superclasses.
	 */
	private static Object staticField(Class<?> owner, String name) throws ReflectiveOperationException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private int poolSize(String pool) throws ReflectiveOperationException {
		// The pools are static in WorldGenerator, so their sizes carry over between tests; the
		// tests therefore compare sizes before and after instead of fixed counts.
		return ((ResourcePool<?>) staticField(WorldGenerator.class, pool)).size();
	}

	@Test
	public void highscoresKeepTheFiveBestInOrder() {
		// A score of 0 is refused even on an empty table, and with no scores stored there is no
		// next higher score, so both calls give -1.
		assertEquals(-1, screen.saveScoreIfHighscore(0));
		assertEquals(-1, screen.getNextHighestScore(10));
		// The returned value is the rank the score took, with 0 as the best.
		assertEquals(0, screen.saveScoreIfHighscore(30));
		// A tie goes ahead of the equal score.
		assertEquals(0, screen.saveScoreIfHighscore(30));
		// The table holds 30 and 30, so 10 takes rank 2. Then 50 goes to rank 0 and 40 to rank 1.
		assertEquals(2, screen.saveScoreIfHighscore(10));
		assertEquals(0, screen.saveScoreIfHighscore(50));
		assertEquals(1, screen.saveScoreIfHighscore(40));
		assertEquals(Arrays.asList(50L, 40L, 30L, 30L, 10L), device.game().getData().getHighScores());
		// The table is full: a lower score stays out, a better one pushes out the last.
		assertEquals(-1, screen.saveScoreIfHighscore(5));
		// 20 beats only the last entry, 10, so it takes rank 4 and 10 drops out.
		assertEquals(4, screen.saveScoreIfHighscore(20));
		assertEquals(Arrays.asList(50L, 40L, 30L, 30L, 20L), device.game().getData().getHighScores());

		// The answer is the smallest stored score above the given one: 40 above 30, 20 above 0,
		// and nothing above the top score of 50.
		assertEquals(40, screen.getNextHighestScore(30));
		assertEquals(20, screen.getNextHighestScore(0));
		assertEquals(-1, screen.getNextHighestScore(50));
	}

	@Test
	public void powerupsSetTheMultipliersAndTheHeadstart() throws ReflectiveOperationException {
		world.adjustScore(3);
		assertEquals(3, world.getScore(), 0);
		world.addPowerup(Type.Times2ScoreMultiplier);
		world.addPowerup(Type.Times3ScoreMultiplier);
		// The later multiplier replaces the earlier one: 3 plus 3 × 3 gives 12, whereas stacking
		// both would give 3 + 18 = 21.
		world.adjustScore(3);
		assertEquals(12, world.getScore(), 0);

		world.addPowerup(Type.MegaJump);
		// MegaJump sets 1.2, and the SuperJump that follows lowers it to 1.05, so the last jump
		// powerup added wins, not the larger one.
		assertEquals(1.2f, (Float) Device.field(world, "jumpMultiplier"), 0);
		world.addPowerup(Type.SuperJump);
		assertEquals(1.05f, (Float) Device.field(world, "jumpMultiplier"), 0);

		world.addPowerup(Type.MegaHeadstart);
		assertTrue((Boolean) Device.field(world, "headstart"));
		// MegaHeadstart sets an upward start speed of 5.15 times the avatar's default jump
		// velocity.
		assertEquals(Avatar.DEFAULT_JUMP_VELOCITY * 5.15f, ((Vector2) Device.field(world, "headstartVelocity")).y, 0.001);
		world.reset();
		assertEquals(0, world.getScore(), 0);
		// After reset, the powerup flags in slots 0 and 5 are both false.
		assertTrue(Collections.frequency(Arrays.asList(world.getPowerups()[0], world.getPowerups()[5]), true) == 0);
	}

	@Test
	public void levelsRiseWithTheSegmentsPassed() throws ReflectiveOperationException {
		((OrthographicCamera) staticField(World.class, "camera")).position.y = 1000;
		world.update(0.016f);
		world.update(0.016f);
		assertEquals(World.Level.INTERMEDIATE, Device.field(world, "level"));
		world.update(0.016f);
		world.update(0.016f);
		assertEquals(World.Level.EXPERT, Device.field(world, "level"));
	}

	@Test
	public void eachBoostGoesBackToItsOwnPool() throws ReflectiveOperationException {
		// Names of WorldGenerator's four boost pool fields, read by reflection.
		String[] pools = {"jumpBoosts", "flipBoosts", "flyBoosts", "shieldBoosts"};
		int[] sizes = new int[pools.length];
		for (int i = 0; i < pools.length; i++) sizes[i] = poolSize(pools[i]);
		// Twenty rounds take and return one boost of each type; a boost sent back to the wrong
		// pool would shrink one pool and grow another.
		for (int round = 0; round < 20; round++) {
			EnvironmentObject[] boosts = {WorldGenerator.getJumpBoost(), WorldGenerator.getFlipBoost(),
					WorldGenerator.getFlyBoost(), WorldGenerator.getShieldBoost()};
			for (EnvironmentObject boost : boosts) WorldGenerator.recycleBoost(boost);
		}
		for (int i = 0; i < pools.length; i++) assertEquals(pools[i], sizes[i], poolSize(pools[i]));
		// After recycling, the flip and shield boosts taken from their pools still carry their own
		// regions.
		assertSame(JumpGame.assets.boostFlipRegion, WorldGenerator.getFlipBoost().getSprite());
		assertSame(JumpGame.assets.boostShieldRegion, WorldGenerator.getShieldBoost().getSprite());
	}

	@Test
	public void aResetSegmentReturnsItsEnemiesAndBoosts() throws ReflectiveOperationException {
		int enemies = poolSize("enemies");
		int boosts = poolSize("jumpBoosts") + poolSize("flipBoosts") + poolSize("flyBoosts") + poolSize("shieldBoosts");
		// Generated at EXPERT on a 200-unit-high segment so that it takes enemies from the pool,
		// as the next assertion checks.
		PlatformSegment segment = (PlatformSegment) WorldGenerator.getPlatformSegment();
		segment.setY(0);
		segment.setHeight(200);
		segment.generate(new Vector2(0, 0), World.Level.EXPERT);
		assertTrue(poolSize("enemies") < enemies);

		// Recycling must return every enemy and boost the segment took. The boosts are summed over
		// the four pools because the test does not fix which types were placed.
		WorldGenerator.recycle(segment);
		assertEquals(enemies, poolSize("enemies"));
		assertEquals(boosts, poolSize("jumpBoosts") + poolSize("flipBoosts") + poolSize("flyBoosts") + poolSize("shieldBoosts"));
	}
}

/*
 * Plays runs of the game through the Device stub. startRun seeds a returning player, starts the
 * app, and wraps the audio player in a proxy that records each playAudio argument before passing
 * the call on. It then taps through the menu and shop into the GAME state. Most tests then press
 * back so the run is paused and frames leave the avatar still, place the avatar or game objects by
 * hand, and resume with a tap. A test sets muted before calling startRun, which reads it to tap
 * the volume button.
 */
package com.dorrerex.jump;

import static com.dorrerex.jump.Places.PLAY;
import static com.dorrerex.jump.Places.POWERUPS;
import static com.dorrerex.jump.Places.SCORE_OK;
import static com.dorrerex.jump.Places.SHOP_OK;
import static com.dorrerex.jump.Places.VOLUME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.dorrerex.jump.game.audio.AudioEvent;
import com.dorrerex.jump.game.audio.AudioPlayer;
import com.dorrerex.jump.game.avatar.Avatar;
import com.dorrerex.jump.game.collectables.Coin;
import com.dorrerex.jump.game.collidables.CollidableObject;
import com.dorrerex.jump.game.collidables.Enemy;
import com.dorrerex.jump.game.platforms.Platform;
import com.dorrerex.jump.game.powerups.Powerup.Type;
import com.dorrerex.jump.game.world.World;
import com.dorrerex.jump.game.world.WorldGenerator;
import com.dorrerex.jump.game.world.segment.PlatformSegment;
import com.dorrerex.jump.logger.AndroidDataLogger;
import com.dorrerex.jump.model.gameplay.GameplayEvent;
import com.dorrerex.jump.screens.GameScreen;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	private Device device;
	private GameScreen screen;
	/**
	 * Audio event ordinals passed to playAudio, in call order, compared with AudioEvent ordinals
	 * by the tests.
	 */
	private final List<Integer> played = new CopyOnWriteArrayList<>();
	private boolean muted;

	@After
	public void stop() {
		device.stop();
	}

	/** A returning player with the credits buys the powerups and starts a run. */
	private void startRun(int credits, Type... powerups) {
		// Written before Device.start so the app reads them at launch; with the terms already
		// accepted, no dialog stands in front of the menu taps.
		Places.returningPlayer(credits);
		device = Device.start();
		device.frames(3);
		JumpGame game = device.game();
		AudioPlayer sound = game.audioPlayer;
		// Every call is forwarded to the original player, but playAudio is recorded before
		// forwarding, so an empty list proves playAudio was never called, not just that it was
		// silent. Sounds played before this swap are not recorded.
		game.audioPlayer = (AudioPlayer) Proxy.newProxyInstance(AudioPlayer.class.getClassLoader(),
				new Class<?>[] {AudioPlayer.class}, (proxy, method, args) -> {
					if (method.getName().equals("playAudio")) played.add((Integer) args[0]);
					return method.invoke(sound, args);
				});
		screen = game.getGameScreen();
		if (muted) tap(VOLUME);
		tap(PLAY);
		// POWERUPS is indexed by Type ordinal; each pick costs credits, so credits must cover all
		// of them.
		for (Type type : powerups) tap(POWERUPS[type.ordinal()]);
		tap(SHOP_OK);
		// SHOP_OK starts the run.
		assertEquals(GameScreen.State.GAME, screen.state);
	}

	private void tap(int[] place) {
		device.tap(place[0], place[1]);
	}

	private Avatar avatar() {
		return (Avatar) Device.field(screen.world, "avatar");
	}

	/** Brings the object onto the paused avatar, as it enters it from below. */
	private void collide(CollidableObject object) {
		Avatar avatar = avatar();
		object.position.set(avatar.position);
		// A previous position 5 below the current one makes the avatar appear to have moved up 5
		// units into the object in one step.
		avatar.prevPosition.set(avatar.position.x, avatar.position.y - 5);
		// Asserting here makes a missed collision fail at once rather than at a later effect
		// check.
		assertTrue(object.checkForCollision(avatar));
	}

	private boolean gameOver() {
		// A finished run returns the screen to MENU.
		return screen.state == GameScreen.State.MENU;
	}

	@Test
	public void avatarBouncesOnPlatformsAndTiltSteers() {
		startRun(0);
		// Pauses the run so the avatar stays where it is placed until the tap at 540, 960 resumes
		// it.
		device.back();
		Platform platform = ((PlatformSegment) ((List<?>) Device.field(screen.world, "segments")).get(0)).platforms.get(0);
		// Three units above the first platform with no velocity, so on resume the avatar drops
		// onto it.
		avatar().position.set(platform.position.x, platform.position.y + 3);
		avatar().prevPosition.set(avatar().position);
		avatar().velocity.set(0, 0);
		device.tap(540, 960);
		// The JUMP sound, awaited for up to 120 frames, marks the bounce.
		assertTrue(device.framesUntil(() -> played.contains(AudioEvent.JUMP.ordinal()), 120));
		assertTrue(avatar().velocity.y > 0);
		assertTrue(avatar().position.y > platform.position.y);

		// Steering starts mid-screen, clear of the wrap at the edges.
		avatar().position.x = World.WIDTH / 2;
		// A negative tilt moves the avatar right and a positive one left, as the two checks show.
		device.tilt(-5);
		float x = avatar().position.x;
		device.frames(10);
		assertTrue(avatar().position.x > x);
		device.tilt(5);
		x = avatar().position.x;
		device.frames(10);
		assertTrue(avatar().position.x < x);
	}

	@Test
	public void noSoundPlaysWhileTheVolumeIsOff() {
		muted = true;
		startRun(0);
		// Three hundred frames of play without pausing, with the proxy still recording.
		device.frames(300);
		assertTrue(played.isEmpty());
	}

	@Test
	public void coinsScoreTimesTheMultiplierAndBoostsAct() {
		// Two credits pay exactly for Times3ScoreMultiplier.
		startRun(2, Type.Times3ScoreMultiplier);
		device.back();
		assertTrue(screen.isPaused());
		// Objects come straight from WorldGenerator and collide places them on the avatar, so no
		// searching of the world is needed.
		Coin coin = WorldGenerator.getCoin();
		collide(coin);
		// The score starts at 0, so one coin under the ×3 multiplier must give exactly three times
		// its points.
		assertEquals(3 * coin.getPoints(), screen.world.getScore(), 0);
		assertTrue(played.contains(AudioEvent.COIN.ordinal()));

		collide(WorldGenerator.getJumpBoost());
		assertTrue(avatar().isBoosted());
		// The jump boost sets the vertical velocity to the default jump velocity times the boost
		// modifier.
		assertEquals(Avatar.DEFAULT_JUMP_VELOCITY * Avatar.BOOST_JUMP_VELOCITY_MOD, avatar().velocity.y, 0.001);
		collide(WorldGenerator.getFlyBoost());
		assertTrue(avatar().isFlying());
		collide(WorldGenerator.getShieldBoost());
		assertTrue(avatar().isShielded());
		Enemy enemy = WorldGenerator.getEnemy();
		collide(enemy);
		// The shield turns the meeting around: the enemy dies and the avatar lives.
		assertTrue(enemy.isDead());
		assertFalse(avatar().isDead());
	}

	@Test
	public void anEnemyKillsAnUnprotectedAvatar() {
		startRun(0);
		device.back();
		collide(WorldGenerator.getEnemy());
		assertTrue(avatar().isDead());
		// The world reports the cause of death as a DeathType ordinal.
		assertEquals(Avatar.DeathType.ENEMY.ordinal(), screen.world.getCauseOfDeath());
		assertTrue(played.contains(AudioEvent.DEATH.ordinal()));
	}

	@Test
	public void fallingEndsTheRunWithTheScoreLoggedAndSaved() {
		// One credit buys Times2ScoreMultiplier, so the 4 added below is doubled.
		startRun(1, Type.Times2ScoreMultiplier);
		device.back();
		// Four points under ×2 give the 8 that must be logged and saved.
		screen.world.adjustScore(4);
		for (Object segment : (List<?>) Device.field(screen.world, "segments")) {
			// With no platforms left in any segment, nothing can stop the fall.
			if (segment instanceof PlatformSegment) ((PlatformSegment) segment).platforms.clear();
		}
		Avatar avatar = avatar();
		avatar.position.y = 20;
		avatar.prevPosition.set(avatar.position);
		avatar.velocity.set(0, 0);
		// The tap resumes the run from y = 20 at rest, and the avatar falls.
		device.tap(540, 960);
		// The camera rises with the avatar and never follows it down.
		Vector3 camera = ((OrthographicCamera) Device.field(screen.world, "camera")).position;
		float[] highest = {camera.y};
		assertTrue(device.framesUntil(() -> {
			// Checked on every frame, so any single frame where the camera moves down fails the
			// test.
			assertTrue(camera.y >= highest[0]);
			highest[0] = camera.y;
			return gameOver();
		}, 600));
		assertTrue(highest[0] > 12);

		assertTrue(played.contains(AudioEvent.FALL.ordinal()));
		GameplayEvent event = ((AndroidDataLogger) device.game().getDataLogger()).getGameplayEvents().get(0);
		assertEquals(8, event.getScore());
		assertEquals(Avatar.DeathType.FALLING.ordinal(), event.getDeathType());
		assertEquals(Type.Times2ScoreMultiplier.ordinal(), event.getPowerups().get(0).getPowerUp());
		// The only high score is this run's 8.
		assertEquals(Arrays.asList(8L), device.game().getData().getHighScores());
		// Powerups bought for the run are cleared once the run has used them.
		assertTrue(device.game().getData().getPowerups().isEmpty());
		assertTrue(device.describe().contains("(score overlay)"));

		tap(SCORE_OK);
		assertFalse(device.describe().contains("(score overlay)"));
		tap(PLAY);
		// After a run, PLAY leads to the shop again.
		assertEquals(GameScreen.State.POWERUP, screen.state);
	}

	@Test
	public void backPausesATapResumesAndASecondBackEndsTheRun() {
		startRun(0);
		device.back();
		assertTrue(screen.isPaused());
		World world = screen.world;
		float y = avatar().position.y;
		device.frames(10);
		// Ten paused frames must leave the height exactly unchanged.
		assertEquals(y, avatar().position.y, 0);
		device.tap(540, 960);
		assertFalse(screen.isPaused());

		// An activity pause also pauses a running game.
		device.pause();
		assertTrue(screen.isPaused());
		device.resume();
		device.back();
		device.frames(2);
		assertTrue(gameOver());
		// The run has ended either with the world in game over or with it reset to NOTSTARTED;
		// both are accepted.
		assertTrue(world.isGameOver() || world.getState() == World.State.NOTSTARTED);
	}
}

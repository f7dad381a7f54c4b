/*
 * Runs one session of a vertical jumping game. It owns the camera, the avatar and a bottom-to-top
 * list of segments taken from WorldGenerator, and it advances them each frame. The collision
 * listeners built in initializeResources are handed to WorldGenerator, so platforms, coins,
 * enemies and boosts call back here to change the avatar's motion, the score and the audio. update
 * picks one movement mode (headstart, flying or normal) and then updates the segments, recycling
 * the lowest one and appending a new one on top. updateCamera is called separately, and reset
 * restores the run state for a new game.
 */
package com.dorrerex.jump.game.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.Assets;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.game.GameObject;
import com.dorrerex.jump.game.audio.AudioEvent;
import com.dorrerex.jump.game.avatar.Avatar;
import com.dorrerex.jump.game.collectables.Coin;
import com.dorrerex.jump.game.collidables.CollidableObject.CollisionListener;
import com.dorrerex.jump.game.collidables.Enemy;
import com.dorrerex.jump.game.collidables.EnvironmentObject;
import com.dorrerex.jump.game.powerups.Powerup;
import com.dorrerex.jump.game.world.segment.PlatformSegment;
import com.dorrerex.jump.game.world.segment.Segment;

import java.util.LinkedList;
import java.util.List;

public class World{
	/**
	 * Static because the static shouldBeRemoved reads it, so it always holds the camera of the
	 * World most recently constructed or reset.
	 */
	private static OrthographicCamera camera;
	
	
	
	/**
	 * World units: the view is 9 by 16, and all positions and distances below use this scale.
	 */
	public static float WIDTH = 9;
	public static float HEIGHT = 16;
	public static float DRAW_OFFSET = 2;
	public static float INTERMEDIATE_NUM_SEGMENTS = 2;
	public static float EXPERT_NUM_SEGMENTS = 4;
	/**
	 * Computed once at class load as 16 * 1.5 = 24, so a later change to HEIGHT does not alter it.
	 */
	private static float SEGMENT_HEIGHT = HEIGHT*1.5f;
	public static float GRAVITY = -40f;
	public static float HEADSTART_GRAVITY = -15f;
	public static int PLATFORM_Y_DIST = 3;
	public static int PLATFORM_X_DIST = 2;
	public static int COIN_Y_DIST = 3;
	/**
	 * Compared with avatar.getCurrentFallDistance() in updateAvatar to trigger a FALLING death.
	 */
	private static int FALL_DISTANCE = 10;
	/**
	 * Shared margin below the view's bottom edge: segments and objects whose top falls below it
	 * are recycled or removed.
	 */
	private static int DESTROY_DISTANCE = 10;
	public static float WORLD_SCALE_X = 1;
	public static float WORLD_SCALE_Y = 1;
	
	/**
	 * Index 0 is the lowest segment, and updateSegments removes from the front and appends at the
	 * back.
	 */
	private List<Segment> segments;
	private int segmentsPassed = 0;
	/**
	 * Alternates between -1 and 1 after each appended segment: -1 requests a platform segment, any
	 * other value a coin segment.
	 */
	private int nextSegType = -1;
	
	private float score;
	private long startTime;
	
	private Avatar avatar;
	/**
	 * Indexed by Powerup.Type ordinal and set by addPowerup; the array is replaced with an
	 * all-false one on reset.
	 */
	public boolean[] powerups;
	/**
	 * Used only while headstart is true; addPowerup overwrites its y with the chosen headstart
	 * launch speed.
	 */
	private Vector2 headstartVelocity = new Vector2(0, Avatar.DEFAULT_JUMP_VELOCITY*1.2f);
	private boolean headstart = false;
	/**
	 * Height set by the fly boost; below it the flying avatar keeps its speed, and above it
	 * gravity slows it.
	 */
	private float flyTargetY = 0;
	
	public enum State{
		NOTSTARTED, STARTED, PAUSED
	}
	public enum Level{
		BEGINNER, INTERMEDIATE, EXPERT
	}


	private CollisionListener jumpListener;
	private CollisionListener enemyListener;
	private CollisionListener boostJumpListener;
	private CollisionListener boostFlipListener;
	private CollisionListener boostFlyListener;
	private CollisionListener boostShieldListener;
	private CollisionListener coinListener;
	private State state;
	private Level level;
	private boolean gameOver;
	/**
	 * Y at or below which checkForGroundCollision makes the avatar jump automatically.
	 */
	private float ground;
	/**
	 * Multiplies the launch speed of the jump, flip and shield boosts; raised by the SuperJump and
	 * MegaJump powerups.
	 */
	private float jumpMultiplier;
	private float scoreMultiplier;
	private ShapeRenderer render;
	/**
	 * onDeathListener fires only for a falling death in updateAvatar; onEndListener fires from
	 * endGame.
	 */
	public ActionListener onDeathListener;
	public ActionListener onEndListener;
	public AudioListener onPlayAudioListener; 
	
	public World(){
		state = State.NOTSTARTED;
		level = Level.BEGINNER;
		gameOver = false;
		ground = 0.45f;
		jumpMultiplier = 1;
		scoreMultiplier = 1;
		score = 0;
		startTime = 0;
		
		camera = new OrthographicCamera(WIDTH, HEIGHT);
		camera.position.set(WIDTH/2f, HEIGHT/2f, 0);
		// With the camera centred at 8 and a 16-high viewport, the view's bottom edge is 0. So
		// ground equals Avatar.HEIGHT, and the avatar starts centred at half its height, resting
		// on that edge.
		ground = camera.position.y - camera.viewportHeight/2f + Avatar.HEIGHT;
		avatar = new Avatar(new Vector2(WIDTH/2f, camera.position.y - camera.viewportHeight/2f + Avatar.HEIGHT/2), 
				new Vector2(Avatar.WIDTH, Avatar.HEIGHT), JumpGame.assets.avatarRegion, 
				JumpGame.assets.avatarShieldRegion, new Vector2(2, 2));
		powerups = new boolean[Powerup.Type.values().length];
		
		// Listeners are created and handed to WorldGenerator before any segment is requested from
		// it in generateSegments.
		initializeResources();
		generateSegments();
		
		// Equals WIDTH / BACKGROUND_WIDTH, so drawBackground's BACKGROUND_WIDTH * WORLD_SCALE_X
		// comes out exactly as the view width.
		WORLD_SCALE_X = WIDTH/Assets.BACKGROUND_WIDTH;
		WORLD_SCALE_Y = HEIGHT/Assets.BACKGROUND_HEIGHT;
		render = new ShapeRenderer();
	}
	
	public void initializeResources(){
		coinListener = new CollisionListener(){
			@Override
			public void onCollision(GameObject sender, GameObject collider) {
				// A grounded, unboosted avatar gets a plain coin jump. A jumping or boosted one
				// has its upward speed raised to at least COIN_JUMP_VELOCITY (never lowered) and
				// then jumpHigher(2).
				if(!avatar.isJumping()){
					if(!avatar.isBoosted()){
						avatar.jump(Avatar.COIN_JUMP_VELOCITY);
					}
					else{
						if(avatar.velocity.y < Avatar.COIN_JUMP_VELOCITY){
							avatar.jump(Avatar.COIN_JUMP_VELOCITY);
						}
						avatar.jumpHigher(2);
					}	
				}
				else{
					if(avatar.velocity.y < Avatar.COIN_JUMP_VELOCITY){
						avatar.jump(Avatar.COIN_JUMP_VELOCITY);
					}
					avatar.jumpHigher(2);
				}
				((Coin)sender).collect();
				// Coin points go through adjustScore, so the active score multiplier applies.
				adjustScore(((Coin)sender).getPoints());
				if(onPlayAudioListener != null) onPlayAudioListener.onPlayAudio(AudioEvent.COIN);
			}
		};
		
		enemyListener = new CollisionListener(){
			@Override
			public void onCollision(GameObject sender, GameObject collider) {
				// Any of headstart, boost, shield or flight kills the enemy instead of the avatar.
				// A charge is taken only when the shield is up, even if another protection also
				// applies.
				if(headstart || avatar.isBoosted() 
						|| avatar.isShielded() || avatar.isFlying()){
					((Enemy)sender).kill();
					if(avatar.isShielded()) avatar.reduceShieldCharge();
				}
				else{
					// This death path does not fire onDeathListener; only the falling death in
					// updateAvatar does.
					avatar.die(Avatar.DeathType.ENEMY);
					if(onPlayAudioListener != null) onPlayAudioListener.onPlayAudio(AudioEvent.DEATH);
				}
			}
		};
		
		jumpListener = new CollisionListener(){
			@Override
			public void onCollision(GameObject sender, GameObject collider) {
				if(onPlayAudioListener != null) onPlayAudioListener.onPlayAudio(AudioEvent.JUMP);
				// The jump speed is set first, then the avatar is snapped so its bottom rests on
				// the platform top, because position is the avatar's centre. For a platform at y 5
				// with height 0.5 and an avatar 1 high, the centre is set to 5.5 + 0.5 = 6.
				avatar.jump(Avatar.DEFAULT_JUMP_VELOCITY);
				avatar.bounce();
				float senderTopBounds = sender.getBounds().y+sender.getBounds().getHeight();
				avatar.position.y = avatar.getSize().y/2 + senderTopBounds;
			}
		};
		
		boostJumpListener = new CollisionListener(){
			@Override
			public void onCollision(GameObject sender, GameObject collider) {
				// Boost launch speed is DEFAULT_JUMP_VELOCITY * BOOST_JUMP_VELOCITY_MOD *
				// jumpMultiplier, so MegaJump gives 1.2 times the plain boost.
				avatar.jump(Avatar.DEFAULT_JUMP_VELOCITY * Avatar.BOOST_JUMP_VELOCITY_MOD*jumpMultiplier);
				avatar.boost();
				((EnvironmentObject)sender).collide();
				if(onPlayAudioListener != null) onPlayAudioListener.onPlayAudio(AudioEvent.BOOST);
			}
		};
		
		boostFlipListener = new CollisionListener(){
			@Override
			public void onCollision(GameObject sender, GameObject collider) {
				avatar.jump(Avatar.DEFAULT_JUMP_VELOCITY * Avatar.BOOST_JUMP_VELOCITY_MOD*jumpMultiplier);
				avatar.flip();
				((EnvironmentObject)sender).collide();
				if(onPlayAudioListener != null) onPlayAudioListener.onPlayAudio(AudioEvent.BOOST);
			}
		};
		
		boostFlyListener = new CollisionListener(){
			@Override
			public void onCollision(GameObject sender, GameObject collider) {
				// Plays no audio, unlike the other boosts.
				avatar.jump(Avatar.FLY_VELOCITY);
				avatar.fly();
				((EnvironmentObject)sender).collide();
				// Flight target is 2.5 segment heights above the boost, that is its y plus 60.
				flyTargetY = ((EnvironmentObject)sender).position.y + (SEGMENT_HEIGHT*2.5f);
			}
		};
		
		boostShieldListener = new CollisionListener(){
			@Override
			public void onCollision(GameObject sender, GameObject collider) {
				avatar.jump(Avatar.DEFAULT_JUMP_VELOCITY * Avatar.BOOST_JUMP_VELOCITY_MOD*jumpMultiplier);
				avatar.shield();
				((EnvironmentObject)sender).collide();
				if(onPlayAudioListener != null) onPlayAudioListener.onPlayAudio(AudioEvent.BOOST);
			}
		};
		
		// WorldGenerator keeps a reference to this World and to each listener, so the segments it
		// builds report collisions back here.
		WorldGenerator.initSegments(this);
		WorldGenerator.initPlatforms(jumpListener);
		WorldGenerator.initCoins(coinListener);
		WorldGenerator.initEnemies(enemyListener);
		WorldGenerator.initJumpBoosts(boostJumpListener);
		WorldGenerator.initFlipBoosts(boostFlipListener);
		WorldGenerator.initFlyBoosts(boostFlyListener);
		WorldGenerator.initShieldBoosts(boostShieldListener);
	}
	
	public void reset(){
		// Every current segment goes back to WorldGenerator before generateSegments builds a new
		// list.
		for(int i = 0; i < segments.size(); i++){
			WorldGenerator.recycle(segments.get(i));
		}
		headstartVelocity = new Vector2(0, Avatar.DEFAULT_JUMP_VELOCITY*1.2f);
		headstart = false;
		flyTargetY = 0;
		state = State.NOTSTARTED;
		level = Level.BEGINNER;
		gameOver = false;
		jumpMultiplier = 1;
		scoreMultiplier = 1;
		score = 0;
		startTime = 0;
		// Cleared so the FALL sound can play again in the next run.
		deathSoundPlayed = false;
		
		// A new camera replaces the static one, so shouldBeRemoved measures against the new run's
		// view.
		camera = new OrthographicCamera(WIDTH, HEIGHT);
		camera.position.set(WIDTH/2f, HEIGHT/2f, 0);
		ground = camera.position.y - camera.viewportHeight/2f + Avatar.HEIGHT;
		avatar = new Avatar(new Vector2(WIDTH/2f, camera.position.y - camera.viewportHeight/2f + Avatar.HEIGHT/2), 
				new Vector2(Avatar.WIDTH, Avatar.HEIGHT), JumpGame.assets.avatarRegion, 
				JumpGame.assets.avatarShieldRegion, new Vector2(2, 2));
		// Powerups from the previous run are dropped and must be added again through addPowerup.
		powerups = new boolean[Powerup.Type.values().length];
		
		segmentsPassed = 0;
		// Restored to -1, so the first segment appended in the new run is a platform segment.
		nextSegType = -1;
		generateSegments();
	}
	
	private void generateSegments(){
		segments = new LinkedList<Segment>();
		
		Segment segment = WorldGenerator.getPlatformSegment();
		// The first platform segment spans y 0 to 24 and is generated from the origin. The
		// position of its last element is returned and passed to the next segment so placement
		// continues from there.
		segment.setY(0);
		segment.setHeight(SEGMENT_HEIGHT);
		Vector2 last = segment.generate(new Vector2(0, 0), level);
		segments.add(segment);
		
		segment = WorldGenerator.getCoinSegment();
		// The coin segment starts at 32 (HEIGHT * 2).
		segment.setY(HEIGHT*2);
		segment.setHeight(SEGMENT_HEIGHT);
		segment.generate(last, level);
		segments.add(segment);
	}
	
	public float getScore(){
		return score;
	}
	
	public long getStartTime(){
		return startTime;
	}
	
	public boolean[] getPowerups(){
		return powerups;
	}
	public State getState(){
		return state;
	}
	
	private void checkForCollisions(){
		// The ground check runs before segment collisions, so a platform hit in the same frame
		// sets the final jump.
		checkForGroundCollision();
		for(int i = 0; i < segments.size(); i++){
			Segment segment = segments.get(i);
			// Only segments that pass this view test get the avatar and the view's bottom y for
			// their own collision checks; the same test guards drawing, updating and collecting
			// below.
			if(camera.position.y + camera.viewportHeight/2 >= segment.getBottom() 
					|| camera.position.y - camera.viewportHeight/2 <= segment.getTop()){
				segments.get(i).checkForCollisions(avatar, camera.position.y - camera.viewportHeight/2);
			}
		}
	}
	
	private void checkForGroundCollision(){
		if(avatar.position.y <= ground){
			avatar.jump(Avatar.DEFAULT_JUMP_VELOCITY);
		}
	}
	
	public void draw(SpriteBatch batch){
		// The background is drawn first in its own begin/end with blending off. Ground, segments
		// and avatar follow with blending on, so later sprites layer over earlier ones.
		batch.setProjectionMatrix(camera.combined);
		drawBackground(batch);
		batch.enableBlending();
		batch.begin();
		// The ground is scaled to the view width and drawn at the world origin, so it scrolls out
		// of view as the camera rises.
		float groundScale = WIDTH/Assets.GROUND_WIDTH;
		batch.draw(JumpGame.assets.groundRegion, 
				0, 0,
				(Assets.GROUND_WIDTH-2)*groundScale, Assets.GROUND_HEIGHT*groundScale);
		drawSegments(batch);
		drawAvatar(batch);
		batch.end();
	}
	
	/**
	 * Draws outline shapes of segments and the avatar in world coordinates using the same camera
	 * matrix, inside a GL blend block.
	 */
	public void drawBounds(){
		Gdx.gl.glEnable(GL20.GL_BLEND);
		render.setProjectionMatrix(camera.combined);
		render.begin(ShapeRenderer.ShapeType.Line);
		drawSegmentBounds(render);
		drawAvatarBounds(render);
		render.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	private void drawBackground(SpriteBatch batch){
		batch.disableBlending();
		batch.begin();
		TextureRegion backgroundRegion = JumpGame.assets.backgroundRegion;
		
		// Anchored to the view's bottom-left corner, so the background moves with the camera and
		// always fills the 9 by 16 view.
		batch.draw(backgroundRegion, 
				(camera.position.x - WIDTH/2f),
				(camera.position.y - HEIGHT/2f),
				(Assets.BACKGROUND_WIDTH*WORLD_SCALE_X), 
				(Assets.BACKGROUND_HEIGHT*WORLD_SCALE_Y));
		batch.end();
	}
	
	private void drawSegments(SpriteBatch batch){
		for(int i = 0; i < segments.size(); i++){
			Segment segment = segments.get(i);
			if(camera.position.y + camera.viewportHeight/2 >= segment.getBottom() 
					|| camera.position.y - camera.viewportHeight/2 <= segment.getTop()){
				segments.get(i).draw(batch,
						camera.position.y - camera.viewportHeight/2,
						camera.position.y + camera.viewportHeight/2);
			}
		}
	}
	
	private void drawSegmentBounds(ShapeRenderer render){
		for(int i = 0; i < segments.size(); i++){
			Segment segment = segments.get(i);
			if(camera.position.y + camera.viewportHeight/2 >= segment.getBottom() 
					|| camera.position.y - camera.viewportHeight/2 <= segment.getTop()){
				segments.get(i).drawBounds(render,
						camera.position.y - camera.viewportHeight/2,
						camera.position.y + camera.viewportHeight/2);
			}
		}
	}
	
	private void drawAvatar(SpriteBatch batch){
		avatar.draw(batch);
	}
	
	private void drawAvatarBounds(ShapeRenderer render){
		avatar.drawBounding(render);
	}
	
	private void drawPowerups(SpriteBatch batch){
		
	}
	
	private boolean deathSoundPlayed = false; 
	
	public void update(float delta){
		if(!gameOver){
			// The run ends once a dead avatar has dropped more than its own height below the
			// view's bottom edge. update does nothing at all after gameOver is set.
			if(avatar.isDead() && avatar.position.y <= camera.position.y - camera.viewportHeight/2f-avatar.getSize().y){
				endGame();
			}
			
			
			// Headstart takes priority over flight, and flight over normal movement. Headstart
			// mode waits for STARTED even if the powerup was added earlier.
			if(headstart && state == State.STARTED){
				if(!avatar.hasHeadstart()){
					avatar.headstart();
				}
				updateHeadstart(delta);
			}
			else if(avatar.isFlying()){
				updateFly(delta);
			}
			else{
				updateAvatar(delta);
			}
			// Segments update in every mode, so recycling continues during headstart and flight.
			updateSegments(delta);
		}
	}
	
	public void activate(){
		state = State.STARTED;
		// Start time is wall-clock milliseconds, read back through getStartTime.
		startTime = System.currentTimeMillis();
		for(int i = 0; i < segments.size(); i++){
			if(segments.get(i) instanceof PlatformSegment){
				PlatformSegment seg = (PlatformSegment)segments.get(i);
				for(int j = 0; j < seg.platforms.size(); j++){
				}
			}
		}
	}
	
	private void updateSegments(float delta){
		for(int i = 0; i < segments.size(); i++){
			Segment segment = segments.get(i);
			if(camera.position.y + camera.viewportHeight/2 >= segment.getBottom() 
					|| camera.position.y - camera.viewportHeight/2 <= segment.getTop()){
				segments.get(i).update(delta, 
						camera.position.y - camera.viewportHeight/2,
						camera.position.y + camera.viewportHeight/2);
			}
		}
		
		// once the bottom segment is far enough below the screen, recycle it and append a new one on top
		Segment bottomSegment = segments.get(0);
		// At most one segment is recycled per call. For example, with the camera at 30 the view
		// bottom is 22, so a segment whose top is at or below 12 is removed.
		if(bottomSegment.getTop() <= camera.position.y - camera.viewportHeight/2 - DESTROY_DISTANCE){
			bottomSegment.reset();
			WorldGenerator.recycle(bottomSegment);
			segments.remove(0);
			segmentsPassed++;
			Gdx.app.log(JumpGame.LOG, "Segments Passed: "+segmentsPassed);
			// The level is updated before the new segment is generated, so that segment already
			// uses it.
			checkForLevelChange();
			Segment topSegment = segments.get(segments.size()-1);
			Segment newSegment;
			if(nextSegType == -1){
				newSegment = WorldGenerator.getPlatformSegment();
			}
			else{
				newSegment = WorldGenerator.getCoinSegment();
			}
			// The new segment sits directly on top of the current top segment, is 32 high, and
			// continues from that segment's last element position.
			newSegment.setY(topSegment.getTop());
			newSegment.setHeight(HEIGHT*2);
			newSegment.generate(topSegment.getLastElementPosition(), level);
			nextSegType *= -1;
			segments.add(newSegment);
		}
	}
	
	private void updateHeadstart(float delta){
		float xAccel = Gdx.input.getAccelerometerX();
		// Horizontal speed comes from tilt: xAccel of 5 gives -0.5 * SIDE_VELOCITY before the
		// small xAccel * delta is added. The y speed drops by 15 per second.
		headstartVelocity.x = (-xAccel/10f)*Avatar.SIDE_VELOCITY;
		headstartVelocity.add(xAccel*delta, HEADSTART_GRAVITY*delta);
		avatar.position.add(headstartVelocity.x*delta, headstartVelocity.y*delta);
		
		// Horizontal wrap: past -1 the avatar reappears at WIDTH + 1, and past WIDTH + 1 it
		// reappears at 0.
		if(avatar.position.x < -1){
			avatar.position.x = WIDTH+1;
		}
		else if(avatar.position.x > WIDTH+1){
			avatar.position.x = 0;
		}
		avatar.updateAnimation();
		// Headstart ends once the upward speed turns negative. A launch speed of v therefore lasts
		// about v / 15 seconds.
		if(headstartVelocity.y < 0){
			headstart = false;
		}
		for(int i = 0; i < segments.size(); i++){
			Segment segment = segments.get(i);
			if(camera.position.y + camera.viewportHeight/2 >= segment.getBottom() 
					|| camera.position.y - camera.viewportHeight/2 <= segment.getTop()){
				// No collision checks run in this mode; segments instead collect items at the
				// avatar's height as it rises past them.
				segment.collectAtY(avatar.position.y);
			}
		}
	}
	
	private void updateFly(float delta){
		float xAccel = Gdx.input.getAccelerometerX();
		// Gravity applies only above flyTargetY, so the avatar keeps its speed until it reaches
		// the target.
		if(avatar.position.y >= flyTargetY){
			avatar.velocity.y += GRAVITY*delta;
		}
		// Tilt accumulates into horizontal velocity here, whereas normal and headstart movement
		// set it directly each frame.
		avatar.velocity.x += (-xAccel/10f)*Avatar.FLY_VELOCITY*delta;
		avatar.position.add(avatar.velocity.x*delta, avatar.velocity.y*delta);
		// Flight ends once the vertical speed reaches zero, and the next update uses normal
		// movement.
		if(avatar.velocity.y <= 0){
			avatar.stopFly();
		}
		if(avatar.position.x < -1){
			avatar.position.x = WIDTH+1;
		}
		else if(avatar.position.x > WIDTH+1){
			avatar.position.x = 0;
		}
		for(int i = 0; i < segments.size(); i++){
			Segment segment = segments.get(i);
			if(camera.position.y + camera.viewportHeight/2 >= segment.getBottom() 
					|| camera.position.y - camera.viewportHeight/2 <= segment.getTop()){
				segment.collectAtY(avatar.position.y);
			}
		}
	}
	
	
	private void updateAvatar(float delta){
		// Death by falling is checked on every frame while the avatar lives. The deathSoundPlayed
		// flag keeps the FALL sound to once per run, and reset() clears it.
		if(!avatar.isDead() && avatar.getCurrentFallDistance() >= FALL_DISTANCE){
			avatar.die(Avatar.DeathType.FALLING);
			if(onDeathListener != null) onDeathListener.onAction(this, avatar);
			if(onPlayAudioListener != null && !deathSoundPlayed){
				onPlayAudioListener.onPlayAudio(AudioEvent.FALL);
				deathSoundPlayed = true;
			}
		}
		// Nothing moves before activate sets STARTED.
		if(state == State.STARTED){
			if(!avatar.isDead()){
				 float xAccel = Gdx.input.getAccelerometerX();
				 // The wrap runs before velocity and update are applied. A dead avatar only drops,
				 // with no input or collisions.
				 if(avatar.position.x < -1){
					avatar.position.x = WIDTH+1;
				 }
				 else if(avatar.position.x > WIDTH+1){
					avatar.position.x = 0;
				 }
				 avatar.velocity.x = (-xAccel/10f)*Avatar.SIDE_VELOCITY;
				 avatar.update(delta, xAccel);
				 checkForCollisions();
			}
			else{
				avatar.updateDrop(delta);
			}
		}
	}
	
	/**
	 * The camera never moves down. It follows only a living avatar above it and covers 35% of the
	 * gap each call. For example, avatar at 20 and camera at 8 moves the camera by 4.2.
	 */
	public void updateCamera(float delta){
		if(!avatar.isDead() 
				&& (avatar.position.y > camera.position.y)){
			camera.translate(0, (avatar.position.y - camera.position.y)*.35f);
		}
		camera.update();
	}
	
	/**
	 * Static so game objects can ask without a World reference; it uses the camera of the latest
	 * World. An object is removed once its top is more than DESTROY_DISTANCE below the view's
	 * bottom edge.
	 */
	public static boolean shouldBeRemoved(GameObject object){
		boolean shouldRemove = false;
		
		float objectTop = object.getBounds().y + object.getBounds().height;
		if(objectTop < camera.position.y - camera.viewportHeight/2 - DESTROY_DISTANCE){
			shouldRemove = true;
		}
		
		return shouldRemove;
	}
	
	private void checkForLevelChange(){
		// The level reaches INTERMEDIATE after 2 recycled segments and EXPERT after 4.
		// segmentsPassed only grows until reset, so the level never drops within a run.
		if(segmentsPassed >= EXPERT_NUM_SEGMENTS){
			if(level != Level.EXPERT){
				level = Level.EXPERT;
			}
		}
		else if(segmentsPassed >= INTERMEDIATE_NUM_SEGMENTS){
			if(level != Level.INTERMEDIATE){
				level = Level.INTERMEDIATE;
			}
		}
	}
	
	/**
	 * The last multiplier added wins: Times3 followed by Times2 leaves 2. Headstart powerups set
	 * the launch speed to 3.3 or 5.15 times the default jump speed.
	 */
	public void addPowerup(Powerup.Type type){
		powerups[type.ordinal()] = true;
		if(type == Powerup.Type.Times2ScoreMultiplier){
			scoreMultiplier = 2;
		}
		else if(type == Powerup.Type.Times3ScoreMultiplier){
			scoreMultiplier = 3;
		}
		else if(type == Powerup.Type.SuperJump){
			jumpMultiplier = 1.05f;
		}
		else if(type == Powerup.Type.MegaJump){
			jumpMultiplier = 1.2f;
		}
		else if(type == Powerup.Type.Headstart){
			headstartVelocity.x = 0;
			headstartVelocity.y = Avatar.DEFAULT_JUMP_VELOCITY * 3.3f;
			headstart = true;
		}
		else if(type == Powerup.Type.MegaHeadstart){
			headstartVelocity.x = 0;
			headstartVelocity.y = Avatar.DEFAULT_JUMP_VELOCITY * 5.15f;
			headstart = true;
		}
	}

	public void endGame() {
		// Guarded so repeat calls, or calls before the run starts, do not fire onEndListener
		// again.
		if(state != State.NOTSTARTED){
			state = State.NOTSTARTED;
			gameOver = true;
			if(onEndListener != null) onEndListener.onAction(this, avatar);
		}
	}
	
	public boolean isGameOver(){
		return gameOver;
	}
	
	public boolean isStarted(){
		return state == State.STARTED;
	}

	public interface ActionListener{
		public void onAction(World world, GameObject avatar);
	}
	public interface AudioListener{
		public void onPlayAudio(AudioEvent e);
	}
	
	public void adjustScore(int points) {
		// Points are scaled by the active multiplier into a float score; 10 points under Times3
		// add 30.
		score += points*scoreMultiplier;
	}

	public int getCauseOfDeath() {
		// Returns the ordinal of the avatar's Avatar.DeathType value.
		return avatar.getCauseOfDeath().ordinal();
	}
	
}

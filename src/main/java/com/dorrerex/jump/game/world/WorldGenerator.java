/*
 * Keeps static pools of pre-built platforms, segments, coins, enemies and boosts, so the game
 * takes and returns objects instead of allocating them during play. The init methods create each
 * pool, build its objects with a collision listener already attached, and put them in. The getters
 * take objects out. The recycle methods reset an object and return it to the pool that matches its
 * runtime type, or for boosts its sprite. All state is static and shared, so each init must run
 * before the matching getter or recycle, and calling an init again replaces that pool with a new
 * one.
 */
package com.dorrerex.jump.game.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.Assets;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.game.ResourcePool;
import com.dorrerex.jump.game.collectables.Coin;
import com.dorrerex.jump.game.collidables.CollidableObject;
import com.dorrerex.jump.game.collidables.Enemy;
import com.dorrerex.jump.game.collidables.EnvironmentObject;
import com.dorrerex.jump.game.platforms.CollapsiblePlatform;
import com.dorrerex.jump.game.platforms.MovingPlatform;
import com.dorrerex.jump.game.platforms.Platform;
import com.dorrerex.jump.game.platforms.StaticPlatform;
import com.dorrerex.jump.game.world.segment.CoinSegment;
import com.dorrerex.jump.game.world.segment.PlatformSegment;
import com.dorrerex.jump.game.world.segment.Segment;

/**
 * Has only static members, so no instance is ever needed to use it.
 */
public class WorldGenerator {
	
	// generation data
	public static ResourcePool<Platform> staticPlatforms;
	/**
	 * Each pool field stays null until its init method runs, so a getter or recycle on it before
	 * then throws a NullPointerException; staticPlatforms is the only one reachable from outside
	 * the class.
	 */
	private static ResourcePool<Platform> movingPlatforms;
	private static ResourcePool<Platform> collapsablePlatforms;
	private static ResourcePool<Coin> coins;
	private static ResourcePool<Segment> platformSegments;
	private static ResourcePool<Segment> coinSegments;
	private static ResourcePool<Enemy> enemies;
	private static ResourcePool<EnvironmentObject> jumpBoosts;
	private static ResourcePool<EnvironmentObject> flipBoosts;
	private static ResourcePool<EnvironmentObject> flyBoosts;
	private static ResourcePool<EnvironmentObject> shieldBoosts;
	
	// pool sizes
	private static final int MAX_STATIC_PLATFORMS = 50;
	/**
	 * These counts fix how many objects each init builds up front, and so how many of each kind
	 * can be out at once; once all 200 coins are handed out, getCoin has none to give until one is
	 * recycled.
	 */
	private static final int MAX_MOVING_PLATFORMS = 10;
	private static final int MAX_COLLAPSABLE_PLATFORMS = 10;
	private static final int MAX_PLATFORM_SEGS = 6;
	private static final int MAX_COINS = 200;
	private static final int MAX_COIN_SEGS = 6;
	private static final int MAX_VECTORS = 500;
	private static final int MAX_ENEMIES = 10;
	private static final int MAX_BOOSTS = 4;
	
	/**
	 * Returns null when the pool has nothing left, after logging an error through libGDX; no new
	 * platform is created to fill the gap, so callers must check for null.
	 */
	public static Platform getStaticPlatform() {
		Platform platform = staticPlatforms.get();
		
		if (platform == null) {
			Gdx.app.log(JumpGame.LOG, "ERROR: Resource Pool empty: Static Platform");
		}
		
		return platform;
	}
	
	/**
	 * Same contract as getStaticPlatform, drawing from the pool of MAX_COLLAPSABLE_PLATFORMS
	 * collapsible platforms.
	 */
	public static Platform getCollapsablePlatform() {
		Platform platform = collapsablePlatforms.get();
		
		if (platform == null) {
			Gdx.app.log(JumpGame.LOG, "ERROR: Resource Pool empty: Collapsable Platform");
		}
		
		return platform;
	}
	
	/**
	 * Same contract as getStaticPlatform for the moving pool, which holds only
	 * MAX_MOVING_PLATFORMS platforms.
	 */
	public static Platform getMovingPlatform() {
		Platform platform = movingPlatforms.get();
		
		if (platform == null) {
			Gdx.app.log(JumpGame.LOG, "ERROR: Resource Pool empty: Moving Platform");
		}
		
		return platform;
	}
	
	/**
	 * These pass the pool's result straight through without logging, so an empty pool shows up
	 * only as a null that the caller must handle, as CoinSegment does for coins.
	 */
	public static Segment getPlatformSegment() { return platformSegments.get(); }
	public static Segment getCoinSegment() { return coinSegments.get(); }
	public static Coin getCoin() { return coins.get(); }
	public static Enemy getEnemy() { return enemies.get(); }
	public static EnvironmentObject getJumpBoost() { return jumpBoosts.get(); }
	public static EnvironmentObject getFlipBoost() { return flipBoosts.get(); }
	public static EnvironmentObject getFlyBoost() { return flyBoosts.get(); }
	public static EnvironmentObject getShieldBoost() { return shieldBoosts.get(); }
	
	/**
	 * Builds MAX_PLATFORM_SEGS platform segments and MAX_COIN_SEGS coin segments, each bound to
	 * the given world, and fills their pools; it must run before getPlatformSegment or
	 * getCoinSegment, and it replaces any earlier pools.
	 */
	public static void initSegments(World world) {
		platformSegments = new ResourcePool<Segment>();
		coinSegments = new ResourcePool<Segment>();
		
		// init platform segments
		for (int i = 0; i < MAX_PLATFORM_SEGS; i++) {
			PlatformSegment platformSeg = new PlatformSegment(world);
			platformSegments.recycle(platformSeg);
		}
		
		// init coin segments
		for (int i = 0; i < MAX_COIN_SEGS; i++) {
			CoinSegment coinSeg = new CoinSegment(world);
			coinSegments.recycle(coinSeg);
		}
	}
	
	/**
	 * Fills the three platform pools in a fixed order, and every platform shares the same
	 * collision listener.
	 */
	public static void initPlatforms(CollidableObject.CollisionListener collisionListener) {
		initStaticPlatforms(collisionListener);
		initMovingPlatforms(collisionListener);
		initCollapsablePlatforms(collisionListener);
	}
	
	private static void initStaticPlatforms(CollidableObject.CollisionListener collisionListener) {
		staticPlatforms = new ResourcePool<Platform>();
		
		// Size is half of Assets.PLATFORM_WIDTH as a share of Assets.FULL_WIDTH, times
		// World.WIDTH: 200 out of 1000 gives a factor of 0.1, which on a world 10 wide makes the
		// vector's x 1.0; height follows the same rule.
		float widthFactor = (Assets.PLATFORM_WIDTH / 2.0f) / Assets.FULL_WIDTH;
		float width = widthFactor * World.WIDTH;
		
		float heightFactor = (Assets.PLATFORM_HEIGHT / 2.0f) / Assets.FULL_HEIGHT;
		float height = heightFactor * World.HEIGHT;
		
		for (int i = 0; i < MAX_STATIC_PLATFORMS; i++) {
			StaticPlatform plat = new StaticPlatform(Vector2.Zero, new Vector2(width, height), JumpGame.assets.platformRegion);
			// The listener is attached once, at build time, so the getters never attach it again.
			plat.addListener(collisionListener);
			staticPlatforms.recycle(plat);
		}
	}
	
	private static void initMovingPlatforms(CollidableObject.CollisionListener collisionListener) {
		movingPlatforms = new ResourcePool<Platform>();
		
		// Same size calculation as the static platforms, so all three platform kinds share one
		// footprint.
		float widthFactor = (Assets.PLATFORM_WIDTH / 2.0f) / Assets.FULL_WIDTH;
		float width = widthFactor * World.WIDTH;
		
		float heightFactor = (Assets.PLATFORM_HEIGHT / 2.0f) / Assets.FULL_HEIGHT;
		float height = heightFactor * World.HEIGHT;
		
		for (int i = 0; i < MAX_MOVING_PLATFORMS; i++) {
			// Moving platforms start with MovingPlatform's default speed and direction.
			MovingPlatform plat = new MovingPlatform(Vector2.Zero, new Vector2(width, height), JumpGame.assets.platformRegion, MovingPlatform.DEFAULT_SPEED, MovingPlatform.DEFAULT_DIRECTION);
			plat.addListener(collisionListener);
			movingPlatforms.recycle(plat);
		}
	}
	
	private static void initCollapsablePlatforms(CollidableObject.CollisionListener collisionListener) {
		collapsablePlatforms = new ResourcePool<Platform>();
		
		float widthFactor = (Assets.PLATFORM_WIDTH / 2.0f) / Assets.FULL_WIDTH;
		float width = widthFactor * World.WIDTH;
		
		float heightFactor = (Assets.PLATFORM_HEIGHT / 2.0f) / Assets.FULL_HEIGHT;
		float height = heightFactor * World.HEIGHT;
		
		for (int i = 0; i < MAX_COLLAPSABLE_PLATFORMS; i++) {
			// Collapsible platforms are built with platformCollapseRegion instead of
			// platformRegion.
			CollapsiblePlatform plat = new CollapsiblePlatform(Vector2.Zero, new Vector2(width, height), JumpGame.assets.platformCollapseRegion);
			plat.addListener(collisionListener);
			collapsablePlatforms.recycle(plat);
		}
	}
	
	public static void initCoins(CollidableObject.CollisionListener collisionListener) {
		coins = new ResourcePool<Coin>();
		
		for (int i = 0; i < MAX_COINS; i++) {
			// Each coin is built with Coin.DEFAULT_POINTS, the value CoinSegment.collectAtY reads
			// through getPoints to add to the score.
			Coin coin = new Coin(Vector2.Zero, new Vector2(Coin.COIN_WIDTH, Coin.COIN_HEIGHT), JumpGame.assets.coinRegion, Coin.DEFAULT_POINTS);
			coin.addListener(collisionListener);
			coins.recycle(coin);
		}
	}
	
	public static void initEnemies(CollidableObject.CollisionListener collisionListener) {
		enemies = new ResourcePool<Enemy>();
		
		for (int i = 0; i < MAX_ENEMIES; i++) {
			// Enemies are built with Enemy.DEFAULT_DISTANCE and the shared listener.
			Enemy enemy = new Enemy(Vector2.Zero, new Vector2(Enemy.ENEMY_WIDTH, Enemy.ENEMY_HEIGHT), JumpGame.assets.enemyRegion, Enemy.DEFAULT_DISTANCE);
			enemy.addListener(collisionListener);
			enemies.recycle(enemy);
		}
	}
	
	/**
	 * Each boost kind has its own pool of MAX_BOOSTS, and the kinds differ only in the region each
	 * one is built with; recycleBoost relies on that region to send a boost back to the right
	 * pool.
	 */
	public static void initJumpBoosts(CollidableObject.CollisionListener collisionListener) {
		jumpBoosts = new ResourcePool<EnvironmentObject>();
		
		for(int i = 0; i < MAX_BOOSTS; i++) {
			EnvironmentObject jumpBoost = new EnvironmentObject(Vector2.Zero, new Vector2(EnvironmentObject.DEFAULT_WIDTH, EnvironmentObject.DEFAULT_HEIGHT), JumpGame.assets.boostJumpRegion);
			jumpBoost.addListener(collisionListener);
			jumpBoosts.recycle(jumpBoost);
		}
	}
	
	public static void initFlipBoosts(CollidableObject.CollisionListener collisionListener) {
		flipBoosts = new ResourcePool<EnvironmentObject>();
		
		for(int i = 0; i < MAX_BOOSTS; i++) {
			// Flip boosts are 1.2 tall instead of EnvironmentObject.DEFAULT_HEIGHT.
			EnvironmentObject flipBoost = new EnvironmentObject(Vector2.Zero, new Vector2(EnvironmentObject.DEFAULT_WIDTH, 1.2f), JumpGame.assets.boostFlipRegion);
			flipBoost.addListener(collisionListener);
			flipBoosts.recycle(flipBoost);
		}
	}
	
	public static void initFlyBoosts(CollidableObject.CollisionListener collisionListener) {
		flyBoosts = new ResourcePool<EnvironmentObject>();
		
		for(int i = 0; i < MAX_BOOSTS; i++) {
			// Fly boosts are 1.5 tall.
			EnvironmentObject flyBoost = new EnvironmentObject(Vector2.Zero, new Vector2(EnvironmentObject.DEFAULT_WIDTH, 1.5f), JumpGame.assets.boostFlyRegion);
			flyBoost.addListener(collisionListener);
			flyBoosts.recycle(flyBoost);
		}
	}
	
	public static void initShieldBoosts(CollidableObject.CollisionListener collisionListener) {
		shieldBoosts = new ResourcePool<EnvironmentObject>();
		
		for(int i = 0; i < MAX_BOOSTS; i++) {
			// Shield boosts use the default width and height, as jump boosts do.
			EnvironmentObject shieldBoost = new EnvironmentObject(Vector2.Zero, new Vector2(EnvironmentObject.DEFAULT_WIDTH, EnvironmentObject.DEFAULT_HEIGHT), JumpGame.assets.boostShieldRegion);
			shieldBoost.addListener(collisionListener);
			shieldBoosts.recycle(shieldBoost);
		}
	}
	
	/**
	 * Zeroes the vector in place; there is no vector pool, so nothing is stored.
	 */
	public static void recycle (Vector2 vec) {
		vec.x = 0.0f;
		vec.y = 0.0f;
	}
	
	/**
	 * Resets first so the next getter receives a clean segment; a segment that is neither a
	 * PlatformSegment nor a CoinSegment is reset but held by no pool.
	 */
	public static void recycle (Segment seg) {
		seg.reset();
		
		if (seg instanceof PlatformSegment)
			platformSegments.recycle(seg);
		
		else if (seg instanceof CoinSegment)
			coinSegments.recycle(seg);
	}
	
	/**
	 * Dispatches on runtime type in the order shown; an instance of any other Platform subclass is
	 * reset but held by no pool.
	 */
	public static void recycle (Platform plat) {
		plat.reset();
		
		if (plat instanceof StaticPlatform)
			staticPlatforms.recycle(plat);
		
		else if (plat instanceof MovingPlatform)
			movingPlatforms.recycle(plat);
		
		else if (plat instanceof CollapsiblePlatform)
			collapsablePlatforms.recycle(plat);
	}
	
	/**
	 * Coins and enemies each have a single pool, so no type check is needed.
	 */
	public static void recycle (Coin coin) {
		coin.reset();
		coins.recycle(coin);
	}
	
	public static void recycle (Enemy enemy){
		enemy.reset();
		enemies.recycle(enemy);
	}
	
	/**
	 * Takes a boost of any kind back to the pool of its kind, told by its sprite.
	 */
	public static void recycleBoost (EnvironmentObject boost){
		// Sprites are compared by reference to the shared regions in JumpGame.assets, and anything
		// that matches none of the three, jump boosts included, goes to jumpBoosts.
		boost.reset();
		if (boost.getSprite() == JumpGame.assets.boostFlipRegion)
			flipBoosts.recycle(boost);
		else if (boost.getSprite() == JumpGame.assets.boostFlyRegion)
			flyBoosts.recycle(boost);
		else if (boost.getSprite() == JumpGame.assets.boostShieldRegion)
			shieldBoosts.recycle(boost);
		else
			jumpBoosts.recycle(boost);
	}
}

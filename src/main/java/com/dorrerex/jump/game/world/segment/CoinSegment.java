/*
 * Fills a vertical stretch of the world with coins in one randomly chosen pattern. It takes coins
 * from WorldGenerator's coin pool and returns them when they leave play or when the segment is
 * reset. generate picks the pattern and places coins from just above the start position up to the
 * inherited segment top, y + height. update, draw, drawBounds, checkForCollisions and collectAtY
 * then work over the same coins list each frame. The list is created on the first generate, so
 * generate must run before the other methods.
 */
package com.dorrerex.jump.game.world.segment;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.avatar.Avatar;
import com.dorrerex.jump.game.collectables.Coin;
import com.dorrerex.jump.game.world.World;
import com.dorrerex.jump.game.world.WorldGenerator;

import java.util.LinkedList;

public class CoinSegment extends Segment {
	
	/**
	 * Coins this segment has placed, in placement order; they stay here until update or reset
	 * recycles them.
	 */
	private LinkedList<Coin> coins;
	private Pattern pattern;
	/**
	 * Refers to the position object of the last coin placed, not a copy of it.
	 */
	private Vector2 lastElementPosition;
	
	/**
	 * Spacings are in world units; NUM_COINS_PER_VERTICAL is compared with >, so each vertical
	 * column holds 15 coins.
	 */
	private static final int NUM_COINS_PER_VERTICAL = 14;
	private static final float VERTICAL_PATTERN_SPACE_BETWEEN_LINES = 3.0f;
	private static final float SPACE_BETWEEN_COINS = 1.0f;
	private static final float HORIZ_PATTERN_SPACE_BETWEEN_LINES = 3.5f;
	private static final float BLOCK_PATTERN_SPACE_BETWEEN_BLOCKS = 3.0f;
	private static final float BLOCK_PATTERN_NUM_COINS_IN_BLOCK = 3.0f;
	private static final float BUNCHES_PATTERN_ROWS_PER_BUNCH = 3.0f;
	private static final float BUNCHES_PATTERN_SPACE_BETWEEN_BUNCHES = 3.5f;
	
	private enum Pattern {
		VERTICAL,
		HORIZONTAL,
		ZIGZAG,
		BLOCKS,
		BUNCHES
	};
	
	public CoinSegment(World world) {
		super(world);
	}

	/**
	 * Draws only coins within World.DRAW_OFFSET beyond either camera edge, skipping the rest of
	 * the list.
	 */
	@Override
	public void draw(SpriteBatch batch, float cameraBottom, float cameraTop) {
		for(int i = 0; i < coins.size(); i++) {
			Vector2 coinPos = coins.get(i).position;
			if (coinPos.y <= World.DRAW_OFFSET + cameraTop &&
					coinPos.y >= cameraBottom - World.DRAW_OFFSET)
				coins.get(i).draw(batch);
		}
	}
	
	/**
	 * Uses the same vertical window as draw, for the coins' bounding outlines.
	 */
	@Override
	public void drawBounds(ShapeRenderer sr, float cameraBottom,
			float cameraTop) {
		for(int i = 0; i < coins.size(); i++) {
			Vector2 coinPos = coins.get(i).position;
			if (coinPos.y <= World.DRAW_OFFSET + cameraTop &&
					coinPos.y >= cameraBottom - World.DRAW_OFFSET)
				coins.get(i).drawBounding(sr);
		}
	}
	
	@Override
	public Vector2 generate(Vector2 startPos, World.Level level) {
		if (coins == null)
			coins = new LinkedList<Coin>();
		
		// maxJumpHeight below is the peak of a jump, v² / (−2g): a jump velocity of 10 with
		// gravity −20 gives 2.5, and each pattern starts a fraction of that above startPos.
		Vector2 lastPos = Vector2.Zero;
		
		// find max jump height, used to determine where to place coins
		float maxJumpHeight = (Avatar.DEFAULT_JUMP_VELOCITY * Avatar.DEFAULT_JUMP_VELOCITY) / (-2.0f * World.GRAVITY);
		
		// randomly select a pattern
		float r = rand.nextFloat();
		// An r of 0.8 picks VERTICAL, 0.6 picks HORIZONTAL, 0.3 picks ZIGZAG, and 0.1 falls
		// through to BUNCHES.
		if (r > 0.75f) {
			pattern = Pattern.VERTICAL;
			lastPos = generateVertical(startPos, maxJumpHeight);
		}
		else if (r > 0.5f) {
			pattern = Pattern.HORIZONTAL;
			lastPos = generateHorizontal(startPos, maxJumpHeight);
		}
		else if (r > 0.25f) {
			pattern = Pattern.ZIGZAG;
			lastPos = generateZigZag(startPos, maxJumpHeight);
		}
		else if (r < 0.0f) {
			pattern = Pattern.BLOCKS;
			lastPos = generateBlocks(startPos, maxJumpHeight);
		}
		else {
			pattern = Pattern.BUNCHES;
			lastPos = generateBunches(startPos, maxJumpHeight);
		}
		
		return lastPos;
	}
	
	/**
	 * Collects every uncollected coin at or below posY and adds its points to the world score; the
	 * isCollected check keeps a coin from scoring twice when this runs again.
	 */
	@Override
	public void collectAtY(float posY) {
		for (int i = 0; i < coins.size(); i++) {
			if (coins.get(i).position.y <= posY) {
				if (!coins.get(i).isCollected()) {
					coins.get(i).collect();
					world.adjustScore(coins.get(i).getPoints());
				}
			}
		}
	}
	
	/*
	 * Adds vertical lines of coins, moving to a new column after a fixed number of coins
	 */
	private Vector2 generateVertical(Vector2 startPos, float maxHeight) {
		// Starts a third of the jump height above startPos and stacks coins 1.35 apart; after 15
		// coins the column shifts 3.7 sideways, leftward if the next column would pass World.WIDTH
		// − 0.7, so on a world 10 wide a column at x 6 moves to 2.3.
		Vector2 lastPos = Vector2.Zero;
		int coinCnt = 0;
		float horizontalPosition = startPos.x;
		float verticalPosition = startPos.y + maxHeight / VERTICAL_PATTERN_SPACE_BETWEEN_LINES;
		
		while (verticalPosition < y + height) {
			
			Coin coin = WorldGenerator.getCoin();
			if (coin != null) {
				coin.position.set(horizontalPosition, verticalPosition);
				coins.add(coin);
				coinCnt++;
				lastPos = coin.position;
			}
			
			// coinCnt rises only when a coin was actually placed, so an empty pool never triggers
			// a column shift even though verticalPosition keeps climbing.
			if (coinCnt > NUM_COINS_PER_VERTICAL) {
				if (horizontalPosition + 0.7f + VERTICAL_PATTERN_SPACE_BETWEEN_LINES > World.WIDTH - 0.7f)
					horizontalPosition -= 3.7f;
				else
					horizontalPosition += 3.7f;
				
				coinCnt = 0;
			}
			verticalPosition += 1.35f;
		}
		
		lastElementPosition = lastPos;
		return lastPos;
	}
	
	/*
	 * adds a flat pattern of coins with spaces in between
	 */
	private Vector2 generateHorizontal(Vector2 startPos, float maxHeight) {
		Vector2 lastPos = Vector2.Zero;
		Coin coin;
		// Row width in slots 1.2 apart: a world 10 wide gives (int)(9.5 / 1.2) = 7 coins, at x
		// 0.85, 2.05 and so on up to 8.05, with the first row half the jump height above startPos.
		int numHorizSpaces = (int) ((World.WIDTH - 0.5f) / 1.2f);
		float verticalPosition = startPos.y + maxHeight / 2;
		float horizontalPosition;
		
		while (verticalPosition < y + height) {
			horizontalPosition = 0.85f;
			for (int i = 0; i < numHorizSpaces; i++) {
				coin = WorldGenerator.getCoin();
				if (coin != null) {
					coin.position.set(horizontalPosition, verticalPosition);
					coins.add(coin);
					lastPos = coin.position;
				}
				horizontalPosition += 1.2f;
			}
			
			// Rows repeat until the next would start at or above y + height.
			verticalPosition += HORIZ_PATTERN_SPACE_BETWEEN_LINES;
		}
		
		lastElementPosition = lastPos;
		return lastPos;
	}
	
	/*
	 * Create a zig zag or slash pattern for the coins
	 */
	private Vector2 generateZigZag(Vector2 startPos, float maxHeight) {
		// Moves 1.4 up and 1.4 sideways per coin, reversing before x would reach World.WIDTH − 0.7
		// or drop to 0.7: on a world 10 wide, from x 8.0 the next step to 9.4 is past 9.3, so the
		// coin after goes to 6.6.
		Vector2 lastPos = Vector2.Zero;
		Coin coin;
		float verticalPosition = startPos.y + maxHeight / 3;
		float horizontalPosition = startPos.x;
		float dir = 1.0f;
		
		while (verticalPosition < y + height) {
			coin = WorldGenerator.getCoin();
			if (coin != null) {
				coin.position.set(horizontalPosition, verticalPosition);
				coins.add(coin);
				lastPos = coin.position;
			}
			
			// check if going off the screen
			if (1.4f * dir + horizontalPosition >= World.WIDTH - 0.7f) {
				dir *= -1.0f;
			}
			else if (1.4f * dir + horizontalPosition <= 0.7f) {
				dir *= -1.0f;
			}
			
			horizontalPosition += 1.4f * dir;
			verticalPosition += 1.4f;
		}
		
		lastElementPosition = lastPos;
		return lastPos;
	}
	
	/*
	 * Creates square blocks of coins, each block placed further to the right
	 */
	private Vector2 generateBlocks(Vector2 startPos, float maxHeight) {
		// Each block is a 3 by 3 grid 1.7 apart, starting three quarters of the jump height up;
		// after its three rows the next block starts 3 further right and 3 higher, so blocks climb
		// 8.1 each, and dir stays 1.
		Vector2 lastPos = Vector2.Zero;
		float horizontalPosition = 0.85f;
		float verticalPosition = startPos.y + (maxHeight - maxHeight / 4);
		float initialX;
		float dir = 1.0f;
		Coin coin;
		
		while (verticalPosition < y + height) {
			
			// create a single block
			for (int i = 0; i < BLOCK_PATTERN_NUM_COINS_IN_BLOCK; i++) {
				
				initialX = horizontalPosition;
				for (int j = 0; j < BLOCK_PATTERN_NUM_COINS_IN_BLOCK; j++) {
					
					coin = WorldGenerator.getCoin();
					if (coin != null) {
						coin.position.set(initialX, verticalPosition);
						coins.add(coin);
						lastPos = coin.position;
					}
					
					initialX += 1.7f * dir;
				}
				
				verticalPosition += 1.7f;
			}
			
			horizontalPosition += BLOCK_PATTERN_SPACE_BETWEEN_BLOCKS;
			verticalPosition += BLOCK_PATTERN_SPACE_BETWEEN_BLOCKS;
		}
		
		lastElementPosition = lastPos;
		return lastPos;
	}
	
	/*
	 * Creates sections (bunches) of full-width rows of coins that
	 * vertically span over the coin segment
	 */
	private Vector2 generateBunches(Vector2 startPos, float maxHeight) {
		// Each bunch is three full-width rows 1.2 apart followed by a 3.5 gap, so bunches repeat
		// every 7.1; with 7 slots per row one bunch takes 21 coins.
		Vector2 lastPos = Vector2.Zero;
		Coin coin;
		int numHorizontalSpaces = (int)((World.WIDTH - 0.5f) / 1.2f);
		float verticalPosition = startPos.y + (maxHeight - maxHeight / 4);
		float initialX;
		
		// The segment top is checked only between bunches, so a bunch that starts just below y +
		// height still places all three rows, past that top.
		while (verticalPosition < y + height) {
			
			// create a bunch
			for (int i = 0; i < BUNCHES_PATTERN_ROWS_PER_BUNCH; i++) {
				
				initialX = 0.85f;
				for (int j = 0; j < numHorizontalSpaces; j++) {
					
					coin = WorldGenerator.getCoin();
					if (coin != null) {
						coin.position.set(initialX, verticalPosition);
						coins.add(coin);
						lastPos = coin.position;
					}
					
					initialX += 1.2f;
				}
				
				// increase one layer of coins
				verticalPosition += 1.2f;
			}
			
			verticalPosition += BUNCHES_PATTERN_SPACE_BETWEEN_BUNCHES;
		}
		
		lastElementPosition = lastPos;
		return lastPos;
	}
	
	/**
	 * Advances only coins strictly between the camera edges, then recycles any coin
	 * World.shouldBeRemoved flags; the i-- after removal keeps the next coin from being skipped.
	 */
	@Override
	public void update(float deltaTime, float cameraBottom, float cameraTop) {
		for (int i = 0; i < coins.size(); i++) {
			Vector2 coinPos = coins.get(i).position;
			if (coinPos.y < cameraTop && coinPos.y > cameraBottom)
				coins.get(i).update(deltaTime, 0.0f);
			
			if (World.shouldBeRemoved(coins.get(i))) {
				WorldGenerator.recycle(coins.get(i));
				coins.remove(i--);
			}
		}
	}

	/**
	 * Tests only coins above the camera bottom against the avatar.
	 */
	@Override
	public void checkForCollisions(Avatar avatar, float cameraBottom) {
		for (int i = 0; i < coins.size(); i++) {
			Vector2 coinPos = coins.get(i).position;
			if (coinPos.y > cameraBottom)
				coins.get(i).checkForCollision(avatar);
		}
	}

	/**
	 * Returns every coin to WorldGenerator's pool before clearing the list, so none are lost from
	 * the pool; WorldGenerator.recycle(Segment) calls this before pooling the segment.
	 */
	@Override
	public void reset() {
		super.reset();
		
		lastElementPosition = Vector2.Zero;
		
		for (int i = 0; i < coins.size(); i++) {
			WorldGenerator.recycle(coins.get(i));
		}
		
		coins.clear();
	}
	
	/**
	 * Holds the value set by the last generate, or Vector2.Zero after reset.
	 */
	@Override
	public Vector2 getLastElementPosition() {
		return lastElementPosition;
	}
}

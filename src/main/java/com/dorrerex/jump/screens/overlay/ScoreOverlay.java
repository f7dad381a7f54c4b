package com.dorrerex.jump.screens.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.game.HudElement;
import com.dorrerex.jump.screens.GameScreen;

import java.util.ArrayList;

/**
 * Shows the player's score and the level's top scores over the game screen.
 */
public class ScoreOverlay extends Overlay{
	
	/**
	 * The elements of this overlay.
	 */
	ArrayList<HudElement> elements;
	
	/**
	 * The current players score.
	 */
	long playerScore = -1;
	
	/**
	 * The index in the leaderboard at which the players new score is.
	 */
	int scoreIndex = -1;
	
	/**
	 * List of the top highscores in the level.
	 */
	ArrayList<Long> highscores;

	public ScoreOverlay(GameScreen parent, Stage stage, ArrayList<HudElement> elements, TextureRegion background, Vector2 position, Vector2 size, ArrayList<Long> scores) {
		super(parent, stage, background, position, size);
		// Scores are kept by reference. Elements are copied, so later changes to the caller's list
		// do not affect this overlay.
		highscores = scores;
		this.elements = new ArrayList<HudElement>(elements);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		update(delta);
		draw(batch);
	}
	
	private void draw(SpriteBatch batch){
		batch.draw(background, position.x, position.y, size.x, size.y);
		for(int i = 0; i < elements.size(); i++){
			elements.get(i).draw(batch);
		}
		
		String scoreString = "" + playerScore;
		// The font is shared, so this colour stays set for any later text drawn with it.
		JumpGame.assets.font.setColor(JumpGame.assets.fontColor);
		JumpGame.assets.font.draw(batch, scoreString, position.x + size.x / 2 - size.x / 12, position.y + size.y * 2 /3 - JumpGame.assets.fontBounds.height / 2);
		
		float x = position.x + size.x / 2 - size.x / 19;
		float y = position.y + size.y * 5 / 12;
		String scoreStringDraw;
		float height;
		// Always draws NUM_HIGH_SCORE_SLOTS rows and uses an empty string where there are too few
		// scores, so row positions stay fixed.
		for(int i = 0; i < GameScreen.NUM_HIGH_SCORE_SLOTS; i++){
			scoreStringDraw = "";
			if(highscores.size() - 1 >= i)
				scoreStringDraw += highscores.get(i).toString();
			
			height = JumpGame.assets.font.getBounds(scoreStringDraw).height;
			
			JumpGame.assets.font.draw(batch, scoreStringDraw, x, y);
			// Each row steps down by size.y / 13.3, for example about 30 units when size.y is 400.
			y -= (float) (size.y / 13.3);
		}
		
		
	}
	
	private void update(float delta){
		
	}
	
	/**
	 * Sets the current players score.
	 * 
	 * @param playerScore The current players score.
	 */
	public void setPlayerScore(long playerScore){
		this.playerScore = playerScore;
	}
	
	/**
	 * Sets the index in which to place the players score.
	 * 
	 * @param scoreIndex The index in which to place the new score.
	 */
	public void setScoreIndex(int scoreIndex){
		this.scoreIndex = scoreIndex;
	}

}

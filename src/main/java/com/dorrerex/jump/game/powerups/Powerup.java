/*
 * Represents a purchasable powerup as a game object. It holds a cost, description, type and icon,
 * and draws its powerup texture centred on its position with the cost printed over the lower part.
 * It carries an active flag that starts true and is switched by makeInactive and activate. update
 * is empty, so it never moves.
 */
package com.dorrerex.jump.game.powerups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.game.GameObject;

public class Powerup extends GameObject {

	/**
	 * Numbered 0 to 5 in the same order as the Type constants, though the constructor takes id and
	 * type separately.
	 */
	public static int TIMES_2_ID = 0;
	public static int TIMES_3_ID = 1;
	public static int SUPER_JUMP_ID = 2;
	public static int MEGA_JUMP_ID = 3;
	public static int HEADSTART_ID = 4;
	public static int MEGA_HEADSTART_ID = 5;
	
	private int cost;
	private TextureRegion powerup;
	private TextureRegion icon;
	private TextureRegion inactiveIcon;
	private String description;
	private Type type;
	private boolean isActive = true;
	
	public int id;
	
	public enum Type
	{
		Times2ScoreMultiplier,
		Times3ScoreMultiplier,
		SuperJump,
		MegaJump,
		Headstart,
		MegaHeadstart
	}
	
	public Powerup(int id, TextureRegion powerup, TextureRegion icon, Vector2 position, Vector2 size, String description, int cost, Type type)
	{
		// The superclass receives icon, but draw renders the powerup texture instead.
		super(position, size, icon);
		this.id = id;
		this.powerup = powerup;
		this.icon = icon;
		this.position = position;
		this.size = size;
		this.description = description;
		this.cost = cost;
		this.type = type;
	}

	@Override
	public void update(float delta, float xAccel) {
		
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		// position is the centre, so position (100,200) with size (40,40) draws from corner
		// (80,180).
		batch.draw(powerup, position.x - size.x / 2, position.y - size.y / 2,
					size.x, size.y);
		
		String cost = this.cost + "";
		
		JumpGame.assets.fontSmall.setColor(JumpGame.assets.fontColor);
		// The text y is the bottom edge (180 in that example) plus the text height plus 8, keeping
		// the number inside the sprite.
		JumpGame.assets.fontSmall.draw(batch, cost, position.x + 5, 
				position.y - size.y / 2 + JumpGame.assets.fontSmall.getBounds(cost).height + 8);
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public int getCost()
	{
		return cost;
	}
	
	public TextureRegion getIcon()
	{
		return icon;
	}
	
	public Type getType()
	{
		return type;
	}

	public boolean isActive(){
		return isActive;
	}
	
	public void makeInactive(){
		isActive = false;
	}
	
	public void activate(){
		isActive = true;
	}
}

package com.dorrerex.jump.screens;

import com.dorrerex.jump.JumpGame;

/**
 * Powerup selection as a screen of its own. The game picks powerups in GameScreen's
 * PowerupOverlay, so nothing shows this screen.
 */
public class PowerupScreen extends AbstractScreen
{
	public PowerupScreen(JumpGame game, int virtualWidth, int virtualHeight)
	{
		super(game, virtualWidth, virtualHeight);
	}
}

/*
 * A screen overlay object that keeps the base drawing and bounds unchanged; its update does
 * nothing, so it never moves.
 */
package com.dorrerex.jump.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class HudElement extends GameObject {

    public HudElement(Vector2 position, Vector2 size, TextureRegion sprite) {
        super(position, size, sprite);
    }

    @Override
    public void update(float delta, float xAccel) {
        // Update nothing, Hud Element is stationary
    }
}

/*
 * Base for drawable game entities placed by their centre. The constructor copies the start point
 * into both position and prevPosition. draw and both bounds getters turn centre plus size into a
 * rectangle whose corner is at the lower left. Subclasses supply update. getBounds and
 * getPrevBounds rebuild their rectangles from position and prevPosition on every call, so
 * comparing the two shows where the object was and where it is now.
 */
package com.dorrerex.jump.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public abstract class GameObject {
    public Vector2 position = Vector2.Zero;
    public Vector2 prevPosition = Vector2.Zero;
    public Vector2 velocity = Vector2.Zero;
    public Vector2 acceleration = Vector2.Zero;
    public Vector2 size;

    protected TextureRegion sprite;
    protected Animation animation;
    protected Rectangle bounds;
    protected Rectangle prevBounds;
    protected boolean visible = true;

    public GameObject(Vector2 position, Vector2 size, TextureRegion sprite) {
        // Copies the start point instead of keeping the caller's vector, and prevPosition starts
        // equal to it, so the first previous bounds match the current ones.
        this.position = new Vector2(position.x, position.y);
        this.prevPosition = new Vector2(position.x, position.y);
        // size is kept by reference, so later changes to the passed vector resize both drawing and
        // bounds.
        this.size = size;
        this.sprite = sprite;

        // Turns the centre into the lower-left corner: position (5, 3) with size (2, 4) gives x 4,
        // y 1, width 2, height 4.
        this.bounds = new Rectangle(
                this.position.x - this.size.x / 2,
                this.position.y - this.size.y / 2,
                this.size.x, this.size.y);

        this.prevBounds = new Rectangle(
                this.prevPosition.x - this.size.x / 2,
                this.prevPosition.y - this.size.y / 2,
                this.size.x, this.size.y);
    }

    public void draw(SpriteBatch batch) {
        // Objects that are hidden or have no sprite draw nothing.
        if(sprite != null && visible) {
            batch.draw(sprite,
                    position.x - size.x / 2,
                    position.y - size.y / 2,
                    size.x, size.y);
        }
    }

    public abstract void update(float delta, float xAccel);

    public Rectangle getBounds() {
        // Reuses one Rectangle, so a caller holding an earlier result sees it change on the next
        // call.
        bounds.set(
                position.x - size.x / 2,
                position.y - size.y / 2,
                size.x, size.y);
        return bounds;
    }

    /**
     * Draws the previous bounds first, then the current ones, through the overridable getters, so
     * a subclass with a smaller hitbox shows that hitbox.
     */
    public void drawBounding(ShapeRenderer render) {
        if(sprite != null && visible) {
            render.setColor(new Color(0f, 0f, 1f, 0));
            Rectangle bounds = getPrevBounds();
            render.rect(bounds.x, bounds.y, bounds.width, bounds.height);
            render.setColor(new Color(1f, 0f, 0f, 0));
            bounds = getBounds();
            render.rect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    public Rectangle getPrevBounds() {
        prevBounds.set(
                prevPosition.x - size.x / 2,
                prevPosition.y - size.y / 2,
                size.x, size.y);
        return prevBounds;
    }

    public void reset() {
        // Only restores visibility; position, velocity and the other fields keep their values.
        visible = true;
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity = velocity;
    }

    public Vector2 getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(Vector2 acceleration) {
        this.acceleration = acceleration;
    }

    public Vector2 getSize() {
        return size;
    }

    public boolean isVisible() {
        return visible;
    }

    public TextureRegion getSprite() {
        return sprite;
    }
}

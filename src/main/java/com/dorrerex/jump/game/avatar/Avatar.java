/*
 * The player character, moved by per-frame velocity integration under a gravity of 0.6 times
 * World.GRAVITY. A state field drives it: jump, boost, fly, headstart, shield and die set the
 * state directly, and update switches to FALLING once vertical speed turns negative. update also
 * tracks fall distance and shield charges, and advances the one-shot jump or spin animation while
 * animating is set. draw layers the shield, the rocket animation and the current frame. The bounds
 * getters return a hitbox smaller than the sprite.
 */
package com.dorrerex.jump.game.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.game.GameObject;
import com.dorrerex.jump.game.world.World;

public class Avatar extends GameObject {
    public static float WIDTH = 1.3f;
    public static float HEIGHT = 1.8f;
    public static float MAX_VELOCITY = 26f;
    public static float DEFAULT_JUMP_VELOCITY = 15f;
    public static float COIN_JUMP_VELOCITY = 18f;
    public static float SIDE_VELOCITY = 30f;
    public static float FLY_VELOCITY = 26f;
    public static float BOOST_JUMP_VELOCITY_MOD = 1.5f;
    public static int DEFAULT_SHIELD_CHARGES = 1;
    public static Vector2 OFFSET = new Vector2(0.13f, 0.6f);
    public static float JUMP_FRAME_DURATION = 0.055f;
	public static float SPIN_FRAME_DURATION = 0.1f;
    public static float ROCKET_FRAME_DURATION = 0.26f;

    public enum State {JUMPING, HEADSTART, BOOSTED, FLYING, FALLING, DEAD}
    public enum DeathType {FALLING, ENEMY}

    private Animation jumpAnimation = null;
    private Animation spinAnimation = null;
    private TextureRegion currentFrame = null;
    private Animation rocketAnimation = null;

    private State state = State.FALLING;
    /**
     * Used by both update and updateDrop.
     */
    private float gravity = World.GRAVITY * 0.6f;
    /**
     * Adds up downward travel while FALLING; jump and jumpHigher reset it to 0.
     */
    private float fallDistance = 0.0f;
    private boolean isShielded = false;
    private int shieldCharges = DEFAULT_SHIELD_CHARGES;
    private DeathType deathType = DeathType.FALLING;
    /**
     * While true, update calls updateAnimation; it is cleared when a jump or spin animation
     * finishes.
     */
    private boolean animating = false;
    /**
     * Seconds into the current animation. Only updateAnimation advances it, and draw also reads it
     * for the looping rocket.
     */
    private float stateTime = 0;

    private TextureRegion shieldSprite;
    private Vector2 shieldSize;

    public Avatar(Vector2 position, Vector2 size, TextureRegion sprite, TextureRegion shieldSprite, Vector2 shieldSize) {
        super(position, size, sprite);
        // Gives the avatar its own velocity vector, because update changes it in place.
        this.velocity = new Vector2(0, 0);
        this.shieldSprite = shieldSprite;
        this.shieldSize = shieldSize;

        jumpAnimation = new Animation(JUMP_FRAME_DURATION, JumpGame.assets.avatarJumpAnimationRegions);
        // NORMAL mode plays once, which lets isAnimationFinished end the jump and spin animations;
        // the rocket uses LOOP.
        jumpAnimation.setPlayMode(Animation.PlayMode.NORMAL);

		spinAnimation = new Animation(SPIN_FRAME_DURATION, JumpGame.assets.avatarSpinAnimationRegions);
		spinAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        rocketAnimation = new Animation(ROCKET_FRAME_DURATION, JumpGame.assets.avatarRocketAnimationRegions);
        rocketAnimation.setPlayMode(Animation.PlayMode.LOOP);

        stateTime = 0f;
        currentFrame = sprite;
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Draw order is shield, then rocket, then body, so the body frame ends up on top.
        if (isShielded && shieldSprite != null) {
            batch.draw(shieldSprite,
                    position.x - shieldSize.x / 2,
                    position.y - shieldSize.y / 2,
                    shieldSize.x, shieldSize.y);
        }

        // The rocket fills a 2 by 3 box from x-1 to x+1 and from y-2.3 to y+0.7. During flight or
        // headstart the shield sprite is drawn whether or not isShielded is set.
        if ((state == State.FLYING || state == State.HEADSTART) && rocketAnimation != null) {
            TextureRegion rocketFrame = rocketAnimation.getKeyFrame(stateTime, true);
            batch.draw(rocketFrame,
                    position.x - 1,
                    position.y - 2.3f,
                    2, 3);

            if (shieldSprite != null) {
                batch.draw(shieldSprite,
                        position.x - shieldSize.x / 2,
                        position.y - shieldSize.y / 2,
                        shieldSize.x, shieldSize.y);
            }
        }


        if (currentFrame != null) {
            // visible gates only the body frame; the shield and rocket are drawn regardless.
            if (visible) {
                batch.draw(currentFrame,
                    position.x - size.x / 2,
                    position.y - size.y / 2,
                    size.x, size.y);
            }
        }
        else {
            Gdx.app.debug(JumpGame.LOG, "No animation frames");
        }
    }

    @Override
    public void update(float delta, float xAccel) {
        if (!isDead()) {
            if (!isFalling()) {
                if (velocity.y < 0) {
                    state = State.FALLING;
                }
            }
            else {
                // prevPosition still holds the start of the last step here, so a move from y 10 to
                // 9.4 adds 0.6.
                fallDistance += prevPosition.y - position.y;
            }
        }

        // prevPosition is saved before moving. Velocity changes before position, so the step uses
        // the new velocity: with delta 0.5 and velocity.y 2, y moves by 0.5 times (2 + 0.5 *
        // gravity).
        prevPosition.set(position);
        velocity.add(xAccel * delta, gravity * delta);
        position.add(velocity.x * delta, velocity.y * delta);

        // With the default single charge, one reduceShieldCharge drops it to 0 and this removes
        // the shield on the next update.
        if (isShielded && shieldCharges <= 0) {
            isShielded = false;
        }

        if (animating) {
            updateAnimation();
        }
    }

    public void updateAnimation() {
        // Uses the engine's frame time, not the delta passed to update.
        stateTime += Gdx.graphics.getDeltaTime();
        Animation currentAnimation = null;

        // Only JUMPING and BOOSTED select an animation. In other states the frame is unchanged and
        // animating stays true, so stateTime keeps growing for the rocket.
        switch (state) {
        case JUMPING:
            currentAnimation = jumpAnimation;
            break;
        case BOOSTED:
            currentAnimation = spinAnimation;
            break;
        }

        if (currentAnimation != null) {
            if (!currentAnimation.isAnimationFinished(stateTime)) {
                currentFrame = currentAnimation.getKeyFrame(stateTime);
            }
            else {
                // Once finished, the base sprite returns and animation stops until bounce, boost,
                // flip, fly or headstart restarts it.
                animating = false;
                stateTime = 0f;
                currentFrame = sprite;
            }
        }
    }

    /**
     * Vertical-only fall, with no state change or fall-distance tracking.
     */
    public void updateDrop(float delta) {
        velocity.add(0, gravity * delta);
        position.add(0, velocity.y * delta);
    }

    public void jump(float jumpVelocity) {
        state = State.JUMPING;
        // Keeps the horizontal speed and replaces only the vertical speed.
        velocity.set(velocity.x, jumpVelocity);
        fallDistance = 0;
    }

    public void jumpHigher(float velocityIncrease) {
        // The limit is checked before adding, so speed can pass it: 25 plus 5 gives 30.
        if (velocity.y < MAX_VELOCITY) {
            velocity.add(0, velocityIncrease);
        }
        fallDistance = 0;
    }

    public void die(DeathType deathType) {
        // After death, update still applies gravity and movement but makes no further state
        // changes.
        state = State.DEAD;
        this.deathType = deathType;
    }

    public boolean isDead() {
        return state == State.DEAD;
    }

    public boolean isJumping() {
        return state == State.JUMPING;
    }

    public boolean isFalling() {
        return state == State.FALLING;
    }

    public boolean isFlying() {
        return state == State.FLYING;
    }

    public boolean isBoosted() {
        return state == State.BOOSTED;
    }

    public boolean isShielded() { return isShielded; }

    public boolean hasHeadstart() {
        return state == State.HEADSTART;
    }

    public void reduceShieldCharge() {
        // Has no lower bound; update clears isShielded once it reaches 0 or less.
        shieldCharges--;
    }

    public float getCurrentFallDistance() {
        return fallDistance;
    }

    public void bounce() {
        // Restarts whatever animation matches the current state without changing that state.
        stateTime = 0f;
        animating = true;
    }

    public void boost() {
        state = State.BOOSTED;
        stateTime = 0f;
        animating = true;
    }

    public void flip() {
        // Same state and animation reset as boost.
        state = State.BOOSTED;
        stateTime = 0f;
        animating = true;
    }

    public void fly() {
        state = State.FLYING;
        stateTime = 0f;
        animating = true;
    }

    public void stopFly() {
        // animating stays on from fly, so the next updateAnimation picks the jump animation with
        // stateTime carried over from flying. If that time is past the animation's length, the
        // frame reverts to the base sprite at once.
        state = State.JUMPING;
    }

    public void headstart() {
        state = State.HEADSTART;
        stateTime = 0f;
        animating = true;
    }

    public void shield() {
        // Sets BOOSTED without restarting animation, so the spin plays only if animating is
        // already on.
        isShielded = true;
        shieldCharges = DEFAULT_SHIELD_CHARGES;
        state = State.BOOSTED;
    }

    @Override
    public Rectangle getBounds() {
        // Trims 0.1 from each side and 0.6 from the top, keeping the bottom edge: a 1.3 by 1.8
        // size gives a 1.1 by 1.2 hitbox.
        bounds.set(
                position.x - size.x / 2 + 0.1f,
                position.y - size.y / 2,
                size.x - 0.2f, size.y - 0.6f);
        return bounds;
    }

    @Override
    public Rectangle getPrevBounds() {
        // Same trimmed hitbox, placed at the previous position.
        prevBounds.set(prevPosition.x - size.x / 2 + 0.1f,
                prevPosition.y - size.y / 2,
                size.x - 0.2f, size.y - 0.6f);
        return prevBounds;
    }

    public DeathType getCauseOfDeath() {
        return deathType;
    }

}

package com.dorrerex.jump.game.world.segment;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.avatar.Avatar;
import com.dorrerex.jump.game.collidables.Enemy;
import com.dorrerex.jump.game.collidables.EnvironmentObject;
import com.dorrerex.jump.game.world.World;

import java.util.LinkedList;
import java.util.Random;

/**
 * Abstract class that holds the structure for segment elements.
 */
public abstract class Segment {

    /** Chance that a boost spawns in a beginner segment */
    protected static float BOOST_CHANCE_BEGINNER = 0.3f;
    /** Chance that a boost spawns in an intermediate segment */
    protected static float BOOST_CHANCE_INTERMEDIATE = 0.3f;
    /** Chance that a boost spawns in an expert segment */
    protected static float BOOST_CHANCE_EXPERT = 0.4f;
    /** Probability of getting a jump boost */
    protected static float BOOST_JUMP_CHANCE = 0.35f;
    /** Probability of getting a flip boost */
    protected static float BOOST_FLIP_CHANCE = 0.25f;
    /** Probability of getting a shield boost */
    protected static float BOOST_SHIELD_CHANCE = 0.2f;
    /** Probability of getting a fly boost */
    protected static float BOOST_FLY_CHANCE = 0.1f;
    /** Number of boosts for beginner's level */
    protected static int BOOST_PER_SEGMENT_BEGINNER = 1;
    /** Number of boosts for intermediate's level */
    protected static int BOOST_PER_SEGMENT_INTERMEDIATE = 2;
    /** Number of boosts for expert's level */
    protected static int BOOST_PER_SEGMENT_EXPERT = 2;
    /** Minimum number of boosts between 2 Shield or Fly ones */
    protected static int MIN_BOOSTS_BETWEEN_FLY_OR_SHIELD = 2;


    /** Chance of enemy to be generated in segment */
    private float ENEMY_SPAWN_CHANCE = 0.15f;

    /** Y position of bottom of segment */
    protected float y = 0.f;
    /** Height of segment from bottom */
    protected float height = 0.f;
    /** Chance that boost will spawn in current segment */
    protected float boostChance  = 0.f;
    /** Maximum number of boosts that may be generated in current segment */
    protected int   maxBoosts    = 0;

    /** The world object the segment is rendered in */
    protected World world;

    /** Random generator for segment */
    protected final Random rand;

    /** List of all the enemy elements */
    protected LinkedList<Enemy> enemies;
    /** List of boost objects */
    protected LinkedList<EnvironmentObject> boosts;

    /**
     * Constructor for a Segment object
     * @param world The world object the segment is being rendered in
     */
    public Segment(World world) {
        // rand is unseeded, so layouts differ from run to run.
        this.world = world;
        rand = new Random();
        // The enemy and boost lists are created once per segment; PlatformSegment.reset returns
        // their contents to the pools.
        enemies = new LinkedList<Enemy>();
        boosts = new LinkedList<EnvironmentObject>();
    }

    /**
     * @return The y position of the bottom of segment
     */
    public float   getY() { return y; }

    /**
     * @return The height of the segment
     */
    public float getHeight() { return height; }

    /**
     * @param y The new y-value of segment's bottom
     */
    public void setY(float y) { this.y = y; }

    /**
     * @param height The new height of segment
     */
    public void setHeight(float height) { this.height = height; }

    /**
     * @return The y position of the bottom of segment
     */
    public float   getBottom() { return y; }

    /**
     * @return The y position of the top of segment
     */
    public float   getTop() { return y + height; }

    // Abstract methods to be implemented by Segment subclasses
    public abstract void checkForCollisions(Avatar avatar, float cameraBottom);
    public abstract void collectAtY(float y);
    public abstract void draw(SpriteBatch batch, float cameraBottom, float cameraTop);
    public abstract void drawBounds(ShapeRenderer render, float cameraBottom, float cameraTop);
    public abstract Vector2 generate(Vector2 position, World.Level level);
    public abstract Vector2 getLastElementPosition();
    public abstract void update(float delta, float cameraBottom, float cameraTop);

    /**
     * Method used to decide whether a boost can be spawned within segment,
     * based on the number of current boosts and a random chance.
     *
     * @return  Boolean representing if a boost can be spawned or not
     */
    protected boolean spawnBoost() {
        boolean spawn = false;

        // Generate boost if max is not reached and the spawn chance succeeds
        if (boosts.size() < maxBoosts) {
            // A chance is drawn only while the segment is under maxBoosts. A maxBoosts of 0 means
            // no boost and no random draw.
            float spawnChance = rand.nextFloat();
            if (spawnChance < boostChance) {
                spawn = true;
            }
        }

        return spawn;
    }

    /**
     * Resets the segment values and variable to be reused.
     */
    public void reset() {

        // Zeroing maxBoosts and boostChance keeps spawnBoost from returning true until a level
        // sets them again.
        y = 0.f;
        height = 0.f;
        boostChance  = 0.f;
        maxBoosts = 0;
    }

}

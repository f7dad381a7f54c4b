package com.dorrerex.jump.game.world.segment;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorrerex.jump.game.avatar.Avatar;
import com.dorrerex.jump.game.collidables.Enemy;
import com.dorrerex.jump.game.collidables.EnvironmentObject;
import com.dorrerex.jump.game.platforms.Platform;
import com.dorrerex.jump.game.world.World;
import com.dorrerex.jump.game.world.WorldGenerator;

import java.util.LinkedList;

/**
 * Extends Segment. Contains the platforms, enemies and boosts that will be rendered in the game.
 */
public class PlatformSegment extends Segment {

    /** Minimum number of platforms between each obstacle object in platform segment */
    private static int    MIN_NUM_PLATFORMS_BETWEEN_OBJECTS = 3;
    /** Minimum number of platform between each enemy */
    private static int    MIN_NUM_PLATFORMS_BETWEEN_ENEMIES = 4;
    /** Minimum number of platforms between boosts (Jump, Shield, Fly, Flip) */
    private static int    MIN_NUM_PLATFORMS_BETWEEN_BOOSTS = 3;

    /** Chance for moving platform to spawn in beginner level */
    private static float MOVING_PLATFORM_CHANCE_BEGINNER = 0.f;
    /** Chance for moving platform to spawn in intermediate level */
    private static float MOVING_PLATFORM_CHANCE_INTERMEDIATE = 0.05f;
    /** Chance for moving platform to spawn in expert level */
    private static float MOVING_PLATFORM_CHANCE_EXPERT = 0.1f;
    /** Chance for collapsible platform to spawn in beginner level */
    private static float COLLAPSIBLE_PLATFORM_CHANCE_BEGINNER = 0.f;
    /** Chance for collapsible platform to spawn in intermediate level */
    private static float COLLAPSIBLE_PLATFORM_CHANCE_INTERMEDIATE = 0.05f;
    /** Chance for collapsible platform to spawn in expert level */
    private static float COLLAPSIBLE_PLATFORM_CHANCE_EXPERT = 0.1f;

    /** Chance for enemy to spawn in beginner level */
    private static float ENEMY_CHANCE_BEGINNER = 0.f;
    /** Chance for enemy to spawn in intermediate level */
    private static float ENEMY_CHANCE_INTERMEDIATE = 0.3f;
    /** Chance for enemy to spawn in expert level */
    private static float ENEMY_CHANCE_EXPERT = 0.4f;
    /** Maximum number of enemies in a beginner segment */
    private static int     ENEMY_PER_SEGMENT_BEGINNER = 0;
    /** Maximum number of enemies in an intermediate segment */
    private static int     ENEMY_PER_SEGMENT_INTERMEDIATE = 2;
    /** Maximum number of enemies in an expert segment */
    private static int     ENEMY_PER_SEGMENT_EXPERT = 2;

    /** Distance between each platform in a beginner segment */
    private static float PLATFORM_DISTANCE_BEGINNER =   1.75f;
    /** Distance between each platform in an intermediate segment */
    private static float PLATFORM_DISTANCE_INTERMEDIATE = 2.f;
    /** Distance between each platform in an expert segment */
    private static float PLATFORM_DISTANCE_EXPERT =     2.75f;
    /** Variable that will increases the distance between 2 platforms depending on its value */
    private static float DISTANCE_MULTIPLIER = 1.5f;
    /** Chance for the platform distance to apply the DISTANCE_MULTIPLIER variable */
    private static float MULTIPLIER_CHANCE = 0.15f;

    /** Vector2 containing the position of the last platform element of the segment, used for vertical logic */
    private Vector2 lastElementPosition;

    /** List of all the platform objects  */
    public LinkedList<Platform> platforms;

    /** Level at which this segment is generated */
    private World.Level  level = World.Level.BEGINNER;
    /** Distance between two platforms in a segment */
    private float     platformDistance = 0.f;
    /** Chance for moving platform status */
    private float     movingChance = 0.f;
    /** Chance for collapsible platform status */
    private float     collapsibleChance = 0.f;
    /** Chance for enemy generation */
    private float     enemyChance = 0.f;
    /** Maximum of enemies in the segment */
    private int       maxEnemies = 0;
    /** Boolean that determines if a collapsable or moving platform has been spawned or not */
    private boolean   collapsableOrMoving = false;
    private boolean   lastPlatformCollapsable = false;


    /**
     * Constructor for a Platform Segment
     * @param world The world owning this segment
     */
    public PlatformSegment(World world) {
        // The platforms list is only created in generate, so draw, update, collision checks and
        // reset must not run before the first generate call.
        super(world);
    }

    @Override
    public void draw(SpriteBatch batch, float cameraBottom, float cameraTop) {

        // Only elements whose anchor lies within World.DRAW_OFFSET of the visible range are drawn,
        // so items just past either camera edge still appear as they scroll in.
        for (int i = 0; i < platforms.size(); i++) {
            Vector2 elementPos = platforms.get(i).position;
            if (elementPos.y <= World.DRAW_OFFSET + cameraTop && elementPos.y >= cameraBottom - World.DRAW_OFFSET) {
                platforms.get(i).draw(batch);

            }
        }
        for (int i = 0; i < enemies.size(); i++) {
            Vector2 elementPos = enemies.get(i).position;
            if (elementPos.y <= World.DRAW_OFFSET + cameraTop && elementPos.y >= cameraBottom - World.DRAW_OFFSET) {
                enemies.get(i).draw(batch);
            }
        }
        for (int i = 0; i < boosts.size(); i++) {
            Vector2 elementPos = boosts.get(i).position;
            if (elementPos.y <= World.DRAW_OFFSET + cameraTop && elementPos.y >= cameraBottom - World.DRAW_OFFSET) {
                boosts.get(i).draw(batch);
            }
        }
    }

    @Override
    public void drawBounds(ShapeRenderer render, float cameraBottom, float cameraTop) {

        // Uses the same culling as draw, including the DRAW_OFFSET margin, so the debug bounds
        // match what is drawn.
        for (int i = 0; i < platforms.size(); i++) {
            Vector2 elementPos = platforms.get(i).position;
            if (elementPos.y <= World.DRAW_OFFSET + cameraTop && elementPos.y >= cameraBottom - World.DRAW_OFFSET) {
                platforms.get(i).drawBounding(render);

            }
        }
        for (int i = 0; i < enemies.size(); i++) {
            Vector2 elementPos = enemies.get(i).position;
            if (elementPos.y <= World.DRAW_OFFSET + cameraTop && elementPos.y >= cameraBottom - World.DRAW_OFFSET) {
                enemies.get(i).drawBounding(render);
            }
        }
        for (int i = 0; i < boosts.size(); i++) {
            Vector2 elementPos = boosts.get(i).position;
            if (elementPos.y <= World.DRAW_OFFSET + cameraTop && elementPos.y >= cameraBottom - World.DRAW_OFFSET) {
                boosts.get(i).drawBounding(render);
            }
        }
    }

    @Override
    public void collectAtY(float y) {
        // Not used for platform segments
    }

    @Override
    public Vector2 generate(Vector2 position, World.Level level) {
        /* Generate a new tile based on the level:
         * 1) Set challenge values
         * 2) Choose a random point and get a platform out of pool
         * 3) Repeat 2 until next vertical position exceeds tile height
         */

        platforms = new LinkedList<Platform>();
        // Spacing, chances and enemy and boost limits must be set before the loop reads them. The
        // segment's own y and height must also be set beforehand, because they bound the loop.
        setValuesForLevel(level);

        // Placeholder value for last element
        Vector2 lastElement = Vector2.Zero;
        // The first platform sits 2.25 units above the given position, so a start at y = 10 puts
        // it at 12.25.
        float x, y = position.y + .25f + 2.f;
        float distanceMultiplier;
        Platform platform;
        // platformNumber starts at 1 and counts placed main platforms, so the first pass always
        // gets a static platform.
        int platformNumber = 1;
        int platformsSinceLastObject = 0, platformsSinceLastEnemey = 0,
                platformSinceLastBoost = 0;
        int platformsSinceLastCollapsable = 0;

        // Stops once the next candidate height reaches the segment top. With a zero height no
        // platform is placed and Vector2.Zero is returned.
        while (y < this.y + this.height) {
            // Spawn random platform
            x = rand.nextFloat() * (World.WIDTH - (2.5f)) + 1.25f;
            // x above lies in [1.25, World.WIDTH - 1.25). This draw splits [0, 1) from the top:
            // the highest movingChance share is moving, the next collapsibleChance share is
            // collapsible, and the rest is static. In expert, above 0.9 is moving and 0.8 to 0.9
            // is collapsible. With both chances at 0, as in beginner, type never exceeds 1 and
            // every platform is static.
            float type = rand.nextFloat();
            if (type > (1 - movingChance) && platformNumber > 1) {
                //moving ?
                platform = WorldGenerator.getMovingPlatform();
                collapsableOrMoving = true;
                // Only a collapsible platform resets this count. Moving and static platforms both
                // advance it.
                platformsSinceLastCollapsable++;
            } else if (type > (1 - movingChance - collapsibleChance) && platformNumber > 1) {
                // collapsible ?
                platform = WorldGenerator.getCollapsablePlatform();
                collapsableOrMoving = true;
                platformsSinceLastCollapsable = 0;
            } else {
                // simple, if not moving nor collapsible
                platform = WorldGenerator.getStaticPlatform();
                collapsableOrMoving = false;
                platformsSinceLastCollapsable ++;
            }
            // A null from the pool skips placement and every counter, but y still advances below,
            // which leaves a larger gap.
            if (platform != null) {
                platformNumber++;
                // Assign position to element
                platform.position.set(x, y);
                // Add element to list
                platforms.add(platform);
                // Store most recent point
                lastElement = platform.position;

                /* Generate an enemy if the max is not reached and the spawn chance succeeds */
                if (spawnEnemy()
                        && platformsSinceLastObject >= MIN_NUM_PLATFORMS_BETWEEN_OBJECTS
                        && platformsSinceLastEnemey >= MIN_NUM_PLATFORMS_BETWEEN_ENEMIES) {
                    // No enemy goes on a moving or collapsible platform. None goes on the first
                    // two platforms counted after a collapsible one or after the start either. A
                    // skip counts as a platform without an enemy.
                    if ( collapsableOrMoving || platformsSinceLastCollapsable <= 2) {
                        platformsSinceLastObject++;
                        platformsSinceLastEnemey++;
                    } else {
                        // platformNumber has already been incremented, so this requires at least
                        // the second placed platform.
                        if (platformNumber > 2) {
                            Enemy enemy = WorldGenerator.getEnemy();
                            if (enemy != null) {
                                // Offsets the enemy by half the platform's width and height plus
                                // half its own height, which sets it on top of the platform.
                                float enemyX = platform.position.x + platform.size.x / 2;
                                float enemyY = platform.position.y + platform.size.y / 2 + enemy.size.y / 2;
                                enemy.position.set(enemyX, enemyY);
                                enemy.setDistance(5);
                                enemies.add(enemy);
                                platformsSinceLastEnemey = 0;
                                platformsSinceLastObject = 0;

                                // Extra static platform beside the enemy's platform
                                Platform secondPlatform = WorldGenerator.getStaticPlatform();
                                if (secondPlatform != null) {
                                    secondPlatform.position.x = platform.position.x - 2.2222223f;
                                    secondPlatform.position.y = platform.position.y;
                                    platforms.add(secondPlatform);
                                }

                            }
                        } else {
                            platformsSinceLastObject++;
                            platformsSinceLastEnemey++;
                        }
                    }

                } else {
                    // platformsSinceLastObject is also advanced in the boost branch, so it grows
                    // by two for each platform with no object. With the minimum of 3, two empty
                    // platforms are enough.
                    platformsSinceLastObject++;
                    platformsSinceLastEnemey++;
                }


                /* Now we generate a boost if it is possible */
                if (spawnBoost()
                        && platformsSinceLastObject >= MIN_NUM_PLATFORMS_BETWEEN_OBJECTS
                        && platformSinceLastBoost >= MIN_NUM_PLATFORMS_BETWEEN_BOOSTS) {
                    // An enemy placed on this platform has just reset platformsSinceLastObject to
                    // 0, so a boost never shares a platform with an enemy. Boosts are also kept
                    // off moving and collapsible platforms.
                    if (collapsableOrMoving) {
                        platformsSinceLastObject++;
                        platformSinceLastBoost++;
                    } else {
                        // The object counter resets before the pool is queried. A null boost
                        // therefore still delays the next enemy or boost, while
                        // platformSinceLastBoost keeps counting.
                        platformsSinceLastObject = 0;
                        EnvironmentObject boost;
                        float boostType = rand.nextFloat();
                        // These are cumulative thresholds on one draw: below 0.25 is flip, 0.25 to
                        // 0.35 is fly, 0.35 to 0.55 is shield, and jump takes the remaining 0.45.
                        if (boostType < BOOST_FLIP_CHANCE) {
                            boost = WorldGenerator.getFlipBoost();
                        } else if (boostType < BOOST_FLY_CHANCE + BOOST_FLIP_CHANCE) {
                            boost = WorldGenerator.getFlyBoost();
                        } else if (boostType < BOOST_FLY_CHANCE + BOOST_FLIP_CHANCE + BOOST_SHIELD_CHANCE) {
                            boost = WorldGenerator.getShieldBoost();
                        } else {
                            boost = WorldGenerator.getJumpBoost();
                        }

                        if (boost != null) {
                            float boostX = platform.position.x + platform.size.x / 2;
                            // The boost is raised by its full height, unlike the enemy's half
                            // height.
                            float boostY = platform.position.y + platform.size.y / 2 + boost.size.y;

                            boost.position.set(boostX, boostY);
                            boosts.add(boost);
                            platformSinceLastBoost = 0;
                            platformsSinceLastObject = 0;
                        }
                    }
                } else {
                    platformsSinceLastObject++;
                    platformSinceLastBoost++;
                }
            }
            // Each gap is platformDistance, stretched by DISTANCE_MULTIPLIER with probability
            // MULTIPLIER_CHANCE. Intermediate gives 2.0, or 3.0 about 15% of the time. Expert
            // gives 2.75 or 4.125.
            distanceMultiplier = 1;
            if (rand.nextFloat() < MULTIPLIER_CHANCE) {
                distanceMultiplier = DISTANCE_MULTIPLIER;
            }
            y += platformDistance * distanceMultiplier;
        }

        // This is the position of the last main platform, not of the extra platform beside an
        // enemy. It is held by reference, not copied.
        lastElementPosition = lastElement;
        return lastElement;
    }

    /**
     * Set the different values for elements (platform distance, chances...)
     * given the level of difficulty set in parameter.
     *
     * @param level The level of the segment
     */
    private void setValuesForLevel(World.Level level) {

        this.level = level;

        // Any level other than INTERMEDIATE or EXPERT, including null, falls through to the
        // beginner values.
        if (level == World.Level.INTERMEDIATE) {
            platformDistance = PLATFORM_DISTANCE_INTERMEDIATE;
            movingChance = MOVING_PLATFORM_CHANCE_INTERMEDIATE;
            collapsibleChance = COLLAPSIBLE_PLATFORM_CHANCE_INTERMEDIATE;
            enemyChance = ENEMY_CHANCE_INTERMEDIATE;
            maxEnemies = ENEMY_PER_SEGMENT_INTERMEDIATE;
            maxBoosts = BOOST_PER_SEGMENT_INTERMEDIATE;
            boostChance = BOOST_CHANCE_INTERMEDIATE;

        } else if (level == World.Level.EXPERT) {
            platformDistance = PLATFORM_DISTANCE_EXPERT;
            movingChance = MOVING_PLATFORM_CHANCE_EXPERT;
            collapsibleChance = COLLAPSIBLE_PLATFORM_CHANCE_EXPERT;
            enemyChance = ENEMY_CHANCE_EXPERT;
            maxEnemies = ENEMY_PER_SEGMENT_EXPERT;
            maxBoosts = BOOST_PER_SEGMENT_EXPERT;
            boostChance = BOOST_CHANCE_EXPERT;

        } else {
            // Beginner chances and maxEnemies are all 0, so beginner segments get no moving or
            // collapsible platforms and no enemies.
            platformDistance = PLATFORM_DISTANCE_BEGINNER;
            movingChance = MOVING_PLATFORM_CHANCE_BEGINNER;
            collapsibleChance = COLLAPSIBLE_PLATFORM_CHANCE_BEGINNER;
            enemyChance = ENEMY_CHANCE_BEGINNER;
            maxEnemies = ENEMY_PER_SEGMENT_BEGINNER;
        }
    }

    @Override
    public void update(float delta, float cameraBottom, float cameraTop) {
        // Update all the platforms in the segment, removes them if necessary
        for (int i = 0; i < platforms.size(); i++) {
            Vector2 elementPos = platforms.get(i).position;
            // Only platforms strictly inside the camera range are updated, with no DRAW_OFFSET
            // margin. Platforms drawn in the margin are therefore not updated.
            if (elementPos.y < cameraTop && elementPos.y > cameraBottom) {
                platforms.get(i).update(delta, 0.f);
            }
            // Removal is checked for every platform, visible or not, and the platform goes back to
            // the pool before it leaves the list.
            if (World.shouldBeRemoved(platforms.get(i))) {
                WorldGenerator.recycle(platforms.get(i));
                platforms.remove(i--);
            }
        }
        for (int i = 0; i < enemies.size(); i++) {
            Vector2 elementPos = enemies.get(i).position;
            if (elementPos.y < cameraTop && elementPos.y > cameraBottom) {
                enemies.get(i).update(delta, 0.f);
            }
            if (World.shouldBeRemoved(enemies.get(i))) {
                WorldGenerator.recycle(enemies.get(i));
                enemies.remove(i--);
            }
        }
        for (int i = 0; i < boosts.size(); i++) {
            Vector2 elementPos = boosts.get(i).position;
            if (elementPos.y < cameraTop && elementPos.y > cameraBottom) {
                boosts.get(i).update(delta, 0.f);
            }
            if (World.shouldBeRemoved(boosts.get(i))) {
                WorldGenerator.recycleBoost(boosts.get(i));
                boosts.remove(i--);
            }
        }
    }

    @Override
    public void checkForCollisions(Avatar avatar, float cameraBottom) {
        /* Handle collisions for the avatar */
        if (avatar.isFalling()) {
            // Platforms are checked only while the avatar falls, so no platform collision is
            // tested while it rises.
            for (int i = 0; i < platforms.size(); i++) {
                Platform platform = platforms.get(i);
                Vector2 elementPos = platform.position;

                // Only platforms below the avatar and above the camera bottom are checked
                if (elementPos.y < avatar.position.y && elementPos.y > cameraBottom) {
                    platform.checkForCollision(avatar);
                }
            }
        }
        for (int i = 0; i < enemies.size(); i++) {
            // Dead enemies and invisible boosts are skipped. Enemies and boosts are checked
            // regardless of the camera position.
            if (!enemies.get(i).isDead()) {
                enemies.get(i).checkForCollision(avatar);
            }
        }
        for (int i = 0; i < boosts.size(); i++) {
            if (boosts.get(i).isVisible()) {
                boosts.get(i).checkForCollision(avatar);
            }
        }
    }

    @Override
    public Vector2 getLastElementPosition() {

        // Holds the value returned by the last generate, or Vector2.Zero after reset.
        return lastElementPosition;
    }


    /**
     * Method that will returns a boolean if an enemy can be spawned or not,
     * based on the number of current enemies in the segment and a random chance.
     *
     * @return  True if spawn is possible, false otherwise
     */
    protected boolean spawnEnemy() {
        boolean spawn = false;

        // With maxEnemies at 0, as in beginner, this is never true and no random number is drawn.
        if (enemies.size() < maxEnemies) {
            float spawnChance = rand.nextFloat();
            if (spawnChance < enemyChance) {
                spawn = true;
            }
        }

        return spawn;
    }

    @Override
    public void reset() {
        // Recycling the platforms below needs a prior generate, since platforms is null until
        // then.
        super.reset();

        level = World.Level.BEGINNER;
        lastElementPosition = Vector2.Zero;
        platformDistance = 0.f;
        movingChance = 0.f;
        collapsibleChance = 0.f;
        enemyChance = 0.f;
        maxEnemies = 0;
        collapsableOrMoving = false;
        lastPlatformCollapsable = false;

        for (int i = 0; i < platforms.size(); i++) {
            WorldGenerator.recycle(platforms.get(i));
        }
        platforms.clear();
        for (int i = 0; i < enemies.size(); i++) {
            WorldGenerator.recycle(enemies.get(i));
        }
        enemies.clear();
        for (int i = 0; i < boosts.size(); i++) {
            WorldGenerator.recycleBoost(boosts.get(i));
        }
        boosts.clear();
    }
}

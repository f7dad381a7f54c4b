/*
 * Runs a tapping exercise: dots placed evenly on a circle are drawn each frame, and the player
 * must tap the highlighted one. init builds two dot textures and the dot positions, and it must
 * run before render, which polls input through update and then draws through draw. Each hit on the
 * active dot's hit circle moves the highlight half the ring onward via getNextPoint. A hit on the
 * start dot after the first tap marks the task complete. dispose releases the two textures.
 */
package com.dorrerex.jump.tasks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

public class CircleTapTask implements Task {

    /**
     * Dot centres in drawing coordinates, filled by init; index 0 lies at angle zero, to the right
     * of the centre.
     */
    private Vector2[] points;
    private int numPoints = 0;
    private int pointRadius = 0;
    private int centerX = 0, centerY = 0;
    private float fullRadius = 0;
    private int screenWidth = 0, screenHeight = 0;
    private Texture inactivePointTexture, activePointTexture;
    private int startPoint = 0;
    private int activePoint = 0;
    /**
     * Hit area of the active dot, rebuilt by setActivePoint with the dot radius.
     */
    private Circle activeHitCircle;
    /**
     * Keeps the very first tap, which lands on the start dot, from ending the task at once.
     */
    private boolean firstTap = true;
    private boolean complete = false;

    public CircleTapTask(int numPoints, int pointRadius, int centerX, int centerY, int fullRadius,
                         int screenWidth, int screenHeight){
        this.numPoints = numPoints;
        this.pointRadius = pointRadius;
        this.centerX = centerX;
        this.centerY = centerY;
        this.fullRadius = fullRadius;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void init(){

        final int pointSize = pointRadius * 2;
        // Texture side is the dot diameter rounded up to a power of two, e.g. radius 20 gives 40
        // and then 64, with the dot filled at the texture centre.
        final int texSize = pow2roundup(pointSize);
        Pixmap pixmap = new Pixmap(texSize, texSize, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 1);
        pixmap.fillCircle(texSize / 2, texSize / 2, pointRadius);
        inactivePointTexture = new Texture(pixmap);
        if (pixmap != null) pixmap.dispose();

        pixmap = new Pixmap(texSize, texSize, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 1, 0, 1);
        pixmap.fillCircle(texSize / 2, texSize / 2, pointRadius);
        activePointTexture = new Texture(pixmap);
        if (pixmap != null) pixmap.dispose();

        // Points are spread evenly around the circle, going clockwise
        points = new Vector2[numPoints];
        final double radInterval = (2.0f * Math.PI) / numPoints;
        for(int i = 0; i < numPoints; i++){

            // Negative angles step clockwise; with 4 points the dots sit at 0, -90, -180 and -270
            // degrees.
            final double theta = -1.0f * radInterval * i;
            final int x = (int) (centerX + fullRadius * Math.cos(theta));
            final int y = (int) (centerY + fullRadius * Math.sin(theta));
            points[i] = new Vector2(x, y);
        }

        setActivePoint(startPoint);
    }

    @Override
    public void render(float delta, SpriteBatch batch){

        update(delta);
        draw(batch);
    }

    public void update(float delta){

        if(Gdx.input.justTouched()){
            // Touch coordinates have their origin at the top, drawing at the bottom
            final int y = (screenHeight - Gdx.input.getY());

            if (activeHitCircle.contains(Gdx.input.getX(), y)) {

                // Reaching the start dot again ends the task; with 5 points the active dot runs 0,
                // 2, 4, 1, 3 and then back to 0.
                if (activePoint == startPoint && !firstTap) {
                    complete = true;
                } else {
                    firstTap = false;
                    final int nextPoint = getNextPoint();
                    setActivePoint(nextPoint);
                }
            }
        }

    }

    public void draw(SpriteBatch batch){

        batch.begin();
        for(int i = 0; i < points.length; i++){

            final Texture currTexture;
            if(i == activePoint){

                currTexture = activePointTexture;
            } else {

                currTexture = inactivePointTexture;
            }

            final Vector2 currPoint = points[i];
            // Shifting by half the texture size puts the dot, drawn at the texture centre, on its
            // point.
            final Vector2 drawOffset = new Vector2(currPoint.x - currTexture.getWidth() / 2, currPoint.y - currTexture.getHeight() / 2);
            batch.draw(currTexture, drawOffset.x, drawOffset.y);
        }
        batch.end();

    }

    @Override
    public boolean isComplete(){

        return complete;
    }

    @Override
    public void dispose(){

        activePointTexture.dispose();
        inactivePointTexture.dispose();
    }

    public void setActivePoint(int activePoint){
        this.activePoint = activePoint;
        activeHitCircle = new Circle(points[this.activePoint].x, points[this.activePoint].y, pointRadius);
    }

    /**
     * Jumps half the ring ahead with wraparound: with 5 points half is 2, so dot 3 leads to (3 +
     * 2) % 5 = 0.
     */
    public int getNextPoint(){

        final int half = points.length / 2;
        final int nextPoint = (activePoint + half) % points.length;
        return nextPoint;
    }

    // Rounds up to the next power of two
    public int pow2roundup (int x) {

        // Smearing the highest set bit of x - 1 into all lower bits and then adding one yields the
        // next power of two, e.g. 40 becomes 39, then 63, then 64; an exact power such as 64 stays
        // 64, and zero gives -1 smeared to -1, so it returns 0.
        if (x < 0) return 0;
        --x;
        x |= x >> 1;
        x |= x >> 2;
        x |= x >> 4;
        x |= x >> 8;
        x |= x >> 16;
        return x + 1;
    }
}

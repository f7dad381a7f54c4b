/*
 * Collects one session's experiment data in memory and passes it on for storage. Tap tasks hold
 * their tap events, gameplay events hold their power-ups, and graph tasks stand alone. Two cursor
 * indices point at the most recently started tap task and gameplay event. Tap events and power-ups
 * attach to whichever entry the cursor points at. storeData passes the whole logger to the
 * listener, which reads the lists through the getters, and reset starts a fresh session.
 */
package com.dorrerex.jump.logger;

import android.content.Context;

import com.dorrerex.jump.model.Constants;
import com.dorrerex.jump.model.gameplay.GameplayEvent;
import com.dorrerex.jump.model.gameplay.PowerUp;
import com.dorrerex.jump.model.graph.GraphTask;
import com.dorrerex.jump.model.tap.TapEvent;
import com.dorrerex.jump.model.tap.TapTask;

import java.util.ArrayList;

public class AndroidDataLogger implements DataLogger {
    
    /**
     * Receives the logger itself rather than a copy of its lists, so it reads the data through the
     * getters.
     */
    public interface StorageListener {
        void onStore(AndroidDataLogger experimentData);
    }

    Context context;

    ArrayList<TapTask> tapTasks;
    ArrayList<GraphTask> graphTasks;
    ArrayList<GameplayEvent> gameEvents;

    StorageListener listener;

    /**
     * Index of the newest tap task, kept equal to tapTasks.size() - 1; -1 means no task has
     * started since construction or reset.
     */
    int currTapTask = -1;
    int currGameEvent = -1;

    public AndroidDataLogger(Context context, StorageListener listener) {
        this.context = context;
        tapTasks = new ArrayList<>();
        graphTasks = new ArrayList<>();
        gameEvents = new ArrayList<>();

        this.listener = listener;
    }

    @Override
    public int logTapEvent(int xTapPos, int yTapPos, boolean isSuccessfulTap,
            long durationSinceLastTap, char screenOrientation) {
        // A tap logged before any logTapTaskStart is dropped, and -1 is returned.
        if (currTapTask > -1) {
            TapEvent event = new TapEvent(-1, xTapPos, yTapPos, isSuccessfulTap,
                    durationSinceLastTap, screenOrientation);

            tapTasks.get(currTapTask).getTapEvents().add(event);
        }
        return currTapTask;
    }

    @Override
    public int logTapTaskStart(long startTime, float barHeight, float barWidth, float deltaPos) {
        // The end time stays -1 until logTapTaskEnd sets it, and the empty event list is filled by
        // later logTapEvent calls.
        TapTask task = new TapTask(context, Constants.TAP_TASK, -1, startTime, -1L,
                barHeight, barWidth, deltaPos, new ArrayList<TapEvent>());
        tapTasks.add(task);
        // Incrementing after the add keeps the cursor on the new entry, so the first start returns
        // 0 and the second returns 1.
        currTapTask++;
        return currTapTask;
    }

    @Override
    public int logTapTaskEnd(long endTime) {
        // Only the newest task is updated, so a second call overwrites the first end time.
        if (currTapTask > -1) {
            tapTasks.get(currTapTask).setEndTime(endTime);
        }
        return currTapTask;
    }

    @Override
    public int logGameplayData(long startTime, long endTime, int deathType, long score,
            int numCredits) {
        GameplayEvent event = new GameplayEvent(context, Constants.GAME_TASK, -1, startTime,
                endTime, deathType, score, numCredits, new ArrayList<PowerUp>());
        gameEvents.add(event);
        // Moves the power-up cursor onto this event, so later logGameplayPowerup calls attach to
        // it.
        currGameEvent++;
        return currGameEvent;
    }

    @Override
    public int logGameplayPowerup(int powerupType) {
        if (currGameEvent > -1) {
            PowerUp powerup = new PowerUp(powerupType);
            gameEvents.get(currGameEvent).getPowerups().add(powerup);
        }
        // Returns 0 whether or not the power-up was recorded.
        return 0;
    }

    @Override
    public int logGraphTaskData(long startTime, long endTime, int graphId, char selection,
            float estimate, char screenOrientation) {
        GraphTask task = new GraphTask(context, Constants.GRAPH_TASK, -1, startTime, endTime,
                graphId, selection, estimate, screenOrientation);
        // Graph tasks need no cursor, because nothing is attached to them after creation.
        graphTasks.add(task);
        return 0;
    }

    @Override
    public void storeData() {
        // With a null listener, storeData does nothing.
        if (listener != null) {
            listener.onStore(this);
        }
    }

    /**
     * Returns the live list, so the caller sees and shares later additions.
     */
    public ArrayList<TapTask> getTapTasks() {
        return tapTasks;
    }

    public ArrayList<GraphTask> getGraphTasks() {
        return graphTasks;
    }

    public ArrayList<GameplayEvent> getGameplayEvents() {
        return gameEvents;
    }

    /**
     * Resets the data stored.
     */
    public void reset() {
        // Fresh lists are assigned instead of clearing the old ones, so lists already handed out
        // through the getters keep their contents.
        tapTasks = new ArrayList<TapTask>();
        graphTasks = new ArrayList<GraphTask>();
        gameEvents = new ArrayList<GameplayEvent>();
        currTapTask = -1;
        currGameEvent = -1;
    }
}

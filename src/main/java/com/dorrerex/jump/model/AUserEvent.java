package com.dorrerex.jump.model;

import static com.dorrerex.jump.model.Constants.JSON_END_TIME;
import static com.dorrerex.jump.model.Constants.JSON_SCREEN_DENSITY;
import static com.dorrerex.jump.model.Constants.JSON_SCREEN_HEIGHT;
import static com.dorrerex.jump.model.Constants.JSON_SCREEN_WIDTH;
import static com.dorrerex.jump.model.Constants.JSON_START_TIME;
import static com.dorrerex.jump.model.Constants.JSON_TASK_TYPE;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DeviceUtils;

/**
 * Base for logged tasks. It holds the type, id, timing and screen metrics shared by every event.
 */
public abstract class AUserEvent {

    // Type of user task
    private int _type;

    // Id of the specific user task
    private int _id;

    // Start time in ms of when user task was initiated
    private long _start_time_ms;

    // End time in ms of when user task was ended
    private long _end_time_ms;

    // Width of the user's screen in px
    private int _screen_width_px;

    // Height of the user's screen in px
    private int _screen_height_px;

    // Density of the user's screen in dpi
    private int _screen_density;

    /**
     * Parent constructor for a AUserEvent.
     * @param context
     * @param type          Type of user task
     * @param id            Id of specific user task
     * @param start_time_ms Start time of when user task was initiated
     * @param end_time_ms   End time of when user task was terminated
     */
    public AUserEvent(Context context, int type, int id, long start_time_ms, long end_time_ms) {
        _type = type;
        _id = id;
        _start_time_ms = start_time_ms;
        _end_time_ms = end_time_ms;
        // Screen metrics are captured once, when the event is built, not when it is serialized.
        _screen_width_px = DeviceUtils.getDisplayScreenWidth(context);
        _screen_height_px = DeviceUtils.getDisplayScreenHeight(context);
        _screen_density = DeviceUtils.getDisplayScreenDensityDPI(context);
    }

    /**
     * Converts all instance variables into a JSONObject
     * 
     * @return The JSONObject representation of the user task
     */
    public JSONObject toJSON() {
        // The event id is not written to the JSON.
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_TASK_TYPE, _type);
            json.put(JSON_START_TIME, _start_time_ms);
            json.put(JSON_END_TIME, _end_time_ms);
            json.put(JSON_SCREEN_WIDTH, _screen_width_px);
            json.put(JSON_SCREEN_HEIGHT, _screen_height_px);
            json.put(JSON_SCREEN_DENSITY, _screen_density);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Event ID of the current task
     * 
     * @return Event ID of the task
     */
    public int getEventId() {
        return _id;
    }

    /**
     * Type of user task
     * 
     * @return Type of user task
     */
    public int getType() {
        return _type;
    }

    /**
     * Start time in ms of when user task was initiated
     * 
     * @return Start time of user task
     */
    public long getStartTime() {
        return _start_time_ms;
    }

    /**
     * End time in ms of when user task was ended
     * 
     * @return End time of user task
     */
    public long getEndTime() {
        return _end_time_ms;
    }

    /**
     * Returns the width of the user's screen in px
     * 
     * @return The width of the user's screen in px
     */
    public int getScreenWidth() {
        return _screen_width_px;
    }

    /**
     * Returns the height of the user's screen in px
     * 
     * @return The height of the user's screen in px
     */
    public int getScreenHeight() {
        return _screen_height_px;
    }

    /**
     * Returns the density of the user's screen in dpi
     * 
     * @return The density of the user's screen in dpi
     */
    public int getScreenDensity() {
        return _screen_density;
    }

    /**
     * Sets the ending time of the user event.
     * @param endTime End time in ms.
     */
    public void setEndTime(long endTime) {
        // The end time is mutable so a tap task can be created at its start and closed later.
        _end_time_ms = endTime;
    }

}

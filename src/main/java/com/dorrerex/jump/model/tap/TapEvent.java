package com.dorrerex.jump.model.tap;

import static com.dorrerex.jump.model.Constants.JSON_IS_SUCCESSFUL_TAP;
import static com.dorrerex.jump.model.Constants.JSON_SCREEN_ORIENTATION;
import static com.dorrerex.jump.model.Constants.JSON_TAP_DURATION_MS;
import static com.dorrerex.jump.model.Constants.JSON_X_TAP_POS;
import static com.dorrerex.jump.model.Constants.JSON_Y_TAP_POS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tap within a tap task: where it landed, whether it hit, the time since the last tap and the
 * screen orientation.
 */
public class TapEvent {

    // Id of the stored event, or -1 before it is stored
    private int _id;

    // Tap position in px
    private int _x_tap_pos;
    private int _y_tap_pos;

    // Whether the tap hit its target
    private boolean _is_successful;

    // Time in ms since the previous tap
    private long _tap_duration_ms;

    // The user's screen orientation
    private char _screen_orientation;

    public TapEvent(int id, int x_tap_pos, int y_tap_pos, boolean is_successful,
            long tap_duration_ms, char screen_orientation) {
        _id = id;
        _x_tap_pos = x_tap_pos;
        _y_tap_pos = y_tap_pos;
        _is_successful = is_successful;
        _tap_duration_ms = tap_duration_ms;
        _screen_orientation = screen_orientation;
    }

    /**
     * Converts all TapEvent instance variables into a JSONObject
     * 
     * @return JSON representation of the TapEvent
     * @throws JSONException
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JSON_X_TAP_POS, _x_tap_pos);
        json.put(JSON_Y_TAP_POS, _y_tap_pos);
        json.put(JSON_IS_SUCCESSFUL_TAP, _is_successful);
        json.put(JSON_TAP_DURATION_MS, _tap_duration_ms);
        json.put(JSON_SCREEN_ORIENTATION, _screen_orientation);
        return json;
    }

    public int getXTapPos() {
        return _x_tap_pos;
    }

    public int getYTapPos() {
        return _y_tap_pos;
    }

    /**
     * The success flag as it is stored: 1 for a hit, 0 for a miss.
     */
    public int getSuccessVal() {
        return _is_successful ? 1 : 0;
    }

    public long getTapDuration() {
        return _tap_duration_ms;
    }

    public char getScreenOrientation() {
        return _screen_orientation;
    }
}

package com.dorrerex.jump.model.tap;

import static com.dorrerex.jump.model.Constants.JSON_BAR_HEIGHT_PX;
import static com.dorrerex.jump.model.Constants.JSON_BAR_WIDTH_PX;
import static com.dorrerex.jump.model.Constants.JSON_DELTA_POS_PX;
import static com.dorrerex.jump.model.Constants.JSON_TAP_EVENTS;

import android.content.Context;

import com.dorrerex.jump.model.AUserEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reciprocal tapping task: the bar sizes and distance it was played with and its taps.
 */
public class TapTask extends AUserEvent {

    // Bar thickness in px
    private float _bar_height_px;

    // Bar length in px
    private float _bar_width_px;

    // Distance between the bars in px
    private float _delta_pos_px;

    // Taps made during the task, kept by reference
    private ArrayList<TapEvent> _tap_events;

    public TapTask(Context context, int type, int id, long start_time_ms, long end_time_ms,
            float bar_height_px, float bar_width_px, float delta_pos_px,
            ArrayList<TapEvent> tap_events) {
        super(context, type, id, start_time_ms, end_time_ms);
        _bar_height_px = bar_height_px;
        _bar_width_px = bar_width_px;
        _delta_pos_px = delta_pos_px;
        _tap_events = tap_events;
    }

    /**
     * Converts all TapTask instance variables, with its tap events, into a JSONObject
     * 
     * @return JSON representation of the TapTask
     */
    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        JSONArray json_tap_events = new JSONArray();
        try {
            json.put(JSON_BAR_HEIGHT_PX, _bar_height_px);
            json.put(JSON_BAR_WIDTH_PX, _bar_width_px);
            json.put(JSON_DELTA_POS_PX, _delta_pos_px);
            for (TapEvent event : _tap_events) {
                json_tap_events.put(event.toJSON());
            }
            json.put(JSON_TAP_EVENTS, json_tap_events);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public float getBarHeight() {
        return _bar_height_px;
    }

    public float getBarWidth() {
        return _bar_width_px;
    }

    public float getBarDelta() {
        return _delta_pos_px;
    }

    public ArrayList<TapEvent> getTapEvents() {
        return _tap_events;
    }
}

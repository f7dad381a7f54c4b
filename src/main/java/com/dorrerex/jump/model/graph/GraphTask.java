package com.dorrerex.jump.model.graph;

import static com.dorrerex.jump.model.Constants.JSON_GRAPH_ESTIMATE;
import static com.dorrerex.jump.model.Constants.JSON_GRAPH_ID;
import static com.dorrerex.jump.model.Constants.JSON_GRAPH_SELECTION;
import static com.dorrerex.jump.model.Constants.JSON_SCREEN_ORIENTATION;

import android.content.Context;

import com.dorrerex.jump.model.AUserEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answered graph question. Unlike a tap task, it is logged once with both times known, and the
 * screen orientation is recorded with it.
 */
public class GraphTask extends AUserEvent {

    // Id of the graph represented in the task
    private int _graph_id;

    // The user's selection in response to the graph
    private char _selection;

    // The user's estimate in response to the graph
    private float _estimate;

    // The user's screen orientation
    private char _screen_orientation;

    /**
     * Constructor for a GraphTask
     * 
     * @param context
     * @param type Type of task
     * @param id Event ID of the specific task
     * @param start_time_ms Start time of when GraphTask was initiated in ms
     * @param end_time_ms End time of when GraphTask was ended in ms
     * @param graph_id Id of the graph represented in the task
     * @param selection The user's selection in response to the graph
     * @param estimate The user's estimate in response to the graph
     * @param screen_orientation The user's screen orientation
     */
    public GraphTask(Context context, int type, int id, long start_time_ms, long end_time_ms,
            int graph_id, char selection, float estimate, char screen_orientation) {
        super(context, type, id, start_time_ms, end_time_ms);
        _graph_id = graph_id;
        _selection = selection;
        _estimate = estimate;
        _screen_orientation = screen_orientation;
    }

    /**
     * Converts all GraphTask instance variables into a JSONObject
     * 
     * @return JSON representation of GraphTask
     */
    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        try {
            json.put(JSON_GRAPH_ID, _graph_id);
            json.put(JSON_GRAPH_SELECTION, _selection);
            // The float is widened to double. For example, 0.1f is written as 0.10000000149011612.
            // A NaN or infinite estimate makes put throw, and after the catch the orientation key
            // is left out.
            json.put(JSON_GRAPH_ESTIMATE, _estimate);
            json.put(JSON_SCREEN_ORIENTATION, _screen_orientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Id of the graph represented in the task GraphTask
     * 
     * @return Id of the graph represented in the task
     */
    public int getGraphId() {
        return _graph_id;
    }

    /**
     * The user's selection in response to the graph
     * 
     * @return User's selection in response to the graph
     */
    public char getSelection() {
        return _selection;
    }

    /**
     * The user's estimate in response to the graph
     * 
     * @return User's estimate in response to the graph
     */
    public float getEstimate() {
        return _estimate;
    }

    /**
     * The user's screen orientation
     * 
     * @return The user's screen orientation
     */
    public char getScreenOrientation() {
        // Returned exactly as given. The char is not checked against any set of orientation
        // values.
        return _screen_orientation;
    }
}

/*
 * Holds the numeric task-type codes and the JSON key names used when events serialize themselves
 * to JSON objects.
 */
package com.dorrerex.jump.model;

public class Constants {

    // Different task types
    public static final int TAP_TASK = 0;
    /**
     * The task-type code is stored in each event and written under the task_type key.
     */
    public static final int GRAPH_TASK = 1;
    public static final int GAME_TASK = 2;

    // JSON Keys
    public static final String JSON_TASK_TYPE = "task_type";
    public static final String JSON_START_TIME = "start_time_ms";
    public static final String JSON_END_TIME = "end_time_ms";
    /**
     * GraphTask writes its orientation character under this key.
     */
    public static final String JSON_SCREEN_ORIENTATION = "screen_orientation";

    // Tap Task JSON Keys
    public static final String JSON_TAP_EVENTS = "tap_events";
    public static final String JSON_X_TAP_POS = "x_tap_pos";
    public static final String JSON_Y_TAP_POS = "y_tap_pos";
    public static final String JSON_IS_SUCCESSFUL_TAP = "is_successful";
    public static final String JSON_TAP_DURATION_MS = "tap_duration_ms";

    /**
     * The key names differ from the field names: bar height is written as thickness, bar width as
     * length, and deltaPos as the distance from the center.
     */
    public static final String JSON_BAR_HEIGHT_PX = "bar_thickness_px";
    public static final String JSON_BAR_WIDTH_PX = "bar_length_px";
    public static final String JSON_DELTA_POS_PX = "distance_from_center_px";
    /**
     * AUserEvent writes these three screen metrics into every event's JSON.
     */
    public static final String JSON_SCREEN_WIDTH = "screen_width_px";
    public static final String JSON_SCREEN_HEIGHT = "screen_height_px";
    public static final String JSON_SCREEN_DENSITY = "screen_density";

    // Graph Task JSON Keys
    public static final String JSON_GRAPH_ID = "graph_id";
    public static final String JSON_GRAPH_SELECTION = "graph_selection";
    public static final String JSON_GRAPH_ESTIMATE = "graph_estimate";

    // Game Task JSON Keys
    public static final String JSON_DEATH_TYPE = "death_type";
    public static final String JSON_SCORE = "score";
    public static final String JSON_NUM_CREDITS = "num_credits";
    public static final String JSON_POWER_UPS = "power_ups";
    /**
     * This key is used inside each object of the power_ups array.
     */
    public static final String JSON_POWER_UP_TYPE = "power_up_type";
}

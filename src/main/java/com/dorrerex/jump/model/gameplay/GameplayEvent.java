package com.dorrerex.jump.model.gameplay;

import static com.dorrerex.jump.model.Constants.JSON_DEATH_TYPE;
import static com.dorrerex.jump.model.Constants.JSON_NUM_CREDITS;
import static com.dorrerex.jump.model.Constants.JSON_POWER_UPS;
import static com.dorrerex.jump.model.Constants.JSON_SCORE;

import android.content.Context;

import com.dorrerex.jump.model.AUserEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One finished game. It adds the death type, score, credits and power-ups to the base fields.
 */
public class GameplayEvent extends AUserEvent {

    // Representation of how the game ended
    private int _death_type;

    // Final game score
    private long _score;

    // Number of credits obtained at the end of the game
    private int _num_credits;

    // List of power ups obtained during a game
    private ArrayList<PowerUp> _power_ups;

    /**
     * Constructor for a GameplayEvent
     * 
     * @param context
     * @param type Type of task
     * @param id Event ID of the specific task
     * @param start_time_ms Start time of when GamePlayEvent was initiated in ms
     * @param end_time_ms End time of when GamePlayEvent was ended in ms
     * @param death_type Representation of how the game ended
     * @param score Final game score
     * @param num_credits Number of credits obtained at the end of the game
     * @param power_ups List of power ups obtained during a game
     */
    public GameplayEvent(Context context, int type, int id, long start_time_ms, long end_time_ms,
            int death_type, long score, int num_credits, ArrayList<PowerUp> power_ups) {
        super(context, type, id, start_time_ms, end_time_ms);
        _death_type = death_type;
        _score = score;
        _num_credits = num_credits;
        // The list is stored by reference, not copied. Items added through getPowerups therefore
        // appear in later toJSON output.
        _power_ups = power_ups;
    }

    /**
     * Converts all instance variables into a JSONObject
     * 
     * @return The JSON representation of a GameplayEven object
     */
    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        // Power-ups are written as an array with one object per PowerUp, in list order. An empty
        // list gives an empty array.
        JSONArray json_power_ups = new JSONArray();
        try {
            json.put(JSON_DEATH_TYPE, _death_type);
            json.put(JSON_SCORE, _score);
            json.put(JSON_NUM_CREDITS, _num_credits);
            // If PowerUp.toJSON throws, the exception is caught below. The power-ups key is then
            // left out, while the keys written before it remain. A null list throws
            // NullPointerException, which is not caught.
            for (PowerUp power : _power_ups) {
                json_power_ups.put(power.toJSON());
            }
            json.put(JSON_POWER_UPS, json_power_ups);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Representation of how the game ended
     * 
     * @return Death type of GameplayEvent
     */
    public int getDeathType() {
        return _death_type;
    }

    /**
     * Final game score for GameplayEvent
     * 
     * @return Final game score
     */
    public long getScore() {
        return _score;
    }

    /**
     * Number of credits obtained for GameplayEvent at the end of the game
     * 
     * @return Number of credits obtained
     */
    public int getNumCredits() {
        return _num_credits;
    }

    /**
     * List of power ups obtained for GameplayEvent during a game
     * 
     * @return List of powerups obtained during the game
     */
    public ArrayList<PowerUp> getPowerups() {
        // Returns the live list, which AndroidDataLogger appends to.
        return _power_ups;
    }

}

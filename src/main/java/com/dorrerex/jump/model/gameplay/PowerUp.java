package com.dorrerex.jump.model.gameplay;

import static com.dorrerex.jump.model.Constants.JSON_POWER_UP_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single power-up, recorded only by its type code.
 */
public class PowerUp {

    // Type of power up obtained in a game of JUMP
    private int _power_up_type;

    /**
     * Constructor for a PowerUp
     * 
     * @param power_up_type Type of power up
     */
    public PowerUp(int power_up_type) {
        _power_up_type = power_up_type;
    }

    /**
     * Converts all PowerUp instance variables into a JSONObject
     * 
     * @return JSONObject representation of a PowerUp
     * @throws JSONException
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JSON_POWER_UP_TYPE, _power_up_type);
        return json;
    }

    /**
     * Type of Power Up Obtained
     * 
     * @return Power up obtained
     */
    public int getPowerUp() {
        return _power_up_type;
    }

}

/*
 * Wraps a single app-private SharedPreferences file behind a lazily created singleton. Typed
 * getters return fixed defaults when a key is missing: null, -1, -1L or false. Each store method
 * opens an editor, puts one value and commits it before returning.
 */
package com.dorrerex.jump.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
	
	private static SharedPreferencesManager instance = null;
	private static String APP_FILE_KEY = "com.dorrerex.jump.FILE_KEY";
	
	private SharedPreferences prefs;
	
	public final static String DEFAULT_STRING_VAL = null;
	public final static int DEFAULT_INT_VAL = -1;
	/**
	 * The int -1 widens to -1L, so a missing long reads as -1.
	 */
	public final static long DEFAULT_LONG_VAL = DEFAULT_INT_VAL;
	
	public static SharedPreferencesManager getInstance(Context _context) {
		if (instance == null) {
			// Only the first caller's context is used to open the file, and later contexts are
			// ignored.
			instance = new SharedPreferencesManager(_context);
		}
		
		return instance;
	}

	private SharedPreferencesManager(Context _context) {
		prefs = _context.getSharedPreferences(APP_FILE_KEY, Context.MODE_PRIVATE);
	}
	
	public String getStringValue(String keyValue) {
		return prefs.getString(keyValue, DEFAULT_STRING_VAL);
	}
	
	public int getIntValue(String keyValue) {
		return prefs.getInt(keyValue, DEFAULT_INT_VAL);
	}
	
	public long getLongValue(String keyValue) {
		return prefs.getLong(keyValue, DEFAULT_LONG_VAL);
	}
	
	public boolean getBooleanValue(String keyValue) {
		// A missing boolean reads as false, with no named constant for it.
		return prefs.getBoolean(keyValue, false);
	}
	
	public void storeStringValue(String key, String value) {
		// commit() writes synchronously, so the value is persisted before this method returns.
		prefs.edit().putString(key, value).commit();
	}
	
	public void storeIntValue(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
	
	public void storeLongValue(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
	
	public void storeBooleanValue(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}

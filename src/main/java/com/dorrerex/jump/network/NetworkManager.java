/*
 * Builds one JSON body from a device UUID and each event's own JSON form, posts it to the address
 * read from the app's manifest meta-data, and reports the outcome as a boolean. JSON, package
 * lookup and I/O failures are logged and turned into false. The finally block disconnects the
 * connection whenever it was opened, on success or failure.
 */
package com.dorrerex.jump.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorrerex.jump.model.AUserEvent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts logged events to the upload server, whose address is the manifest's
 * com.dorrerex.jump.UPLOAD_URL meta-data.
 */
public class NetworkManager {

	private static final String UPLOAD_URL_KEY = "com.dorrerex.jump.UPLOAD_URL";
	private static final String JSON_UUID = "uuid";
	private static final String JSON_ENTRIES = "entries";
	/**
	 * Used for both connecting and reading, so a stalled server ends the call with a timeout after
	 * about 10 s at either stage, which the catch turns into false.
	 */
	private static final int TIMEOUT_MS = 10000;

	/**
	 * Sends the entries with the device's UUID as one JSON object.
	 * 
	 * @return Whether the server took them (a 2xx answer).
	 */
	public static boolean uploadDataEntries(Context context, String uuid, ArrayList<AUserEvent> entries) {
		// Declared outside the try so the finally block can reach it; it stays null when a failure
		// comes before openConnection, and then nothing is disconnected.
		HttpURLConnection connection = null;
		try {
			JSONArray jsonEntries = new JSONArray();
			for (AUserEvent entry : entries) {
				jsonEntries.put(entry.toJSON());
			}
			JSONObject body = new JSONObject();
			body.put(JSON_UUID, uuid);
			body.put(JSON_ENTRIES, jsonEntries);

			// Looked up anew on each call from the application's meta-data bundle under the key
			// above.
			String address = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(UPLOAD_URL_KEY);
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// getResponseCode completes the request and waits for the answer. For example, 200 or
			// 201 counts as taken, while 304 or 500 does not.
			int code = connection.getResponseCode();
			Log.d("Jump", "Upload of " + entries.size() + " entries answered " + code);
			return code >= 200 && code < 300;
		} catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
			Log.e("Jump", "Upload failed", e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

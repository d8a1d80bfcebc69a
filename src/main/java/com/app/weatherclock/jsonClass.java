package com.app.weatherclock;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the fields of a message from the notification server.
 */
public class jsonClass {

	/**
	 * The value under key as a string, or null when the json has no such key or cannot be read.
	 */
	public String getNotifField(Context cont, String json, String key) {
		try {
			JSONObject obj = new JSONObject(json);
			// A missing key gives null rather than the JSONException that getString throws.
			// Unreadable json gives null too.
			return obj.has(key) ? obj.getString(key) : null;
		} catch (JSONException e) {
			return null;
		}
	}
}

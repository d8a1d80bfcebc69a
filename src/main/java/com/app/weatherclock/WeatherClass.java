package com.app.weatherclock;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads the stored forecast of a saved city (DatabaseClass.cityJson). Hours and days of an entry
 * are taken in the device's time zone. Every lookup gives an empty list when the city has no
 * forecast or the forecast has no entry for the hour or day asked.
 */
public class WeatherClass {

	public ArrayList<String> getLocations(Context cont) {
		return new DatabaseClass().getLocations(cont);
	}

	/**
	 * Temperature, wind speed and humidity of the current conditions.
	 */
	public ArrayList<String> getCurrentWeather(Context cont, String cityid) {
		ArrayList<String> list = new ArrayList<String>();
		JSONObject json = forecast(cont, cityid);
		// Without a "currently" block the list is empty rather than three blanks.
		if (json != null && json.has("currently")) {
			JSONObject now = json.optJSONObject("currently");
			list.add(now.optString("temperature"));
			list.add(now.optString("windSpeed"));
			list.add(now.optString("humidity"));
		}
		return list;
	}

	/**
	 * Twelve hours from the entry at hour (0..23), as temperature, icon, temperature, icon...
	 */
	public ArrayList<String> getFirstHour(Context cont, String cityid, int hour) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray data = entries(cont, cityid, "hourly");
		int first = find(data, Calendar.HOUR_OF_DAY, hour);
		// All twelve entries must exist. With 48 hourly entries, a match at index 40 would need
		// index 51, so the list is empty.
		if (first >= 0 && first + 12 <= data.length()) {
			for (int i = first; i < first + 12; i++) {
				JSONObject entry = data.optJSONObject(i);
				list.add(entry.optString("temperature"));
				list.add(entry.optString("icon"));
			}
		}
		return list;
	}

	/**
	 * Of the twelve hours from the current one, the hour at clock position (1..12): chance of
	 * rain, wind speed and humidity.
	 */
	public ArrayList<String> getHourlyWeather(Context cont, String cityid, int position) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray data = entries(cont, cityid, "hourly");
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int first = find(data, Calendar.HOUR_OF_DAY, hour);
		// position is a clock-face hour, mapped to the next matching hour from now. At 14:00,
		// position 5 gives (5 - 2 + 12) % 12 = 3, which is first + 3 (17:00). Position 2 gives the
		// current hour, and position 1 gives first + 11 (01:00).
		int index = first + (position - hour % 12 + 12) % 12;
		if (first >= 0 && index < data.length()) {
			addDetails(list, data.optJSONObject(index));
		}
		return list;
	}

	/**
	 * Seven days from the day of month given, as highest, lowest, icon, highest, lowest, icon...
	 */
	public ArrayList<String> getFirstWeek(Context cont, String cityid, int day) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray data = entries(cont, cityid, "daily");
		int first = find(data, Calendar.DAY_OF_MONTH, day);
		// Seven consecutive daily entries must exist from the matching day, or nothing is
		// returned.
		if (first >= 0 && first + 7 <= data.length()) {
			for (int i = first; i < first + 7; i++) {
				JSONObject entry = data.optJSONObject(i);
				list.add(entry.optString("temperatureMax"));
				list.add(entry.optString("temperatureMin"));
				list.add(entry.optString("icon"));
			}
		}
		return list;
	}

	/**
	 * Chance of rain, wind speed and humidity of the day of month given.
	 */
	public ArrayList<String> getWeeklyWeather(Context cont, String cityid, int day) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray data = entries(cont, cityid, "daily");
		int first = find(data, Calendar.DAY_OF_MONTH, day);
		// A single entry suffices here, unlike getFirstWeek.
		if (first >= 0) {
			addDetails(list, data.optJSONObject(first));
		}
		return list;
	}

	private void addDetails(ArrayList<String> list, JSONObject entry) {
		list.add(entry.optString("precipProbability"));
		list.add(entry.optString("windSpeed"));
		list.add(entry.optString("humidity"));
	}

	private JSONObject forecast(Context cont, String cityid) {
		try {
			String json = new DatabaseClass().cityJson(cont, cityid);
			// No stored forecast, or text that does not parse, gives null. Callers treat both as
			// no forecast.
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	private JSONArray entries(Context cont, String cityid, String block) {
		JSONObject json = forecast(cont, cityid);
		JSONObject part = json == null ? null : json.optJSONObject(block);
		JSONArray data = part == null ? null : part.optJSONArray("data");
		// A missing block or "data" array becomes an empty array, so find returns -1.
		return data == null ? new JSONArray() : data;
	}

	/**
	 * Index of the first entry whose time, in the device's time zone, has value in field.
	 */
	private int find(JSONArray data, int field, int value) {
		// Only the first match counts. Day of month alone is compared, so a later month with the
		// same day never wins over an earlier entry.
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < data.length(); i++) {
			// "time" is in seconds. An entry without it is read as 0, the epoch.
			cal.setTimeInMillis(data.optJSONObject(i).optLong("time") * 1000);
			if (cal.get(field) == value) {
				return i;
			}
		}
		return -1;
	}
}

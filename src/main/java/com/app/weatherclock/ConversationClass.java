package com.app.weatherclock;

import android.content.Context;

/**
 * Text and unit conversions shared by the screens. The stored forecast keeps temperatures in
 * Fahrenheit and wind speeds in miles per hour, as strings.
 */
public class ConversationClass {

	public PrefClass pref = new PrefClass();

	/**
	 * Joins the Persian letters when the user chose reshaped text on the first screen.
	 */
	public String reshape(Context cont, String text) {
		if (pref.getReshape(cont) == 1) {
			return PersianReshape.reshape(text);
		}
		return text;
	}

	public int toCelsius(String fahrenheit) {
		// The stored value is in Fahrenheit and is rounded to a whole degree: "71.6" gives (71.6 -
		// 32) * 5 / 9 = 22. A non-numeric string throws NumberFormatException.
		return (int) Math.round((Double.parseDouble(fahrenheit) - 32) * 5 / 9);
	}

	public int toFahrenheit(String fahrenheit) {
		// The value is already Fahrenheit, so it is only rounded: "71.6" gives 72.
		return (int) Math.round(Double.parseDouble(fahrenheit));
	}

	public int toKM(String mph) {
		// For example, "10" mph gives 16.09, which rounds to 16 km/h.
		return (int) Math.round(Double.parseDouble(mph) * 1.609344);
	}

	public int toMile(String mph) {
		return (int) Math.round(Double.parseDouble(mph));
	}
}

package com.app.weatherclock;

public class PersianReshape {
	public static String reshape(String text) {
		return text;
	}
}

package com.app.weatherclock;

import android.os.Handler;

public class NatCityAdapter {
	public static Handler mHandler;
}

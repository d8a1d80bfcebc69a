package com.app.weatherclock;

import android.app.Activity;
import android.os.Handler;

public class MarketActivity extends Activity {
	public static Handler mHandler;
	public static Handler marketHandler;
}

package com.app.weatherclock;

import android.app.Activity;
import android.os.Handler;

public class NatCityActivity extends Activity {
	public static Handler mHandler;
}

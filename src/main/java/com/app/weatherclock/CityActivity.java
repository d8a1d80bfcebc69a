package com.app.weatherclock;

import android.app.Activity;

public class CityActivity extends Activity {
}

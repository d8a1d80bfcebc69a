package com.app.weatherclock;

import android.app.Activity;

public class MapActivity extends Activity {
}

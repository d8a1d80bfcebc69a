package com.app.weatherclock;

import android.app.Activity;

public class AirActivity extends Activity {
}

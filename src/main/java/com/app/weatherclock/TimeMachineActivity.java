package com.app.weatherclock;

import android.app.Activity;

public class TimeMachineActivity extends Activity {
}

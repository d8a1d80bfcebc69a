package com.app.weatherclock;

import android.app.Activity;

public class OfflineActivity extends Activity {
}

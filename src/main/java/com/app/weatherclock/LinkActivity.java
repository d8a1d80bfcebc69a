package com.app.weatherclock;

import android.app.Activity;

public class LinkActivity extends Activity {
}

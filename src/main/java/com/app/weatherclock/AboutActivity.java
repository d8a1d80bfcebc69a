package com.app.weatherclock;

import android.app.Activity;

public class AboutActivity extends Activity {
}

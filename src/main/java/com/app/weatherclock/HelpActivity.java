package com.app.weatherclock;

import android.app.Activity;

public class HelpActivity extends Activity {
}

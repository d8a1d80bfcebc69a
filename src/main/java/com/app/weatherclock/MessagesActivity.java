package com.app.weatherclock;

import android.app.Activity;

public class MessagesActivity extends Activity {
}

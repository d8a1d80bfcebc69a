package com.app.weatherclock;

import android.app.Activity;
import android.os.Bundle;

/**
 * Air pollution: a web page at pref.getAirLink, which a sys message can change.
 */
public class AirActivity extends Activity {

	public PrefClass pref = new PrefClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air);
		// showPage looks up R.id.webView, so activity_air must contain a WebView with that id.
		MapActivity.showPage(this, pref.getAirLink(this));
	}
}

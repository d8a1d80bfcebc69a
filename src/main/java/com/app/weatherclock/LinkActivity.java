package com.app.weatherclock;

import android.app.Activity;
import android.os.Bundle;

/**
 * A web page at pref.getLink, which the 'webview', 'webview2', 'webview3' and 'ad1' messages set.
 */
public class LinkActivity extends Activity {

	public PrefClass pref = new PrefClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link);
		// showPage looks up R.id.webView, so activity_link must contain a WebView with that id.
		MapActivity.showPage(this, pref.getLink(this));
	}
}

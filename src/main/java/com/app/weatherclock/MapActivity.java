package com.app.weatherclock;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The weather map: a web page at pref.getMapLink, which a sys message can change.
 */
public class MapActivity extends Activity {

	public PrefClass pref = new PrefClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		showPage(this, pref.getMapLink(this));
	}

	/**
	 * Loads link in the screen's webView, keeping the pages it links to inside it. AirActivity
	 * and LinkActivity use it too.
	 */
	public static void showPage(Activity activity, String link) {
		// If the layout has no R.id.webView, this is null and the next line throws.
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		// JavaScript is enabled because the linked pages are loaded as they come, with no other
		// setup.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The link comes from the preferences unchanged, so whatever the last message stored there
		// is what loads.
		webView.loadUrl(link);
	}
}

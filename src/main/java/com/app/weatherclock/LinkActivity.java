package com.app.weatherclock;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the stored link (pref.getLink), which 'webview' and 'ad1' messages set.
 */
public class LinkActivity extends Activity {

	WebView webView;
	public PrefClass pref = new PrefClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link);

		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(pref.getLink(this));
	}
}

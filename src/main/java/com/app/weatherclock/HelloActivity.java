package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: creates the database on the first start, then opens ReshapeActivity until the
 * first city was chosen, and MainActivity after that.
 */
public class HelloActivity extends Activity {
	public PrefClass pref = new PrefClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createDatabase inserts its rows again on every call, so it runs only once.
		if (pref.getDatabase(this) == 0) {
			DatabaseClass db = new DatabaseClass();
			db.createDatabase(this);
			pref.setDatabase(this, 1);
		}
		Intent intent;
		// firstrun stays 0 until the first city is chosen, so the reshape and help steps repeat
		// until then.
		if (pref.getfirstrun(this) == 0) {
			intent = new Intent(HelloActivity.this, ReshapeActivity.class);
		} else {
			intent = new Intent(HelloActivity.this, MainActivity.class);
		}
		startActivity(intent);
		// Finished so that Back from the next screen leaves the app instead of returning to this
		// empty launcher.
		finish();
	}
}

package com.app.weatherclock;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

/**
 * Lists the cities of the province chosen in ProvinceActivity; a tapped city is fetched through
 * NatCityAdapter.
 */
public class CityActivity extends Activity {

	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();
	public DatabaseClass db = new DatabaseClass();

	public NatCityAdapter adapter;

	TextView txt_title;

	ListView list_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		// Sends the queued analytics hits now rather than waiting for the next scheduled dispatch.
		GAServiceManager.getInstance().dispatchLocalHits();

		Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");

		txt_title = (TextView) findViewById(R.id.txt_title);

		list_city = (ListView) findViewById(R.id.list_city);

		txt_title.setText(cnv.reshape(this, "لطفا شهر را انتخاب کنید: "));
		txt_title.setTypeface(face);

		// The rows are the city ids of the province that ProvinceActivity saved in the
		// preferences.
		adapter = new NatCityAdapter(this, R.layout.city_item_list, db.getCity(this, pref.getSelectedProvince(this)));
		list_city.setAdapter(adapter);

		list_city.setDividerHeight(15);
	}

	/**
	 * Back to the provinces: ProvinceActivity reloads its list, so that the province rows, shut
	 * after the tap that opened this screen, can be tapped again.
	 */
	@Override
	public void onBackPressed() {
		// mHandler is static and stays null until ProvinceActivity has built it, so the message is
		// skipped then.
		if (ProvinceActivity.mHandler != null) {
			ProvinceActivity.mHandler.sendEmptyMessage(1);
		}
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracker's start and stop are paired in onStart and onStop, so each visible period
		// counts once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}

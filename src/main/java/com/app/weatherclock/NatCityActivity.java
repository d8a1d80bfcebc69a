/*
 * Lets the user pick a city by searching the database by name or by browsing through
 * ProvinceActivity. Search results are listed with NatCityAdapter. When a row is tapped, the
 * adapter posts what 2 to the static mHandler here to show the wait label, then starts the fetch,
 * and ApiClass later posts 1 or 3 to hide the label. The handler is replaced on every onCreate, so
 * messages reach the newest instance.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

import java.util.ArrayList;

/**
 * Choosing a city: found by name (listed through NatCityAdapter) or browsed through
 * ProvinceActivity and CityActivity. A tapped city goes through ApiClass.getWeather, which saves
 * it and opens MainActivity when its forecast came.
 */
public class NatCityActivity extends Activity {

	public DatabaseClass db = new DatabaseClass();
	public ConversationClass cnv = new ConversationClass();

	/**
	 * Static so that NatCityAdapter and ApiClass can post here: what 2 shows the wait, 1 (the
	 * fetch failed) and 3 (done) end it.
	 */
	public static Handler mHandler;

	public NatCityAdapter adapter;

	TextView txt_title, lbl_wait;
	EditText txt_search;
	Button btn_search, citymain;
	ListView list_natcity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nat_activity_city);

		GAServiceManager.getInstance().dispatchLocalHits();

		Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");

		txt_title = (TextView) findViewById(R.id.txt_title);
		lbl_wait = (TextView) findViewById(R.id.lbl_wait);
		txt_search = (EditText) findViewById(R.id.txt_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		citymain = (Button) findViewById(R.id.citymain);
		list_natcity = (ListView) findViewById(R.id.list_natcity);

		// Set up before any list exists, since NatCityAdapter posts to mHandler as soon as a row's
		// animation ends.
		initHandler();

		txt_title.setText(cnv.reshape(this, "شهر خود را انتخاب کنید"));
		lbl_wait.setText(cnv.reshape(this, "لطفا صبر کنید..."));
		btn_search.setText(cnv.reshape(this, "جستجو"));
		citymain.setText(cnv.reshape(this, "انتخاب از لیست استانها"));

		txt_title.setTypeface(face);
		lbl_wait.setTypeface(face);
		btn_search.setTypeface(face);
		citymain.setTypeface(face);

		list_natcity.setDividerHeight(15);

		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces at both ends are trimmed, so a query of only spaces counts as empty and
				// no search runs.
				String name = txt_search.getText().toString().trim();
				if (name.equals("")) {
					Toast.makeText(NatCityActivity.this, cnv.reshape(NatCityActivity.this, "لطفا نام شهر را وارد کنید"), Toast.LENGTH_LONG).show();
					return;
				}
				ArrayList<String> cities = db.searchCity(NatCityActivity.this, name);
				// An empty result still replaces the adapter, so the previous search's rows are
				// cleared rather than left on screen.
				if (cities.size() == 0) {
					Toast.makeText(NatCityActivity.this, cnv.reshape(NatCityActivity.this, "شهری با این نام پیدا نشد"), Toast.LENGTH_LONG).show();
				}
				// Each new NatCityAdapter also replaces NatCityAdapter.mHandler, so a failure
				// report re-enables taps only on this newest list.
				adapter = new NatCityAdapter(NatCityActivity.this, R.layout.city_item_list, cities);
				list_natcity.setAdapter(adapter);
			}
		});

		citymain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NatCityActivity.this, ProvinceActivity.class);
				// This screen stays beneath the province list, so backing out of the province and
				// city screens returns here.
				startActivityForResult(intent, 0);
			}
		});
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The fetch failed: the wait label is hidden and the user is asked to try again,
				// and NatCityAdapter's own handler re-enables taps.
				case 1:
					lbl_wait.setVisibility(View.GONE);
					Toast.makeText(NatCityActivity.this, cnv.reshape(NatCityActivity.this, "دریافت اطلاعات شهر انجام نشد، لطفا دوباره تلاش کنید"), Toast.LENGTH_LONG).show();
					break;
				case 2:
					lbl_wait.setVisibility(View.VISIBLE);
					break;
				// The fetch is done, so only the label is hidden here.
				case 3:
					lbl_wait.setVisibility(View.GONE);
					break;
				}
			}
		};
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}

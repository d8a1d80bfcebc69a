/*
 * Shows a fixed help title and text with a continue button, all in the shared font and reshaped by
 * the user's choice. The continue button reads the help mode from PrefClass when it is tapped, so
 * whoever opens this screen must have set that mode first. Mode 0 starts the city choice and any
 * other value closes the screen. EasyTracker is told of each start and stop so that analytics
 * count the time the screen is shown.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * A short help. In help mode 0 (first run, from ReshapeActivity) continue opens NatCityActivity to
 * choose the first city; in help mode 1 (from settings) it only returns.
 */
public class HelpActivity extends Activity {

	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();

	TextView txt_title, txt_title_desc;
	Button continue_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
		continue_btn = (Button) findViewById(R.id.continue_btn);

		txt_title.setText(cnv.reshape(this, "راهنما"));
		txt_title_desc.setText(cnv.reshape(this, "ساعت روی صفحه اصلی آب و هوای دوازده ساعت آینده شهر شما را نشان می دهد و با لمس هر ساعت جزئیات آن را می بینید. از منوی کشویی می توانید اطلاعات را به روز کنید، شهرها را در بخش مکانها اضافه یا حذف کنید و به تنظیمات بروید."));
		continue_btn.setText(cnv.reshape(this, "ادامه"));

		txt_title.setTypeface(face);
		txt_title_desc.setTypeface(face);
		continue_btn.setTypeface(face);

		continue_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is read on each tap, not in onCreate, so a value stored while the
				// screen is open still takes effect.
				if (pref.getHelpMode(HelpActivity.this) == 0) {
					Intent intent = new Intent(HelpActivity.this, NatCityActivity.class);
					// This screen is not finished, so it stays beneath NatCityActivity, and
					// backing out of the city choice returns here.
					startActivityForResult(intent, 0);
				} else {
					HelpActivity.this.finish();
				}
			}
		});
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

/*
 * Lists provinces from the database through ProvinceAdapter under a reshaped title; tapping a row
 * saves that row's id with PrefClass.setSelectedProvince and opens CityActivity. A static handler
 * set up in onCreate lets other code send message 1 to reload the list or message 2 to close this
 * screen. A loading image starts a slow rotation one second after creation and is stopped on a
 * tap, and analytics tracking follows onStart and onStop.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

import java.util.ArrayList;

public class ProvinceActivity extends Activity {

	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();
	public DatabaseClass db = new DatabaseClass();

	/**
	 * Public and static, so code outside this activity can post to it; initHandler replaces it on
	 * each onCreate, so it points at the most recently created instance.
	 */
	public static Handler mHandler;

	public ProvinceAdapter adapter;

	final Handler handler = new Handler();

	public ArrayList<String> drawer_items = new ArrayList<String>();

	ImageView loading_img;
	TextView txt_title;

	ListView list_province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);

		GAServiceManager.getInstance().dispatchLocalHits();

		Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");

		loading_img = (ImageView) findViewById(R.id.loading_img);
		txt_title = (TextView) findViewById(R.id.txt_title);

		list_province = (ListView) findViewById(R.id.list_province);

		initHandler();
		load_animation();

		txt_title.setText(cnv.reshape(this, "لطفا استان را انتخاب کنید: "));
		txt_title.setTypeface(face);

		// A SQLiteException from getProvinces is printed and swallowed, leaving the list without
		// an adapter, so the screen shows no rows.
		try {
			adapter = new ProvinceAdapter(this, R.layout.province_item_list, db.getProvinces(this));
			list_province.setAdapter(adapter);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		// Divider height is in pixels, so rows are 15 px apart whatever the screen density.
		list_province.setDividerHeight(15);

		list_province.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				TextView tv = (TextView) (view.findViewById(R.id.province_item));

				// The province id is carried in the tag of the row's province_item view; it must be a numeric string or
				// parseInt throws.
				String id = tv.getTag().toString();
				pref.setSelectedProvince(ProvinceActivity.this, Integer.parseInt(id));
				loading_img.clearAnimation();
				Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
				// Uses request code 0 and keeps this activity on the back stack; the rotation does
				// not restart on return, because load_animation runs only from onCreate.
				startActivityForResult(intent, 0);
			}
		});
	}

	public void load_animation() {

		// Starts one second after creation. It rotates 20000 degrees over 300000 ms (300 s, about
		// 67 degrees per second on average), and only the last interpolator set takes effect.
		handler.postDelayed(new Runnable() {
			RotateAnimation secanimation;

			@Override
			public void run() {

				secanimation = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

				secanimation.setInterpolator(new DecelerateInterpolator());

				secanimation.setInterpolator(new AccelerateDecelerateInterpolator());
				secanimation.setInterpolator(new DecelerateInterpolator());

				secanimation.setDuration(300000);

				secanimation.setFillAfter(true);

				loading_img.startAnimation(secanimation);
			}
		}, 1000);
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Empties the old adapter, then builds a new one from a fresh database query,
					// so the list reflects provinces added or removed since onCreate.
					adapter.clear();
					adapter = new ProvinceAdapter(ProvinceActivity.this, R.layout.province_item_list, db.getProvinces(ProvinceActivity.this));
					list_province.setAdapter(adapter);
					break;
				case 2:
					// Lets a sender close this activity through the static handler without holding
					// a reference to it.
					ProvinceActivity.this.finish();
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

/*
 * Shows city ids as rows, each with the city name from the database, and turns a tap into a
 * weather fetch. The click flag is shared by every row of one adapter. The first tap clears it and
 * plays the row animation, and when the animation ends the row posts what 2 to NatCityActivity and
 * calls getWeather with mode 1. Only a what 1 on the static mHandler sets the flag back, and each
 * new adapter replaces that handler.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of city ids (search results in NatCityActivity, a province's cities in CityActivity). A
 * tapped city is fetched through ApiClass.getWeather as a new city; further taps wait until
 * mHandler gets what 1 (the fetch ended without success).
 */
public class NatCityAdapter extends ArrayAdapter<String> {

	Context context;
	int layoutResourceId;
	ArrayList<String> values = new ArrayList<String>();
	/**
	 * True while taps are accepted; false from the first tap until click_on runs.
	 */
	public boolean click = true;
	public static Handler mHandler;

	public NatCityAdapter(Context context, int layoutResourceId,
			ArrayList<String> values) {
		super(context, layoutResourceId, values);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.values = values;

		initHandler();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View row = inflater.inflate(layoutResourceId, parent, false);

		final TextView textView = (TextView) row.findViewById(R.id.city_item);

		Typeface face = Typeface.createFromAsset(context.getAssets(),
				"yekan.ttf");
		textView.setTypeface(face);

		ConversationClass cnv = new ConversationClass();
		DatabaseClass db = new DatabaseClass();

		textView.setText(cnv.reshape(context, db.getCityName(context, values.get(position))));
		// The id is kept on the tag so this row's click listener can read it back when the
		// animation ends.
		textView.setTag(values.get(position));

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (click) {
					// Cleared before the animation starts, so a second tap during the animation or
					// the fetch does nothing.
					click = false;

					Animation anim = AnimationUtils.loadAnimation(context,
							R.anim.listanim);

					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Checked for null because the handler is set only after a
							// NatCityActivity has been created; the fetch runs either way.
							if (NatCityActivity.mHandler != null) {
								NatCityActivity.mHandler.sendEmptyMessage(2);
							}
							ApiClass api = new ApiClass();
							// The third argument 1 asks for the tapped city to be fetched as a new
							// city.
							api.getWeather(context, textView.getTag().toString(), 1);
						}
					});
					row.startAnimation(anim);
				}
			}
		});

		return row;
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					click_on();
					break;
				default:
					break;
				}
			}
		};
	}

	public void click_on() {

		click = true;
	}

}

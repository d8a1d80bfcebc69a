/*
 * Shows province names in a list and opens the city screen for the one tapped. getView builds each
 * row fresh, looks up the name for the province id in the database, reshapes it for display and
 * stores the id as the row's tag. A tap plays an animation, then saves the id as the selected
 * province and starts CityActivity. One click flag, shared by all rows of an adapter, blocks
 * further taps until a handler message with what == 1 arrives or the tap fails.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProvinceAdapter extends ArrayAdapter<String> {

	Context context;
	int layoutResourceId;
	ArrayList<String> values = new ArrayList<String>();
	public boolean click = true;
	/**
	 * Static, so each new adapter replaces it and only the latest adapter's click flag can be
	 * reset through it.
	 */
	public static Handler mHandler;
	PrefClass pref = new PrefClass();

	public ProvinceAdapter(Context context, int layoutResourceId,
			ArrayList<String> values) {
		super(context, layoutResourceId, values);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.values = values;

		// Handler() with no Looper binds to the calling thread's Looper, so the adapter must be
		// built on such a thread, usually the UI thread.
		initHandler();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so every call inflates a new row and loads the font asset again.
		View row = inflater.inflate(layoutResourceId, parent, false);

		final TextView textView = (TextView) row
				.findViewById(R.id.province_item);
		final ImageView imageView = (ImageView) row
				.findViewById(R.id.province_item_icon);

		Typeface face = Typeface.createFromAsset(context.getAssets(),
				"yekan.ttf");
		textView.setTypeface(face);

		ConversationClass cnv = new ConversationClass();
		String cityname;
		DatabaseClass db = new DatabaseClass();
		
		// When no name is found, the row keeps the layout's default text and gets no tag.
		if(db.getCityName(context,values.get(position)) != null)
		{
			cityname = cnv.reshape(context,db.getCityName(context,values.get(position)));

		textView.setText(cityname);
		textView.setTag(values.get(position));
		}

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first tap goes through. Later taps are ignored until click_on() runs,
				// when mHandler gets a message with what == 1, or until the tap fails below.
				if (click) {
					// click on item
					click = false;

					Animation anim = AnimationUtils.loadAnimation(context,
							R.anim.listanim);
					imageView.setImageResource(R.drawable.ic_city);

					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {

							try {
								// The tag holds the province id set in getView. If getCityName
								// returned null, no tag was set, and the exception from this line
								// is caught and printed, and the rows take taps again.
								String id = textView.getTag().toString();
								// A tag that is not an integer throws NumberFormatException, which
								// the catch below handles.
								pref.setSelectedProvince(context, Integer.parseInt(id));
								Intent intent = new Intent(context,
										CityActivity.class);
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								click = true;
							}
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
				// Every other message code is ignored.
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

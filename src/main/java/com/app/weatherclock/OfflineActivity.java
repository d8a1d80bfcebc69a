/*
 * Lets an owner of the offline package choose which saved place gets the daily SMS. onCreate first
 * checks the access flag that the store sets; without it, the screen sends the user to
 * MarketActivity and closes. Otherwise it lists the saved locations by name, and a tap stores that
 * id as the offline city and refreshes the line that shows it.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The offline package: the weather of one saved place (pref.getOfflineCity) is sent by SMS to the
 * account's phone. Without the package (sold in the store) it opens MarketActivity instead.
 */
public class OfflineActivity extends Activity {

	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();
	public DatabaseClass db = new DatabaseClass();

	/**
	 * locations and names are filled in step, so one list position indexes both: names holds the
	 * reshaped display text, and locations holds the ids saved on a tap.
	 */
	public ArrayList<String> locations = new ArrayList<String>();
	public ArrayList<String> names = new ArrayList<String>();

	TextView txt_title, txt_title_desc, txt_city_name;
	ListView list_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);

		if (pref.getOfflineAccess(this) == 0) {
			Toast.makeText(this, cnv.reshape(this, "بسته آفلاین در فروشگاه نرم افزار به فروش می رسد. با خرید آن وضعیت آب و هوای شهر دلخواه شما هر روز پیامک می شود"), Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, MarketActivity.class));
			finish();
			// Returning stops the rest of onCreate from running on a finished screen whose views
			// were never looked up.
			return;
		}

		final Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
		txt_city_name = (TextView) findViewById(R.id.txt_city_name);
		list_location = (ListView) findViewById(R.id.list_location);

		txt_title.setTypeface(face);
		txt_title_desc.setTypeface(face);
		txt_city_name.setTypeface(face);
		txt_title.setText(cnv.reshape(this, "بسته آفلاین"));
		txt_title_desc.setText(cnv.reshape(this, "وضعیت آب و هوای شهر انتخاب شده هر روز به شماره " + pref.getPhone(this) + " پیامک می شود. برای تغییر آن شهر دیگری را از مکانهای خود انتخاب کنید"));
		// Runs before the list is filled, so the chosen city shows even when no locations are
		// saved.
		showCity();

		locations = db.getLocations(this);
		for (String id : locations) {
			names.add(cnv.reshape(this, db.getCityName(this, id)));
		}
		list_location.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTypeface(face);
				// Black text is set on every row of the platform list layout, whatever color the
				// theme gives that layout.
				row.setTextColor(Color.BLACK);
				return row;
			}
		});
		list_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the preference is written; the rows stay as they are, and showCity reads
				// the new id back.
				pref.setOfflineCity(OfflineActivity.this, locations.get(position));
				showCity();
			}
		});
	}

	public void showCity() {
		String cityid = pref.getOfflineCity(this);
		// "0" is the default: no city chosen yet
		String cityname = cityid.equals("0") ? "انتخاب نشده" : db.getCityName(this, cityid);
		txt_city_name.setText(cnv.reshape(this, "شهر پیامک: " + cityname));
	}
}

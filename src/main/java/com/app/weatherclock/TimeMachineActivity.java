/*
 * Lets the user pick a day by stepping the year, month and day of a shared Calendar, shows it as a
 * Shamsi date, and on start fetches that day's forecast for the current city in the background and
 * shows its first daily entry. The step listeners, showDate and the fetch task all read and change
 * the same date field, so the day sent is whatever the buttons last set, with the current time of
 * day kept. The task builds its url on the UI thread, downloads with RestClient off it, and passes
 * the text through weatherdata to showWeather.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A day chosen with up and down for year, month and day (shown in the Shamsi calendar); start asks
 * the update server for the current city's forecast of that day (&time=) and shows it.
 */
public class TimeMachineActivity extends Activity {

	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();
	public DatabaseClass db = new DatabaseClass();

	/**
	 * Starts at the present moment; each step button changes it in place, and the fetch converts
	 * it to epoch seconds.
	 */
	public Calendar date = Calendar.getInstance();
	/**
	 * Written by the background fetch and read in onPostExecute; it is cleared before each fetch,
	 * so an offline or failed request does not show the previous answer.
	 */
	public String weatherdata;

	TextView txt_title, txt_city_name, year_txt, month_txt, day_txt, txt_start;
	TextView txt_day_temp, txt_unit, txt_humidity, txt_wind, txt_cloud, txt_perceip;
	RelativeLayout start_btn;
	ImageView loading_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_machine);

		Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_city_name = (TextView) findViewById(R.id.txt_city_name);
		year_txt = (TextView) findViewById(R.id.year_txt);
		month_txt = (TextView) findViewById(R.id.month_txt);
		day_txt = (TextView) findViewById(R.id.day_txt);
		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_day_temp = (TextView) findViewById(R.id.txt_day_temp);
		txt_unit = (TextView) findViewById(R.id.txt_unit);
		txt_humidity = (TextView) findViewById(R.id.txt_humidity);
		txt_wind = (TextView) findViewById(R.id.txt_wind);
		txt_cloud = (TextView) findViewById(R.id.txt_cloud);
		txt_perceip = (TextView) findViewById(R.id.txt_perceip);
		start_btn = (RelativeLayout) findViewById(R.id.start_btn);
		loading_img = (ImageView) findViewById(R.id.loading_img);

		TextView[] texts = {txt_title, txt_city_name, year_txt, month_txt, day_txt, txt_start, txt_day_temp, txt_unit, txt_humidity, txt_wind, txt_cloud, txt_perceip};
		for (TextView text : texts) {
			text.setTypeface(face);
		}
		txt_title.setText(cnv.reshape(this, "ماشین زمان"));
		txt_city_name.setText(cnv.reshape(this, db.getCityName(this, pref.getCurrentCity(this))));
		txt_start.setText(cnv.reshape(this, "شروع"));

		step(R.id.year_up, Calendar.YEAR, 1);
		step(R.id.year_down, Calendar.YEAR, -1);
		step(R.id.month_up, Calendar.MONTH, 1);
		step(R.id.month_down, Calendar.MONTH, -1);
		step(R.id.day_up, Calendar.DAY_OF_MONTH, 1);
		step(R.id.day_down, Calendar.DAY_OF_MONTH, -1);
		showDate();

		start_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The thread-pool executor lets this fetch start at once instead of waiting behind
				// other tasks on AsyncTask's default serial executor.
				new get_time().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}

	private void step(int buttonid, final int field, final int amount) {
		((Button) findViewById(buttonid)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Calendar.add carries into larger fields, so day_down on the first of a month
				// lands on the last day of the month before, and month_up from January 31 clamps
				// to the end of February.
				date.add(field, amount);
				showDate();
			}
		});
	}

	public void showDate() {
		// The Gregorian date is passed as yyyy/MM/dd text, and the PersianDate helpers give the
		// Shamsi year, month name and day from it.
		String sourcedate = new SimpleDateFormat("yyyy/MM/dd").format(date.getTime());
		year_txt.setText(PersianDate.getShamsiyear(sourcedate));
		month_txt.setText(cnv.reshape(this, PersianDate.getShamsiMonth(sourcedate)));
		day_txt.setText(PersianDate.getShamsiday(sourcedate));
	}

	/**
	 * The first daily entry of the answer: its temperatures in the chosen unit, humidity, wind,
	 * cloud cover and chance of rain. An answer without it gives a message.
	 */
	public void showWeather(String json) {
		try {
			// The answer must be an array whose first element holds daily.data; any missing step
			// throws into the catch below and shows the not-found message.
			JSONObject day = new JSONArray(json).getJSONObject(0).getJSONObject("daily").getJSONArray("data").getJSONObject(0);
			String max = day.getString("temperatureMax");
			String min = day.getString("temperatureMin");
			String wind = day.getString("windSpeed");
			// Unit 1 shows Celsius: a high of 68 and a low of 50 in the answer show as 20 / 10
			// with C.
			if (pref.getUnit(this) == 1) {
				txt_day_temp.setText(cnv.toCelsius(max) + " / " + cnv.toCelsius(min));
				txt_unit.setText("C");
			} else {
				txt_day_temp.setText(cnv.toFahrenheit(max) + " / " + cnv.toFahrenheit(min));
				txt_unit.setText("F");
			}
			if (pref.getSpeedUnit(this) == 1) {
				wind = cnv.toKM(wind) + " کیلومتر در ساعت";
			} else {
				wind = cnv.toMile(wind) + " مایل در ساعت";
			}
			txt_humidity.setText(cnv.reshape(this, "میزان رطوبت هوا: " + percent(day, "humidity")));
			txt_wind.setText(cnv.reshape(this, "سرعت باد: " + wind));
			txt_cloud.setText(cnv.reshape(this, "پوشش ابر: " + percent(day, "cloudCover")));
			txt_perceip.setText(cnv.reshape(this, "احتمال بارش باران: " + percent(day, "precipProbability")));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, cnv.reshape(this, "اطلاعات آب و هوای این روز یافت نشد"), Toast.LENGTH_LONG).show();
		}
	}

	private String percent(JSONObject day, String key) throws Exception {
		// Fractions become whole percents, so 0.45 gives 45, and 0.7 gives 70 despite its
		// floating-point value 70.00000000000001.
		return Math.round(day.getDouble(key) * 100) + " درصد";
	}

	class get_time extends AsyncTask<Void, Integer, Boolean> {
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Seconds since the epoch of the chosen day at the current time of day; the url is
			// built here on the UI thread, before doInBackground starts.
			url = pref.getUpdateServer(TimeMachineActivity.this) + "?cityid=" + pref.getCurrentCity(TimeMachineActivity.this) + "&time=" + (date.getTimeInMillis() / 1000);
			weatherdata = null;
			loading_img.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// When offline, no request is made and weatherdata stays null.
			if (pref.isOnline(getApplicationContext())) {
				RestClient client = new RestClient(url);
				try {
					client.Execute(RestClient.RequestMethod.GET);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A request that threw leaves the client's response null, so weatherdata is null
				// here too.
				weatherdata = client.getResponse();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loading_img.setVisibility(View.INVISIBLE);
			showWeather(weatherdata);
		}
	}
}

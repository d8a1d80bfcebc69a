/*
 * Shows a seven-day forecast for the saved city. onCreate binds the views, applies the font, adds
 * the ad placements switched on in PrefClass settings, wires the listeners and starts the init
 * AsyncTask. In the task, onPreExecute reads the city and today's date into sourcedate and starts
 * a 10-second timer. doInBackground fills the per-day name, number and month fields through
 * incDate and PersianDate, then calls dayTemp to fill temperatures, icons and share text from
 * WeatherClass. onPostExecute, also reached through onCancelled when the timer fires, copies those
 * fields into the views. Tapping a day row loads that day's details through dayInfo into
 * day_info_layout, and the click flag blocks further taps until the panel is closed.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clickyab.ClickYabFullAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

import ir.adad.client.Adad;
import ir.adad.client.Banner;
import ir.adad.client.InterstitialAdListener;
import ir.dgad.Dgad;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * Keeps the weekly data in separately named fields numbered 1 to 7, where 1 is today and each
 * later number is one more day ahead. The background task writes these fields, and onPostExecute,
 * the share listener and the day-row listener read them, so a maintainer changing one day must
 * change all seven in step.
 */
public class WeekActivity extends Activity {
	
	/**
	 * Counts interstitials shown by mAdListenerAdad. onAdLoaded shows an ad only while this is 0
	 * and then increments it, so each activity instance shows at most one interstitial even if the
	 * SDK reports several loads.
	 */
	public int adControl = 0;
	
	/**
	 * Passed to Adad.prepareInterstitialAd in onCreate only when the fulladad10 setting is 1. Only
	 * onAdLoaded does anything; the other callbacks are left empty, so load failures and
	 * dismissals change no state here.
	 */
	private InterstitialAdListener mAdListenerAdad = new InterstitialAdListener() {

			

		    @Override

		        public void onAdLoaded() {
			    	
			    	try {

						// A second load after the first display finds adControl at 1 and is
						// ignored. An exception from the SDK is printed and swallowed, and in that
						// case adControl is not incremented, so a later load can try again.
						if(adControl==0){
							
							Adad.showInterstitialAd(getApplicationContext());
							adControl++;
							
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
		        }
		    

		    @Override

		        public void onAdFailedToLoad() {

		        }

		    

		    @Override

		        public void onMessageReceive(JSONObject json) {

		        }

		    

		    @Override

		        public void onRemoveAdsRequested() {

		        }



		    @Override

		        public void onInterstitialAdDisplayed() {

		        }

		    

		    @Override

		        public void onInterstitialClosed() {

		        }
		    

		};
	
	/**
	 * dayname_1 is always the fixed Persian word for today. dayname_2 to dayname_7 come from
	 * PersianDate for sourcedate plus 1 to 6 days. They label the rows and start each line of the
	 * share text.
	 */
	public String dayname_1;
	public String dayname_2;
	public String dayname_3;
	public String dayname_4;
	public String dayname_5;
	public String dayname_6;
	public String dayname_7;
	
	/**
	 * Shamsi month name for sourcedate plus 0 to 6 days, filled in doInBackground and shown under
	 * each row.
	 */
	public String monthname_1;
	public String monthname_2;
	public String monthname_3;
	public String monthname_4;
	public String monthname_5;
	public String monthname_6;
	public String monthname_7;
	
	/**
	 * Shamsi day-of-month text for sourcedate plus 0 to 6 days, filled in doInBackground.
	 */
	public String daynum_1;
	public String daynum_2;
	public String daynum_3;
	public String daynum_4;
	public String daynum_5;
	public String daynum_6;
	public String daynum_7;
	
	/**
	 * current_city holds the city id read from PrefClass in onPreExecute; the value "0" makes
	 * doInBackground skip dayTemp. share_city_name is set by cityName from the database lookup and
	 * is used only in the share subject and body.
	 */
	public String current_city;
	public String share_city_name;
	
	/**
	 * For day N, daytemp_N comes from weeklydata index 3*(N-1) and the _minus field from index
	 * 3*(N-1)+1, both converted to the chosen unit. For example, day 3 reads indices 6 and 7. They
	 * stay null until dayTemp succeeds.
	 */
	public String daytemp_1;
	public String daytemp_1_minus;
	
	public String daytemp_2;
	public String daytemp_2_minus;
	
	public String daytemp_3;
	public String daytemp_3_minus;
	
	public String daytemp_4;
	public String daytemp_4_minus;
	
	public String daytemp_5;
	public String daytemp_5_minus;
	
	public String daytemp_6;
	public String daytemp_6_minus;
	
	public String daytemp_7;
	public String daytemp_7_minus;
	
	/**
	 * Icon key for day N, taken from weeklydata index 3*(N-1)+2; day 7 reads index 20. set_icon
	 * uses it to pick a drawable, and get_icon_name uses it to pick the share status text.
	 */
	public String dayicon_1;
	public String dayicon_2;
	public String dayicon_3;
	public String dayicon_4;
	public String dayicon_5;
	public String dayicon_6;
	public String dayicon_7;
	
	/**
	 * Set by dayInfo as rounded percentages with a Persian suffix; they keep their previous text
	 * when a lookup returns no data.
	 */
	public String daypreceip;
	public String dayhumidity;
	
	/**
	 * speedunit is read from prefs on each dayInfo call: 1 gives km/h, and any other value gives
	 * miles per hour. daywind holds the converted value with its unit label.
	 */
	public int speedunit;
	public String daywind;
	
	/**
	 * Share text per day: the integer mean of daytemp_N and daytemp_N_minus, followed by a unit
	 * word. Only dayTemp sets these, so they stay null when no weather was loaded.
	 */
	public String share_daytemp_1;
	public String share_daytemp_2;
	public String share_daytemp_3;
	public String share_daytemp_4;
	public String share_daytemp_5;
	public String share_daytemp_6;
	public String share_daytemp_7;
	
	/**
	 * Persian status word per day, produced by get_icon_name from dayicon_N during dayTemp.
	 */
	public String share_daystatus_1;
	public String share_daystatus_2;
	public String share_daystatus_3;
	public String share_daystatus_4;
	public String share_daystatus_5;
	public String share_daystatus_6;
	public String share_daystatus_7;
	
	/**
	 * Unit read in onPostExecute to choose the row labels: 1 gives "C", and anything else gives
	 * "F". dayTemp reads the same preference into a local variable to choose the conversion.
	 */
	public int unit;
	
	/**
	 * True while a day row may open the info panel. dayclick sets it to false, and both the close
	 * button and a tap on the panel set it back to true, so only one panel opening is handled at a
	 * time.
	 */
	public boolean click = true;
	
	/**
	 * Set to the running task in onPreExecute. doInBackground tests it, and the 10 second timer
	 * tests and cancels the task through it.
	 */
	public AsyncTask<Void, Integer, Boolean> init = null;
	
	/**
	 * weeklydata is the flat list from getFirstWeek, holding three entries per day (21 for seven
	 * days). weekly_info is the list from getWeeklyWeather, of which dayInfo reads indices 0, 1
	 * and 2.
	 */
	public ArrayList<String> weeklydata = new ArrayList<String>();
	public ArrayList<String> weekly_info = new ArrayList<String>();
	
	/**
	 * Single PrefClass instance used for ad flags, city, units and share counters. The static
	 * PrefClass.updating is read and reset separately.
	 */
	public PrefClass pref = new PrefClass(); //create pref object
	public ConversationClass cnv = new ConversationClass(); //create cnv object
	
	ImageView loading_img;
	RelativeLayout loadinglayout;
	RelativeLayout day_info_layout;
	RelativeLayout l_ad;
	RelativeLayout clickyab;
	RelativeLayout adad;
	RelativeLayout dgad;
	LinearLayout ads_parent;
	CountDownTimer CountdownTimer;
	String sourcedate;
	/**
	 * Each per-day view comes in a set of seven whose suffix 1 to 7 matches the day fields;
	 * set_icon maps index 0 to 6 onto day1_icon to day7_icon.
	 */
	TextView day1_txt,day2_txt,day3_txt,day4_txt,day5_txt,day6_txt,day7_txt,day1_txt_minus,day2_txt_minus,day3_txt_minus,day4_txt_minus,day5_txt_minus,day6_txt_minus,day7_txt_minus,day1_separator,day2_separator,day3_separator,day4_separator,day5_separator,day6_separator,day7_separator;
	LinearLayout l_1,l_2,l_3,l_4,l_5,l_6,l_7;
	TextView txt_day1_name,txt_day2_name,txt_day3_name,txt_day4_name,txt_day5_name,txt_day6_name,txt_day7_name,txt_day1_daynum,txt_day2_daynum,txt_day3_daynum,txt_day4_daynum,txt_day5_daynum,txt_day6_daynum,txt_day7_daynum,txt_day1_month_name,txt_day2_month_name,txt_day3_month_name,txt_day4_month_name,txt_day5_month_name,txt_day6_month_name,txt_day7_month_name,txt_city_name,txt_day_per,txt_day_hum,txt_day_wind,txt_updating,txt_unit_day1,txt_unit_day2,txt_unit_day3,txt_unit_day4,txt_unit_day5,txt_unit_day6,txt_unit_day7;
	ImageView day1_icon,day2_icon,day3_icon,day4_icon,day5_icon,day6_icon,day7_icon,share_btn,close_btn;
	
	/**
	 * The order matters here. Views are bound before the task starts, because onPreExecute runs at
	 * once during execute and already touches loadinglayout, loading_img and txt_updating.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set content view
		setContentView(R.layout.week_layout);
		
		//set font
		final Typeface face = Typeface.createFromAsset(getAssets(),
				"yekan.ttf");
		
		//connect java vars to view
		loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
		day_info_layout = (RelativeLayout) findViewById(R.id.day_info_layout);
		l_ad = (RelativeLayout) findViewById(R.id.l_ad);
		ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
		clickyab = (RelativeLayout) findViewById(R.id.clickyab);
		adad = (RelativeLayout) findViewById(R.id.adad);
		dgad = (RelativeLayout) findViewById(R.id.dgad);
		loading_img = (ImageView) findViewById(R.id.loading_img);
		share_btn = (ImageView) findViewById(R.id.share_btn);
		txt_city_name = (TextView) findViewById(R.id.txt_city_name);
		txt_updating = (TextView) findViewById(R.id.txt_updating);
		// l_1 to l_7 are the tappable day rows. loadAnim makes them visible and animates them in
		// after the data has loaded.
		l_1 = (LinearLayout) findViewById(R.id.l_day1);
		l_2 = (LinearLayout) findViewById(R.id.l_day2);
		l_3 = (LinearLayout) findViewById(R.id.l_day3);
		l_4 = (LinearLayout) findViewById(R.id.l_day4);
		l_5 = (LinearLayout) findViewById(R.id.l_day5);
		l_6 = (LinearLayout) findViewById(R.id.l_day6);
		l_7 = (LinearLayout) findViewById(R.id.l_day7);
		day1_txt = (TextView) findViewById(R.id.day1_txt);
		day2_txt = (TextView) findViewById(R.id.day2_txt);
		day3_txt = (TextView) findViewById(R.id.day3_txt);
		day4_txt = (TextView) findViewById(R.id.day4_txt);
		day5_txt = (TextView) findViewById(R.id.day5_txt);
		day6_txt = (TextView) findViewById(R.id.day6_txt);
		day7_txt = (TextView) findViewById(R.id.day7_txt);
		day1_txt_minus = (TextView) findViewById(R.id.day1_txt_minus);
		day2_txt_minus = (TextView) findViewById(R.id.day2_txt_minus);
		day3_txt_minus = (TextView) findViewById(R.id.day3_txt_minus);
		day4_txt_minus = (TextView) findViewById(R.id.day4_txt_minus);
		day5_txt_minus = (TextView) findViewById(R.id.day5_txt_minus);
		day6_txt_minus = (TextView) findViewById(R.id.day6_txt_minus);
		day7_txt_minus = (TextView) findViewById(R.id.day7_txt_minus);
		day1_separator = (TextView) findViewById(R.id.day1_separator);
		day2_separator = (TextView) findViewById(R.id.day2_separator);
		day3_separator = (TextView) findViewById(R.id.day3_separator);
		day4_separator = (TextView) findViewById(R.id.day4_separator);
		day5_separator = (TextView) findViewById(R.id.day5_separator);
		day6_separator = (TextView) findViewById(R.id.day6_separator);
		day7_separator = (TextView) findViewById(R.id.day7_separator);
		txt_unit_day1 = (TextView) findViewById(R.id.txt_unit_day1);
		txt_unit_day2 = (TextView) findViewById(R.id.txt_unit_day2);
		txt_unit_day3 = (TextView) findViewById(R.id.txt_unit_day3);
		txt_unit_day4 = (TextView) findViewById(R.id.txt_unit_day4);
		txt_unit_day5 = (TextView) findViewById(R.id.txt_unit_day5);
		txt_unit_day6 = (TextView) findViewById(R.id.txt_unit_day6);
		txt_unit_day7 = (TextView) findViewById(R.id.txt_unit_day7);
		txt_day1_name = (TextView) findViewById(R.id.txt_day1_name);
		txt_day2_name = (TextView) findViewById(R.id.txt_day2_name);
		txt_day3_name = (TextView) findViewById(R.id.txt_day3_name);
		txt_day4_name = (TextView) findViewById(R.id.txt_day4_name);
		txt_day5_name = (TextView) findViewById(R.id.txt_day5_name);
		txt_day6_name = (TextView) findViewById(R.id.txt_day6_name);
		txt_day7_name = (TextView) findViewById(R.id.txt_day7_name);
		txt_day1_daynum = (TextView) findViewById(R.id.txt_day1_daynum);
		txt_day2_daynum = (TextView) findViewById(R.id.txt_day2_daynum);
		txt_day3_daynum = (TextView) findViewById(R.id.txt_day3_daynum);
		txt_day4_daynum = (TextView) findViewById(R.id.txt_day4_daynum);
		txt_day5_daynum = (TextView) findViewById(R.id.txt_day5_daynum);
		txt_day6_daynum = (TextView) findViewById(R.id.txt_day6_daynum);
		txt_day7_daynum = (TextView) findViewById(R.id.txt_day7_daynum);
		txt_day1_month_name = (TextView) findViewById(R.id.txt_day1_month_name);
		txt_day2_month_name = (TextView) findViewById(R.id.txt_day2_month_name);
		txt_day3_month_name = (TextView) findViewById(R.id.txt_day3_month_name);
		txt_day4_month_name = (TextView) findViewById(R.id.txt_day4_month_name);
		txt_day5_month_name = (TextView) findViewById(R.id.txt_day5_month_name);
		txt_day6_month_name = (TextView) findViewById(R.id.txt_day6_month_name);
		txt_day7_month_name = (TextView) findViewById(R.id.txt_day7_month_name);
		day1_icon = (ImageView) findViewById(R.id.day1_icon);
		day2_icon = (ImageView) findViewById(R.id.day2_icon);
		day3_icon = (ImageView) findViewById(R.id.day3_icon);
		day4_icon = (ImageView) findViewById(R.id.day4_icon);
		day5_icon = (ImageView) findViewById(R.id.day5_icon);
		day6_icon = (ImageView) findViewById(R.id.day6_icon);
		day7_icon = (ImageView) findViewById(R.id.day7_icon);
		txt_day_per = (TextView) findViewById(R.id.txt_hr_per);
		txt_day_hum = (TextView) findViewById(R.id.txt_hr_hum);
		txt_day_wind = (TextView) findViewById(R.id.txt_hr_wind);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		
		//set click listener for week days
		l_1.setOnClickListener(dayclick);
		// All seven rows share the same dayclick listener, which finds the tapped row by comparing
		// the clicked view against each field.
		l_2.setOnClickListener(dayclick);
		l_3.setOnClickListener(dayclick);
		l_4.setOnClickListener(dayclick);
		l_5.setOnClickListener(dayclick);
		l_6.setOnClickListener(dayclick);
		l_7.setOnClickListener(dayclick);
		
		//set font to text views
		day1_txt.setTypeface(face);
		day2_txt.setTypeface(face);
		day3_txt.setTypeface(face);
		day4_txt.setTypeface(face);
		day5_txt.setTypeface(face);
		day6_txt.setTypeface(face);
		day7_txt.setTypeface(face);
		txt_day1_name.setTypeface(face);
		txt_day2_name.setTypeface(face);
		txt_day3_name.setTypeface(face);
		txt_day4_name.setTypeface(face);
		txt_day5_name.setTypeface(face);
		txt_day6_name.setTypeface(face);
		txt_day7_name.setTypeface(face);
		txt_day1_daynum.setTypeface(face);
		txt_day2_daynum.setTypeface(face);
		txt_day3_daynum.setTypeface(face);
		txt_day4_daynum.setTypeface(face);
		txt_day5_daynum.setTypeface(face);
		txt_day6_daynum.setTypeface(face);
		txt_day7_daynum.setTypeface(face);
		txt_day1_month_name.setTypeface(face);
		txt_day2_month_name.setTypeface(face);
		txt_day3_month_name.setTypeface(face);
		txt_day4_month_name.setTypeface(face);
		txt_day5_month_name.setTypeface(face);
		txt_day6_month_name.setTypeface(face);
		txt_day7_month_name.setTypeface(face);
		txt_city_name.setTypeface(face);
		txt_day_per.setTypeface(face);
		txt_day_hum.setTypeface(face);
		txt_day_wind.setTypeface(face);
		day1_txt_minus.setTypeface(face);
		day2_txt_minus.setTypeface(face);
		day3_txt_minus.setTypeface(face);
		day4_txt_minus.setTypeface(face);
		day5_txt_minus.setTypeface(face);
		day6_txt_minus.setTypeface(face);
		day7_txt_minus.setTypeface(face);
		day1_separator.setTypeface(face);
		day2_separator.setTypeface(face);
		day3_separator.setTypeface(face);
		day4_separator.setTypeface(face);
		day5_separator.setTypeface(face);
		day6_separator.setTypeface(face);
		day7_separator.setTypeface(face);

		/* 
		 * 
		 * start ads code 
		 * 
		 */
		
		//////////start Clickyab ads//////////
		if(pref.getSetting(this, "click10")==1){ //check if clicyab flag is enabled or not
			// Each ad block catches its own exceptions and prints them, so a failing SDK or
			// inflation only loses that placement. The rest of onCreate, including starting the
			// task, still runs.
			try {
				// Inflating with ads_parent but attachToRoot false gives the child layout params
				// without attaching it there; it is then added to the clickyab container instead.
				View child = getLayoutInflater().inflate(R.layout.clickyab,ads_parent, false); //inflate clicyab content
				clickyab.addView(child); //add it to view
				clickyab.setVisibility(View.VISIBLE); //show clicyab layout
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//////////end Clickyab ads//////////
		
		//////////start Clickyab Full ads//////////
		if(pref.getSetting(this, "fullclick10")==1){ //check if clicyab flag is enabled or not
			try {
				// Created and shown right away when fullclick10 is 1; the object is not kept, so
				// nothing later can refer to this ad.
				ClickYabFullAd myads =new ClickYabFullAd(this,"YOUR_CLICKYAB_APP_ID");
	            myads.show();//show the ad
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//////////end Clickyab Full ads//////////
		
		//////////start Adad banner ads//////////
		if(pref.getSetting(this, "adad10")==0){//check if adad flag is enabled or not
		
			// Unlike the other placements, this banner block runs when adad10 is 0. dayclick and
			// newActivity use the same 0 test on adad10.
			try {
				adad.setVisibility(View.VISIBLE); //set adad layout to visible
				Banner adadbanner = new Banner(this);//create new adad banner object
				adad.addView(adadbanner); //add it to view
				// When adadhide10 is 1, a close overlay is added to the top-left of the banner. It
				// is a 45 by 95 pixel RelativeLayout holding an image placed 10 pixels from the
				// left and 4 from the top.
				if(pref.getSetting(this, "adadhide10")==1){ //check if close button should display
					final ImageView img = new ImageView(this); //create imageview
					RelativeLayout rl = new RelativeLayout(this); //create relativelayout for close button
			        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); //set layout params
			        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); //align content to left
			        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE); //align content to top
			        params.leftMargin = 10; //set left margin
			        params.topMargin = 4; //set top margin
			        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			        params2.height = 95;
			        params2.width = 45;
			        // Uses the fully qualified "package:type/entry" form, so the type and package
			        // arguments can be null. It returns 0 if no such drawable exists.
			        int id = getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose", null, null);
			        img.setImageResource(id); //set close button image from file
			        adad.addView(rl,params2); //add close button to layout
			        rl.addView(img,params); //add close button to the layout
			        img.setOnClickListener(new View.OnClickListener() { //set click listener on the close button
						@Override
						public void onClick(View v) {
							// nextInt(2) returns 0 or 1 with equal chance. A 1 hides the banner
							// container, and a 0 calls newActivity instead.
							Random rnd = new Random(); 
							int rand = rnd.nextInt(2);
							if(rand==1){
								
								adad.setVisibility(View.GONE); //hide the ad layout
								
							}else{
								
								newActivity();
								
							}
							
						}
					});
			        // The image handles its own taps, so this listener only fires for taps on the
			        // part of the 45 by 95 area that the image does not cover.
			        rl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							newActivity();
							
						}
					});
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		//////////end Adad banner ads//////////
		
		//////////start Adad Full ads//////////
		if(pref.getSetting(this, "fulladad10")==1){ //check if adad full flag is enabled or not
			try {
				// Only asks the SDK to load an ad; it is displayed later in
				// mAdListenerAdad.onAdLoaded.
				Adad.prepareInterstitialAd(mAdListenerAdad);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//////////end Adad Full ads//////////
		
		//////////start DGAd banner  ads//////////
		if(pref.getSetting(this, "dg10")==1){//check if dgad flag is enabled or not
			try {
				// Same pattern as the Clickyab banner: inflate against ads_parent without
				// attaching, then add to the dgad container and show it.
				View child = getLayoutInflater().inflate(R.layout.dgad,ads_parent, false); //inflate dgad content
				dgad.addView(child); //add it to view
				dgad.setVisibility(View.VISIBLE); //show dgad layout
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//////////end DGAd banner ads//////////
		
		//////////start DGAd Full ads//////////
		if(pref.getSetting(this, "fulldg10")==1){ //check if dgad flag is enabled or not
			try {
				Dgad.showRandomPopup(this);//show the ad
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//////////end DGAd Full ads//////////
		
		/* 
		 * 
		 * end ads code 
		 * 
		 */
		
		//launch init for api 11 and up
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// From API 11 on, the plain execute queues tasks on one serial thread. The thread pool
			// lets this load run without waiting behind other AsyncTasks. Below API 11, execute
			// already runs tasks in parallel.
			new init().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{//if less than api level 11
			new init().execute();
		}
		
		//share button click litener
		share_btn.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Users without bought share access get five free shares. The stored count rises
				// on each share that is allowed, so a count of 4 allows a share and stores 5, and
				// the next press finds 5 and shows the store dialog.
				int access = 0;//a variable for access control 
				int sharecnt = pref.getShareCount(WeekActivity.this); //get number of times the use has shared
				
				//check if user has bought the share setting or not
				if(pref.getShareAccess(WeekActivity.this)==0){ //if hasn't bought it
					
					if(sharecnt<5){ //if hasn't shared 5 times yet
	
						access = 1; //set access for true
						pref.setShareCount(WeekActivity.this, sharecnt+1);
						
					}else{ //if has shared 5 times
						
						access = 0; //set access false
						
					}
					
				}else{ //if has bought the setting
					
					access = 1; //set access true
					
				}
				
				if(access==1){ //if access was right
					
					// The body lists days 1 to 7 in order, each as name, status and mean
					// temperature, all filled during the weekly load. share_city_name comes from
					// cityName in onPostExecute.
					String shareBody = "گزارش وضعیت آب و هوای شهر "+share_city_name+" در هفته آینده: "+" \n"+dayname_1+": "+share_daystatus_1+" و "+share_daytemp_1+"\n"+dayname_2+": "+share_daystatus_2+" و "+share_daytemp_2+"\n"+dayname_3+": "+share_daystatus_3+" و "+share_daytemp_3+"\n"+dayname_4+": "+share_daystatus_4+" و "+share_daytemp_4+"\n"+dayname_5+": "+share_daystatus_5+" و "+share_daytemp_5+"\n"+dayname_6+": "+share_daystatus_6+" و "+share_daytemp_6+"\n"+dayname_7+": "+share_daystatus_7+" و "+share_daytemp_7+"\n\n"+"نرم افزار هواشناس"+"\n"+"http://forecast-app.example";
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "وضعیت آب و هوای شهر "+share_city_name+" در هفته آینده");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					// Wrapping the intent in a chooser makes the picker appear every time, even if
					// the user has set a default sharing app.
					Intent chooser = Intent.createChooser(sharingIntent,"اشتراک وضعیت هوا"); 
					startActivity(chooser);
					
				}else{ //if access was wrong
					
					// Shown once the free shares are used up. The first button only closes the
					// dialog, and the second opens MarketActivity.
					AlertDialog ad = new AlertDialog.Builder(WeekActivity.this).create(); 
			         
					ad.setMessage(cnv.reshape(WeekActivity.this, "کاربر گرامی، میزان استفاده شما از قابلیت اشتراک اطلاعات آب و هوا به صورت رایگان به پایان رسیده است. با مراجعه به بخش فروشگاه از منوی کشویی نرم افزار، با پرداخت مبلغ اندکی به صورت دایمی این قابلیت را در نرم افزار فعال نمایید."));
			         ad.setTitle(cnv.reshape(WeekActivity.this, "اشتراک گذاری"));
			         ad.setIcon(android.R.drawable.ic_menu_info_details);  
			         ad.setButton(cnv.reshape(WeekActivity.this, "انصراف"), new DialogInterface.OnClickListener() {  
			             @Override  
			             public void onClick(DialogInterface arg0, int arg1) {

			             }  
			         });  
			         ad.setButton2(cnv.reshape(WeekActivity.this, "برو به فروشگاه"), new DialogInterface.OnClickListener() {  
			             @Override  
			             public void onClick(DialogInterface arg0, int arg1) {  
			                 
			                 Intent intent = new Intent(WeekActivity.this, MarketActivity.class);  
			                  startActivityForResult(intent,0);  
			             }  
			         });  
			         ad.show();  
			         Typeface face = Typeface.createFromAsset(getAssets(),
								"yekan.ttf");
					// The message TextView is looked up only after show(), because the dialog's
					// content views exist by then. The custom font is applied to that view.
					TextView textView = (TextView) ad.findViewById(android.R.id.message);
					textView.setTypeface(face);
					
				}

			}

		});
		
		// Plays the exit animation, hides the panel and sets click back to true so the rows
		// respond to taps again.
		close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim_off);
				day_info_layout.startAnimation(anim);
				day_info_layout.setVisibility(View.INVISIBLE);
				click = true;
				
			}
			
		});
		
		// A tap anywhere on the panel closes it the same way as close_btn.
		day_info_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim_off);
				day_info_layout.startAnimation(anim);
				day_info_layout.setVisibility(View.INVISIBLE);
				click = true;
				
			}
		});
		
	}
	
	//init class
	public class init extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * Runs on a worker thread after onPreExecute has set sourcedate. It returns true on every
		 * path, including after an exception, so the result says nothing about success;
		 * onPostExecute relies on null checks on the fields instead.
		 */
		@Override
		protected Boolean doInBackground(Void... arg0) {
			synchronized (this) {
				// If the timer has already cancelled the task, the loading is skipped entirely and
				// onCancelled shows whatever fields are already set.
				if(!init.isCancelled()){
				try {  
					
						dayname_1 = "امروز";
						// Each offset is added to sourcedate and passed as a yyyy/MM/dd string.
						// incDate lets Calendar carry across month and year ends, so the six names
						// always cover consecutive days.
						dayname_2 = PersianDate.getShamsiDayName(incDate(sourcedate,1));
						dayname_3 = PersianDate.getShamsiDayName(incDate(sourcedate,2));
						dayname_4 = PersianDate.getShamsiDayName(incDate(sourcedate,3));
						dayname_5 = PersianDate.getShamsiDayName(incDate(sourcedate,4));
						dayname_6 = PersianDate.getShamsiDayName(incDate(sourcedate,5));
						dayname_7 = PersianDate.getShamsiDayName(incDate(sourcedate,6));
						
						// Offset 0 is used here and for the months so that today's number and
						// month follow the same path as the other days.
						daynum_1 = PersianDate.getShamsiday(incDate(sourcedate,0));
						daynum_2 = PersianDate.getShamsiday(incDate(sourcedate,1));
						daynum_3 = PersianDate.getShamsiday(incDate(sourcedate,2));
						daynum_4 = PersianDate.getShamsiday(incDate(sourcedate,3));
						daynum_5 = PersianDate.getShamsiday(incDate(sourcedate,4));
						daynum_6 = PersianDate.getShamsiday(incDate(sourcedate,5));
						daynum_7 = PersianDate.getShamsiday(incDate(sourcedate,6));
						
						monthname_1 = PersianDate.getShamsiMonth(incDate(sourcedate,0));
						monthname_2 = PersianDate.getShamsiMonth(incDate(sourcedate,1));
						monthname_3 = PersianDate.getShamsiMonth(incDate(sourcedate,2));
						monthname_4 = PersianDate.getShamsiMonth(incDate(sourcedate,3));
						monthname_5 = PersianDate.getShamsiMonth(incDate(sourcedate,4));
						monthname_6 = PersianDate.getShamsiMonth(incDate(sourcedate,5));
						monthname_7 = PersianDate.getShamsiMonth(incDate(sourcedate,6));
						
					// The value "0" means no city is chosen, and the temperature load is skipped.
					// A null city throws at equals, and the catch below absorbs it, leaving every
					// temperature field null.
					if(!current_city.equals("0")){ 
						dayTemp(current_city);//run temperature function
					}
						
				 }catch (Exception e) {
			           e.printStackTrace();
			        }
				}
				return true;  
			  }  
		}


		/**
		 * Runs on the UI thread before doInBackground. It stores this task in init so the timer
		 * and doInBackground can check it, starts the spinner and shows the loading layout.
		 */
		@Override
	    protected void onPreExecute() { 

	        super.onPreExecute();  
	        init = this;
	        
	        rotateLoading();//call rotate function for loading
			
			loadinglayout.setVisibility(View.VISIBLE);//show loading layout
			
			// PrefClass.updating is a static flag. When it is 1, a toast and the updating label
			// tell the user a refresh is in progress, and the timer's onFinish resets it to 0.
			if(PrefClass.updating == 1){ //check if is updating or not
				
				Toast.makeText(WeekActivity.this, String.valueOf(cnv.reshape(WeekActivity.this,"نرم افزار در حال به روز رسانی می باشد")), Toast.LENGTH_LONG).show(); //display a message to user
				
				txt_updating.setVisibility(View.VISIBLE);//show updating text
				
			}
			
			if(pref!=null){				
				current_city = pref.getCurrentCity(WeekActivity.this); //get current city name from pref
			}else{
				current_city = pref.getCurrentCity(WeekActivity.this); //get current city name from pref
			}
			
			Calendar cal = Calendar.getInstance();
			// The pattern must match the one incDate parses, because every per-day date is derived
			// from this string.
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			sourcedate = dateFormat.format(cal.getTime());
			
	        // Fires onFinish once, 10000 ms after it starts; the 1000 ms ticks do nothing.
	        // onPostExecute cancels the timer, so it only acts when the load takes longer than 10
	        // seconds.
	        CountdownTimer = new CountDownTimer(10000, 1000) {   
		         

		         @Override
		         public void onFinish() {  
		        	// A cancelled task ends in onCancelled, which fills the UI through onPostExecute
		        	// once the work in progress is done.
		        	if(!init.isCancelled()){
		        		init.cancel(true);
		        	}
		        	// Clears the static updating flag whenever the timeout is reached, whether or
		        	// not the task was still running.
		        	PrefClass.updating=0;
		         }   

		         @Override
		         public void onTick(long millisUntilFinished) {
		        	 
		         }  
		      }.start();
	        
	    }  

		/**
		 * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute. Forwarding
		 * here still fills the views with any data already loaded, hides the spinner and stops the
		 * timer.
		 */
		@Override
		protected void onCancelled(Boolean result) {
			onPostExecute(result);
		}

		/**
		 * Runs on the UI thread. Names, day numbers and months are always written, and each text
		 * goes through cnv.reshape before it is displayed.
		 */
		@Override  
	    protected void onPostExecute(Boolean result) {
			
			ConversationClass cnv = new ConversationClass();
			
			txt_day1_name.setText(cnv.reshape(WeekActivity.this,dayname_1));
			txt_day2_name.setText(cnv.reshape(WeekActivity.this,dayname_2));
			txt_day3_name.setText(cnv.reshape(WeekActivity.this,dayname_3));
			txt_day4_name.setText(cnv.reshape(WeekActivity.this,dayname_4));
			txt_day5_name.setText(cnv.reshape(WeekActivity.this,dayname_5));
			txt_day6_name.setText(cnv.reshape(WeekActivity.this,dayname_6));
			txt_day7_name.setText(cnv.reshape(WeekActivity.this,dayname_7));
			
			txt_day1_daynum.setText(cnv.reshape(WeekActivity.this, daynum_1));
			txt_day2_daynum.setText(cnv.reshape(WeekActivity.this, daynum_2));
			txt_day3_daynum.setText(cnv.reshape(WeekActivity.this, daynum_3));
			txt_day4_daynum.setText(cnv.reshape(WeekActivity.this, daynum_4));
			txt_day5_daynum.setText(cnv.reshape(WeekActivity.this, daynum_5));
			txt_day6_daynum.setText(cnv.reshape(WeekActivity.this, daynum_6));
			txt_day7_daynum.setText(cnv.reshape(WeekActivity.this, daynum_7));
			
			txt_day1_month_name.setText(cnv.reshape(WeekActivity.this, monthname_1));
			txt_day2_month_name.setText(cnv.reshape(WeekActivity.this, monthname_2));
			txt_day3_month_name.setText(cnv.reshape(WeekActivity.this, monthname_3));
			txt_day4_month_name.setText(cnv.reshape(WeekActivity.this, monthname_4));
			txt_day5_month_name.setText(cnv.reshape(WeekActivity.this, monthname_5));
			txt_day6_month_name.setText(cnv.reshape(WeekActivity.this, monthname_6));
			txt_day7_month_name.setText(cnv.reshape(WeekActivity.this, monthname_7));
			
			// High and low rows are each all-or-nothing: if any of the seven values is null, that
			// whole group keeps the text it already has.
			if(daytemp_1!=null && daytemp_2!=null && daytemp_3!=null && daytemp_4!=null && daytemp_5!=null && daytemp_6!=null && daytemp_7!=null){
				
				day1_txt.setText(cnv.reshape(WeekActivity.this, daytemp_1));
				
				day2_txt.setText(cnv.reshape(WeekActivity.this, daytemp_2));
				
				day3_txt.setText(cnv.reshape(WeekActivity.this, daytemp_3));
				
				day4_txt.setText(cnv.reshape(WeekActivity.this, daytemp_4));
				
				day5_txt.setText(cnv.reshape(WeekActivity.this, daytemp_5));
				
				day6_txt.setText(cnv.reshape(WeekActivity.this, daytemp_6));
				
				day7_txt.setText(cnv.reshape(WeekActivity.this, daytemp_7));
				
			}
			
			if(daytemp_1_minus!=null && daytemp_2_minus!=null && daytemp_3_minus!=null && daytemp_4_minus!=null && daytemp_5_minus!=null && daytemp_6_minus!=null && daytemp_7_minus!=null){
				
				day1_txt_minus.setText(cnv.reshape(WeekActivity.this, daytemp_1_minus));
				
				day2_txt_minus.setText(cnv.reshape(WeekActivity.this, daytemp_2_minus));
				
				day3_txt_minus.setText(cnv.reshape(WeekActivity.this, daytemp_3_minus));
				
				day4_txt_minus.setText(cnv.reshape(WeekActivity.this, daytemp_4_minus));
				
				day5_txt_minus.setText(cnv.reshape(WeekActivity.this, daytemp_5_minus));
				
				day6_txt_minus.setText(cnv.reshape(WeekActivity.this, daytemp_6_minus));
				
				day7_txt_minus.setText(cnv.reshape(WeekActivity.this, daytemp_7_minus));
				
			}

			// Read again from prefs rather than taken from dayTemp's local copy. The labels match
			// the converted values unless the setting changes during the load.
			unit = pref.getUnit(WeekActivity.this); //get unit from shared pref
			
			if(unit==1){
				
				txt_unit_day1.setText(String.valueOf("C"));
				txt_unit_day2.setText(String.valueOf("C"));
				txt_unit_day3.setText(String.valueOf("C"));
				txt_unit_day4.setText(String.valueOf("C"));
				txt_unit_day5.setText(String.valueOf("C"));
				txt_unit_day6.setText(String.valueOf("C"));
				txt_unit_day7.setText(String.valueOf("C"));
				
			}else{
				
				txt_unit_day1.setText(String.valueOf("F"));
				txt_unit_day2.setText(String.valueOf("F"));
				txt_unit_day3.setText(String.valueOf("F"));
				txt_unit_day4.setText(String.valueOf("F"));
				txt_unit_day5.setText(String.valueOf("F"));
				txt_unit_day6.setText(String.valueOf("F"));
				txt_unit_day7.setText(String.valueOf("F"));
				
			}
			
			// Indices 0 to 6 select day1_icon to day7_icon; set_icon ignores null icons, leaving
			// the layout's image in place.
			set_icon(0,dayicon_1);
			set_icon(1,dayicon_2);
			set_icon(2,dayicon_3);
			set_icon(3,dayicon_4);
			set_icon(4,dayicon_5);
			set_icon(5,dayicon_6);
			set_icon(6,dayicon_7);
			
			// Queries the database on the UI thread and also sets share_city_name, which the share
			// button relies on.
			cityName(current_city);
			
			// Rows become visible only here, so the week is hidden until the first load finishes
			// or times out.
			loadAnim();
			
			loadinglayout.setVisibility(View.INVISIBLE);
			loading_img.clearAnimation();
			// Stops the timer so it cannot cancel an already finished task later; if it has
			// already fired, this does nothing.
			CountdownTimer.cancel();
			
			// Sends queued analytics hits now rather than waiting for the next scheduled dispatch.
			GAServiceManager.getInstance().dispatchLocalHits();
			
		}
		
	}
	
	//rotations for loading image
		public void rotateLoading(){
	    	
	    	// Spins 20000 degrees over 300000 ms, about 67 degrees per second on average, so the
	    	// image keeps turning through any load that stays within the 10 second timeout.
	    	// setFillAfter keeps the last angle.
	    	RotateAnimation secanimation = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    	secanimation.setInterpolator(new DecelerateInterpolator());
	    	secanimation.setInterpolator(new AccelerateDecelerateInterpolator());
	    	secanimation.setInterpolator(new DecelerateInterpolator());
	    	secanimation.setDuration(300000);
	    	secanimation.setFillAfter(true);
	    	// Started from onPreExecute; onPostExecute stops it with loading_img.clearAnimation().
	    	loading_img.startAnimation(secanimation);
	    	
	    }

		//increment date by the given number of days
		public String incDate(String sourcedate,Integer step){  
			// cal stays null if sourcedate is null or fails to parse, and then the add below
			// throws NullPointerException. In doInBackground that exception is caught, which skips
			// the rest of the loading.
			Calendar cal = null;
			DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd"); //create formatter
			if(sourcedate!=null){
				try {
					Date date = formatter.parse(sourcedate);//parse date
					cal = Calendar.getInstance();//get instance of calendar
					cal.setTime(date);
				} catch (Exception e) {
						e.printStackTrace();
				}
			}
			
			// Adding days to Calendar.DATE carries into month and year. A step of 0 returns the
			// same date reformatted, which is how day 1 is built.
			cal.add(Calendar.DATE, step);//add step to day counter
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd"); //format the new date
			String newdate = String.valueOf(dateFormat.format(cal.getTime())); //get the new date
			// Returned in the same yyyy/MM/dd pattern it parses, so PersianDate receives one
			// format for every offset.
			return String.valueOf(newdate);
		}
		
		/**
		 * Looks up the display name for a city id through DatabaseClass, shows it as the heading
		 * and keeps it for the share text.
		 */
		public void cityName(String cityid){
			DatabaseClass db = new DatabaseClass(); //call database class
			String cityname = db.getCityName(WeekActivity.this,cityid); //get the city name
			txt_city_name.setText(cnv.reshape(this, cityname));
			share_city_name = cityname;
		}
	
		/**
		 * Called from doInBackground. It fills the temperature, icon and share fields from
		 * getFirstWeek, which is given today's day of month. It does nothing when pref is null or
		 * the id is "0".
		 */
		public void dayTemp(String cityid){
			synchronized (this) {
				if(pref!=null){
					if(!cityid.equals("0")){
						
						// This local unit shadows the field of the same name; the field is only
						// set later in onPostExecute.
						int unit = pref.getUnit(WeekActivity.this);
						ConversationClass cnv  = new ConversationClass();
						WeatherClass weekweather = new WeatherClass();
						Calendar cal = Calendar.getInstance();
						DateFormat dateFormat = new SimpleDateFormat("dd");
						// The two-digit day of month parses to an integer from 1 to 31; for
						// example, "07" becomes 7.
						int ctime = Integer.parseInt(dateFormat.format(cal.getTime()));
						
						try {
							// If this call throws, weeklydata keeps its previous list. That list
							// starts empty, so the isEmpty test below skips loading on a first
							// failure.
							weeklydata = weekweather.getFirstWeek(WeekActivity.this, cityid, ctime);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(!weeklydata.isEmpty() && weeklydata!=null){
						
							// One try covers all the reads. A list shorter than 21 entries throws
							// partway through, leaving the later fields null, and onPostExecute
							// then skips the affected row groups.
							try {
								if(unit==1){ //if unit was set to celsius
									// Index pattern for day N: 3*(N-1) and 3*(N-1)+1 hold the two
									// temperatures, and 3*(N-1)+2 holds the icon key, converted
									// through ConversationClass to the chosen unit.
									daytemp_1 = String.valueOf(cnv.toCelsius(weeklydata.get(0)));
									daytemp_2 = String.valueOf(cnv.toCelsius(weeklydata.get(3)));
									daytemp_3 = String.valueOf(cnv.toCelsius(weeklydata.get(6)));
									daytemp_4 = String.valueOf(cnv.toCelsius(weeklydata.get(9)));
									daytemp_5 = String.valueOf(cnv.toCelsius(weeklydata.get(12)));
									daytemp_6 = String.valueOf(cnv.toCelsius(weeklydata.get(15)));
									daytemp_7 = String.valueOf(cnv.toCelsius(weeklydata.get(18)));
									daytemp_1_minus = String.valueOf(cnv.toCelsius(weeklydata.get(1)));
									daytemp_2_minus = String.valueOf(cnv.toCelsius(weeklydata.get(4)));
									daytemp_3_minus = String.valueOf(cnv.toCelsius(weeklydata.get(7)));
									daytemp_4_minus = String.valueOf(cnv.toCelsius(weeklydata.get(10)));
									daytemp_5_minus = String.valueOf(cnv.toCelsius(weeklydata.get(13)));
									daytemp_6_minus = String.valueOf(cnv.toCelsius(weeklydata.get(16)));
									daytemp_7_minus = String.valueOf(cnv.toCelsius(weeklydata.get(19)));
									
									if(daytemp_1==null){ daytemp_1="0";}
									if(daytemp_2==null){ daytemp_2="0";}
									if(daytemp_3==null){ daytemp_3="0";}
									if(daytemp_4==null){ daytemp_4="0";}
									if(daytemp_5==null){ daytemp_5="0";}
									if(daytemp_6==null){ daytemp_6="0";}
									if(daytemp_7==null){ daytemp_7="0";}
									
									if(daytemp_1_minus==null){ daytemp_1_minus="0";}
									if(daytemp_2_minus==null){ daytemp_2_minus="0";}
									if(daytemp_3_minus==null){ daytemp_3_minus="0";}
									if(daytemp_4_minus==null){ daytemp_4_minus="0";}
									if(daytemp_5_minus==null){ daytemp_5_minus="0";}
									if(daytemp_6_minus==null){ daytemp_6_minus="0";}
									if(daytemp_7_minus==null){ daytemp_7_minus="0";}
									
									// Share temperature is the integer mean of the high and low,
									// truncated toward zero. For example (31 + 18) / 2 = 24, and
									// (-3 + -6) / 2 = -4.
									share_daytemp_1 = String.valueOf(((Integer.parseInt(daytemp_1)+Integer.parseInt(daytemp_1_minus))/2)+" درجه سانتیگراد");
									// parseInt accepts only whole-number text. A value such as
									// "24.5" throws NumberFormatException, which the catch absorbs
									// before any icons are read, leaving every dayicon field null.
									share_daytemp_2 = String.valueOf(((Integer.parseInt(daytemp_2)+Integer.parseInt(daytemp_2_minus))/2)+" درجه سانتیگراد");
									share_daytemp_3 = String.valueOf(((Integer.parseInt(daytemp_3)+Integer.parseInt(daytemp_3_minus))/2)+" درجه سانتیگراد");
									share_daytemp_4 = String.valueOf(((Integer.parseInt(daytemp_4)+Integer.parseInt(daytemp_4_minus))/2)+" درجه سانتیگراد");
									share_daytemp_5 = String.valueOf(((Integer.parseInt(daytemp_5)+Integer.parseInt(daytemp_5_minus))/2)+" درجه سانتیگراد");
									share_daytemp_6 = String.valueOf(((Integer.parseInt(daytemp_6)+Integer.parseInt(daytemp_6_minus))/2)+" درجه سانتیگراد");
									share_daytemp_7 = String.valueOf(((Integer.parseInt(daytemp_7)+Integer.parseInt(daytemp_7_minus))/2)+" درجه سانتیگراد");
									
								}else{
									daytemp_1 = String.valueOf(cnv.toFahrenheit(weeklydata.get(0)));
									daytemp_2 = String.valueOf(cnv.toFahrenheit(weeklydata.get(3)));
									daytemp_3 = String.valueOf(cnv.toFahrenheit(weeklydata.get(6)));
									daytemp_4 = String.valueOf(cnv.toFahrenheit(weeklydata.get(9)));
									daytemp_5 = String.valueOf(cnv.toFahrenheit(weeklydata.get(12)));
									daytemp_6 = String.valueOf(cnv.toFahrenheit(weeklydata.get(15)));
									daytemp_7 = String.valueOf(cnv.toFahrenheit(weeklydata.get(18)));
									daytemp_1_minus = String.valueOf(cnv.toFahrenheit(weeklydata.get(1)));
									daytemp_2_minus = String.valueOf(cnv.toFahrenheit(weeklydata.get(4)));
									daytemp_3_minus = String.valueOf(cnv.toFahrenheit(weeklydata.get(7)));
									daytemp_4_minus = String.valueOf(cnv.toFahrenheit(weeklydata.get(10)));
									daytemp_5_minus = String.valueOf(cnv.toFahrenheit(weeklydata.get(13)));
									daytemp_6_minus = String.valueOf(cnv.toFahrenheit(weeklydata.get(16)));
									daytemp_7_minus = String.valueOf(cnv.toFahrenheit(weeklydata.get(19)));
									
									if(daytemp_1==null){ daytemp_1="0";}
									if(daytemp_2==null){ daytemp_2="0";}
									if(daytemp_3==null){ daytemp_3="0";}
									if(daytemp_4==null){ daytemp_4="0";}
									if(daytemp_5==null){ daytemp_5="0";}
									if(daytemp_6==null){ daytemp_6="0";}
									if(daytemp_7==null){ daytemp_7="0";}
									
									if(daytemp_1_minus==null){ daytemp_1_minus="0";}
									if(daytemp_2_minus==null){ daytemp_2_minus="0";}
									if(daytemp_3_minus==null){ daytemp_3_minus="0";}
									if(daytemp_4_minus==null){ daytemp_4_minus="0";}
									if(daytemp_5_minus==null){ daytemp_5_minus="0";}
									if(daytemp_6_minus==null){ daytemp_6_minus="0";}
									if(daytemp_7_minus==null){ daytemp_7_minus="0";}
									
									// Same integer mean as the Celsius branch, with a Fahrenheit
									// label; for example, (88 + 65) / 2 gives 76.
									share_daytemp_1 = String.valueOf(((Integer.parseInt(daytemp_1)+Integer.parseInt(daytemp_1_minus))/2)+" فارنهایت");
									share_daytemp_2 = String.valueOf(((Integer.parseInt(daytemp_2)+Integer.parseInt(daytemp_2_minus))/2)+" فارنهایت");
									share_daytemp_3 = String.valueOf(((Integer.parseInt(daytemp_3)+Integer.parseInt(daytemp_3_minus))/2)+" فارنهایت");
									share_daytemp_4 = String.valueOf(((Integer.parseInt(daytemp_4)+Integer.parseInt(daytemp_4_minus))/2)+" فارنهایت");
									share_daytemp_5 = String.valueOf(((Integer.parseInt(daytemp_5)+Integer.parseInt(daytemp_5_minus))/2)+" فارنهایت");
									share_daytemp_6 = String.valueOf(((Integer.parseInt(daytemp_6)+Integer.parseInt(daytemp_6_minus))/2)+" فارنهایت");
									share_daytemp_7 = String.valueOf(((Integer.parseInt(daytemp_7)+Integer.parseInt(daytemp_7_minus))/2)+" فارنهایت");
									
								}
								
								// The third entry of each day's triple is the icon key; day 1 uses
								// index 2, and each later day is 3 further.
								dayicon_1 = weeklydata.get(2);
								dayicon_2 = weeklydata.get(5);
								dayicon_3 = weeklydata.get(8);
								dayicon_4 = weeklydata.get(11);
								dayicon_5 = weeklydata.get(14);
								dayicon_6 = weeklydata.get(17);
								dayicon_7 = weeklydata.get(20);
								
								// Converts each icon key to Persian words for the share message.
								share_daystatus_1 = get_icon_name(dayicon_1);
								share_daystatus_2 = get_icon_name(dayicon_2);
								share_daystatus_3 = get_icon_name(dayicon_3);
								share_daystatus_4 = get_icon_name(dayicon_4);
								share_daystatus_5 = get_icon_name(dayicon_5);
								share_daystatus_6 = get_icon_name(dayicon_6);
								share_daystatus_7 = get_icon_name(dayicon_7);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		
		/**
		 * Maps an icon key to a Persian status word. Clear day and clear night share one word, as
		 * do the two partly-cloudy keys, and a key not listed comes back as the literal
		 * "clear-day".
		 */
		public String get_icon_name(String icon){
			String ret = "clear-day";
			if(icon.equals("clear-day")) { ret = "صاف";}
			if(icon.equals("clear-night")) { ret = "صاف";}
			if(icon.equals("rain")) { ret = "بارانی";}
			if(icon.equals("snow")) { ret = "برفی";}
			if(icon.equals("sleet")) { ret = "برف و باران";}
			if(icon.equals("wind")) { ret = "بادی";}
			if(icon.equals("fog")) { ret = "مه";}
			if(icon.equals("cloudy")) { ret = "ابری";}
			if(icon.equals("partly-cloudy-day")) { ret = "نیمه ابری";}
			if(icon.equals("partly-cloudy-night")) { ret = "نیمه ابری";}
			return ret;
		}
		
		/**
		 * Loads precipitation, wind and humidity for one day, looked up by day of month.
		 * getWeeklyWeather never returns null: an unknown day gives an empty list, and the
		 * fields keep their old values.
		 */
		public void dayInfo(String cityid,int dayid){
			WeatherClass weekweather = new WeatherClass();
			
			// dayid is a day of the month computed in dayclick, not an offset, so each row asks
			// for the calendar day it represents.
			weekly_info = weekweather.getWeeklyWeather(WeekActivity.this, cityid, dayid);
			
			// All three first entries must be non-null before anything is parsed; otherwise every
			// detail field keeps its old text.
			if(!weekly_info.isEmpty() && weekly_info!=null && weekly_info.get(0)!=null && weekly_info.get(1)!=null && weekly_info.get(2)!=null){

				speedunit = pref.getSpeedUnit(WeekActivity.this);
				
				// The source values are scaled by 100 and rounded, so 0.35 becomes "35" and 0.876
				// becomes "88". Math.round on a double returns a long.
				daypreceip = String.valueOf(Math.round(Double.parseDouble(weekly_info.get(0))*100))+" درصد";
				dayhumidity = String.valueOf(Math.round(Double.parseDouble(weekly_info.get(2))*100))+" درصد";
				// 1 converts wind speed with cnv.toKM and labels it in kilometres per hour; any
				// other speed unit uses cnv.toMile and a miles label.
				if(speedunit==1){
					daywind = String.valueOf(cnv.toKM(String.valueOf(weekly_info.get(1))))+" کیلومتر در ساعت";
				}else{
					daywind = String.valueOf(cnv.toMile(String.valueOf(weekly_info.get(1))))+" مایل در ساعت";
				}
				
			}
			
		}
		
		/**
		 * Resource names cannot contain hyphens, so the four hyphenated keys are rewritten to
		 * their drawable names. Other keys, such as "rain", are used unchanged as drawable names.
		 */
		public void set_icon(int time,String icon){
			if(icon!=null){
	        	 if(icon.equals("clear-day")) {icon = "clear_day";}
	        	 if(icon.equals("clear-night")) {icon = "clear_night";}
	        	 if(icon.equals("partly-cloudy-night")) {icon = "partlycloudynight";}
	        	 if(icon.equals("partly-cloudy-day")) {icon = "partlycloudy";}
	        	 
	    		 // Looks the name up among this app's drawables; a name with no drawable gives 0.
	    		 int resID = getResources().getIdentifier(icon, "drawable", getPackageName());
	    		 
	    		 // time selects the row from 0 to 6; any other value falls to default and changes
	    		 // nothing.
	    		 switch (time) {
				case 0:
					 day1_icon.setImageResource(resID);
					break;
				case 1:
					 day2_icon.setImageResource(resID);
					break;
				case 2:
					 day3_icon.setImageResource(resID);
					break;
				case 3:
					 day4_icon.setImageResource(resID);
					break;
				case 4:
					 day5_icon.setImageResource(resID);
					break;
				case 5:
					 day6_icon.setImageResource(resID);
					break;
				case 6:
					 day7_icon.setImageResource(resID);
					break;
				default:
					break;
				}
	        }
		}
		
		//Animations
		public void loadAnim(){
		  
			// A single Animation instance is shared by all seven rows, so they move in step; the
			// city name uses its own animation.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.weekanim);  
			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.weeknameanim);  
			
			l_1.setVisibility(View.VISIBLE);
			l_2.setVisibility(View.VISIBLE);
			l_3.setVisibility(View.VISIBLE);
			l_4.setVisibility(View.VISIBLE);
			l_5.setVisibility(View.VISIBLE);
			l_6.setVisibility(View.VISIBLE);
			l_7.setVisibility(View.VISIBLE);
			txt_city_name.setVisibility(View.VISIBLE);
			txt_city_name.startAnimation(anim1);
			l_1.startAnimation(anim);
			l_2.startAnimation(anim);
			l_3.startAnimation(anim);
			l_4.startAnimation(anim);
			l_5.startAnimation(anim);
			l_6.startAnimation(anim);
			l_7.startAnimation(anim);
		}
		
		/**
		 * Opens the detail panel for a tapped row only while click is true.
		 */
		public View.OnClickListener dayclick  = new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 
		    	 if(click){
		    		 
		    		 //////////start Adad banner ads//////////
		 			//check if adad flag is enabled or not AND new activity flag enabled or not
		 			if(pref.getSetting(WeekActivity.this, "adad10")==0 && pref.getSetting(WeekActivity.this, "newactivity2")==1){
		 			
		 				try {
		 					Adad.enableBannerAds();
		 				} catch (Exception e) {
		 					e.printStackTrace();
		 				}
		 			
		 			}
		 			//////////end Adad banner ads//////////
		    	 
			         Animation clickanim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.listanim);  
			         
			         // Raises the panel above its siblings in the same parent so it draws over the
			         // rows.
			         day_info_layout.bringToFront();
			         
			         // Set before the data loads.
			         click = false;
			         
			         // Row N adds N-1 days to the current time and passes the resulting day of
			         // month to dayInfo. For example, on the 30th of a 30-day month, row 3 adds 2
			         // days and asks for day 2.
			         if(v==l_1){
			        	 Calendar cal = Calendar.getInstance();
			        	 cal.add(Calendar.DAY_OF_MONTH,0);
			        	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
			        	 int myctime = Integer.parseInt(dateFormat.format(cal.getTime())); 
			        	 dayInfo(current_city,myctime);
			        	 // dayInfo runs on the UI thread before the panel is shown, so the texts
			        	 // below use the values it just set, or the earlier ones if it found
			        	 // nothing.
			        	 day_info_layout.setVisibility(View.VISIBLE);
			         	 Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);  
			         	 day_info_layout.startAnimation(anim);
			         	 txt_day_per.setText(cnv.reshape(WeekActivity.this, "احتمال بارش باران: "+daypreceip));
			         	 txt_day_hum.setText(cnv.reshape(WeekActivity.this, "میزان رطوبت هوا: "+dayhumidity));
			         	 txt_day_wind.setText(cnv.reshape(WeekActivity.this, "سرعت باد: "+daywind));
			        	 // Plays the press feedback on the tapped row while the panel animates in.
			        	 l_1.startAnimation(clickanim);   
			         }
			         
			         if(v==l_2){
			        	 Calendar cal = Calendar.getInstance();
			        	 cal.add(Calendar.DAY_OF_MONTH,1);
			        	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
			        	 int myctime = Integer.parseInt(dateFormat.format(cal.getTime())); 
			        	 dayInfo(current_city,myctime);
			        	 day_info_layout.setVisibility(View.VISIBLE);
			         	 Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);  
			         	 day_info_layout.startAnimation(anim);
			         	 txt_day_per.setText(cnv.reshape(WeekActivity.this, "احتمال بارش باران: "+daypreceip));
			         	 txt_day_hum.setText(cnv.reshape(WeekActivity.this, "میزان رطوبت هوا: "+dayhumidity));
			         	 txt_day_wind.setText(cnv.reshape(WeekActivity.this, "سرعت باد: "+daywind));
			        	 l_2.startAnimation(clickanim);   
			         }
			         
			         if(v==l_3){
			        	 Calendar cal = Calendar.getInstance();
			        	 cal.add(Calendar.DAY_OF_MONTH,2);
			        	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
			        	 int myctime = Integer.parseInt(dateFormat.format(cal.getTime())); 
			        	 dayInfo(current_city,myctime);
			        	 day_info_layout.setVisibility(View.VISIBLE);
			         	 Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);  
			         	 day_info_layout.startAnimation(anim);
			         	 txt_day_per.setText(cnv.reshape(WeekActivity.this, "احتمال بارش باران: "+daypreceip));
			         	 txt_day_hum.setText(cnv.reshape(WeekActivity.this, "میزان رطوبت هوا: "+dayhumidity));
			         	 txt_day_wind.setText(cnv.reshape(WeekActivity.this, "سرعت باد: "+daywind));
			        	 l_3.startAnimation(clickanim);   
			         }
			         
			         if(v==l_4){
			        	 Calendar cal = Calendar.getInstance();
			        	 cal.add(Calendar.DAY_OF_MONTH,3);
			        	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
			        	 int myctime = Integer.parseInt(dateFormat.format(cal.getTime())); 
			        	 dayInfo(current_city,myctime);
			        	 day_info_layout.setVisibility(View.VISIBLE);
			         	 Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);  
			         	 day_info_layout.startAnimation(anim);
			         	 txt_day_per.setText(cnv.reshape(WeekActivity.this, "احتمال بارش باران: "+daypreceip));
			         	 txt_day_hum.setText(cnv.reshape(WeekActivity.this, "میزان رطوبت هوا: "+dayhumidity));
			         	 txt_day_wind.setText(cnv.reshape(WeekActivity.this, "سرعت باد: "+daywind));
			        	 l_4.startAnimation(clickanim);   
			         }
			         
			         if(v==l_5){
			        	 Calendar cal = Calendar.getInstance();
			        	 cal.add(Calendar.DAY_OF_MONTH,4);
			        	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
			        	 int myctime = Integer.parseInt(dateFormat.format(cal.getTime())); 
			        	 dayInfo(current_city,myctime);
			        	 day_info_layout.setVisibility(View.VISIBLE);
			         	 Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);  
			         	 day_info_layout.startAnimation(anim);
			         	 txt_day_per.setText(cnv.reshape(WeekActivity.this, "احتمال بارش باران: "+daypreceip));
			         	 txt_day_hum.setText(cnv.reshape(WeekActivity.this, "میزان رطوبت هوا: "+dayhumidity));
			         	 txt_day_wind.setText(cnv.reshape(WeekActivity.this, "سرعت باد: "+daywind));
			        	 l_5.startAnimation(clickanim);   
			         }
			         
			         if(v==l_6){
			        	 Calendar cal = Calendar.getInstance();
			        	 cal.add(Calendar.DAY_OF_MONTH,5);
			        	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
			        	 int myctime = Integer.parseInt(dateFormat.format(cal.getTime())); 
			        	 dayInfo(current_city,myctime);
			        	 day_info_layout.setVisibility(View.VISIBLE);
			         	 Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);  
			         	 day_info_layout.startAnimation(anim);
			         	 txt_day_per.setText(cnv.reshape(WeekActivity.this, "احتمال بارش باران: "+daypreceip));
			         	 txt_day_hum.setText(cnv.reshape(WeekActivity.this, "میزان رطوبت هوا: "+dayhumidity));
			         	 txt_day_wind.setText(cnv.reshape(WeekActivity.this, "سرعت باد: "+daywind));
			        	 l_6.startAnimation(clickanim);   
			         }
			         
			         if(v==l_7){
			        	 Calendar cal = Calendar.getInstance();
			        	 cal.add(Calendar.DAY_OF_MONTH,6);
			        	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
			        	 int myctime = Integer.parseInt(dateFormat.format(cal.getTime())); 
			        	 dayInfo(current_city,myctime);
			        	 day_info_layout.setVisibility(View.VISIBLE);
			         	 Animation anim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);  
			         	 day_info_layout.startAnimation(anim);
			         	 txt_day_per.setText(cnv.reshape(WeekActivity.this, "احتمال بارش باران: "+daypreceip));
			         	 txt_day_hum.setText(cnv.reshape(WeekActivity.this, "میزان رطوبت هوا: "+dayhumidity));
			         	 txt_day_wind.setText(cnv.reshape(WeekActivity.this, "سرعت باد: "+daywind));
			        	 l_7.startAnimation(clickanim);   
			         }
		    	 }
		    	 
		     }
		 };

		/**
		 * Enables banner ads through newActivity when leaving the screen, and asks for the week_up
		 * and week_down animations for the transition.
		 */
		@Override
		public void onPause() { 
		  super.onPause();
		  newActivity();
		  overridePendingTransition(R.anim.week_up, R.anim.week_down);
		}
		
	    /**
	     * Runs newActivity on every return to this screen as well as on first show.
	     */
	    @Override
		protected void onResume()
		{
			super.onResume();
		
			newActivity();
			
		}
	    
	    /**
	     * The EasyTracker start and stop calls come as a pair in onStart and onStop, so the
	     * analytics library sees when the screen becomes visible and when it stops.
	     */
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
		
	    /////////////////// start adad banner newactivity //////////////////////
		public void newActivity(){
			
			//////////start Adad banner ads//////////
			//check if adad flag is enabled or not AND new activity flag enabled or not
			if(pref.getSetting(this, "adad10")==0 && pref.getSetting(this, "newactivity")==1){
			
				// Runs only when adad10 is 0 and the newactivity setting is 1. It is called from
				// onPause, onResume and the banner close overlay, and SDK exceptions are printed
				// and ignored.
				try {
					Adad.enableBannerAds();
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			//////////end Adad banner ads//////////
			
		}
		/////////////////// end adad banner newactivity //////////////////////
		
}

/*
 * Runs the main screen of a weather clock: three animated hands, twelve hour tiles showing
 * forecast temperatures and icons, and a header with the Shamsi date, city and current conditions.
 * onCreate binds views and wires the listeners and optional ad placements. init then runs the
 * settings, drawer, clock and current-weather steps after 500 ms, and fetchHourly starts initasyn
 * after 2000 ms to load hourly data in the background and fill the tiles. The shared flag click
 * gates user input during loading and while the hour panel is open. Other components drive the
 * screen through the static mHandler, and the task later starts the background services.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends Activity  {
	/**
	 * Shared by the twelve lt_ tiles, which are all registered in onCreate. The tapped view is
	 * matched by identity against each tile; the match passes its clock position 1..12 to hourInfo
	 * and plays the tap animation on that tile. Taps are ignored while click is false, that is
	 * during loading and while the hour panel is already open.
	 */
	public      View.OnClickListener iconsclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(click) {
                Animation clickanim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.listanim);
                // An "adad1" value of 0 means the Adad banner is enabled, the reverse of the other
                // ad flags, which use 1. With "newactivity2" also set to 1, a tile tap re-enables
                // banner ads.
                if (pref.getSetting(MainActivity.this, "adad1") == 0) {
                    if (pref.getSetting(MainActivity.this, "newactivity2") == 1) {
                        try {
                            Adad.enableBannerAds();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The panel is raised above the clock tiles before hourInfo makes it visible, so
                // it is drawn on top and its own click listener receives the next tap.
                hr_info_layout.bringToFront();
                // A current_city of "0" gets no detail panel; the tap then only raises the still
                // hidden panel.
                if (!current_city.equals("0") && view != null) {
                    if (view == lt_1) {
                        hourInfo(current_city, 1);
                        lt_1.startAnimation(clickanim);
                    }
                    if (view == lt_2) {
                        hourInfo(current_city, 2);
                        lt_2.startAnimation(clickanim);
                    }
                    if (view == lt_3) {
                        hourInfo(current_city, 3);
                        lt_3.startAnimation(clickanim);
                    }
                    if (view == lt_4) {
                        hourInfo(current_city, 4);
                        lt_4.startAnimation(clickanim);
                    }
                    if (view == lt_5) {
                        hourInfo(current_city, 5);
                        lt_5.startAnimation(clickanim);
                    }
                    if (view == lt_6) {
                        hourInfo(current_city, 6);
                        lt_6.startAnimation(clickanim);
                    }
                    if (view == lt_7) {
                        hourInfo(current_city, 7);
                        lt_7.startAnimation(clickanim);
                    }
                    if (view == lt_8) {
                        hourInfo(current_city, 8);
                        lt_8.startAnimation(clickanim);
                    }
                    if (view == lt_9) {
                        hourInfo(current_city, 9);
                        lt_9.startAnimation(clickanim);
                    }
                    if (view == lt_10) {
                        hourInfo(current_city, 10);
                        lt_10.startAnimation(clickanim);
                    }
                    if (view == lt_11) {
                        hourInfo(current_city, 11);
                        lt_11.startAnimation(clickanim);
                    }
                    if (view == lt_12) {
                        hourInfo(current_city, 12);
                        lt_12.startAnimation(clickanim);
                    }
                }
            }
        }
    };
    /**
     * The field has the same name as its class; instance calls such as DrawerLayout.openDrawer
     * below go through this field.
     */
    public      DrawerLayout DrawerLayout;
    /**
     * Created near the end of onCreate. If that construction throws, it stays null, and
     * onPostCreate and onConfigurationChanged catch the resulting exception.
     */
    public      ActionBarDrawerToggle DrawerToggle;
    public      ListView DrawerList;
    /**
     * Settings store read throughout: units, current city, ad flags, share counters and
     * notification delays.
     */
    public      PrefClass pref = new PrefClass();
    /**
     * Temperature unit read from settings: 1 shows Celsius, any other value Fahrenheit.
     */
    public      int unit;
    /**
     * Wind unit read from settings: 1 shows km/h, any other value mph.
     */
    public      int speedunit;
    public      int firstrun;
    /**
     * City id set by initSettings and passed to every weather lookup. The drawer's city rows
     * change it by storing a new id with pref.setCurrentCity and then calling initSettings.
     */
    public      String current_city;
    /**
     * Filled from WeatherClass.getLocations. initDrawer appends each entry as a drawer row after
     * the twelve fixed items, and updateAll joins the entries with commas for the update request.
     */
    public      ArrayList<String> locations = new ArrayList<String>();
    /**
     * Raw result of getFirstHour. showHourly reads its first 24 entries, with temperatures at even
     * indexes and icon names at odd ones.
     */
    public      ArrayList<String> hourlydata = new ArrayList<String>();
    /**
     * Twelve hourly temperatures split from hourlydata. Index 0 is the first hour returned, and
     * decode_array maps each clock tile to an index.
     */
    public      ArrayList<String> hourlydata_temp = new ArrayList<String>();
    /**
     * Details for one tapped hour: index 0 is the precipitation chance and index 2 the humidity,
     * both as fractions, and index 1 is the wind speed.
     */
    public      ArrayList<String> hourly_info = new ArrayList<String>();
    /**
     * Current conditions: index 0 is the temperature, index 1 the wind speed and index 2 the
     * humidity as a fraction.
     */
    public      ArrayList<String> current_info = new ArrayList<String>();
    /**
     * Twelve icon names, paired index for index with hourlydata_temp.
     */
    public      ArrayList<String> hourlydata_icon = new ArrayList<String>();
    public      ArrayList<String> hourlydata_perceip = new ArrayList<String>();
    public      ArrayList<String> hourlydata_wind = new ArrayList<String>();
    public      ArrayList<String> hourlydata_humidity = new ArrayList<String>();
    /**
     * Drawer labels. The first twelve are fixed, and the position checks in the drawer listener
     * rely on their order.
     */
    public      ArrayList<String> drawer_items = new ArrayList<String>();
    ImageView img;
    public      ConversationClass cnv = new ConversationClass();
    /**
     * Input gate checked by the tiles, the week button, the drawer button and the drawer list.
     * init, hourInfo and choosing a city set it to false; initasyn.onPostExecute and closing the
     * hour panel set it to true. As a Java boolean field it starts as false.
     */
    public      boolean click;
    /**
     * Texts for the hour panel, built by hourInfo with a percent or speed-unit suffix.
     */
    public      String daypreceip;
    public      String dayhumidity;
    public      String daywind;
    public      String cityinfo;
    /**
     * Parts of the share message. cityName, showCurrent and showPersianDate set them, and the
     * share button reads them.
     */
    public      String share_cityname;
    public      String share_temp;
    public      String share_wind;
    public      String share_humidity;
    public      String share_date;
    public      String share_time;
    /**
     * Static so that other components can post messages to the live activity. initHandler replaces
     * it in every onCreate, so it always refers to the latest instance's handler.
     */
    public static Handler mHandler;
    /**
     * Created when the activity is constructed, on the UI thread. onPostExecute uses it to delay
     * the service checks by 5 seconds.
     */
    final Handler handler = new Handler();
    RelativeLayout l_1,l_2,l_3,l_4,l_5,l_6,l_7,l_8,l_9,l_10,l_11,l_12,lt_1,lt_2,lt_3,lt_4,lt_5,lt_6,lt_7,lt_8,lt_9,lt_10,lt_11,lt_12,loadinglayout,hr_info_layout,l_nextweek,l_ad,clickyab,adad,dgad;
    TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8,txt9,txt10,txt11,txt12,txt_updating;
    TextView txtweekname,txtmonthday,txtmonthname,txtyear;
    TextView txt_city_name;
    TextView txt_current_temp,temp_unit_txt;
    TextView txt_current_wind,wind_unit_txt;
    TextView txt_current_hummidity;
    TextView txt_hr_per;
    TextView txt_hr_hum;
    TextView txt_hr_wind;
    TextView txt_week_btn;
    ImageView clk_ico_1,clk_ico_2,clk_ico_3,clk_ico_4,clk_ico_5,clk_ico_6,clk_ico_7,clk_ico_8,clk_ico_9,clk_ico_10,clk_ico_11,clk_ico_12,hr_hand,min_hand,sec_hand,loading_img,share_btn,close_btn,drawer_btn;
    CountDownTimer CountdownTimer;
    /**
     * Clock tick timer, created by tik and cancelled in onDestroy.
     */
    Timer t;
    LinearLayout l_header,l_summary,week_btn,ads_parent;
    /**
     * Hand angles in degrees. onCreate sets them from the time of day, and every tick of tik
     * advances them.
     */
    float secstep;
    float minstep;
    float hourstep;
    /**
     * Counts the interstitials shown by mAdListenerAdad, so at most one is shown per activity
     * instance.
     */
    public int adControl  = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate only wires things up. The weather itself is loaded later by the delayed steps
        // in init and fetchHourly. Most steps that can fail are wrapped in try/catch, so one
        // failing ad library or helper does not stop the rest.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // One font object is loaded from the assets and applied to every text view below; the
        // dialogs load the same asset again when they are shown.
        final Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        // mHandler is replaced before anything else, so messages posted during start-up reach this
        // instance.
        initHandler();
        DrawerList = (ListView) findViewById(R.id.left_drawer);
        DrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        l_summary = (LinearLayout) findViewById(R.id.l_summary);
        l_header = (LinearLayout) findViewById(R.id.l_header);
        l_nextweek = (RelativeLayout) findViewById(R.id.l_nextweek);
        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        clickyab = (RelativeLayout) findViewById(R.id.clickyab);
        adad = (RelativeLayout) findViewById(R.id.adad);
        dgad = (RelativeLayout) findViewById(R.id.dgad);
        txt_updating  = (TextView) findViewById(R.id.txt_updating);
        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        hr_info_layout = (RelativeLayout) findViewById(R.id.hr_info_layout);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        drawer_btn = (ImageView) findViewById(R.id.drawer_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        txt_week_btn = (TextView) findViewById(R.id.txt_week_btn);
        txt_city_name = (TextView) findViewById(R.id.txt_city_name);
        week_btn = (LinearLayout) findViewById(R.id.week_btn);
        close_btn = (ImageView) findViewById(R.id.close_btn);
        sec_hand = (ImageView) findViewById(R.id.sec_hand);
        min_hand = (ImageView) findViewById(R.id.min_hand);
        hr_hand = (ImageView) findViewById(R.id.hr_hand);
        txt_hr_per = (TextView) findViewById(R.id.txt_hr_per);
        txt_hr_hum = (TextView) findViewById(R.id.txt_hr_hum);
        txt_hr_wind = (TextView) findViewById(R.id.txt_hr_wind);
        txtweekname = (TextView) findViewById(R.id.txtweekname);
        txtmonthday = (TextView) findViewById(R.id.txtmonthday);
        txtmonthname = (TextView) findViewById(R.id.txtmonthname);
        txtyear = (TextView) findViewById(R.id.txtyear);
        txt_current_temp = (TextView) findViewById(R.id.txt_current_temp);
        txt_current_wind = (TextView) findViewById(R.id.txt_current_wind);
        txt_current_hummidity = (TextView) findViewById(R.id.txt_current_hummidity);
        wind_unit_txt = (TextView) findViewById(R.id.txt_wind_unit);
        temp_unit_txt = (TextView) findViewById(R.id.txt_unit);
        l_1 = (RelativeLayout) findViewById(R.id.l_1);
        l_2 = (RelativeLayout) findViewById(R.id.l_2);
        l_3 = (RelativeLayout) findViewById(R.id.l_3);
        l_4 = (RelativeLayout) findViewById(R.id.l_4);
        l_5 = (RelativeLayout) findViewById(R.id.l_5);
        l_6 = (RelativeLayout) findViewById(R.id.l_6);
        l_7 = (RelativeLayout) findViewById(R.id.l_7);
        l_8 = (RelativeLayout) findViewById(R.id.l_8);
        l_9 = (RelativeLayout) findViewById(R.id.l_9);
        l_10 = (RelativeLayout) findViewById(R.id.l_10);
        l_11 = (RelativeLayout) findViewById(R.id.l_11);
        l_12 = (RelativeLayout) findViewById(R.id.l_12);
        lt_1 = (RelativeLayout) findViewById(R.id.lt_1);
        lt_2 = (RelativeLayout) findViewById(R.id.lt_2);
        lt_3 = (RelativeLayout) findViewById(R.id.lt_3);
        lt_4 = (RelativeLayout) findViewById(R.id.lt_4);
        lt_5 = (RelativeLayout) findViewById(R.id.lt_5);
        lt_6 = (RelativeLayout) findViewById(R.id.lt_6);
        lt_7 = (RelativeLayout) findViewById(R.id.lt_7);
        lt_8 = (RelativeLayout) findViewById(R.id.lt_8);
        lt_9 = (RelativeLayout) findViewById(R.id.lt_9);
        lt_10 = (RelativeLayout) findViewById(R.id.lt_10);
        lt_11 = (RelativeLayout) findViewById(R.id.lt_11);
        lt_12 = (RelativeLayout) findViewById(R.id.lt_12);
        txt1 = (TextView) findViewById(R.id.txt_1);
        txt2 = (TextView) findViewById(R.id.txt_2);
        txt3 = (TextView) findViewById(R.id.txt_3);
        txt4 = (TextView) findViewById(R.id.txt_4);
        txt5 = (TextView) findViewById(R.id.txt_5);
        txt6 = (TextView) findViewById(R.id.txt_6);
        txt7 = (TextView) findViewById(R.id.txt_7);
        txt8 = (TextView) findViewById(R.id.txt_8);
        txt9 = (TextView) findViewById(R.id.txt_9);
        txt10 = (TextView) findViewById(R.id.txt_10);
        txt11 = (TextView) findViewById(R.id.txt_11);
        txt12 = (TextView) findViewById(R.id.txt_12);
        clk_ico_1 = (ImageView) findViewById(R.id.clk_ico_1);
        clk_ico_2 = (ImageView) findViewById(R.id.clk_ico_2);
        clk_ico_3 = (ImageView) findViewById(R.id.clk_ico_3);
        clk_ico_4 = (ImageView) findViewById(R.id.clk_ico_4);
        clk_ico_5 = (ImageView) findViewById(R.id.clk_ico_5);
        clk_ico_6 = (ImageView) findViewById(R.id.clk_ico_6);
        clk_ico_7 = (ImageView) findViewById(R.id.clk_ico_7);
        clk_ico_8 = (ImageView) findViewById(R.id.clk_ico_8);
        clk_ico_9 = (ImageView) findViewById(R.id.clk_ico_9);
        clk_ico_10 = (ImageView) findViewById(R.id.clk_ico_10);
        clk_ico_11 = (ImageView) findViewById(R.id.clk_ico_11);
        clk_ico_12 = (ImageView) findViewById(R.id.clk_ico_12);
        lt_1.setOnClickListener(iconsclick);
        lt_2.setOnClickListener(iconsclick);
        lt_3.setOnClickListener(iconsclick);
        lt_4.setOnClickListener(iconsclick);
        lt_5.setOnClickListener(iconsclick);
        lt_6.setOnClickListener(iconsclick);
        lt_7.setOnClickListener(iconsclick);
        lt_8.setOnClickListener(iconsclick);
        lt_9.setOnClickListener(iconsclick);
        lt_10.setOnClickListener(iconsclick);
        lt_11.setOnClickListener(iconsclick);
        lt_12.setOnClickListener(iconsclick);
        txt_hr_per.setTypeface(face);
        txt_hr_hum.setTypeface(face);
        txt_hr_wind.setTypeface(face);
        txt1.setTypeface(face);
        txt2.setTypeface(face);
        txt3.setTypeface(face);
        txt4.setTypeface(face);
        txt5.setTypeface(face);
        txt6.setTypeface(face);
        txt7.setTypeface(face);
        txt8.setTypeface(face);
        txt9.setTypeface(face);
        txt10.setTypeface(face);
        txt11.setTypeface(face);
        txt12.setTypeface(face);
        txtweekname.setTypeface(face);
        txtmonthday.setTypeface(face);
        txtmonthname.setTypeface(face);
        txtyear.setTypeface(face);
        txt_week_btn.setTypeface(face);
        txt_current_temp.setTypeface(face);
        txt_current_wind.setTypeface(face);
        txt_current_hummidity.setTypeface(face);
        txt_city_name.setTypeface(face);
        txt_week_btn.setTypeface(face);
        txt_city_name.setTypeface(face);
        // DrawerToggle is still null at this point; it is set as the listener again once it is
        // created further down in this method.
        DrawerLayout.setDrawerListener(DrawerToggle);
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Hour hand: 30 degrees per hour plus half a degree per minute; minute and second hands: 6
        // degrees per unit. The minute term uses integer division, so at 3:45:20 hourstep is 3*30
        // + 45/2 = 90 + 22 = 112, minstep is 270 and secstep is 120. Calendar.HOUR runs 0..11, so
        // at 12:00 the hour angle is 0.
        hourstep = (c.get(Calendar.HOUR))*30+c.get(Calendar.MINUTE) /2;
        minstep = c.get(Calendar.MINUTE)*6;
        secstep = c.get(Calendar.SECOND)*6;
        txt_week_btn.setText(cnv.reshape(MainActivity.this , "هفته آینده"));
        //start ad client
        if(pref.getSetting(this, "click1")==1){
            try {
                View view = getLayoutInflater().inflate(R.layout.clickyab, ads_parent, false);
                clickyab.addView(view);
                clickyab.setVisibility(View.VISIBLE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Full-screen ad, shown at once when "fullclick1" is 1.
        if(pref.getSetting(this, "fullclick1")==1){
            try {
                ClickYabFullAd clickYabFullAd = new ClickYabFullAd(this, "YOUR_CLICKYAB_APP_ID");
                clickYabFullAd.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // The banner container is shown and filled when "adad1" is 0.
        if(pref.getSetting(this, "adad1")==0){
            try {
                adad.setVisibility(View.VISIBLE);
                final Banner adadbanner = new Banner(this);
                adad.addView(adadbanner);
                // With "adadhide1" set to 1, a close control is laid over the banner. The
                // container rl is added to the banner's container first, and the icon is then
                // placed inside rl.
                if(pref.getSetting(this, "adadhide1")==1){
                    // add close button
                    final ImageView img = new ImageView(this);
                    RelativeLayout rl = new RelativeLayout(this);
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Pins the icon 10 px from the left and 4 px from the top of rl.
                    rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    rp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    rp.leftMargin = 10;
                    rp.topMargin = 4;
                    RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    rp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    // This fixed pixel size is rl's, the container around the close icon; a tap
                    // on rl outside the icon calls newActivity().
                    rp2.height = 95;
                    rp2.width = 45;
                    // The resource id is looked up by a name that includes the package.
                    // getIdentifier returns 0 when no drawable has that name.
                    int resID = getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose" , null , null);
                    img.setImageResource(resID);
                    adad.addView(rl,rp2);
                    rl.addView(img, rp);
                    img.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // nextInt(2) returns 0 or 1. Each tap on the icon therefore has an
                            // even chance either to hide the whole banner container or to run
                            // newActivity.
                            Random generator = new Random();
                            int r1 = generator.nextInt(2);
                            if(r1==1){
                                adad.setVisibility(View.GONE);
                            }else{
                                newActivity();
                            }
                        }
                    });
                    rl.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            newActivity();
                        }
                    });
                // end close button
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // This only prepares the interstitial; mAdListenerAdad shows it once loading finishes.
        if(pref.getSetting(this, "fulladad1")==1){
            try {
                Adad.prepareInterstitialAd(mAdListenerAdad);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Dgad banner, switched by "dg1". The popup below is switched separately by "fulldg1".
        if(pref.getSetting(this, "dg1")==1){
            try {
                View view = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(view);
                dgad.setVisibility(View.VISIBLE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(pref.getSetting(this, "fulldg1")==1){
            try {
                Dgad.showRandomPopup(MainActivity.this);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        share_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With access 0, free use allows five shares from a count of 0. Counts 0..4 pass
                // and are raised by one, so the sixth tap gets the dialog instead. Any other
                // access value shares without counting.
                int sharecnt = pref.getShareCount(MainActivity.this);
                boolean share = false;
                int access = pref.getShareAccess(MainActivity.this);
                if(access==0){
                    if(sharecnt < 5){
                        share = true;
                        pref.setShareCount(MainActivity.this,sharecnt+1);
                    }else{
                        share = false;
                    }
                }else{
                    share = true;
                }
                if(share){
                    // The message is built from the share_ fields, so it reflects whatever the
                    // last showCurrent, cityName and showPersianDate calls stored.
                    String txt = "گزارش وضعیت آب و هوای شهر "+share_cityname+" در تاریخ " + share_date + " در ساعت "+share_time+" : \n";
                    txt += "دمای هوا: "+share_temp+" \n";
                    txt += " رطوبت هوا: "+share_humidity+"\n";
                    txt += " سرعت باد: "+share_wind+"\n\n";
                    txt += "نرم افزار هواشناس\nhttp://weather-app.example";
                    // ACTION_SEND with plain text, wrapped in a chooser so the user picks the
                    // target app every time.
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "وضعیت آب و هوای شهر "+share_cityname);
                    i.putExtra(android.content.Intent.EXTRA_TEXT, txt);
                    Intent chooser = Intent.createChooser(i,"اشتراک وضعیت هوا");
                    startActivity(chooser);
                }else {
                    // Dialog shown when the free shares are used up. The first button only closes
                    // it, and the second opens MarketActivity.
                    final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
                    ad.setMessage(cnv.reshape(MainActivity.this, "کاربر گرامی، میزان استفاده شما از قابلیت اشتراک اطلاعات آب و هوا به صورت رایگان به پایان رسیده است. با مراجعه به بخش فروشگاه از منوی کشویی نرم افزار، با پرداخت مبلغ اندکی به صورت دایمی این قابلیت را در نرم افزار فعال نمایید."));
                    ad.setTitle(cnv.reshape(MainActivity.this, "اشتراک گذاری"));
                    ad.setIcon(android.R.drawable.ic_menu_info_details);
                    ad.setButton(cnv.reshape(MainActivity.this, "انصراف"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });


                    ad.setButton2(cnv.reshape(MainActivity.this, "برو به فروشگاه"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent (MainActivity.this, MarketActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    });
                    ad.show();
                    // The font is applied after show(), once the dialog has built its message
                    // view.
                    final Typeface face = Typeface.createFromAsset(MainActivity.this.getAssets(), "yekan.ttf");
                    TextView textView = (TextView) ad.findViewById(android.R.id.message);
                    textView.setTypeface(face);
                }
            }
        });
        week_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WeekActivity with a custom slide transition, but only when input is not
                // gated.
                if(click) {
                    Intent intent = new Intent(MainActivity.this, WeekActivity.class);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.week_up, R.anim.week_down);
                }
            }
        });
        // The close button and a tap on the panel itself do the same thing: play the exit
        // animation, hide the panel and reopen input by setting click to true.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Animation hr_info_anim_off = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim_off);
                    hr_info_layout.startAnimation(hr_info_anim_off);
                    hr_info_layout.setVisibility(View.INVISIBLE);
                    click = true;
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        hr_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Animation hr_info_anim_off = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim_off);
                    hr_info_layout.startAnimation(hr_info_anim_off);
                    hr_info_layout.setVisibility(View.INVISIBLE);
                    click = true;
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(click){
                    // The drawer opens from the right edge, matching the
                    // closeDrawer(Gravity.RIGHT) calls elsewhere.
                    DrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // Positions 0..11 are the fixed menu items that initDrawer adds first; any higher position
        // is a saved location. The checks are separate ifs, but each position matches at most one
        // of them. Every action is skipped while click is false.
        DrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                try{

                    if(click) {
                        TextView tv = (TextView)view.findViewById(R.id.drawer_item_text);
                        img = (ImageView) view.findViewById(R.id.drawer_item_icon);
                        // City row: input is gated, and the city id is read from the tag on the
                        // row's text view and stored. initSettings must run before the show calls
                        // because they read current_city. fetchHourly(0) then reloads the tiles at
                        // once, and its task sets click back to true.
                        if (position > 11) {
                            click = false;
                            String id2 = tv.getTag().toString();
                            DrawerLayout.closeDrawer(Gravity.RIGHT);
                            pref.setCurrentCity(MainActivity.this, id2);
                            initSettings();
                            showPersianDate();
                            showCurrent(current_city); //need for find city data
                            cityName(current_city); //need for find city data
                            fetchHourly(0);
                            // If the notification service is running, its delay is set to 100 and
                            // it is sent message 1 after the city change. The message is sent only
                            // when both handlers exist.
                            if (isNotifServiceRunning()) {
                                if (pref != null) {
                                    try {
                                        pref.setNotifDelay(MainActivity.this, 100);
                                        if (mHandler != null && NotifService.mHandler != null) {
                                            try {
                                                NotifService.mHandler.sendEmptyMessage(1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        if (position == 0) {
                            DrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        if (position == 1) {
                            // Update item: updateAll checks connectivity and sends the update
                            // request for all locations.
                            updateAll();
                        }
                        if (position == 2) // places activity
                        {
                            Intent intent = new Intent(MainActivity.this, PlacesActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        if (position == 3) // map activity
                        {
                            Intent intent = new Intent(MainActivity.this, MapActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        if (position == 4) // time machine activity
                        {
                            Intent intent = new Intent(MainActivity.this, TimeMachineActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        if (position == 5) // air Pollution activity
                        {
                            Intent intent = new Intent(MainActivity.this, AirActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        if (position == 6) // Offline Activity
                        {
                            Intent intent = new Intent(MainActivity.this, OfflineActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        if (position == 7) // messages Activity
                        {
                            Intent intent = new Intent(MainActivity.this, MessagesActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        if (position == 8) // market Activity
                        {
                            Intent intent = new Intent(MainActivity.this, MarketActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        if (position == 9) // settings activity
                        {
                            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        // Rate item: it needs a connection and then opens the app's store details
                        // URI with ACTION_EDIT. If no app handles that intent, startActivity
                        // throws and an error toast is shown instead.
                        if (position == 10)// rate me
                        {
                            if (pref.isOnline(MainActivity.this)) {
                                try {
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_EDIT);
                                    share.addCategory(Intent.CATEGORY_BROWSABLE);
                                    share.setData(Uri.parse("bazaar://details?id=com.app.weatherclock"));
                                    startActivity(share);
                                } catch (Exception e) {
                                    Toast.makeText(MainActivity.this, String.valueOf(cnv.reshape(MainActivity.this, "ظاهرا مشکلی پیش آمده")), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(MainActivity.this, String.valueOf(cnv.reshape(MainActivity.this, "اتصال اینترنت یافت نشد")), Toast.LENGTH_LONG).show();
                            }
                        }
                        if (position == 11) {
                            Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    } // end if (click)
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        try{
            // The toggle is an anonymous subclass with no overrides. It replaces the null listener
            // that was set earlier in this method.
            DrawerToggle = new ActionBarDrawerToggle(this, DrawerLayout,R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            };
            DrawerLayout.setDrawerListener(DrawerToggle);}
        catch(Exception ex){
            ex.printStackTrace();
        }
        try {
            // init runs its steps after 500 ms and fetchHourly(1) starts the task after 2000 ms.
            // By the time the background load uses current_city, initSettings has normally read
            // it.
            init(); // call init of application
            fetchHourly(1);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Returns true when a running service's class name equals apiService's. It scans every running
     * service the system reports; any exception is printed and the method returns false.
     */
    private boolean isMyServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (apiService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }
    /**
     * Same scan as above, looking for NotifService.
     */
    private boolean isNotifServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (NotifService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }
    /**
     * Same scan, looking for apiService; updateAll uses it.
     */
    private boolean isApiServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (apiService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }
    /**
     * Disables input and then, after 500 ms, runs the start-up steps in order. Settings come first
     * because the weather and city-name lookups need current_city; then come the drawer, the hand
     * sweep, the ticking timer, the date and the current conditions. A failure in that group skips
     * its remaining steps, but the header still fades in.
     */
    public void init(){
        click = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    initSettings();
                    initDrawer();
                    // first_start's 700 ms sweep ends before tik's first tick at 1000 ms, so the
                    // ticks continue from the swept angles.
                    first_start();
                    tik();
                    showPersianDate();
                    showCurrent(current_city); //need for find city data
                    cityName(current_city); //need for find city data
                }catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    // One animation object is shared by the three header parts, which are made
                    // visible as it starts.
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this,R.anim.fadeanim);
                    l_summary.startAnimation(anim);
                    l_header.startAnimation(anim);
                    l_nextweek.startAnimation(anim);
                    l_summary.setVisibility(View.VISIBLE);
                    l_header.setVisibility(View.VISIBLE);
                    l_nextweek.setVisibility(View.VISIBLE);
                }
                catch (Exception ed){
                    ed.printStackTrace();
                }
            }
        }, 500L);
    }
    /**
     * Does nothing when there are no locations; when offline it only shows a toast.
     */
    public void updateAll(){
        if(pref.isOnline(MainActivity.this)){
            WeatherClass location = new WeatherClass();
            locations = location.getLocations(MainActivity.this);
            int size = 0;
            if (locations != null) {
                size = locations.size();
            String loc = "";
            if (!locations.isEmpty()) {
                // Joins the entries with commas, so ["12", "40", "7"] becomes "12,40,7".
                for (int i = 0; i < size; i++) {
                    loc += locations.get(i);
                    if (i != size - 1) {
                        loc += ",";
                    }
                }
                // Spins the update item's icon in the drawer. Message 3 on mHandler stops it.
                startUpdateAnimation();
                ApiClass api = new ApiClass();
                api.updateWeather(MainActivity.this, loc);
                // If apiService is already running, it is also sent message 1.
                if (isApiServiceRunning()) {
                    if (pref != null) {
                        try {
                            if (mHandler != null && apiService.mHandler != null) {
                                try {
                                    apiService.mHandler.sendEmptyMessage(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            }
        }else{
            Toast.makeText(MainActivity.this, String.valueOf(cnv.reshape(MainActivity.this,"اتصال اینترنتی یافت نشد")), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Action 0 starts the load immediately, and any other action waits 2000 ms. The task is
     * started from a Handler bound to the calling thread, the UI thread here, so its pre- and
     * post-execute steps can touch views.
     */
    public  void fetchHourly(int action){
        int delay = 2000;
        if(action==0){
            delay=0;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // From Honeycomb on, execute() runs tasks one at a time on a shared serial
                    // executor. The thread pool executor lets this load run alongside other tasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new initasyn(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new initasyn(MainActivity.this).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }
    /**
     * Fills the twelve tiles from hourlydata_temp and hourlydata_icon. Each tile n reads list
     * index decode_array(n, hour), so the tile at the current hour shows the first hour of data
     * and the tiles after it, clockwise, show later hours. Empty lists leave the tiles as they
     * were.
     */
    public void setHourlyIcons(){
        Calendar c = Calendar.getInstance();
        // "hh" gives the 12-hour hour 01..12, parsed to 1..12 to match the tile numbers. At 15:20,
        // ctime is 3.
        SimpleDateFormat df = new SimpleDateFormat("hh");
        int ctime = Integer.parseInt(df.format(c.getTime()));
        unit = pref.getUnit(MainActivity.this);
        try {
            if (unit == 1) { // c
                if (!hourlydata_temp.isEmpty()) {
                    // At 3 o'clock, txt3 gets index 0, txt4 gets index 1 and txt2 gets index 11.
                    txt1.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(1, ctime)))));
                    txt2.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(2, ctime)))));
                    txt3.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(3, ctime)))));
                    txt4.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(4, ctime)))));
                    txt5.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(5, ctime)))));
                    txt6.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(6, ctime)))));
                    txt7.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(7, ctime)))));
                    txt8.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(8, ctime)))));
                    txt9.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(9, ctime)))));
                    txt10.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(10, ctime)))));
                    txt11.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(11, ctime)))));
                    txt12.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(12, ctime)))));
                }
            } else { // F
                if (!hourlydata_temp.isEmpty()) {
                    txt1.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(1, ctime)))));
                    txt2.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(2, ctime)))));
                    txt3.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(3, ctime)))));
                    txt4.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(4, ctime)))));
                    txt5.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(5, ctime)))));
                    txt6.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(6, ctime)))));
                    txt7.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(7, ctime)))));
                    txt8.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(8, ctime)))));
                    txt9.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(9, ctime)))));
                    txt10.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(10, ctime)))));
                    txt11.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(11, ctime)))));
                    txt12.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(12, ctime)))));
                }
            }
            if (!hourlydata_icon.isEmpty()) {
                set_icon(1, hourlydata_icon.get(decode_array(1, ctime)));
                set_icon(2, hourlydata_icon.get(decode_array(2, ctime)));
                set_icon(3, hourlydata_icon.get(decode_array(3, ctime)));
                set_icon(4, hourlydata_icon.get(decode_array(4, ctime)));
                set_icon(5, hourlydata_icon.get(decode_array(5, ctime)));
                set_icon(6, hourlydata_icon.get(decode_array(6, ctime)));
                set_icon(7, hourlydata_icon.get(decode_array(7, ctime)));
                set_icon(8, hourlydata_icon.get(decode_array(8, ctime)));
                set_icon(9, hourlydata_icon.get(decode_array(9, ctime)));
                set_icon(10, hourlydata_icon.get(decode_array(10, ctime)));
                set_icon(11, hourlydata_icon.get(decode_array(11, ctime)));
                set_icon(12, hourlydata_icon.get(decode_array(12, ctime)));
            }
        } finally {
            Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.iconsanim);
            clk_ico_1.startAnimation(anim);
            clk_ico_2.startAnimation(anim);
            clk_ico_3.startAnimation(anim);
            clk_ico_4.startAnimation(anim);
            clk_ico_5.startAnimation(anim);
            clk_ico_6.startAnimation(anim);
            clk_ico_7.startAnimation(anim);
            clk_ico_8.startAnimation(anim);
            clk_ico_9.startAnimation(anim);
            clk_ico_10.startAnimation(anim);
            clk_ico_11.startAnimation(anim);
            clk_ico_12.startAnimation(anim);
        }
    }
    /**
     * Reloads the current city and both units from settings; if the read fails, the previous
     * values stay.
     */
    public void initSettings(){
        try{
            current_city = pref.getCurrentCity(MainActivity.this);
            unit = pref.getUnit(MainActivity.this);
            speedunit = pref.getSpeedUnit(MainActivity.this);
        }
        catch (Exception ed)
        {
            ed.printStackTrace();
        }
    }
    /**
     * Rebuilds the drawer: the twelve fixed labels come first, in the order the drawer listener's
     * positions expect, then one row per location. The adapter is replaced only when getLocations
     * returns a list.
     */
    public void initDrawer(){
        try{
            WeatherClass location = new WeatherClass(); // location object
            locations = location.getLocations(MainActivity.this);
            drawer_items.clear();
            drawer_items.add(cnv.reshape(this, "خانه"));
            drawer_items.add(cnv.reshape(this, "به روز رسانی"));
            drawer_items.add(cnv.reshape(this, "مکانها"));
            drawer_items.add(cnv.reshape(this, "تصاویر ماهواره ای"));
            drawer_items.add(cnv.reshape(this, "ماشین زمان"));
            drawer_items.add(cnv.reshape(this, "آلودگی هوا"));
            drawer_items.add(cnv.reshape(this, "هواشناس آفلاین"));
            drawer_items.add(cnv.reshape(this, "مرکز پیام"));
            drawer_items.add(cnv.reshape(this, "فروشگاه"));
            drawer_items.add(cnv.reshape(this, "تنظیمات"));
            drawer_items.add(cnv.reshape(this, "امتیاز به هواشناس"));
            drawer_items.add(cnv.reshape(this, "درباره"));
            if (locations != null) {
                for (int i = 0; i < locations.size(); i++) {
                    drawer_items.add(cnv.reshape(this, locations.get(i)));
                }
                NavigationAdapter adapter = new NavigationAdapter(MainActivity.this, R.layout.drawer_item_list, drawer_items);
                DrawerList.setAdapter(adapter);
            }
        }
        catch (Exception ed)
        {
            ed.printStackTrace();
        }
    }
    /**
     * Formats today's Gregorian date as yyyy/MM/dd for the PersianDate helpers and shows the
     * Shamsi weekday, day, month and year. The same parts, plus the 24-hour HH:mm time, are stored
     * for sharing.
     */
    public void showPersianDate(){
        try{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            String sourcedate = df.format( c.getTime() );
            String wn = String.valueOf(PersianDate.getShamsiDayName(sourcedate));
            String md = String.valueOf(PersianDate.getShamsiday(sourcedate));
            String mn = String.valueOf(PersianDate.getShamsiMonth(sourcedate));
            String yr = String.valueOf(PersianDate.getShamsiyear(sourcedate));
            txtweekname.setText(cnv.reshape(MainActivity.this,wn));
            txtmonthday.setText(md);
            txtmonthname.setText(cnv.reshape(MainActivity.this,mn));
            txtyear.setText(yr);
            share_date = wn+" "+md+" "+mn+" "+yr;
            df = new SimpleDateFormat("HH:mm");
            sourcedate = df.format( c.getTime() );
            share_time = sourcedate;
        }
        catch (Exception ed)
        {
            ed.printStackTrace();
        }
    }
    /**
     * Looks up the city's display name by id. A null result leaves both the label and
     * share_cityname unchanged.
     */
    public void cityName(String cityid){
        try {
            DatabaseClass db = new DatabaseClass();
            String cityname = db.getCityName(MainActivity.this,cityid);
            if(cityname!=null) {
                txt_city_name.setText(cnv.reshape(MainActivity.this, cityname));
                share_cityname = cityname;
           }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fills the current temperature, wind and humidity and their share strings, reading the units
     * from settings on each call. A null or empty result changes nothing.
     */
    public void showCurrent(String cityid){
        try {
            WeatherClass currentweather = new WeatherClass(); // get current weather
            current_info = currentweather.getCurrentWeather(MainActivity.this,cityid);
            if(current_info!=null &&  !current_info.isEmpty()) {
                // Unit 1 converts with toCelsius and any other value with toFahrenheit. The unit
                // label and the share text follow the same choice.
                if(pref.getUnit(MainActivity.this) == 1){
                    String tmp = String.valueOf(cnv.toCelsius(current_info.get(0)));
                    // String.valueOf of an int never returns null, so these defaults are not
                    // reached.
                    if(tmp==null){
                        tmp = "0";
                    }
                    txt_current_temp.setText(tmp);
                    temp_unit_txt.setText(String.valueOf("C"));
                    share_temp = tmp+" درجه سانتیگراد";
                }else{
                    String tmp = String.valueOf(cnv.toFahrenheit(current_info.get(0)));
                    if(tmp==null){
                        tmp = "32";
                    }
                    txt_current_temp.setText(tmp);
                    temp_unit_txt.setText(String.valueOf("F"));
                    share_temp = tmp+" فارنهایت";
                }
                // Speed unit 1 converts the wind with toKM, and any other value with toMile.
                if(pref.getSpeedUnit(MainActivity.this) == 1){
                    String wnd = String.valueOf(cnv.toKM(String.valueOf(current_info.get(1))));
                    if(wnd==null){
                        wnd = "0";
                    }
                    txt_current_wind.setText(wnd);
                    wind_unit_txt.setText(String.valueOf("KM/H"));
                    share_wind = wnd+" کیلومتر در ساعت";
                }else{
                    String wnd = String.valueOf(cnv.toMile(String.valueOf(current_info.get(1))));
                    if(wnd==null){
                        wnd = "0";
                    }
                    txt_current_wind.setText(wnd);
                    wind_unit_txt.setText(String.valueOf("MPH"));
                    share_wind = wnd + " مایل در ساعت" ;
                }
                // Humidity is stored as a fraction, so 0.63 becomes 63 and is shown as 63%.
                String hmd = String.valueOf(Math.round(Double.parseDouble(current_info.get(2))*100));
                if(hmd==null){
                    hmd = "0";
                }
                txt_current_hummidity.setText(hmd+"%");
                share_humidity = hmd+" درصد";
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Called from initasyn.doInBackground, off the UI thread. Both output lists are cleared first,
     * so a reload replaces their contents instead of appending. onPostExecute then reads the lists
     * in setHourlyIcons.
     */
    public void showHourly(String cityid){
        try {
            hourlydata_temp.clear();
            hourlydata_icon.clear();
            WeatherClass currentweather = new WeatherClass();
            Calendar c = Calendar.getInstance();
            // "HH" gives the 24-hour hour 0..23, unlike the 12-hour value that setHourlyIcons
            // uses.
            SimpleDateFormat df = new SimpleDateFormat("HH");
            int ctime = Integer.parseInt(df.format(c.getTime()));
            hourlydata = currentweather.getFirstHour(MainActivity.this,cityid,ctime);
            if (!hourlydata.isEmpty() && hourlydata!=null) {
                // Splits the first 24 entries: indexes 0, 2, ..., 22 become the twelve
                // temperatures and indexes 1, 3, ..., 23 the twelve icons. A shorter list throws
                // partway through, leaving the lists partly filled, and the exception is printed.
                for (int i = 0; i < 24; i++) {
                    if (i % 2 == 0) {
                        hourlydata_temp.add(hourlydata.get(i));
                    } else {
                        hourlydata_icon.add(hourlydata.get(i));
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Spins the loading image 20000 degrees, about 55 turns, over 300000 ms (5 minutes) and holds
     * the end angle; onPostExecute stops it early with clearAnimation. Only the last
     * setInterpolator call takes effect, so the spin decelerates.
     */
    public void rotateLoading(){
        try {
            int max = 20000;
            RotateAnimation secanimation = new RotateAnimation(0, max, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            secanimation.setInterpolator(new DecelerateInterpolator());
            secanimation.setInterpolator(new AccelerateDecelerateInterpolator());
            secanimation.setInterpolator(new DecelerateInterpolator());
            secanimation.setDuration(300000);
            secanimation.setFillAfter(true);
            loading_img.startAnimation(secanimation);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sets the icon of clock tile time (1..12) from an icon name, then fades the tiles for the
     * current hour. Names other than the four mapped ones are used unchanged as drawable names.
     */
    public void set_icon(int time,String icon){
        // Android resource names cannot contain hyphens, so these hyphenated names are mapped to
        // drawable names.
        if(icon.equals("clear-day")){
            icon = "clear_day";
        }
        if(icon.equals("clear-night")){
            icon = "clear_night";
        }
        if(icon.equals("partly-cloudy-night")){
            icon = "partlycloudynight";
        }
        if(icon.equals("partly-cloudy-day")){
            icon = "partlycloudy";
        }
        // Returns 0 when no drawable has this name. A time outside 1..12 matches no case and sets
        // no icon.
        int resID = getResources().getIdentifier(icon, "drawable", getPackageName());
        switch (time){
            case 1:
                clk_ico_1.setImageResource(resID);
                break;
            case 2:
                clk_ico_2.setImageResource(resID);
                break;
            case 3:
                clk_ico_3.setImageResource(resID);
                break;
            case 4:
                clk_ico_4.setImageResource(resID);
                break;
            case 5:
                clk_ico_5.setImageResource(resID);
                break;
            case 6:
                clk_ico_6.setImageResource(resID);
                break;
            case 7:
                clk_ico_7.setImageResource(resID);
                break;
            case 8:
                clk_ico_8.setImageResource(resID);
                break;
            case 9:
                clk_ico_9.setImageResource(resID);
                break;
            case 10:
                clk_ico_10.setImageResource(resID);
                break;
            case 11:
                clk_ico_11.setImageResource(resID);
                break;
            case 12:
                clk_ico_12.setImageResource(resID);
                break;
        }
        // Fades the three tiles just before the current hour position, h-3, h-2 and h-1 with
        // wrap-around, to alpha 95, 45 and 25 out of 255, both icon and text. Through decode_array
        // these tiles hold indexes 9, 10 and 11, the hours furthest ahead. At 4 o'clock tiles 1, 2
        // and 3 fade; at 1 o'clock tiles 10, 11 and 12 fade. All twelve calls in one hour give the
        // same result.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("hh");
        String sourcedate = df.format( c.getTime() );
        int currenttime = Integer.parseInt(sourcedate);
        switch (currenttime){
            case 1:
                clk_ico_10.setAlpha(95);
                txt10.setTextColor(Color.argb(95,0,0,0));
                clk_ico_11.setAlpha(45);
                txt11.setTextColor(Color.argb(45,0,0,0));
                clk_ico_12.setAlpha(25);
                txt12.setTextColor(Color.argb(25,0,0,0));
                break;
            case 2:
                clk_ico_11.setAlpha(95);
                txt11.setTextColor(Color.argb(95,0,0,0));
                clk_ico_12.setAlpha(45);
                txt12.setTextColor(Color.argb(45,0,0,0));
                clk_ico_1.setAlpha(25);
                txt1.setTextColor(Color.argb(25,0,0,0));
                break;
            case 3:
                clk_ico_12.setAlpha(95);
                txt12.setTextColor(Color.argb(95,0,0,0));
                clk_ico_1.setAlpha(45);
                txt1.setTextColor(Color.argb(45,0,0,0));
                clk_ico_2.setAlpha(25);
                txt2.setTextColor(Color.argb(25,0,0,0));
                break;
            case 4:
                clk_ico_1.setAlpha(95);
                txt1.setTextColor(Color.argb(95,0,0,0));
                clk_ico_2.setAlpha(45);
                txt2.setTextColor(Color.argb(45,0,0,0));
                clk_ico_3.setAlpha(25);
                txt3.setTextColor(Color.argb(25,0,0,0));
                break;
            case 5:
                clk_ico_2.setAlpha(95);
                txt2.setTextColor(Color.argb(95,0,0,0));
                clk_ico_3.setAlpha(45);
                txt3.setTextColor(Color.argb(45,0,0,0));
                clk_ico_4.setAlpha(25);
                txt4.setTextColor(Color.argb(25,0,0,0));
                break;
            case 6:
                clk_ico_3.setAlpha(95);
                txt3.setTextColor(Color.argb(95,0,0,0));
                clk_ico_4.setAlpha(45);
                txt4.setTextColor(Color.argb(45,0,0,0));
                clk_ico_5.setAlpha(25);
                txt5.setTextColor(Color.argb(25,0,0,0));
                break;
            case 7:
                clk_ico_4.setAlpha(95);
                txt4.setTextColor(Color.argb(95,0,0,0));
                clk_ico_5.setAlpha(45);
                txt5.setTextColor(Color.argb(45,0,0,0));
                clk_ico_6.setAlpha(25);
                txt6.setTextColor(Color.argb(25,0,0,0));
                break;
            case 8:
                clk_ico_5.setAlpha(95);
                txt5.setTextColor(Color.argb(95,0,0,0));
                clk_ico_6.setAlpha(45);
                txt6.setTextColor(Color.argb(45,0,0,0));
                clk_ico_7.setAlpha(25);
                txt7.setTextColor(Color.argb(25,0,0,0));
                break;
            case 9:
                clk_ico_6.setAlpha(95);
                txt6.setTextColor(Color.argb(95,0,0,0));
                clk_ico_7.setAlpha(45);
                txt7.setTextColor(Color.argb(45,0,0,0));
                clk_ico_8.setAlpha(25);
                txt8.setTextColor(Color.argb(25,0,0,0));
                break;
            case 10:
                clk_ico_7.setAlpha(95);
                txt7.setTextColor(Color.argb(95,0,0,0));
                clk_ico_8.setAlpha(45);
                txt8.setTextColor(Color.argb(45,0,0,0));
                clk_ico_9.setAlpha(25);
                txt9.setTextColor(Color.argb(25,0,0,0));
                break;
            case 11:
                clk_ico_8.setAlpha(95);
                txt8.setTextColor(Color.argb(95,0,0,0));
                clk_ico_9.setAlpha(45);
                txt9.setTextColor(Color.argb(45,0,0,0));
                clk_ico_10.setAlpha(25);
                txt10.setTextColor(Color.argb(25,0,0,0));
                break;
            case 12:
                clk_ico_9.setAlpha(95);
                txt9.setTextColor(Color.argb(95,0,0,0));
                clk_ico_10.setAlpha(45);
                txt10.setTextColor(Color.argb(45,0,0,0));
                clk_ico_11.setAlpha(25);
                txt11.setTextColor(Color.argb(25,0,0,0));
                break;
        }
    }
    /**
     * Maps clock tile pos to the clockwise distance from the current 12-hour hour time, which is
     * used as a list index. With time 4: pos 4 gives 0, pos 5 gives 1, pos 12 gives 8, pos 3 gives
     * 12 - (4 - 3) = 11 and pos 1 gives 12 - 3 = 9.
     */
    public int  decode_array(int pos,int time){
        int p = 0;
        if(pos<time){
            p = time - pos;
            p = 12 - p;
        }else{
            p = pos - time;
        }
        // Not reached for pos and time in 1..12, where p is already 0..11; a guard only.
        if(p==12){
            p = 0;
        }
        return p;
    }
    /**
     * Once per second the three hands step forward: second by 6 degrees, minute by 6/60 = 0.1, and
     * hour by 0.5/60 ≈ 0.00833. The Timer is cancelled in onDestroy.
     */
    public void tik(){
        try {
            // The Timer runs its task on its own thread, so each tick hands the view work to the
            // UI thread with runOnUiThread. The first tick comes after 1000 ms, then one every
            // 1000 ms at a fixed rate.
            t = new Timer();
            t.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                             try {
                                // The second hand turns its 6 degrees smoothly over the whole
                                // second. fillAfter keeps it at the end angle until the next tick.
                                RotateAnimation secanimation = new RotateAnimation(secstep, secstep + 6, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                secanimation.setInterpolator(new LinearInterpolator());
                                 secanimation.setDuration(1000);
                                 secanimation.setFillAfter(true);
                                 sec_hand.startAnimation(secanimation);
                                // The minute and hour moves last 1 ms, so these hands jump by
                                // their small step each second instead of gliding.
                                RotateAnimation minanimation = new RotateAnimation(minstep, (float) (minstep + 0.1), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                minanimation.setInterpolator(new LinearInterpolator());
                                 minanimation.setDuration(1);
                                 minanimation.setFillAfter(true);
                                 min_hand.startAnimation(minanimation);
                                RotateAnimation houranimation = new RotateAnimation(hourstep, (float) (hourstep + 0.008333333333333333), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                houranimation.setInterpolator(new LinearInterpolator());
                                houranimation.setDuration(1);
                                houranimation.setFillAfter(true);
                                hr_hand.startAnimation(houranimation);
                                // The angles keep growing: after one hour secstep has risen by
                                // 21600 degrees, which as a rotation equals 60 whole turns.
                                secstep+=6;
                                minstep+=0.1;
                                hourstep+=0.008333333333333333;
                            }catch(Exception e){
                                 e.printStackTrace();
                             }
                        }
                    });
                }
            }, 1000, 1000);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sweeps all three hands from 0 to their starting angles over 700 ms and holds them there with
     * fillAfter, so tik's first animations start where these end. Only the last setInterpolator
     * call on each animation counts, so each sweep decelerates.
     */
    public void first_start(){
        try {
            RotateAnimation secanimation = new RotateAnimation(0, secstep, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            secanimation.setInterpolator(new DecelerateInterpolator());
            secanimation.setInterpolator(new AccelerateDecelerateInterpolator());
            secanimation.setInterpolator(new DecelerateInterpolator());
            secanimation.setDuration(700);
            secanimation.setFillAfter(true);
            sec_hand.startAnimation(secanimation);
            RotateAnimation minanimation = new RotateAnimation(0, minstep, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            minanimation.setInterpolator(new DecelerateInterpolator());
            minanimation.setInterpolator(new AccelerateDecelerateInterpolator());
            minanimation.setInterpolator(new DecelerateInterpolator());
            minanimation.setDuration(700);
            minanimation.setFillAfter(true);
            min_hand.startAnimation(minanimation);
            RotateAnimation houranimation = new RotateAnimation(0, hourstep, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            houranimation.setInterpolator(new DecelerateInterpolator());
            houranimation.setInterpolator(new AccelerateDecelerateInterpolator());
            houranimation.setInterpolator(new DecelerateInterpolator());
            houranimation.setDuration(700);
            houranimation.setFillAfter(true);
            hr_hand.startAnimation(houranimation);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sets only the unit labels from settings, using the same rule as showCurrent: 1 means Celsius
     * and 1 means km/h.
     */
    public void setUnits(){
        if(pref.getUnit(MainActivity.this)==1){
            temp_unit_txt.setText(String.valueOf("C"));
        }else{
            temp_unit_txt.setText(String.valueOf("F"));
        }
        if(pref.getSpeedUnit(MainActivity.this)==1){
            wind_unit_txt.setText(String.valueOf("KM/H"));
        }else{
            wind_unit_txt.setText(String.valueOf("MPH"));
        }
    }
    /**
     * Inflates the options menu from R.menu.main; returning true lets it be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    /**
     * Syncs the drawer toggle with the drawer's open or closed state once the activity is fully
     * created.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            DrawerToggle.syncState();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Forwards configuration changes to the drawer toggle.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            DrawerToggle.onConfigurationChanged(newConfig);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the detail panel for clock tile hourid of city cityid: the precipitation chance and
     * humidity as percents and the wind in the chosen unit. It then gates other input until the
     * panel is closed. Nothing happens when the lookup returns null.
     */
    public  void hourInfo(String cityid,int hourid){
        try {
            if(pref!=null) {
                speedunit = pref.getSpeedUnit(this);
                WeatherClass currentweather = new WeatherClass();
                // The lookup runs twice: once for the null check and once for the value that is
                // used.
                if(currentweather.getHourlyWeather(MainActivity.this,cityid,hourid)!=null) {
                    hourly_info = currentweather.getHourlyWeather(MainActivity.this, cityid, hourid);
                    if (hourly_info.get(0) == null) {
                        daypreceip = "0 درصد";
                    } else {
                        // Fractions become percents: 0.35 gives 35, followed by the percent word.
                        daypreceip = String.valueOf(Math.round(Double.parseDouble(hourly_info.get(0)) * 100)) + " درصد";
                    }
                    if (hourly_info.get(2) == null) {
                        dayhumidity = "0 درصد";
                    } else {
                        dayhumidity = String.valueOf(Math.round(Double.parseDouble(hourly_info.get(2)) * 100)) + " درصد";
                    }
                    if (speedunit == 1) {
                        if (hourly_info.get(1) == null) {
                            daywind = "0 کیلومتر در ساعت";
                        } else {
                            daywind = String.valueOf(cnv.toKM(String.valueOf(hourly_info.get(1)))) + " کیلومتر در ساعت";
                        }
                    } else {
                        if (hourly_info.get(1) == null) {
                            daywind = "0 مایل در ساعت";
                        } else {
                            daywind = String.valueOf(cnv.toMile(String.valueOf(hourly_info.get(1)))) + " مایل در ساعت";
                        }
                    }
                    // The panel is shown and animated before its three texts are set.
                    hr_info_layout.setVisibility(View.VISIBLE);
                    Animation hr_info_anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim);
                    hr_info_layout.startAnimation(hr_info_anim);
                    if (daypreceip != null && dayhumidity != null && daywind != null) {
                        txt_hr_per.setText(cnv.reshape(MainActivity.this, "احتمال بارش باران: " + daypreceip));
                        txt_hr_hum.setText(cnv.reshape(MainActivity.this, "میزان رطوبت هوا: " + dayhumidity));
                        txt_hr_wind.setText(cnv.reshape(MainActivity.this, "سرعت باد: " + daywind));
                    }
                    // Input stays gated until close_btn or a tap on the panel sets click back to
                    // true.
                    click = false;
                }
            }
        }
        catch (Exception ed)
        {
            ed.printStackTrace();
        }
    }
    /**
     * Stops the spin on the drawer's update row, position 1, converted to a child index by
     * subtracting the first visible position. If that row is not on screen, getChildAt returns
     * null and the exception is printed.
     */
    public void cancelUpdateAnimation(){
        int x = DrawerList.getFirstVisiblePosition();
        try {
            ImageView img = (ImageView) DrawerList.getChildAt(1 - x).findViewById(R.id.drawer_item_icon);
            img.clearAnimation();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts the same spin on the update row's icon that rotateLoading uses on the loading image:
     * 20000 degrees over 5 minutes unless cancelled. The row lookup works as in
     * cancelUpdateAnimation.
     */
    public void startUpdateAnimation(){
        try {
            int x = DrawerList.getFirstVisiblePosition();
            ImageView img = (ImageView) DrawerList.getChildAt(1 - x).findViewById(R.id.drawer_item_icon);
            img.setDrawingCacheEnabled(true);
            int max = 20000;
            RotateAnimation secanimation = new RotateAnimation(0, max, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            secanimation.setInterpolator(new DecelerateInterpolator());
            secanimation.setInterpolator(new AccelerateDecelerateInterpolator());
            secanimation.setInterpolator(new DecelerateInterpolator());
            secanimation.setDuration(300000);
            secanimation.setFillAfter(true);
            img.startAnimation(secanimation);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Does the same work as message 1 on mHandler: closes the drawer and rebuilds its items.
     */
    public void closedrawer(){
        DrawerLayout.closeDrawer(Gravity.RIGHT);
        initDrawer();
    }
    /**
     * Creates the handler on the calling thread, the UI thread in onCreate, so its messages run
     * where views may be changed. Unknown message codes are ignored, and any exception while
     * handling a message is printed.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1: // close drawer and reload its items
                            DrawerLayout.closeDrawer(Gravity.RIGHT);
                            initDrawer();
                            break;
                        case 2: // start update animation
                            try {
                                startUpdateAnimation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3: // stop update animation
                            try {
                                cancelUpdateAnimation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4: // start showing hourly data
                            try {
                                fetchHourly(0);
                                DrawerLayout.closeDrawer(Gravity.RIGHT);
                                if (pref.getSetting(MainActivity.this, "adad1") == 0) {
                                    if (pref.getSetting(MainActivity.this, "newactivity2") == 1) {
                                        try {
                                            Adad.enableBannerAds();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 5: // show current weather and hourly icons of the current city
                            try {
                                showCurrent(current_city);
                                setHourlyIcons();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
    @Override
    public void onStart() {
        // The analytics tracker's activityStart here and activityStop in onStop are called as a
        // pair.
        super.onStart();
        EasyTracker.getInstance(MainActivity.this).activityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(MainActivity.this).activityStop(this);
    }
    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops the tick task, which would otherwise keep posting work for
        // this destroyed activity.
        super.onDestroy();
        if (t != null) {
            t.cancel();
        }
    }
    ////////////////////// asyncTasks  ////////////////////////////////////
    public class initasyn extends AsyncTask<Void, Void, Boolean> {
        /**
         * The outer activity, used as the context for toasts, dialogs, settings and service
         * intents.
         */
        final Context context = MainActivity.this;
        /**
         * Held weakly and checked in onPostExecute, so the stale-data dialog is not shown for an
         * activity that is gone or finishing.
         */
        private final WeakReference<MainActivity> MainActivityWeakRef;
        public initasyn(MainActivity MainActivity) {
            this.MainActivityWeakRef = new WeakReference<MainActivity>(MainActivity);
        }
        /**
         * Background step: it only loads the hourly data and splits it into the outer lists. The
         * views are updated later in onPostExecute on the UI thread.
         */
        protected Boolean doInBackground(Void... arg0) {
            // load hourly data
            showHourly(current_city);
            return true;
        }
        /**
         * Runs on the UI thread before the load: starts the spinner and raises the loading overlay
         * above the clock.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{
                rotateLoading();
                loadinglayout.setVisibility(View.VISIBLE);
                loadinglayout.bringToFront();
                // While the static PrefClass.updating flag is 1, a toast and the updating label
                // say that an update is in progress.
                if(PrefClass.updating==1){
                    Toast.makeText(context, String.valueOf(cnv.reshape(context, "نرم افزار در حال به روز رسانی می باشد")), Toast.LENGTH_LONG).show();
                    txt_updating.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread after the load. When the settings report stale data, a dialog says
         * the weather has not been updated for at least 12 hours and should be refreshed. Then the
         * overlay and spinner are removed, input reopens and the tiles are filled.
         */
        protected void onPostExecute(Boolean results) {
            try {
                if (pref.getUpdate(context)==1) {
                    if(MainActivityWeakRef.get() != null && !MainActivityWeakRef.get().isFinishing()) {
                        final AlertDialog ad = new AlertDialog.Builder(context).create();
                        ad.setMessage(cnv.reshape(context, "کاربر گرامی، به نظر میرسد حداقل به مدت 12 ساعت است که اطلاعات آب و هوا را به روز رسانی نکرده اید. این مساله می تواند به دلیل عدم اتصال شما به اینترنت یا مشکلات دیگر بوده باشد. لذا اطلاعاتی که هم اکنون مشاهده می نمایید غیر معتبر هستند. لطفا پس از بررسی اتصال خود به اینترنت، از منوی کشویی نرم افزار، اطلاعات آب و هوا را به روز رسانی نمایید. اگر مایل هستید که اطلاعات آب و هوای شهر خود را بدون نیاز به اینترنت و با استفاده از پیامک دریافت کنید، از منوی کشویی برنامه به بخش فروشگاه مراجعه نموده و بسته هواشناس آفلاین را دریافت نمایید."));
                        ad.setTitle(cnv.reshape(context, "به روز رسانی"));
                        ad.setIcon(android.R.drawable.ic_menu_info_details);
                        ad.setButton(cnv.reshape(context, "قبول"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ad.dismiss();
                            }
                        });
                        if (ad != null) {
                            ad.show();
                            final Typeface face = Typeface.createFromAsset(MainActivity.this.getAssets(), "yekan.ttf");
                            TextView textView = (TextView) ad.findViewById(android.R.id.message);
                            textView.setTypeface(face);
                        }
                    }
                }
                loadinglayout.setVisibility(View.INVISIBLE);
                loading_img.clearAnimation();
                click = true;
                setHourlyIcons();
                // start background service
                if (handler != null) {
                    // Five seconds later the background services are checked, so the first screen
                    // is shown before they start.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // apiService is started only if it is not already running.
                            if (!MainActivity.this.isMyServiceRunning()) {
                                try {
                                    Intent service = new Intent(context, apiService.class);
                                    startService(service);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            //restart notification service
                            if (pref != null) {
                                // With notification status 1, a stopped NotifService is started
                                // with delay 10000, and a running one gets delay 3000 and message
                                // 1.
                                int notif = pref.getNotifStatus(context);
                                if (notif == 1) {
                                    if (!isNotifServiceRunning()) {
                                        if (pref != null) {
                                            pref.setNotifDelay(MainActivity.this,10000);
                                            Intent service = new Intent(context, NotifService.class);
                                            startService(service);
                                        }
                                    } else {
                                        if (pref != null) {
                                            int notifcheck = pref.getNotifStatus(context);
                                            if (notifcheck == 1) {
                                                if (pref != null) {
                                                    try {
                                                        pref.setNotifDelay(context, 3000);
                                                        if (mHandler != null && NotifService.mHandler != null) {
                                                            try {
                                                                NotifService.mHandler.sendEmptyMessage(1);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Sends any queued analytics hits now.
                            GAServiceManager.getInstance().dispatchLocalHits();
                        }//end run method
                    }, 5000);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    //method for native adad
    public  void newActivity(){
        // Re-enables the banner ads when the "adad1" flag is 0 and "newactivity" is 1; called on
        // pause, on resume and from the banner's close controls. The tile listener and message 4
        // check "newactivity2" instead.
        if(pref.getSetting(MainActivity.this, "adad1")==0) {
            if (pref.getSetting(MainActivity.this, "newactivity") == 1) {
                try {
                    Adad.enableBannerAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onPause(){
        // Both pause and resume re-enable banner ads through newActivity when its flags allow it.
        super.onPause();
        newActivity();
    }
    @Override
    protected void onResume() {
        super.onResume();
        newActivity();
    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when onCreate passes it to prepareInterstitialAd.
     */
    private InterstitialAdListener mAdListenerAdad = new InterstitialAdListener() {
        @Override
        public void onAdLoaded() {
            // Called when fetching ad finishes successfully.
            try {
                // Because of adControl, the first successful load shows the interstitial and any
                // later load shows nothing.
                if (adControl == 0) {
                    Adad.showInterstitialAd(MainActivity.this.getApplicationContext());
                    adControl++;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad() {
            // Called when ad refresh fails for some reason.
        }

        @Override
        public void onMessageReceive(JSONObject message) {
            // Called when the ad server sends a message.
        }

        @Override
        public void onRemoveAdsRequested() {
        }

        @Override
        public void onInterstitialAdDisplayed() {
            // Called when interstitial is displayed.
        }

        @Override
        public void onInterstitialClosed() {
            // Called when interstitial is closed.

        }

    };
}

/*
 * Shows the app's settings screen and keeps each saved preference in step with its on-screen
 * toggle. onCreate reads the stored values through PrefClass once. Each setting is drawn as a pair
 * of overlapping images, with exactly one made visible, and a label whose text passes through
 * cnv.reshape. Tapping the visible image swaps the pair, writes the new value, and notifies
 * MainActivity.mHandler (message 5) or starts or stops NotifService. Ad containers are filled only
 * when their stored flags allow it, and newActivity re-checks the banner flags on every resume and
 * pause.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clickyab.ClickYabFullAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

import ir.adad.client.Adad;
import ir.adad.client.Banner;
import ir.adad.client.InterstitialAdListener;
import ir.dgad.Dgad;

import java.util.Random;

import org.json.JSONObject;

public class SettingsActivity extends Activity{
	LinearLayout register_btn, help_btn, ads_parent;
	TextView txt_title,txt_update,txt_update_desc,
			txt_register,txt_register_desc,txt_help,txt_help_desc,txt_temp,txt_wind,txt_reshape,txt_notif,txt_temp_desc,txt_wind_desc,txt_reshape_desc,txt_notif_desc,txt_title_desc;
	String register, lastupdate;
	ImageView temp_c, temp_f, wind_k, wind_m, reshape_on, reshape_off, notif_on, notif_off;
	/**
	 * Snapshot of the stored settings, taken once in onCreate and not updated by the click
	 * handlers. reshape and notif use 0 for off. tempunit 1 means Celsius and anything else
	 * Fahrenheit; the handlers write 2 for Fahrenheit. winduinit 1 means km/h and anything else
	 * miles per hour; the handlers write 2 for miles.
	 */
	int reshape, notif, tempunit, winduinit;
	RelativeLayout l_ad,clickyab,adad,dgad;
	/**
	 * Counts interstitials shown by mAdListenerAdad, so at most one is shown per activity instance
	 * even if onAdLoaded fires again.
	 */
	public int adControl = 0;

	/**
	 * Settings persistence and Persian text shaping are shared by every handler below through
	 * these two helpers.
	 */
	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Sends any analytics hits queued locally so far, instead of waiting for the next
		// scheduled dispatch.
		GAServiceManager.getInstance().dispatchLocalHits();

		// The font is loaded from assets once and applied to every label below; the logout dialog
		// loads it again separately.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"yekan.ttf");
		
		register_btn = (LinearLayout)findViewById(R.id.register_btn);
		help_btn = (LinearLayout)findViewById(R.id.help_btn);
		
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title_desc = (TextView)findViewById(R.id.txt_title_desc);
		txt_update = (TextView)findViewById(R.id.txt_update);
		txt_update_desc = (TextView)findViewById(R.id.txt_update_desc);
		txt_register = (TextView)findViewById(R.id.txt_register);
		txt_register_desc = (TextView)findViewById(R.id.txt_register_desc);
		txt_help = (TextView)findViewById(R.id.txt_help);
		txt_help_desc = (TextView)findViewById(R.id.txt_help_desc);
		txt_reshape = (TextView)findViewById(R.id.txt_reshape);
		txt_notif = (TextView)findViewById(R.id.txt_notif);
		txt_temp = (TextView)findViewById(R.id.txt_temp);
		txt_wind = (TextView)findViewById(R.id.txt_wind);
		txt_temp_desc = (TextView)findViewById(R.id.txt_temp_desc);
		txt_wind_desc = (TextView)findViewById(R.id.txt_wind_desc);
		txt_reshape_desc = (TextView)findViewById(R.id.txt_reshape_desc);
		txt_notif_desc = (TextView)findViewById(R.id.txt_notif_desc);
            l_ad = (RelativeLayout)findViewById(R.id.l_ad);
            ads_parent = (LinearLayout)findViewById(R.id.ads_parent);
            clickyab = (RelativeLayout)findViewById(R.id.clickyab);
            adad = (RelativeLayout)findViewById(R.id.adad);
            dgad = (RelativeLayout)findViewById(R.id.dgad);
		
		reshape_on = (ImageView)findViewById(R.id.reshape_on);
		reshape_off = (ImageView)findViewById(R.id.reshape_off);
		notif_on = (ImageView)findViewById(R.id.notif_on);
		notif_off = (ImageView)findViewById(R.id.notif_off);
		temp_c = (ImageView)findViewById(R.id.temp_c);
		temp_f = (ImageView)findViewById(R.id.temp_f);
		wind_k = (ImageView)findViewById(R.id.wind_k);
		wind_m = (ImageView)findViewById(R.id.wind_m);
		
		txt_title.setTypeface(typeFace);
		txt_title_desc.setTypeface(typeFace);
		txt_update.setTypeface(typeFace);
		txt_update_desc.setTypeface(typeFace);
		txt_register.setTypeface(typeFace);
		txt_register_desc.setTypeface(typeFace);
		txt_help.setTypeface(typeFace);
		txt_help_desc.setTypeface(typeFace);
		txt_reshape.setTypeface(typeFace);
		txt_notif.setTypeface(typeFace);
		txt_temp.setTypeface(typeFace);
		txt_wind.setTypeface(typeFace);
		txt_temp_desc.setTypeface(typeFace);
		txt_wind_desc.setTypeface(typeFace);
		txt_reshape_desc.setTypeface(typeFace);
		txt_notif_desc.setTypeface(typeFace);

		// Every Persian label goes through cnv.reshape before display, so the shaping setting read
		// below applies to all on-screen text.
		txt_title.setText(cnv.reshape(SettingsActivity.this, "تنظیمات"));
		txt_title_desc.setText(cnv.reshape(SettingsActivity.this, "میتوانید قابلیت های نرم افزار را کنترل کنید"));
		txt_update.setText(cnv.reshape(SettingsActivity.this, "زمان آخرین به روز رسانی"));
		txt_update_desc.setText(cnv.reshape(SettingsActivity.this, "-"));
		txt_help.setText(cnv.reshape(SettingsActivity.this, "راهنما"));
		txt_help_desc.setText(cnv.reshape(SettingsActivity.this, "راهنمای استفاده از نرم افزار"));
		txt_register.setText(cnv.reshape(SettingsActivity.this, "ورود به حساب"));
		txt_reshape.setText(cnv.reshape(SettingsActivity.this, "اصلاح حروف فارسی"));
		txt_notif.setText(cnv.reshape(SettingsActivity.this, "نمایش آگاهساز"));
		txt_temp.setText(cnv.reshape(SettingsActivity.this, "واحد دمای هوا"));
		txt_wind.setText(cnv.reshape(SettingsActivity.this, "واحد سرعت باد"));
		
		// Each getter takes this activity as the context for reading stored preferences.
		reshape = pref.getReshape(this);
		tempunit = pref.getUnit(this);
		winduinit = pref.getSpeedUnit(this);
		notif = pref.getNotifStatus(this);
		register = pref.getEmail(this);
		lastupdate = pref.getLastUpdate(this);

		// String.valueOf turns a null last-update value into the text "null" rather than throwing.
		txt_update_desc.setText(cnv.reshape(SettingsActivity.this, String.valueOf(lastupdate)));

            // Each ad block below is gated by an int flag read through getSetting, and each has
            // its own try/catch so one ad library failing does not stop the rest of the screen
            // from setting up. ads_parent only supplies layout params to the inflater;
            // attachToRoot is false, so the view is attached to the clickyab container instead.
            if(pref.getSetting(SettingsActivity.this,"click8")==1) {
                try {
                    View itemView = getLayoutInflater().inflate(R.layout.clickyab, ads_parent, false);
                    clickyab.addView(itemView);
                    clickyab.setVisibility(View.VISIBLE);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            if(pref.getSetting(SettingsActivity.this,"fullclick8")==1){
                try{
                    ClickYabFullAd myads;
                    myads = new ClickYabFullAd(SettingsActivity.this, "YOUR_CLICKYAB_TOKEN");
                    myads.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // Unlike the other ad flags, this banner is shown when its flag is 0. newActivity
            // tests the same condition before enabling banner ads.
            if(pref.getSetting(SettingsActivity.this,"adad8")==0) {
                try {
                    adad.setVisibility(View.VISIBLE);
                    Banner adadbanner = new Banner(SettingsActivity.this);
                    adad.addView(adadbanner);
                    // When this flag is 1, a small overlay is stacked on the banner's top-left
                    // corner. A 45x95 pixel RelativeLayout holds a close image inset 10px from the
                    // left and 4px from the top.
                    if (pref.getSetting(SettingsActivity.this, "adadhide8") == 1) {
                        // Close button placed over the top-left corner of the banner
                        ImageView img = new ImageView(SettingsActivity.this);
                        RelativeLayout rl = new RelativeLayout(SettingsActivity.this);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        layoutParams.leftMargin = 10;
                        layoutParams.topMargin = 4;

                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams
                                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        // These sizes are raw pixels, so the overlay's physical size varies with
                        // screen density.
                        layoutParams2.height = 95;
                        layoutParams2.width = 45;
                        int id;
                        // Resolves the close icon by name at runtime; getIdentifier returns 0 if
                        // no such drawable exists.
                        id = this.getResources().getIdentifier("com.app.weatherclock:drawable/" + "ic_adclose", null, null);

                        img.setImageResource(id);
                        adad.addView(rl, layoutParams2);
                        rl.addView(img, layoutParams);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // nextInt(2) yields 0 or 1 with equal odds. On 1 the whole banner
                                // container is hidden; on 0 the banner stays and newActivity runs
                                // instead.
                                Random r = new Random();
                                int ranNum = r.nextInt(2);
                                if (ranNum == 1) {
                                    adad.setVisibility(View.GONE);
                                } else {
                                    newActivity();
                                }
                            }
                        });
                        // Taps on the overlay area outside the close image only call newActivity
                        // and never hide the banner.
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                newActivity();
                            }
                        });
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            if(pref.getSetting(SettingsActivity.this,"fulladad8")==1){
                try {
                    // Only prepares the interstitial here; it is shown later from
                    // mAdListenerAdad.onAdLoaded.
                    Adad.prepareInterstitialAd(mAdListenerAdad);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }


            if(pref.getSetting(SettingsActivity.this,"dg8")==1) {
                try {
                    View itemView = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                    dgad.addView(itemView);
                    dgad.setVisibility(View.VISIBLE);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            if(pref.getSetting(SettingsActivity.this,"fulldg8")==1){
                try{
                    Dgad.showFullAd(SettingsActivity.this);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

		// An empty stored email means no account is signed in, so the row offers sign-in.
		// Otherwise it shows the email and offers sign-out.
		if(register.equals("")){
			txt_register_desc.setText(cnv.reshape(SettingsActivity.this, "وارد نشده"));
            txt_register.setText(cnv.reshape(SettingsActivity.this, "ورود به حساب"));
        }else{
			txt_register_desc.setText(pref.getEmail(this));
            txt_register.setText(cnv.reshape(SettingsActivity.this, "خروج از حساب"));
        }


		// Each of the four settings is shown the same way: one image of the pair is VISIBLE and
		// the other INVISIBLE. INVISIBLE keeps the layout space, so the two images can sit in the
		// same spot and swap places.
		if(reshape == 0){
			reshape_on.setVisibility(View.INVISIBLE);
			reshape_off.setVisibility(View.VISIBLE); 
			txt_reshape_desc.setText(cnv.reshape(SettingsActivity.this, "خاموش"));
		}else{
			reshape_on.setVisibility(View.VISIBLE);
			reshape_off.setVisibility(View.INVISIBLE);
			txt_reshape_desc.setText(cnv.reshape(SettingsActivity.this, "روشن"));
		}
		
		if(notif == 0){
			notif_on.setVisibility(View.INVISIBLE);
			notif_off.setVisibility(View.VISIBLE); 
			txt_notif_desc.setText(cnv.reshape(SettingsActivity.this, "خاموش"));
		}else{
			notif_on.setVisibility(View.VISIBLE);
			notif_off.setVisibility(View.INVISIBLE);
			txt_notif_desc.setText(cnv.reshape(SettingsActivity.this, "روشن"));
		}
		
		// Only the value 1 selects Celsius; any other stored value falls through to Fahrenheit.
		if(tempunit == 1){
			temp_c.setVisibility(View.VISIBLE);
			temp_f.setVisibility(View.INVISIBLE); 
			txt_temp_desc.setText(cnv.reshape(SettingsActivity.this, "سانتیگراد"));
		}else{
			temp_c.setVisibility(View.INVISIBLE);
			temp_f.setVisibility(View.VISIBLE); 
			txt_temp_desc.setText(cnv.reshape(SettingsActivity.this, "فارنهایت"));
		}
		
		if(winduinit == 1){
			wind_k.setVisibility(View.VISIBLE);
			wind_m.setVisibility(View.INVISIBLE); 
			txt_wind_desc.setText(cnv.reshape(SettingsActivity.this,"کیلومتر در ساعت"));
		}else{
			wind_k.setVisibility(View.INVISIBLE);
			wind_m.setVisibility(View.VISIBLE); 
			txt_wind_desc.setText(cnv.reshape(SettingsActivity.this,"مایل در ساعت"));
		}
		
		// Reads the email at click time rather than the cached field, so a sign-out confirmed in
		// the dialog takes effect on the next tap. When not signed in, it opens RegisterActivity
		// with request code 0, which onActivityResult handles.
		register_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				if(pref.getEmail(SettingsActivity.this).equals("")){
					Intent intent = new Intent(SettingsActivity.this, RegisterActivity.class);
		    		startActivityForResult(intent, 0);
				}else{
					final AlertDialog ad = new AlertDialog.Builder(SettingsActivity.this).create();  
				        ad.setMessage(cnv.reshape(SettingsActivity.this, "آیا برای خروج از حساب کاربری خود مطمئن هستید؟"));
				        ad.setTitle(cnv.reshape(SettingsActivity.this, "خروج"));
				        ad.setIcon(android.R.drawable.ic_menu_info_details);
				        // The cancel button's listener is empty; the dialog still closes on click.
				        // Only the confirm button below changes anything.
				        ad.setButton(cnv.reshape(SettingsActivity.this, "انصراف"), new DialogInterface.OnClickListener() {
				             public void onClick(DialogInterface dialog, int which) {

				             }
				        });  
				        // Confirming clears both the stored email and phone and resets the row
				        // labels to the signed-out text.
				        ad.setButton2(cnv.reshape(SettingsActivity.this, "تایید میکنم"), new DialogInterface.OnClickListener() {  
				             public void onClick(DialogInterface dialog, int which) {
								 txt_register_desc.setText(cnv.reshape(SettingsActivity.this, "وارد نشده"));
								 txt_register.setText(cnv.reshape(SettingsActivity.this, "ورود به حساب"));

								 pref.setEmail(SettingsActivity.this, "");
				            	 pref.setPhone(SettingsActivity.this, "");
				            	 
				             }
				        });
				        ad.show();
						// The message TextView is looked up after show(), once the dialog's
						// content has been created, so the custom font can be applied to it.
						Typeface typeFace = Typeface.createFromAsset(getAssets(),"yekan.ttf");
						TextView textView = (TextView) ad.findViewById(android.R.id.message);
        				textView.setTypeface(typeFace);
				}
			}
		});
		
		help_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				try{
					// Help mode is stored as 1 before HelpActivity starts. It uses request code 0
					// too, but its result only updates labels if it carries the register extra.
					pref.setHelpMode(SettingsActivity.this, 1);
					Intent intent = new Intent(SettingsActivity.this, HelpActivity.class);
				    startActivityForResult(intent, 0);	
				}catch(Exception e){
					e.printStackTrace();
				}
			    
			}
		});
		
		// The off image is the visible one while shaping is off, so tapping it turns shaping on:
		// swap the images, store 1, and send message 5 so the main screen redraws. If
		// MainActivity.mHandler is null, the resulting exception is caught here after the
		// preference is already saved.
		reshape_off.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				try{
				reshape_off.setVisibility(View.INVISIBLE);
				reshape_on.setVisibility(View.VISIBLE); 
				txt_reshape_desc.setText(cnv.reshape(SettingsActivity.this,"روشن"));
				pref.setReshape(SettingsActivity.this, 1);
				MainActivity.mHandler.sendEmptyMessage(5);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		reshape_on.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				try{
				reshape_on.setVisibility(View.INVISIBLE);
				reshape_off.setVisibility(View.VISIBLE); 
				txt_reshape_desc.setText(cnv.reshape(SettingsActivity.this,"خاموش"));
				pref.setReshape(SettingsActivity.this, 0);
				MainActivity.mHandler.sendEmptyMessage(5);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// Enables notifications. The order matters: the status and delay are stored before the
		// service is contacted, so the service sees the new values either way.
		notif_off.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				notif_off.setVisibility(View.INVISIBLE);
				notif_on.setVisibility(View.VISIBLE); 
				txt_notif_desc.setText(cnv.reshape(SettingsActivity.this,"روشن"));
				pref.setNotifStatus(SettingsActivity.this, 1);
				// The delay is stored before the service is started, so a newly started service
				// shows the notification after 100 ms; a running one is refreshed at once below.
				pref.setNotifDelay(SettingsActivity.this, 100);
				// A running service gets message 1 to refresh right away; otherwise it is started
				// fresh.
				if(isNotifServiceRunning()){
					NotifService.mHandler.sendEmptyMessage(1);
				}else{
					Intent service = new Intent(SettingsActivity.this, NotifService.class);
					startService(service);
				}

			}
		});

		notif_on.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				try{
				notif_on.setVisibility(View.INVISIBLE);
				notif_off.setVisibility(View.VISIBLE); 
				txt_notif_desc.setText(cnv.reshape(SettingsActivity.this,"خاموش"));
				pref.setNotifStatus(SettingsActivity.this, 0);
				// Turning notifications off stops the service only if it is running.
				if(isNotifServiceRunning()){
					Intent service = new Intent(SettingsActivity.this, NotifService.class);
					stopService(service);
				}
				
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// A visible Celsius image means Celsius is active; tapping it switches to Fahrenheit and
		// stores 2.
		temp_c.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				try{
				temp_c.setVisibility(View.INVISIBLE);
				temp_f.setVisibility(View.VISIBLE); 
				txt_temp_desc.setText(cnv.reshape(SettingsActivity.this,"فارنهایت"));
				pref.setUnit(SettingsActivity.this, 2);
				MainActivity.mHandler.sendEmptyMessage(5);
				
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// Reverse of the handler above: shows the Celsius image and stores 1.
		temp_f.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				try{
				temp_c.setVisibility(View.VISIBLE);
				temp_f.setVisibility(View.INVISIBLE); 
				txt_temp_desc.setText(cnv.reshape(SettingsActivity.this,"سانتیگراد"));
				pref.setUnit(SettingsActivity.this, 1);
				MainActivity.mHandler.sendEmptyMessage(5);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// Switches from miles to km/h and stores 1. Message 5 is sent only when the main screen's
		// handler exists.
		wind_m.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				try{
				wind_m.setVisibility(View.INVISIBLE);
				wind_k.setVisibility(View.VISIBLE); 
				txt_wind_desc.setText(cnv.reshape(SettingsActivity.this,"کیلومتر در ساعت"));
				pref.setSpeedUnit(SettingsActivity.this, 1);
				if (MainActivity.mHandler != null) {
					MainActivity.mHandler.sendEmptyMessage(5);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// Switches from km/h to miles and stores 2, with the same null check before notifying the
		// main screen.
		wind_k.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				wind_m.setVisibility(View.VISIBLE);
				wind_k.setVisibility(View.INVISIBLE); 
				txt_wind_desc.setText(cnv.reshape(SettingsActivity.this,"مایل در ساعت"));
				pref.setSpeedUnit(SettingsActivity.this, 2);
				if (MainActivity.mHandler != null) {
					try {
						MainActivity.mHandler.sendEmptyMessage(5);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		
	}

    /**
     * Interstitial callbacks. onAdLoaded is the only one that acts; it shows the ad that onCreate
     * prepared.
     */
    private InterstitialAdListener mAdListenerAdad = new InterstitialAdListener(){
        @Override
        public void onInterstitialAdDisplayed(){

        }
        @Override
        public void onAdLoaded() {
            try {
                // With adControl at 0 the ad is shown and the counter becomes 1, so later load
                // callbacks on this instance show nothing.
                if (adControl == 0) {
                    Adad.showInterstitialAd(getApplicationContext());
                    adControl++;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public void onAdFailedToLoad() {
        }
        @Override
        public void onInterstitialClosed(){
        }
        @Override
        public void onMessageReceive(JSONObject message) {
        }
        @Override
        public void onRemoveAdsRequested() {
        }
    };

    /**
     * Checks whether NotifService is running by matching its class name against every running
     * service, with no limit on the count. On newer Android versions this list holds only the
     * app's own services, which is enough for this check.
     */
    private boolean isNotifServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (NotifService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Request code 0 serves both RegisterActivity and HelpActivity. Only a RESULT_OK that carries
	 * the register extra updates the account row, using the email RegisterActivity stored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (resultCode == Activity.RESULT_OK) {
		         if (requestCode == 0) {
		             if(data.hasExtra("register")){
		            	 	txt_register_desc.setText(pref.getEmail(this));
		            	 	txt_register.setText(cnv.reshape(SettingsActivity.this, "خروج از حساب"));
		             }
		         } 
		    }
		 }
	
	/**
	 * Re-reads the email on every resume, so a sign-in or sign-out made elsewhere shows up without
	 * recreating the screen. It also re-runs the banner check.
	 */
	@Override
	public void onResume() {
		super.onResume();
		newActivity();
		register = pref.getEmail(this);
		if(register.equals("")){
			txt_register_desc.setText(cnv.reshape(SettingsActivity.this, "وارد نشده"));
			txt_register.setText(cnv.reshape(SettingsActivity.this, "ورود به حساب"));
		}else{
			txt_register_desc.setText(pref.getEmail(this));
			txt_register.setText(cnv.reshape(SettingsActivity.this, "خروج از حساب"));
		}
	}
	/**
	 * Analytics activity tracking starts here and is paired with activityStop in onStop.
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

    /**
     * newActivity runs on pause as well as on resume, so banner ads are re-enabled when leaving
     * and when returning.
     */
    @Override
    public void onPause(){
        super.onPause();

        newActivity();

    }
    /**
     * Enables banner ads only when the banner flag is 0, the same condition that shows it in
     * onCreate, and the newactivity flag is 1. Any library failure is caught and only printed.
     */
    public void newActivity(){
        if(pref.getSetting(SettingsActivity.this,"adad8")==0 && pref.getSetting(SettingsActivity.this, "newactivity") == 1) {
            try {
                Adad.enableBannerAds();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}

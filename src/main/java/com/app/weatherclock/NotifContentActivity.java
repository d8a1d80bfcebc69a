/*
 * Shows one stored message from the app's message center and marks it as read, with ad placements
 * around it that stored settings switch on or off. onCreate reads the current message id from
 * preferences and marks that row read in the database. It then applies an asset font, builds each
 * enabled ad view or interstitial, and last fills the title and body from the database by the same
 * id. The banner path shares the adad5 setting with newActivity, which runs from onResume, onPause
 * and the banner's close controls.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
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

public class NotifContentActivity extends Activity {
	LinearLayout ads_parent;
	TextView title ;
	TextView txt_title;
	TextView txt_title_desc;
	TextView txt_notif_content;
	RelativeLayout l_ad ;
	RelativeLayout clickyab ;
	RelativeLayout adad ;
	RelativeLayout dgad ;
	/**
	 * Count of interstitials shown by this instance; onAdLoaded only shows one while this is still
	 * 0, so a later load callback does nothing.
	 */
	public int adControl = 0;
	/**
	 * Passed to Adad.prepareInterstitialAd in onCreate when fulladad5 is 1; only onAdLoaded acts,
	 * and the other callbacks are left empty.
	 */
	private InterstitialAdListener mAdListenerAdad = new InterstitialAdListener() {


        @Override
        public void onAdLoaded() {
            // Show the interstitial only once per activity instance.
            try {
                if(adControl == 0) {
                    Adad.showInterstitialAd(getApplicationContext());
                    adControl++;
                }
            }catch(Exception e){
                // A failing show is only logged, and adControl is not incremented then, so a later
                // load callback can try again.
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad() {
        }

        @Override
        public void onInterstitialAdDisplayed() {
        }

        @Override
        public void onInterstitialClosed() {
        }

        @Override
        public void onMessageReceive(JSONObject message) {
        }

        @Override
        public void onRemoveAdsRequested() {
        }
    };
	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();
	public DatabaseClass db = new DatabaseClass();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notif_content);
		GAServiceManager.getInstance().dispatchLocalHits();
		// The id comes from preferences, not from the launching Intent, and the same id is used
		// below both to mark the row read and to load its title and content.
		int current_notif = pref.getCurrentNotif(this);
		db.setNotifReaded(getApplicationContext(), current_notif);
		// Loaded once here and applied to all four text views below.
		Typeface face = Typeface.createFromAsset(getAssets(),"yekan.ttf");
		
		l_ad = (RelativeLayout) findViewById(R.id.l_ad);		
		ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
		clickyab = (RelativeLayout) findViewById(R.id.clickyab);
		adad = (RelativeLayout) findViewById(R.id.adad);
		dgad = (RelativeLayout) findViewById(R.id.dgad);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
		txt_notif_content = (TextView) findViewById(R.id.txt_notif_content);
		title = (TextView) findViewById(R.id.txt_notif_title);
		txt_title.setTypeface(face);
		txt_title_desc.setTypeface(face);
		txt_notif_content.setTypeface(face);	
		title.setTypeface(face);	
		txt_title.setText(cnv.reshape(this, "مرکز پیام"));
		txt_title_desc.setText(cnv.reshape(this,"با ما در ارتباط باشید"));
		
				//ADS
				//CLICKYAB
				if(pref.getSetting(NotifContentActivity.this, "click5") == 1){
					try{
			        	// Inflated against ads_parent for layout params but with attachToRoot
			        	// false, so the view is attached only to the clickyab container on the
			        	// next line.
			        	View child = getLayoutInflater().inflate(R.layout.clickyab, ads_parent , false);
						clickyab.addView(child);
						clickyab.setVisibility(View.VISIBLE);
					}catch(Exception e){
						e.printStackTrace();
					}
			    }
				if(pref.getSetting(NotifContentActivity.this, "fullclick5") == 1){
					try{
						ClickYabFullAd myads = new ClickYabFullAd(NotifContentActivity.this , "YOUR_CLICKYAB_TOKEN");
						myads.show();
					}catch(Exception e){
						e.printStackTrace();
					}
			    }
				
				//ADAD
				if(pref.getSetting(NotifContentActivity.this, "adad5") == 0){
					try{
						adad.setVisibility(View.VISIBLE);
						Banner adadbanner = new Banner(NotifContentActivity.this);
						adad.addView(adadbanner);
						
				    // Adds a close image in the top-left corner of the banner container, held in a
				    // 45 by 95 pixel RelativeLayout with the image inset 10 px from the left and 4
				    // px from the top.
				    if(pref.getSetting(NotifContentActivity.this, "adadhide5") == 1){
				    	
				    	
				    	ImageView img = new ImageView(NotifContentActivity.this);
				    	RelativeLayout rl = new RelativeLayout(NotifContentActivity.this);
				    	RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				    	params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				    	params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
				    	params.leftMargin = 10;
				    	params.topMargin = 4;
				    	
				    	RelativeLayout.LayoutParams params2 =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				    	params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				    	params2.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
				    	params2.height = 95;
				    	params2.width = 45;
				    	
				    	// getIdentifier returns 0 when no resource has this fully qualified name.
				    	int id = this.getResources().getIdentifier("com.app.weatherclock:drawable/ic_adclose", null, null);
				    	img.setImageResource(id);
				    	adad.addView(rl,params2);
				    	rl.addView(img,params);
				    	
				    	
				    	
				    	img.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Random r = new Random();
								// nextInt(2) yields 0 or 1 with equal odds: 1 hides the whole
								// banner container, while 0 leaves it shown and calls newActivity
								// instead.
								int rndNumber = r.nextInt(2);
								if(rndNumber == 1){
									adad.setVisibility(View.GONE);
								}else{							
									newActivity();
								}
							}
						});
				    	// A tap on the 45 by 95 area outside the image only calls newActivity and
				    	// never hides the banner.
				    	rl.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								newActivity();
							}
						});
				    }
					}catch(Exception e){
						e.printStackTrace();
					}
			    }
				if(pref.getSetting(NotifContentActivity.this, "fulladad5") == 1){
					try{
						// Only starts the load; the interstitial itself is shown from
						// mAdListenerAdad.onAdLoaded.
						Adad.prepareInterstitialAd(mAdListenerAdad);
					}catch(Exception e){
						e.printStackTrace();
					}
			    }
				if(pref.getSetting(NotifContentActivity.this, "dg5") == 1){
					try{
			        	View child = getLayoutInflater().inflate(R.layout.dgad, ads_parent , false);
						dgad.addView(child);
						dgad.setVisibility(View.VISIBLE);
					}catch(Exception e){
						e.printStackTrace();
					}
			    }
				if(pref.getSetting(NotifContentActivity.this, "fulldg5") == 1){
					try{
						Dgad.showRandomPopup(this);
					}catch(Exception e){
						e.printStackTrace();
					}
			    }
				///all Ads end
				String notifTitle = db.getNotifTitle(this, current_notif);
				String notifContent = db.getNotifContent(this, current_notif);
				title.setText(cnv.reshape(this, notifTitle));
				txt_notif_content.setText(cnv.reshape(this, notifContent));
				
	}
	@Override
	public void onStart() {
	  super.onStart();
	  // activityStart here and activityStop in onStop are paired, so the analytics tracker sees
	  // when this screen is visible.
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		

		// newActivity runs on both pause and resume, so each visibility change can enable banner
		// ads again when its two settings allow it.
		newActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		

		newActivity();
	}
	public void newActivity(){
		// Acts only when the banner is on (adad5 is 0) and newactivity is 1; an exception from the
		// enable call is only logged.
		if(pref.getSetting(NotifContentActivity.this, "adad5") == 0 && pref.getSetting(NotifContentActivity.this, "newactivity") == 1){
			try{Adad.enableBannerAds();}catch(Exception e){
				e.printStackTrace();
			}
	    }
	}
	
}

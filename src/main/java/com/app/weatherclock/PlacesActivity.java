/*
 * Shows the saved places in a list, lets the user open the city picker to add one, and mounts
 * banner and full-screen ads that integer settings read through PrefClass switch on. onCreate
 * binds the views and installs the static handler before the first showList call. It then sets the
 * labels, shows a help dialog on the first visit and adds each ad whose setting is on.
 * PlacesAdapter uses the static mHandler to ask for a refresh after a delete, where message 1
 * rebuilds the list adapter. onResume and onPause both call newActivity, which re-enables banner
 * ads when two settings allow it.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

import ir.adad.client.Adad;
import ir.adad.client.Banner;
import ir.adad.client.InterstitialAdListener;
import ir.dgad.Dgad;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class PlacesActivity extends Activity{

    LinearLayout ads_parent;
    RelativeLayout clickyab, adad, dgad;
    RelativeLayout add_btn;
    RelativeLayout loadinglayout;

    /**
     * Counts interstitial displays; onAdLoaded shows the ad only while this is 0 and then
     * increments it, so a second load callback on the same instance shows nothing.
     */
    public int adControl = 0;

    /**
     * Static so PlacesAdapter can post to it without holding this activity; each initHandler call
     * replaces it, so it targets the most recently created instance.
     */
    public static Handler mHandler;

    public ArrayList<String> locations = new ArrayList<>();
    public PrefClass pref = new PrefClass();
    public ConversationClass cnv = new ConversationClass();
    public DatabaseClass db = new DatabaseClass();

    public ArrayList<String> drawer_items = new ArrayList<>();
    ListView list_location;

    TextView txt_title, txt_title_desc, txt_add;
    RelativeLayout l_ad;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);


        // Sends analytics hits stored locally before this screen begins tracking in onStart.
        GAServiceManager.getInstance().dispatchLocalHits();
        Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");

        add_btn = (RelativeLayout) findViewById(R.id.add_btn);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
        txt_add = (TextView) findViewById(R.id.txt_add);
        l_ad = (RelativeLayout)findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        clickyab = (RelativeLayout) findViewById(R.id.clickyab);
        adad = (RelativeLayout) findViewById(R.id.adad);
        dgad = (RelativeLayout) findViewById(R.id.dgad);

        // Must run before showList and before any row can be deleted, because PlacesAdapter posts
        // to mHandler without a null check.
        initHandler();

        list_location=(ListView)findViewById(R.id.list_location);
        showList();

        txt_title.setText(cnv.reshape(this, "مکانها"));
        txt_title_desc.setText(cnv.reshape(this, "می توانید مکانها را حذف یا اضافه کنید"));
        txt_add.setText(cnv.reshape(this, "اضافه کردن شهر جدید"));

        txt_title.setTypeface(face);
        txt_title_desc.setTypeface(face);
        txt_add.setTypeface(face);

        // The help flag is 0 until the dialog has been shown once; setting it to 1 right after
        // alert keeps the dialog from returning on later visits.
        if(pref.getHelpPlaces(this)==0) {
            alert("در این بخش می توانید شهر های دلخواه خود را به نرم افزار اضافه نمایید و همچنین شهرهایی که قبلا اضافه نموده اید را مشاهده و مدیریت نمایید. نکته قابل توجه در این بخش اینست که در صورتی که تعداد شهر های انتخاب شده شما در این بخش زیاد باشد، در صورتی که سرعت اینترنت شما مناسب نباشد ممکن است در دریافت و به روز رسانی اطلاعات با مشکل مواجه شوید چرا که در این حالت هر بار در هنگام به روز رسانی اطلاعات بیشتری را از اینترنت دریافت خواهید نمود. پس با تعدیل تعداد شهر های انتخابی می توانید تجربه بهتری از کار کردن با نرم افزار داشته باشید.");
            pref.setHelpPlaces(this, 1);
        }

        // Each ad block below is gated by its own setting and wrapped in its own try, so an
        // exception from one ad SDK is printed and the screen and the other ads still load.
        if(pref.getSetting(this, "click7")==1) {
            try {
                // Inflated against ads_parent only to get layout params; with attachToRoot false
                // the view is attached to the clickyab container instead.
                View child = getLayoutInflater().inflate(R.layout.clickyab, ads_parent, false);
                clickyab.addView(child);
                clickyab.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(pref.getSetting(this, "fullclick7")==1) {
            try {
                com.clickyab.ClickYabFullAd myads = new com.clickyab.ClickYabFullAd(this, "YOUR_CLICKYAB_APP_ID");
                myads.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unlike the other ad flags, adad7 equal to 0 turns this banner on; newActivity uses the
        // same test.
        if(pref.getSetting(this, "adad7")==0) {
            try {
                adad.setVisibility(View.VISIBLE);
                Banner adadbanner = new Banner(this);
                adad.addView(adadbanner);
                // With adadhide7 set to 1, an overlay 45 pixels wide and 95 high is pinned to the
                // banner's top-left corner, and the ic_adclose image sits inside it offset 10 from
                // the left and 4 from the top.
                if(pref.getSetting(this, "adadhide7")==1) {
                    int id;
                    ImageView img = new ImageView(this);
                    RelativeLayout rl = new RelativeLayout(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    params.leftMargin=10;
                    params.topMargin=4;
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    params2.height=95;
                    params2.width=45;

                    // Resolves the drawable by name at runtime; getIdentifier returns 0 when no
                    // drawable has that name.
                    id = getResources().getIdentifier("com.app.weatherclock:drawable/" + "ic_adclose", null, null);
                    img.setImageResource(id);
                    adad.addView(rl, params2);
                    rl.addView(img, params);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Random r = new Random();
                            // nextInt(2) yields 0 or 1: on 1 the whole banner container is hidden,
                            // and on 0 newActivity runs and the banner stays.
                            int dec = r.nextInt(2);
                            if (dec == 1) {
                                adad.setVisibility(View.GONE);
                            } else {
                                newActivity();
                            }
                        }
                    });

                    // A tap on the overlay outside the image only calls newActivity.
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newActivity();
                        }
                    });
                }

            }  catch(Exception e) {e.printStackTrace();}
        }

        if(pref.getSetting(this, "fulladad7")==1) {
            try {
                // Only starts loading the interstitial; it is shown later from
                // mAdListenerAdad.onAdLoaded.
                Adad.prepareInterstitialAd(mAdListenerAdad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(pref.getSetting(this, "dg7")==1) {
            try {
                View child = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
                dgad.addView(child);
                dgad.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(pref.getSetting(this, "fulldg7")==1) {
            try {
                Dgad.showRandomPopup(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city picker opens from onAnimationEnd, so the button animation plays in full
                // before the new screen starts.
                Animation anim = AnimationUtils.loadAnimation(PlacesActivity.this, R.anim.listanim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Resets the city-add flag to 0 before NatCityActivity starts with request
                        // code 0.
                        pref.setCityAdd(PlacesActivity.this, 0);
                        Intent intent = new Intent(PlacesActivity.this, NatCityActivity.class);
                        startActivityForResult(intent, 0);
                    }
                });
                add_btn.startAnimation(anim);
            }
        });

    }

    /**
     * Listener passed to prepareInterstitialAd; only onAdLoaded acts, and the other callbacks
     * ignore their events.
     */
    private InterstitialAdListener mAdListenerAdad = new InterstitialAdListener() {
        @Override
        public void onAdLoaded() {
            try {
                if (adControl == 0) {
                    Adad.showInterstitialAd(getApplicationContext());
                    adControl += 1;
                }
            } catch (Exception e) {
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

    /**
     * The adapter is rebuilt on every call from db.getLocations, which appends to and returns the
     * same list each time; PlacesAdapter empties that list after a delete, so the refill holds
     * each place once.
     */
    public void showList(){
        list_location.setAdapter(null);
        PlacesAdapter adapter = new PlacesAdapter(this, R.layout.places_item_list, db.getLocations(this));
        list_location.setAdapter(adapter);
    }

    private void initHandler() {

        // A Handler built with no looper binds to the thread running onCreate, the main thread, so
        // handleMessage may touch the list view; what equal to 1 rebuilds the list and any other
        // value is ignored.
        mHandler = new Handler()  {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        showList();
                        break;
                    default:
                        break;
                }

            }
        };
    };


    void alert(String message) {
        // The single button's handler is empty, so pressing it only dismisses the dialog.
        AlertDialog bld = new AlertDialog.Builder(this).create();
        bld.setMessage(cnv.reshape(this, message));
        bld.setTitle(cnv.reshape(this, "راهنمایی"));
        bld.setIcon(android.R.drawable.ic_menu_info_details);
        bld.setButton(cnv.reshape(this, "قبول"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        bld.show();
        // The typeface is applied after show because the dialog's message TextView can only be
        // found once the dialog has been shown.
        Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView textView = (TextView) bld.findViewById(android.R.id.message);
        textView.setTypeface(face);
    }

    /**
     * onStart and onStop tie analytics activity tracking to the time the screen is visible.
     */
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on pause as well as on resume, so banner ads are re-enabled each time the screen's
        // visibility changes, if the settings allow it.
        newActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        newActivity();
    }

    /**
     * Re-enables banner ads only when the adad7 banner is on (setting 0) and newactivity is 1; an
     * SDK exception is printed and ignored.
     */
    public void newActivity() {
        if(pref.getSetting(this, "adad7")==0 && pref.getSetting(this, "newactivity")==1) {
            try {
                Adad.enableBannerAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

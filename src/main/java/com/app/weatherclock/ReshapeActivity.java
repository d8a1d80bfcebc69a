/*
 * Lets the user choose between two renderings of the same Persian phrase: a plain copy and a copy
 * passed through PersianReshape.reshape. Tapping either one stores the choice through
 * pref.setReshape (0 for plain, 1 for reshaped), sets the help mode to 0, stops the spinner and
 * opens HelpActivity. load_animation starts the spinner one second after creation.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class ReshapeActivity extends Activity {
	public PrefClass pref = new PrefClass();
	ImageView loading_img;
	TextView txt_nonreshape, txt_reshape;
	/**
	 * The Handler is created on the UI thread with the activity, so the delayed runnable runs
	 * there and can animate the view.
	 */
	final Handler handler = new Handler();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reshape);
        
        loading_img = (ImageView) findViewById(R.id.loading_img);
        txt_nonreshape = (TextView) findViewById(R.id.txt_nonreshape);
        txt_reshape = (TextView) findViewById(R.id.txt_reshape);
    	
    	load_animation();
    	
        txt_nonreshape.setText(String.valueOf("روی این متن کلیک کنید"));
        txt_reshape.setText(String.valueOf(PersianReshape.reshape("روی این متن کلیک کنید")));
        
        txt_nonreshape.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				pref.setReshape(ReshapeActivity.this, 0);
				loading_img.clearAnimation();
				pref.setHelpMode(ReshapeActivity.this, 0);
			    Intent intent = new Intent(ReshapeActivity.this, HelpActivity.class);
			    ReshapeActivity.this.startActivityForResult(intent, 0);
			 }
        });
        
        txt_reshape.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				pref.setReshape(ReshapeActivity.this, 1);
				loading_img.clearAnimation();
				pref.setHelpMode(ReshapeActivity.this, 0);
			    Intent intent = new Intent(ReshapeActivity.this, HelpActivity.class);
			    ReshapeActivity.this.startActivityForResult(intent, 0);
			 }
        });
    }

    
    /**
     * The delay of 1000 ms lets the layout appear before the spin starts. The spin is the same
     * 20000-degree, 300000 ms rotation used elsewhere, held at its end by setFillAfter until
     * clearAnimation is called.
     */
    public void load_animation() {
        handler.postDelayed(new Runnable() {
         public void run() {
        		RotateAnimation secanimation = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        		secanimation.setInterpolator(new DecelerateInterpolator());
        		secanimation.setInterpolator(new AccelerateDecelerateInterpolator());
        		secanimation.setInterpolator(new DecelerateInterpolator());
        		secanimation.setDuration(300000);
        		secanimation.setFillAfter(true);
        		loading_img.startAnimation(secanimation);
         }
        }, 1000);
    }
}

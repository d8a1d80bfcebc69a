/*
 * Lets the user sign in with an email address and a mobile number, then sends both to a
 * registration endpoint and returns a result to the caller. onCreate styles and labels the screen
 * and wires the send button, whose animation end runs the input checks and opens registerDialog.
 * Confirming the dialog starts the send_user_info task. That task arms a 20-second CountdownTimer
 * as a timeout, shows a spinning overlay, posts in the background and, on success, stores the
 * email and phone through pref before finishing with RESULT_OK.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

public class RegisterActivity extends Activity {
	
	/**
	 * View references are filled once in onCreate; the button listener and the background task
	 * read them later.
	 */
	TextView txt_title, txt_title_desc, txt_email, txt_message, txt_send, tos_title, tos_item1, tos_item2, tos_item3;
	EditText email, phone;
	RelativeLayout cancel_btn, send_btn, loadinglayout;
	ImageView loading_img;
	
	public PrefClass pref = new PrefClass();
	public ConversationClass cnv = new ConversationClass();
	public DatabaseClass db = new DatabaseClass();
	/**
	 * Timeout for the registration request. It is created in onPreExecute and cancelled in
	 * onPostExecute or onDestroy, so it stays null until the first send.
	 */
	CountDownTimer CountdownTimer;

	/**
	 * Holds the running task so the timer's onFinish can cancel it; onPreExecute assigns it.
	 */
	public AsyncTask<Void, Integer, Boolean> send_user_info = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    	
    	// Sends any analytics hits queued locally.
    	GAServiceManager.getInstance().dispatchLocalHits();
        
    	// One typeface loaded from assets is shared by every label below.
    	final Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
    	txt_title = (TextView) findViewById(R.id.txt_title);
    	txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
    	txt_email = (TextView) findViewById(R.id.txt_email);
    	txt_message = (TextView) findViewById(R.id.txt_message);
    	txt_send = (TextView) findViewById(R.id.txt_send);
    	tos_title = (TextView) findViewById(R.id.tos_title);
    	tos_item1 = (TextView) findViewById(R.id.tos_item1);
    	tos_item2 = (TextView) findViewById(R.id.tos_item2);
    	tos_item3 = (TextView) findViewById(R.id.tos_item3);
    	email = (EditText) findViewById(R.id.email);
    	phone = (EditText) findViewById(R.id.phone);
    	cancel_btn = (RelativeLayout) findViewById(R.id.cancel_btn);
    	send_btn = (RelativeLayout) findViewById(R.id.send_btn);
    	loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
    	loading_img = (ImageView) findViewById(R.id.loading_img);

    	txt_title.setTypeface(face);
    	txt_title_desc.setTypeface(face);
    	txt_email.setTypeface(face);
    	txt_message.setTypeface(face);
    	txt_send.setTypeface(face);
    	tos_title.setTypeface(face);
    	tos_item1.setTypeface(face);
    	tos_item2.setTypeface(face);
    	tos_item3.setTypeface(face);
    	
	    // Each label is passed through cnv.reshape before being displayed.
	    txt_title.setText(cnv.reshape(RegisterActivity.this, "ورود به حساب"));
	    txt_title_desc.setText(cnv.reshape(RegisterActivity.this, "ورود به حساب کاربری شخصی"));
	    txt_email.setText(cnv.reshape(RegisterActivity.this, "ایمیل:"));
	    txt_message.setText(cnv.reshape(RegisterActivity.this, "شماره موبایل:"));
	    txt_send.setText(cnv.reshape(RegisterActivity.this, "ورود"));
	    tos_title.setText(cnv.reshape(RegisterActivity.this, "توافقنامه"));
	    tos_item1.setText(cnv.reshape(RegisterActivity.this, "1- ایمیلی که در این بخش وارد می کنید باید دقیقا همان ایمیلی باشد که در کافه بازار با آن عضو هستید. این ایمیل در واقع شناسه منحصر به فرد شما برای خرید از فروشگاه است.  "));
	    tos_item2.setText(cnv.reshape(RegisterActivity.this, "2- از شماره موبایل وارد شده در این بخش برای ارسال محتوای محصولات خریداری شده استفاده خواهد شد، لذا نیاز است تا از دقیق بودن آن اطمینان حاصل کنید"));
	    tos_item3.setText(cnv.reshape(RegisterActivity.this, "3- نیاز به ثبت نام از قبل وجود ندارد. برای استفاده از نرم افزار صرفا باید ایمیل و شماره موبایل خود را وارد نمایید. با انجام اینکار یک نام کاربری به صورت اتوماتیک برای شما ساخته خواهد شد."));
	    
	    send_btn.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Validation runs in onAnimationEnd rather than in onClick, so the button
		    	// animation finishes before any toast or dialog appears.
		    	Animation anim = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.listanim);
		    	
		    	anim.setAnimationListener(new Animation.AnimationListener() {
					@Override public void onAnimationStart(Animation animation) {}
					@Override public void onAnimationRepeat(Animation animation) {}
					
					@Override public void onAnimationEnd(Animation animation) {
						try{
							// Checks run in order: connectivity, then both fields non-empty, then
							// format. Each failure shows its own toast and stops there.
							if(pref.isOnline(getApplicationContext())){
								String emailtext = String.valueOf(email.getText());
								String phonetext = String.valueOf(phone.getText());
								int flag_at = 1;
								int flag_dot = 1;
								int flag_mob = 1;
								int flag_mob_len = 1;
								
								if(!emailtext.equals("") && !phonetext.equals("")){
									if(!phonetext.startsWith("09"))
										flag_mob = 0;
									
									if(phonetext.length() != 11)
										flag_mob_len = 0;
									
									if(emailtext.indexOf("@") == -1)
										flag_at = 0;
									
									if(emailtext.indexOf(".") == -1)
										flag_dot = 0;
									
									// The confirmation dialog opens only when all four flags are
									// still 1.
									if(flag_at == 1 && flag_dot == 1 && flag_mob == 1 && flag_mob_len == 1)
										registerDialog();
									else
										Toast.makeText(getApplicationContext(), String.valueOf(cnv.reshape(getApplicationContext(), "لطفا در وارد کردن اطلاعات خود دقت نمایید")), Toast.LENGTH_LONG).show();
								}else
									Toast.makeText(getApplicationContext(), String.valueOf(cnv.reshape(getApplicationContext(), "لطفا ابتدا ایمیل و شماره موبایل خود را بنویسید")), Toast.LENGTH_LONG).show();
							}else
								Toast.makeText(getApplicationContext(), String.valueOf(cnv.reshape(getApplicationContext(), "اتصال اینترنت یافت نشد، لطفا مطمعن شوید که به اینترنت متصل هستید")), Toast.LENGTH_LONG).show();
						} catch(Exception e){  e.printStackTrace(); }
					}
				});
							    	
		    	send_btn.startAnimation(anim);
		    }
	    });
    }
	
	
    /**
     * Spins loading_img about its centre through 20000 degrees over 300000 ms, which is roughly
     * 55.6 turns in five minutes. The last interpolator set wins, so the spin decelerates.
     * setFillAfter keeps the final angle until clearAnimation is called.
     */
    public void rotateLoading() {
    	RotateAnimation secanimation = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	secanimation.setInterpolator(new DecelerateInterpolator());
    	secanimation.setInterpolator(new AccelerateDecelerateInterpolator());
    	secanimation.setInterpolator(new DecelerateInterpolator());
    	secanimation.setDuration(300000);
    	secanimation.setFillAfter(true);
    	loading_img.startAnimation(secanimation);
    }
    
    
    /**
     * Asks the user to confirm the entered data. Cancel does nothing; confirm starts
     * send_user_info.
     */
    public void registerDialog() {
    	AlertDialog ad = new AlertDialog.Builder(this).create();
    	ad.setMessage(cnv.reshape(RegisterActivity.this, "تایید می نماییم که اطلاعات وارد شده در این بخش صحیح و متعلق به من می باشند. ایمیل وارد شده باید دقیقا همان ایمیل شما در کافه بازار باشد و از شماره موبایل وارد شده جهت ارسال اطلاعات به شما استفاده خواهد شد"));
    	ad.setTitle(cnv.reshape(RegisterActivity.this, "ورود"));
    	ad.setIcon(android.R.drawable.ic_menu_info_details);
    	ad.setButton(cnv.reshape(RegisterActivity.this, "انصراف"), new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {} });
    	ad.setButton2(cnv.reshape(RegisterActivity.this, "تایید"), new DialogInterface.OnClickListener() {
    		@Override public void onClick(DialogInterface dialog, int which) {
           		// From Honeycomb on, execute() runs tasks one at a time on a serial executor, so
           		// the thread pool executor is requested explicitly.
           		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ 
           			new send_user_info().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    			}else
    				new send_user_info().execute();
           	}
    	});
    	ad.show();

    	// The message TextView is looked up after show(), because the dialog's content views exist
    	// only once it has been shown.
    	Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
    	TextView textView = (TextView) ad.findViewById(android.R.id.message);
    	textView.setTypeface(face);
    }
    
	@Override
	public void onStart() {
	    super.onStart();
	    // Analytics start and stop are paired with the activity's visible lifetime.
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending timeout so its onFinish cannot toast or touch views after the activity
		// is gone.
		if(CountdownTimer != null){
			CountdownTimer.cancel();
		}
	}
    
	/**
	 * Posts the current email and phone. The Boolean result is true only when the request
	 * completes and returns a non-null response.
	 */
	class send_user_info extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Connectivity is checked again here because time can pass between validation and
			// confirmation. When offline, the task returns false and onPostExecute shows the
			// failure toast.
			if(pref.isOnline(getApplicationContext())){
			    RestClient client = new RestClient("https://weatherclock.example/api/management/register.php");
			    client.AddParam("mail", 	String.valueOf(email.getText()));
			    client.AddParam("phone", 	String.valueOf(phone.getText()));

				try { client.Execute(RestClient.RequestMethod.POST);
					return client.getResponse() != null;
				} catch (Exception e) { e.printStackTrace();  }
			}
            return false;
         }
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Stores this task so the timer can cancel it.
			send_user_info = this;
	           // Runs for 20000 ms with a 1000 ms tick interval, but only onFinish acts. If it
	           // fires, the task is cancelled and the overlay is hidden; a cancelled AsyncTask
	           // does not call onPostExecute.
	           CountdownTimer = new CountDownTimer(20000, 1000) {
	                 @Override public void onTick(long millisUntilFinished) {}
	                 @Override public void onFinish() {
	                	 Toast.makeText(RegisterActivity.this, String.valueOf(cnv.reshape(RegisterActivity.this, "ارسال اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید و دوباره تلاش کنید")), Toast.LENGTH_LONG).show();
	                		 
	                	 send_user_info.cancel(true);
	                     loadinglayout.setVisibility(View.INVISIBLE);
	                     loading_img.clearAnimation();
	                 }
	              };
	           CountdownTimer.start();
			// The spinner starts and the overlay is brought above the form while the request runs.
			rotateLoading();
			loadinglayout.setVisibility(View.VISIBLE);
			loadinglayout.bringToFront();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// The fields are read again at completion, and those values are what gets saved.
			String emailtext = String.valueOf(email.getText());
			String phonetext = String.valueOf(phone.getText());

			// The request finished before the timeout, so the timer is stopped to keep its
			// onFinish from firing.
			CountdownTimer.cancel();
			if(!result){
				loadinglayout.setVisibility(View.INVISIBLE);
				loading_img.clearAnimation();
				Toast.makeText(getApplicationContext(), String.valueOf(cnv.reshape(getApplicationContext(), "مشکلی پیش آمده است")), Toast.LENGTH_LONG).show();
				return;
			}
			// Email and phone are persisted only on success.
			pref.setEmail(RegisterActivity.this, emailtext);
			pref.setPhone(RegisterActivity.this, phonetext);

        	loadinglayout.setVisibility(View.INVISIBLE);
        	loading_img.clearAnimation();
			Toast.makeText(getApplicationContext(), String.valueOf(cnv.reshape(getApplicationContext(), "تبریک! شما با موفقیت به حساب خود وارد شدید.")), Toast.LENGTH_LONG).show();

			// The caller receives RESULT_OK with the extra "register" set to "ok".
			Intent data = new Intent();
			data.putExtra("register", "ok"); 
			setResult(RESULT_OK, data); 
			
			finish();
		}
	}
}

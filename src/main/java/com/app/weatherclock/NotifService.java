/*
 * Runs as a sticky background service that keeps one ongoing status-bar notification, with today's
 * Persian calendar date as its title and the current weather as its text. onStartCommand starts a
 * Timer whose first tick waits for the stored delay and then fires every minute. Each tick posts
 * to a main-thread Handler, which calls showNotif only while the stored notification status is
 * non-zero. showNotif reposts notification 115, so each update replaces the last one, and the
 * static mHandler lets other code request an update (what 1) or a removal (what 2).
 */
package com.app.weatherclock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class NotifService extends Service{

	public ArrayList<String> hourlydata = new ArrayList<String>();
	public ArrayList<String> current_info = new ArrayList<String>();
	NotificationManager nm ;
	public PrefClass pref = new PrefClass();
	/**
	 * Static so other components can message the running service; initHandler replaces it on every
	 * onStartCommand call.
	 */
	public static Handler mHandler;
	int notif ;
	Timer time;
	public int i = 1;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStart(intent, startId);
		initHandler();
		// Created on the service's main thread, so the Timer thread's posts below make showNotif
		// run there and not on the Timer thread.
		final Handler handler = new Handler();
        // Every onStartCommand call replaces the one-minute Timer; the first tick waits for the
        // stored notification delay.
        if(time != null){
        	time.cancel();
        }
        time = new Timer();
        time.schedule(new TimerTask() {

              @Override
              public void run() {
                     handler.post(new Runnable() {

                           @Override
                           public void run() {
                        	   // The status is read again on every tick, so turning notifications
                        	   // off stops updates without stopping the Timer.
                        	   if(pref.getNotifStatus(NotifService.this) != 0){
                        		   showNotif();
                        	   }
                           }
                     });
              }
        }, pref.getNotifDelay(getApplicationContext()), 1*1000*60);
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand again and restarts the Timer.
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}


	public void showNotif(){
		try{
			Calendar cal = Calendar.getInstance();
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			String sourcedate = dateFormat.format(cal.getTime());
		    // Today's Gregorian date, formatted yyyy/MM/dd for PersianDate, becomes weekday name,
		    // day, month name and year; 2013/03/21, for example, gives day 1 of month 1 of year
		    // 1392.
		    String wn = String.valueOf(PersianDate.getShamsiDayName(sourcedate)); String md = String.valueOf(PersianDate.getShamsiday(sourcedate));String mn = String.valueOf(PersianDate.getShamsiMonth(sourcedate));String yr = String.valueOf(PersianDate.getShamsiyear(sourcedate));
		    String share_date = wn + " " + md + " " + mn + " " + yr;
		    WeatherClass currentweather = new WeatherClass();
		    ConversationClass cnv = new ConversationClass();
			String cityid = pref.getCurrentCity(this);
			// Index 0 is read as temperature, 1 as wind speed and 2 as humidity; if the list is
			// null or empty, nothing is posted this tick.
			current_info = currentweather.getCurrentWeather(this,cityid);
			if(current_info != null && !current_info.isEmpty() && pref!= null){
			String tmp;
		String humidity;
		if(pref.getUnit(this) == 1){
			tmp = String.valueOf(cnv.toCelsius(current_info.get(0)) + " درجه سانتیگراد");
		}else{
			tmp = String.valueOf(cnv.toFahrenheit(current_info.get(0)) + " درجه فارنهایت");
		}
		
		String wind;
		if(pref.getSpeedUnit(this) == 1){
			wind = String.valueOf(cnv.toKM(String.valueOf(current_info.get(1))) + " کیلومتر در ساعت");
		}else{
			wind =String.valueOf(cnv.toMile(String.valueOf(current_info.get(1))) + " مایل در ساعت");
		}
	
	    // Humidity arrives as a fraction: 0.63 times 100 rounds to 63 and is shown as a
	    // percentage.
	    humidity = String.valueOf(Math.round(Double.parseDouble(current_info.get(2))*100)) + " درصد";
	    
	    
	    

	    DateFormat dateFormat2 = new SimpleDateFormat("HH");
        int ctime = Integer.parseInt(dateFormat2.format(cal.getTime()));
        // Index 1 of the entry for the current hour (0 to 23) gives the icon name; a too-short
        // list or an unparsable number throws, is caught at the end, and skips this tick.
        hourlydata = currentweather.getFirstHour(this, cityid , ctime);
        
					String icn = hourlydata.get(1);
					String status = getStatus(icn);
					String weather = cnv.reshape(this, status + " و " + tmp + " و " + wind + " و " + humidity);	
					// map the forecast icon name to a drawable resource name
					if(icn.equals("clear-day")){
						icn = "clear_day";
					}
					if(icn.equals("clear-night")){
						icn = "clear_night";
					}
					if(icn.equals("partly-cloudy-night")){
						icn = "partlycloudynight";
					}
					if(icn.equals("partly-cloudy-day")){
						icn = "partlycloudy";
					}

					
						
			      int resID =getResources().getIdentifier(icn, "drawable", getPackageName());


		   
		    nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			
			Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_UPDATE_CURRENT reuses one PendingIntent for request code 0; a tap opens
			// MainActivity, clearing any activities above an existing instance.
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			int icon = resID;
			CharSequence tickerText = "";
			CharSequence contentTitle = persianNumbers(share_date);
			CharSequence contentText = persianNumbers(weather);
			long when = System.currentTimeMillis();
			
			Notification notification = new Notification(icon, tickerText,
                    when);
			notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText, pIntent);
			// Ongoing keeps the notification from being swiped away, and alert-once keeps the
			// per-minute reposts silent.
			notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;	

			// The fixed id 115 is shared with the cancel calls in mHandler and onDestroy.
			nm.notify(115, notification);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String persianNumbers(String text){

	      // Swaps each ASCII digit for its Persian digit, so 1392 becomes ۱۳۹۲; the order of the
	      // replaces does not matter, since no replacement adds an ASCII digit.
	      return text.replace("0", "۰")

	      .replace("1", "۱")

	      .replace("2", "۲")

	      .replace("3", "۳")

	      .replace("4", "۴")

	      .replace("5", "۵")

	      .replace("6", "۶")

	      .replace("7", "۷")

	      .replace("8", "۸")

	      .replace("9", "۹");

	}
	public String getStatus(String icn){
		String ret;
		// Default label for any icon name not matched below.
		ret = "نیمه ابری";
		if(icn.equals("clear-day")){
			ret = "آفتابی";
		}
		if(icn.equals("clear-night")){
			ret = "صاف";
		}
		if(icn.equals("rain")){
			ret = "بارانی";
		}
		if(icn.equals("snow")){
			ret = "برفی";
		}
		if(icn.equals("sleet")){
			ret = "برف و باران";
		}
		if(icn.equals("wind")){
			ret = "بادی";
		}
		if(icn.equals("fog")){
			ret = "مه";
		}
		if(icn.equals("cloudy")){
			ret = "ابری";
		}
		if(icn.equals("partly-cloudy-day")){
			ret = "نیمه ابری";
		}
		if(icn.equals("partly-cloudy-night")){
			ret = "نیمه ابری";
		}
		return ret;
	}
	private void initHandler(){
	    mHandler = new Handler(){

	        @Override
	        public void handleMessage(Message msg) {
	        	switch(msg.what){
	        	case 1:
	        		showNotif();
	        		break;
	        	case 2:
	        		nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	        		nm.cancel(115);
	        		break;
	        	}
	        }
	    };
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(time != null){
			time.cancel();
		}
		// Removes the notification when the service stops.
		if(nm != null){
			nm.cancel(115);
		}
	}

}

/*
 * Keeps weather data and server-sent messages up to date in the background. A repeating timer
 * sends the stored location list to a weather update call and then starts a poll of the
 * notification server. The get_notif AsyncTask runs that poll: it sends the last stored message
 * number, keeps a valid JSON reply in newnotif, and is cancelled by a 60-second countdown if it
 * runs too long. onPostExecute saves the message to the database. When the app's versionCode lies
 * within the message's minver..maxver range, it acts on the message type: it posts a notification
 * that opens a store page, a URI or an in-app screen, changes stored preferences or ad-library
 * switches, or downloads an APK and offers to install it only when its signature matches the
 * installed app. Other components can also request a poll by sending message 1 to the static
 * mHandler.
 */
package com.app.weatherclock;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.clickyab.Clickyab;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;

import ir.adad.client.Adad;
import ir.dgad.Dgad;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class apiService extends Service {
	final Handler handler = new Handler();
	/**
	 * Watchdog for the current get_notif run. It is created in onPreExecute and cancelled in
	 * onPostExecute when the task reports true.
	 */
	CountDownTimer CountdownTimer;
	/**
	 * Passed to the ThinDownloadManager constructor as its thread count when a forceupdate2
	 * download is started.
	 */
	private static final int DOWNLOAD_THREAD_POOL_SIZE = 4;
	/**
	 * Refilled from WeatherClass.getLocations on every timer tick and joined into a
	 * comma-separated list for the weather update.
	 */
	public ArrayList<String> locations = new ArrayList<String>();
	public PrefClass pref = new PrefClass();
	public AsyncTask<Void, Integer, Boolean> check_notif = null;
	/**
	 * Points to the most recently started get_notif task. onPreExecute sets it so that
	 * doInBackground and the countdown can check or cancel the task through it. It stays null
	 * until the first poll starts.
	 */
	public AsyncTask<Void, Integer, Boolean> get_notif = null;
	public DatabaseClass db = new DatabaseClass();
	/**
	 * Created for each forceupdate2 command, after any earlier instance is released. It is also
	 * released in onDestroy and when a task ends with a false result.
	 */
	private ThinDownloadManager downloadManager;
	public String serverdata;
	/**
	 * Raw reply written by doInBackground and read by onPostExecute, which clears it at the end. A
	 * null value means no valid reply arrived in this round.
	 */
	public String newnotif;
	public String last_notifs;
	/**
	 * Read from the database in fetch_last_func just before the task starts, then sent to the
	 * server as the "last" parameter.
	 */
	public int last_notif_no;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	/**
	 * Static, so other components can post to it without a reference to the service. initHandler
	 * replaces it on every onStartCommand, and it is null until the first start.
	 */
	public static Handler mHandler;
	/**
	 * The single repeating timer. It is cancelled before being replaced and again in onDestroy, so
	 * repeated start commands do not stack timers.
	 */
	Timer time;
	  @Override
	  public int  onStartCommand(Intent intent, int flags, int startId) {
		  super.onStart(intent, startId);
		  initHandler();
			if(pref.isOnline(getApplicationContext())){
				// Created on the thread running onStartCommand, which is the main thread for a
				// service. Timer runs its task on its own background thread, so posting through
				// this handler moves the weather update and the poll start back onto the main
				// thread.
				Handler handler = new Handler();  
			    if(time != null){
			    	time.cancel();
			    }
			    time = new Timer();
			    // The first run comes after 10000 ms (10 s), and later runs follow every 10800000
			    // ms. That is 10,800,000 / 3,600,000 = 3 hours, measured as a fixed delay from the
			    // start of each previous run.
			    time.schedule(new TimerTask() {  
			    @Override  
				public void run() {  
			        handler.post(new Runnable() {  
			            public void run() {  
			    // Any exception from the location lookup, the update call or the poll start is
			    // caught and dropped here, so a failing tick does not escape the posted Runnable.
			    try {

						WeatherClass location = new WeatherClass();
						locations = location.getLocations(getApplicationContext());
						int size = locations.size();
						// Builds a comma-joined list with no trailing comma. For example,
						// locations [A, B, C] give "A" then "A,B" then "A,B,C", because a comma is
						// added only when i is not size-1.
						String locs = "";
						// With no stored locations the weather update is skipped, but the
						// notification poll below still runs.
						if (!locations.isEmpty()) {
							for (int i = 0; i < size; i++) {
								locs += locations.get(i);
								if (i != size - 1) {
									locs += ",";
								}
							}
						
						ApiClass api = new ApiClass();
						
						api.updateWeatherService(getApplicationContext(), locs);
					}
						fetch_last_func();
		    
			    } catch (Exception e) {
			    }
			}
			});
			}
			}, 10000, 10800000); 
  		} 
    return START_STICKY;
  }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(time != null){
			time.cancel();
		}
		try{
			if(downloadManager != null) {
				downloadManager.release();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
    /**
     * Returns true exactly when the string parses as a JSON object. Callers pass the output of
     * pref.encodejson, not the raw reply.
     */
    public boolean jsonValidate(String test) {
    boolean valid = false;
    try {
        JSONObject json = new JSONObject(test);
        valid = true;
    } catch (JSONException ex) {
        valid = false;
    }
    return valid;
}
    
    /**
     * Array counterpart of jsonValidate, used to screen the payload of "setting" messages before
     * it is iterated.
     */
    public boolean jsonArrayValidate(String test) {
        boolean valid = false;
        try {
            JSONArray json = new JSONArray(test);
            valid = true;
        } catch (JSONException ex) {
            valid = false;
        }
        return valid;
    }
	/**
	 * Ignores its context and reports true on API level 9 and above.
	 */
	public static boolean isDownloadManagerAvailable(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	/**
	 * Returns true only when the APK parses, declares this app's package name, and carries a
	 * signature array equal element by element, in the same order, to the installed app's
	 * signatures. Any exception, such as an unreadable file, yields false, so the install
	 * notification is withheld.
	 */
	private boolean isSignedAsThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Returns the "update" field of a JSON object, or "no" when the input is null or cannot be
	 * read. For example, {"update":"yes"} gives "yes", while "{}" makes getString throw
	 * JSONException, which is caught, so "no" is kept.
	 */
	public static String parse_if_update(String jsonResponse) {
   		String update = "no";
   		if (jsonResponse != null) {
   			try {
   				JSONObject json = new JSONObject(jsonResponse);
   				if (json != null) {
	   					update = json.getString("update");
	   				} 
   				} catch (JSONException e) {
   					e.printStackTrace();
   				}
   			if(update == null){
   				update = "no";
   			}		
   		}
   		return update;
   	}
	/**
	 * Reads last_notif_no before starting the task so that doInBackground sends the newest stored
	 * number. From Honeycomb on, the task uses THREAD_POOL_EXECUTOR so it runs in parallel with
	 * other AsyncTasks instead of queuing on the default serial executor. When offline, nothing is
	 * started.
	 */
	public void fetch_last_func(){
		if(pref.isOnline(this)){
			last_notif_no = db.get_last_notif_no(this);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	get_notif task = new get_notif();
            	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else{
            	new get_notif().execute();
            }
            }
	}
	private void initHandler() {
        // A no-argument Handler binds to the looper of the calling thread. Because onStartCommand
        // calls this on the main thread, handleMessage runs there. Only what == 1 has an effect;
        // other message codes are ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                	fetch_last_func();
                	break;
                }
            }
        };
    }
	/**
	 * Lifecycle order: onPreExecute registers the task in the get_notif field and starts the 60 s
	 * countdown, doInBackground fetches the reply into newnotif, and onPostExecute acts on it and
	 * then clears it.
	 */
	class get_notif extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean b = true;
			// The cancellation check happens once, before the request. A task found cancelled at
			// that point reports false and skips the network call.
			if(get_notif.isCancelled()){
    			b = false;
    		}
    		else{
    	if (pref.isOnline(getApplicationContext())) {
    	// The server URL comes from preferences, which a "sys" message titled "notifserver" can
    	// overwrite.
    	RestClient client = new RestClient(pref.getNotifServer(getApplicationContext()));
        client.AddParam("last",String.valueOf(last_notif_no));
			try {
				// A failed request is only logged. What follows depends on whatever getResponse
				// returns afterwards.
				client.Execute(RestClient.RequestMethod.GET);
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			if (client.getResponse() != null) {
				// Validity is checked on the encodejson form, but the raw response is what gets
				// stored. An invalid reply leaves newnotif as it was, which is null after the
				// previous run cleared it.
				if(jsonValidate(pref.encodejson(client.getResponse()))){
				String response = client.getResponse();
				newnotif = response.toString();
                 }
              }
    	}
        }		
		return b;
            }
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set here, on the main thread and before doInBackground runs, so that the isCancelled
        // check and the countdown's onFinish both reach this task through the field.
        get_notif = this;
        // 60000 ms total with 1000 ms ticks. onTick does nothing, and only onFinish acts: after 60
        // s it calls cancel(true), which also interrupts the worker thread if the task is still
        // running.
        CountdownTimer = new CountDownTimer(60000, 1000) {
    	 public void onTick(long millisUntilFinished) {
       		
           }
           public void onFinish() {
        	if(!get_notif.isCancelled()){
        			get_notif.cancel(true);
           }
           }
        }.start();
              }
	@Override
    protected void onPostExecute(final Boolean result) {
		// Stays 0 if the package lookup fails, and the version range check below then compares
		// against 0.
		int myVersion = 0;
		if(result){
		// Stops the watchdog so it cannot cancel a task that has already finished.
		CountdownTimer.cancel();
		try {
			myVersion  = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(newnotif != null){
		if(jsonValidate(pref.encodejson(newnotif))){
		String response = newnotif;
		last_notifs = response.toString();
		jsonClass json = new jsonClass();
		String notif_id = json.getNotifField(getApplicationContext(),last_notifs,"id");
		String notif_type = json.getNotifField(getApplicationContext(),last_notifs,"type");
		String notif_title = json.getNotifField(getApplicationContext(),last_notifs,"title");
		String notif_content = json.getNotifField(getApplicationContext(),last_notifs,"content");
		String notif_maxver = json.getNotifField(getApplicationContext(),last_notifs,"maxver");
		String notif_minver = json.getNotifField(getApplicationContext(),last_notifs,"minver");
		// The message is saved before the version check, so messages outside the version range are
		// stored too. The id must be a decimal integer string for parseInt.
		db.addNotif(getApplicationContext(), Integer.parseInt(notif_id), notif_type, notif_title, notif_content);
		// Both bounds must be present, and the check is inclusive. For example, with minver "20"
		// and maxver "30", versionCode 25 or 30 is handled, while 31 skips every type branch
		// below.
		if(notif_maxver != null && notif_minver != null){
			if(myVersion <=Integer.parseInt(notif_maxver) && myVersion >= Integer.parseInt(notif_minver)){
		// Each type has its own notification id, so a newer message of the same type replaces the
		// earlier one, while different types can be shown together. The ids are: star 12, bazaar
		// 1, bazaar2 9, bazaar3 10, telegram 11, app 2, link 3, text 4, market 5, air 13, webview
		// 6, webview2 8, webview3 14, ad1 7, and the update install 17.
		if (notif_type.equals("star")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setTicker(notif_title)
					.setContentText("کلیک کنید");
				Intent notificationIntent = new Intent();
				notificationIntent.setAction(Intent.ACTION_EDIT);
				notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				// The message content is a package id appended to the store's details URI, and the
				// message title is used as the notification title.
				notificationIntent.setData(Uri.parse("bazaar://details?id="+notif_content));
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
					mBuilder.setContentIntent(pIntent);
					mBuilder.setAutoCancel(true);
			NotificationManager mNotificationManager =
					    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(12, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Uses fixed title and ticker text and shows the message title as the body. Tapping opens
		// the store details URI for the package id in the content.
		if (notif_type.equals("bazaar")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("دانلود نرم افزار جدید")
					.setTicker("دانلود نرم افزار جدید")
					.setContentText(notif_title);
				Intent notificationIntent = new Intent();
				notificationIntent.setAction(Intent.ACTION_VIEW);
				notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				notificationIntent.setData(Uri.parse("bazaar://details?id="+notif_content));
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
					mBuilder.setContentIntent(pIntent);
					mBuilder.setAutoCancel(true);
			NotificationManager mNotificationManager =
					    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(1, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Same as "bazaar" except for its own small icon and notification id 9.
		if (notif_type.equals("bazaar2")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.bazaar)
					.setContentTitle("دانلود نرم افزار جدید")
					.setTicker("دانلود نرم افزار جدید")
					.setContentText(notif_title);
				Intent notificationIntent = new Intent();
				notificationIntent.setAction(Intent.ACTION_VIEW);
				notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				notificationIntent.setData(Uri.parse("bazaar://details?id="+notif_content));
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
					mBuilder.setContentIntent(pIntent);
					mBuilder.setAutoCancel(true);
			NotificationManager mNotificationManager =
					    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(9, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Same as "bazaar" with id 10, but setAutoCancel is not set, so the notification remains
		// after it is tapped.
		if (notif_type.equals("bazaar3")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("دانلود نرم افزار جدید")
					.setTicker("دانلود نرم افزار جدید")
					.setContentText(notif_title);
				Intent notificationIntent = new Intent();
				notificationIntent.setAction(Intent.ACTION_VIEW);
				notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				notificationIntent.setData(Uri.parse("bazaar://details?id="+notif_content));
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
					mBuilder.setContentIntent(pIntent);
			NotificationManager mNotificationManager =
					    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(10, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// The content is used as the full URI to open, and the notification uses its own small
		// icon with id 11.
		if (notif_type.equals("telegram")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.telegram)
					.setContentTitle("برای مشاهده کلیک کنید")
					.setTicker("برای مشاهده کلیک کنید")
					.setContentText(notif_title);
				Intent notificationIntent = new Intent();
				notificationIntent.setAction(Intent.ACTION_VIEW);
				notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				notificationIntent.setData(Uri.parse(notif_content));
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
					mBuilder.setContentIntent(pIntent);
					mBuilder.setAutoCancel(true);
			NotificationManager mNotificationManager =
					    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(11, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Like "telegram" but with the launcher icon and id 2. The content is parsed as the URI to
		// view.
		if (notif_type.equals("app")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("برای مشاهده کلیک کنید")
					.setTicker("برای مشاهده کلیک کنید")
					.setContentText(notif_title);
				Intent notificationIntent = new Intent();
				notificationIntent.setAction(Intent.ACTION_VIEW);
				notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				notificationIntent.setData(Uri.parse(notif_content));
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
					mBuilder.setContentIntent(pIntent);
					mBuilder.setAutoCancel(true);
			NotificationManager mNotificationManager =
					    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(2, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Opens the content URI through a TaskStackBuilder PendingIntent with FLAG_UPDATE_CURRENT,
		// so an existing matching PendingIntent has its intent replaced by this one.
		if (notif_type.equals("link")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setContentText("برای مشاهده کلیک کنید")
					.setTicker("برای مشاهده کلیک کنید");
			Intent resultIntent = new Intent();
			resultIntent.setAction(Intent.ACTION_VIEW);
			resultIntent.setData(Uri.parse(notif_content));
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setAutoCancel(true);
			NotificationManager mNotificationManager =
					    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(3, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		if (notif_type.equals("text")) {
			try{
				// The intent below carries no extras. Instead, the message id is saved through
				// pref.setCurrentNotif before the notification is posted. addParentStack adds the
				// parent activities declared for NotifContentActivity, so Back from it leads to
				// its parent screen.
				pref.setCurrentNotif(getApplicationContext(),Integer.parseInt(notif_id));
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setContentText("برای مشاهده کلیک کنید");
				Intent resultIntent = new Intent(getApplicationContext(), NotifContentActivity.class);
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
				stackBuilder.addParentStack(NotifContentActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				mBuilder.setAutoCancel(true);
				NotificationManager mNotificationManager =
					    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(4, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Opens MarketActivity directly. The message content is not used for this type.
		if (notif_type.equals("market")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setTicker(notif_title)
					.setContentText("برای مشاهده کلیک کنید ");
				Intent notificationIntent = new Intent(getApplicationContext(), MarketActivity.class);
				PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
					mBuilder.setContentIntent(pIntent);
					mBuilder.setAutoCancel(true);
					NotificationManager mNotificationManager =
						(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.notify(5, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Opens AirActivity directly with id 13. As with "market", the content is not used.
		if (notif_type.equals("air")) {
			try{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setTicker(notif_title)
					.setContentText("برای مشاهده کلیک کنید ");
				Intent notificationIntent = new Intent(getApplicationContext(), AirActivity.class);
				PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
					mBuilder.setContentIntent(pIntent);
					mBuilder.setAutoCancel(true);
					NotificationManager mNotificationManager =
						(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.notify(13, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		if (notif_type.equals("webview")) {
			try{
		    // The intent to LinkActivity carries no URL; the link is handed over by saving the
		    // content through pref.setLink before the notification is posted.
		    pref.setLink(getApplicationContext(),notif_content);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setTicker(notif_title)
					.setContentText("برای مشاهده کلیک کنید");
				Intent resultIntent = new Intent(getApplicationContext(), LinkActivity.class);
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
				stackBuilder.addParentStack(LinkActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				mBuilder.setAutoCancel(true);

				NotificationManager mNotificationManager =
				    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(6, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Same as "webview" but with id 8 and no setAutoCancel, so the notification stays after it
		// is tapped.
		if (notif_type.equals("webview2")) {
			try{
		    pref.setLink(getApplicationContext(),notif_content);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setTicker(notif_title)
					.setContentText("برای مشاهده کلیک کنید");
				Intent resultIntent = new Intent(getApplicationContext(), LinkActivity.class);
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
				stackBuilder.addParentStack(LinkActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
				    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(8, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Same as "webview" but with id 14.
		if (notif_type.equals("webview3")) {
			try{
		    pref.setLink(getApplicationContext(),notif_content);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setTicker(notif_title)
					.setContentText("برای مشاهده کلیک کنید");
				Intent resultIntent = new Intent(getApplicationContext(), LinkActivity.class);
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
				stackBuilder.addParentStack(LinkActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				mBuilder.setAutoCancel(true);
				
				NotificationManager mNotificationManager =
				    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(14, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// For "sys" messages, the title names the setting and the content holds its value. The
		// mainad and geocode values must parse as integers. Any exception here is caught by the
		// surrounding try and only logged.
		if (notif_type.equals("sys")) {
			try{
				if(notif_title.equals("mainad")){
					pref.setShowMainAd(getApplicationContext(),Integer.parseInt(notif_content));
				}
				if(notif_title.equals("geocode")){
					pref.setGeocode(getApplicationContext(),Integer.parseInt(notif_content));
				}
				if(notif_title.equals("airlink")){
					pref.setAirLink(getApplicationContext(),String.valueOf(notif_content));
				}
				if(notif_title.equals("maplink")){
					pref.setMapLink(getApplicationContext(),String.valueOf(notif_content));
				}
				if(notif_title.equals("notifserver")){
					pref.setNotifServer(getApplicationContext(),String.valueOf(notif_content));
				}
				if(notif_title.equals("updateserver")){
					pref.setUpdateServer(getApplicationContext(),String.valueOf(notif_content));
				}
				if(notif_title.equals("forceupdate")){
				}
				// The content is the APK URL. Releasing the previous manager first means only the
				// newest download manager stays referenced.
				if(notif_title.equals("forceupdate2")){
					try{
						if(notif_content != null){
					if (pref.isOnline(apiService.this)) {
				        if(downloadManager != null) {
				        	downloadManager.release();
				        }
				        downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);
				        RetryPolicy retryPolicy = new DefaultRetryPolicy();
				        // getExternalFilesDir returns null when external storage is unavailable,
				        // in which case no request is queued.
				        File tempFile = apiService.this.getExternalFilesDir("");
				        String url = String.valueOf(notif_content);
				        			if(tempFile != null){
				        			Uri downloadUri = Uri.parse(url);
				        			// The destination is the app's external files directory with
				        			// "/havashenas.apk" appended as a string.
				        			Uri destinationUri = Uri.parse(tempFile + "/havashenas.apk");
				                DownloadRequest downloadRequest1 = new DownloadRequest(downloadUri)
				                        .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
				                        .setRetryPolicy(retryPolicy)
				                        .setDownloadListener(new DownloadStatusListener() {
				                            @Override
				                            public void onDownloadComplete(int id) {
				                            	// On completion, the directory is scanned for a file
				                            	// with that exact name, and the install notification
				                            	// is posted only if isSignedAsThisApp accepts the
				                            	// file. A file that fails the check stays on disk
				                            	// without any notification.
				                            	File internalFile = new File(apiService.this.getExternalFilesDir("").getPath());
				                    			File[] files = internalFile.listFiles();
				                    			if (internalFile != null) {
				             				       for (File file : files) {
				             				    	   if (file.getName().equals("havashenas.apk")) {
						             				        	File fl = new File(String.valueOf(tempFile), "havashenas.apk");
						             				        	if(fl != null && isSignedAsThisApp(fl)){
							             				    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
																.setSmallIcon(R.drawable.ic_launcher)
																.setContentTitle("نسخه جدید هواشناس")
																.setTicker("نسخه جدید هواشناس")
																.setContentText("برای نصب کلیک کنید");
																Intent notificationIntent = new Intent(); 
																notificationIntent.setAction(Intent.ACTION_VIEW);  
																// A VIEW intent with the APK MIME type and a file
																// URI, which hands the downloaded file to the system
																// package installer when the notification is tapped.
																notificationIntent.setDataAndType(Uri.fromFile(fl), "application/vnd.android.package-archive");
																PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
																		mBuilder.setContentIntent(pIntent);
																		mBuilder.setAutoCancel(true);
																NotificationManager mNotificationManager =
																		    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
																mNotificationManager.notify(17, mBuilder.build());
						             				        }
				             				        }
				             				       }
				                    			}              	
				                            	}

				                            // Failures and progress updates are ignored. Retries
				                            // come only from the DefaultRetryPolicy set on the
				                            // request.
				                            @Override
				                            public void onDownloadFailed(int id, int errorCode,
				                                    String errorMessage) {

				                            }

				                            @Override
				                            public void onProgress(int id, long totalBytes, long downlaodedBytes,
				                                    int progress) {

				                            }
				                        });
				                if (downloadManager != null) {
				                    if (downloadRequest1 != null) {
				                        downloadManager.add(downloadRequest1);
				                    }
				                }
				            }
					}
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				// A content of "1" disables Dgad, and any other integer re-enables it. Non-numeric
				// content is logged and leaves the current state unchanged.
				if(notif_title.equals("dgaddisable")){
					try{
					if(Integer.parseInt(notif_content) == 1){
						Dgad.setDisabled(true);
					}
					else{
						Dgad.setDisabled(false);
					}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				// A content of "1" switches Clickyab into test mode, and any other integer
				// switches it out. Parse errors are only logged.
				if(notif_title.equals("clickyabdisable")){
					try{
					if(Integer.parseInt(notif_content) == 1){
						Clickyab.testMode(true);
					}
					else{
						Clickyab.testMode(false);
					}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				// A content of "1" turns Adad banner ads off, and any other integer turns them on.
				// Parse errors are only logged.
				if(notif_title.equals("adaddisable")){
					try{
					if(Integer.parseInt(notif_content) == 1){
						Adad.disableBannerAds();
					}
					else{
						Adad.enableBannerAds();
					}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
		    } 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		if(notif_type.equals("setting")){
			// The content must be a JSON array of objects whose values parse as integers. For
			// example, [{"a":"1"},{"b":"0"}] calls setSetting with a=1 and then b=0. A numeric
			// value such as {"a":1} also works, because getString returns its text form. The first
			// value that fails to parse stops the remaining keys.
			if(notif_content != null){
			try{
				 if(jsonArrayValidate(pref.encodejson(notif_content))){
				 JSONArray jsonArray = new JSONArray(notif_content);

		            for (int i = 0; i < jsonArray.length(); i++) {
		                JSONObject jsonObject = jsonArray.getJSONObject(i);
		                Iterator<?> keys = jsonObject.keys();
		                while (keys.hasNext()) {
                        //gets next key and value
		                	String key = (String) keys.next();
		                    String value = jsonObject.getString(key);
                        
                        //stores the setting value
		                    if((key != null) && (value != null)){
		                    	pref.setSetting(getApplicationContext(),key,Integer.parseInt(value));
		                    }
		                }
		            }
				 }
				}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		}
		// Works like "webview", handing the link through pref.setLink, but has no ticker and no
		// setAutoCancel and uses id 7.
		if (notif_type.equals("ad1")) {
			try{
		    pref.setLink(getApplicationContext(),notif_content);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notif_title)
					.setContentText("برای مشاهده کلیک کنید");
				Intent resultIntent = new Intent(getApplicationContext(), LinkActivity.class);
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
				stackBuilder.addParentStack(LinkActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);

				NotificationManager mNotificationManager =
				    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(7, mBuilder.build());
		} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
				}
			}
			}
		}
			else{
			// A false result skips all processing, and only the download manager is released.
			try{
				if(downloadManager != null) {
		        downloadManager.release();
		    }
		}
		catch(Exception e){
			e.printStackTrace();
		}
						}
		}
		// Cleared after every completion, so the same reply is never handled twice and the next
		// round starts from null.
		newnotif = null;
		}
	}
}

/*
 * Runs background HTTP requests for weather, market and purchase data, then hands the results to
 * the local database and to activities through their static handlers. Each public entry method
 * stores its inputs in instance fields and starts a matching AsyncTask subclass. That task's
 * doInBackground reads those fields, calls RestClient and leaves the reply in weatherdata or
 * marketdata, which onPostExecute checks as JSON before storing or forwarding it. Every task
 * starts a CountDownTimer in onPreExecute that cancels the task and notifies the UI if it runs too
 * long. The static lock l serializes city weather writes, and PrefClass.updating is 1 while a
 * weather update runs.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.analytics.tracking.android.GAServiceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClass {

    public int cancel = 0;
    /**
     * Shared by all tasks: each onPreExecute assigns a new timer here, and every later cancel()
     * acts on whichever timer was assigned last.
     */
    CountDownTimer CountdownTimer;
    /**
     * Each holds the running instance of its task type, assigned in that task's onPreExecute, so
     * timers, handlers and doInBackground can test and cancel it.
     */
    public AsyncTask<Void, Integer, Boolean> get_weather = null;
    public AsyncTask<Void, Integer, Boolean> update_weather = null;
    public AsyncTask<Void, Integer, Boolean> update_weather_service = null;
    public AsyncTask<Void, Integer, Boolean> get_market = null;
    public AsyncTask<Void, Integer, Boolean> set_purchase = null;
    /**
     * Raw JSON array text from the last weather reply, written in doInBackground and read in
     * onPostExecute; it is only assigned when the reply passes jsonArrayValidate, so a failed
     * request leaves the previous value.
     */
    public String weatherdata;
    /**
     * Raw market reply, assigned in get_market.doInBackground only when it encodes to a valid JSON
     * object.
     */
    public String marketdata;
    /**
     * Single city id used by getWeather as the database key for the fetched data.
     */
    public String cityid;
    /**
     * Comma-separated ids sent as the cityid query value; onPostExecute splits it so that element
     * s of the reply array belongs to id s, e.g. "10,25" gives ["10","25"].
     */
    public String cityids;
    public String useremail;
    public String latitude;
    public String longitude;
    public String type;
    /**
     * Filled by get_weather.onPostExecute from WeatherClass.getLocations after a new city is
     * added.
     */
    public ArrayList<String> locations = new ArrayList<String>();
    public ConversationClass cnv = new ConversationClass();
    public PrefClass pref = new PrefClass();
    public PrefClass pref2 = new PrefClass();
    /**
     * Static, so each new ApiClass replaces it and messages reach the handler of the instance
     * built last.
     */
    public static Handler mHandler;
    /**
     * When 1, get_weather.onPostExecute adds cityid to the database before storing its weather.
     */
    public int newcity;
    public int skutype;
    /**
     * These nine fields are loaded from db.getPurchase in set_purchase.onPreExecute and sent as
     * request parameters by its doInBackground.
     */
    public String email;
    public String phone;
    public String sku;
    public String time;
    public String orderid;
    public String token;
    public String arg1;
    public String arg2;
    public String arg3;

    /**
     * Context used by the weather tasks for toasts, preferences, the database and starting
     * MainActivity; getMarket and setPurchase use their own final parameter instead.
     */
    Context cont;
    /**
     * Both are set by setLastUpdate; share_date embeds share_time.
     */
    public String share_date;
    public String share_time;
    /**
     * Static and non-fair, so one lock is shared by every instance; it guards the city writes in
     * update_weather and get_weather.
     */
    public static Lock l = new ReentrantLock(false);


    /**
     * Handler() binds to the calling thread's Looper, so this must be constructed on a thread that
     * has one, such as the main thread.
     */
    public ApiClass()
    {
        initHandler();
    }

    // Get Weather----------------------------
    public void getWeather(Context cont, String cityid, int newcity)
    {
        // cityid and cityids get the same value so the request query and the database key match.
        this.cityid = cityid;
        this.cityids = cityid;
        this.cont = cont;
        this.newcity = newcity;
        // From Honeycomb on, execute() runs tasks one at a time on a serial executor, so the
        // thread pool lets this fetch run beside other tasks; older versions use execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new get_weather().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new get_weather().execute();
    }

    // Update Weather----------------------------
    public void updateWeather(Context cont, String cityids)
    {
        // Leaves cityid untouched; only the comma-separated list matters for this task.
        this.cityids = cityids;

        this.cont = cont;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new update_weather().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new update_weather().execute();
    }

    // Update Weather Service----------------------------
    public void updateWeatherService(Context cont, String cityids)
    {
        this.cityids = cityids;

        this.cont = cont;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new update_weather_service().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new update_weather_service().execute();
    }

    // Get Market----------------------------
    public void getMarket(final Context cont, String useremail)
    {
        this.useremail = useremail;
        // An anonymous subclass of get_market adds the timeout and result handling; it runs with
        // plain execute().
        new get_market()
        {
            protected void onPreExecute() {
                super.onPreExecute();
                // Store a reference to this task so it can be canceled if necessary
                get_market = this;
                // 60000 ms total with 1000 ms ticks; onTick does nothing, so only the 60 s expiry
                // matters, when the task is cancelled, MarketActivity gets message 3 and a
                // reshaped message is toasted.
                CountdownTimer = new CountDownTimer(60000, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        if (!get_market.isCancelled())
                        {
                            get_market.cancel(true);
                        }
                        MarketActivity.mHandler.sendEmptyMessage(3);
                        Toast.makeText(cont, String.valueOf(cnv.reshape(cont, "\u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0632\u06cc\u0627\u062f \u0637\u0648\u0644 \u06a9\u0634\u06cc\u062f! \u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f")), Toast.LENGTH_LONG).show();
                    }
                };
                CountdownTimer.start();
            }

            // AsyncTask skips onPostExecute for a cancelled task, so after a timeout nothing here
            // runs; a false result also does nothing.
            protected void onPostExecute(Boolean result) {
                if (result) {

                    if ((marketdata != null) && (!marketdata.trim().equals("")) )
                    {
                        // The check runs on pref.encodejson of the text, but the raw marketdata is
                        // what gets forwarded.
                        if (jsonValidate(pref.encodejson(marketdata)))
                        {
                            CountdownTimer.cancel();
                            if (!get_market.isCancelled())
                            {
                                get_market.cancel(true);
                            }
                            // The JSON text travels as msg.obj to MarketActivity.marketHandler;
                            // the other two branches send message 3 and a reshaped toast instead.
                            Message msg = new Message();
                            msg.obj = marketdata.toString();
                            MarketActivity.marketHandler.sendMessage(msg);
                        }else
                        {
                            CountdownTimer.cancel();
                            if (!get_market.isCancelled())
                            {
                                get_market.cancel(true);
                            }
                            MarketActivity.mHandler.sendEmptyMessage(3);
                            Toast.makeText(cont, String.valueOf(cnv.reshape(cont, "\u0645\u0634\u06a9\u0644\u06cc \u067e\u06cc\u0634 \u0622\u0645\u062f\u0647 \u0627\u0633\u062a")), Toast.LENGTH_LONG).show();
                        }
                    }else
                    {
                        CountdownTimer.cancel();
                        if (!get_market.isCancelled())
                        {
                            get_market.cancel(true);
                        }
                        MarketActivity.mHandler.sendEmptyMessage(3);
                        Toast.makeText(cont, String.valueOf(cnv.reshape(cont, "\u0645\u0634\u06a9\u0644\u06cc \u067e\u06cc\u0634 \u0622\u0645\u062f\u0647 \u0627\u0633\u062a")), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }


    // Set Purchase----------------------------
    public void setPurchase(final Context cont, final int type)
    {
        // The task itself reads the final type parameter, not this field.
        this.skutype = type;
        new set_purchase()
        {
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread before the request; the list from getPurchase must hold at
                // least nine entries in the order read below.
                DatabaseClass db = new DatabaseClass();
                ArrayList<String> mountpurchase = new ArrayList<String>();
                mountpurchase = db.getPurchase(cont);
                email  = mountpurchase.get(0);
                phone  = mountpurchase.get(1);
                sku  = mountpurchase.get(2);
                time  = mountpurchase.get(3);
                orderid  = mountpurchase.get(4);
                token  = mountpurchase.get(5);
                arg1 = mountpurchase.get(6);
                arg2 = mountpurchase.get(7);
                arg3 = mountpurchase.get(8);


                // Store a reference to this task so it can be canceled if necessary
                set_purchase = this;
                // 40 s limit: on expiry the task is cancelled and MarketActivity gets message 4.
                CountdownTimer = new CountDownTimer(40000, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        if (!set_purchase.isCancelled())
                        {
                            set_purchase.cancel(true);
                        }
                        MarketActivity.mHandler.sendEmptyMessage(4);
                    }
                };
                CountdownTimer.start();
                // Message 1 is sent as soon as the timer starts, before any network work.
                MarketActivity.mHandler.sendEmptyMessage(1);
            }

            // doInBackground returns true whenever it ran uncancelled, so this branch follows any
            // request attempt; type 0 sends message 2 and type 1 sends 5, each then calling
            // setPurchaseCompleted, and any other type only stops the timer.
            protected void onPostExecute(Boolean result) {
                if (result) {
                        DatabaseClass db = new DatabaseClass();
                      CountdownTimer.cancel();
                    if (!set_purchase.isCancelled())
                    {
                        set_purchase.cancel(true);
                    }
                    if (type == 0)
                    {
                        MarketActivity.mHandler.sendEmptyMessage(2);
                        db.setPurchaseCompleted(cont);
                    }
                    if (type == 1)
                    {
                        MarketActivity.mHandler.sendEmptyMessage(5);
                        db.setPurchaseCompleted(cont);
                    }
                }
            }
        }.execute();
    }

    /**
     * Returns true only if org.json parses the text as a JSON object; the parsed object is
     * discarded and an array at top level gives false.
     */
    public boolean jsonValidate(String test) {
        final JSONObject json_obj;
        try
        {
            json_obj = new JSONObject(test);
            return true;
        } catch (JSONException e)
        {
            return false;
        }
    }

    /**
     * Same test for a top-level JSON array; a JSON object text returns false.
     */
    public boolean jsonArrayValidate(String test) {
        final JSONArray json;
        try
        {
            json = new JSONArray(test);
            return true;
        } catch (JSONException e)
        {
            return false;
        }
    }


    /**
     * Builds a readable last-update stamp and saves it through pref with cont, so cont must
     * already be set by a weather entry method.
     */
    public void setLastUpdate()
    {
        Calendar cal = Calendar.getInstance();
        // The Gregorian date is formatted as yyyy/MM/dd because that is the text PersianDate
        // receives for each part.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String sourcedate = dateFormat.format(cal.getTime());

        PersianDate pdate = new PersianDate();
        String wn = String.valueOf(pdate.getShamsiDayName(sourcedate));
        String md = String.valueOf(pdate.getShamsiday(sourcedate));
        String mn = String.valueOf(pdate.getShamsiMonth(sourcedate));
        String yr = String.valueOf(pdate.getShamsiyear(sourcedate));

        DateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
        // Date and time come from the same Calendar, so both describe one moment, e.g. 14:05:09
        // becomes share_time "14:05:09".
        String sourcedate2 = dateFormat2.format(cal.getTime());
        share_time = sourcedate2;

        // Day name, day, month and year are joined with spaces, then a fixed label and the time.
        share_date = wn + " " + md + " " + mn + " " + yr + " " + "\u0633\u0627\u0639\u062a: " + share_time;
        pref.setLastUpdate(cont, share_date);
    }

    /**
     * Only what == 1 is handled, cancelling the most recently started get_weather task; other
     * codes are ignored.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        get_weather.cancel(true);
                        break;
                }
            }
        };
    }

    /**
     * Base task for getMarket; the GET carries useremail, and String.valueOf turns a null email
     * into the text "null".
     */
    class get_market extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // Reads the get_market field, which getMarket's subclass assigns in onPreExecute
            // before this runs.
            if (!get_market.isCancelled()) {


                RestClient restClient = new RestClient("https://service.example/api/management/getmarket.php");


                restClient.AddParam("useremail", String.valueOf(useremail));
                // Exceptions are printed and swallowed, so whether marketdata changes depends only
                // on getResponse.
                try {
                    restClient.Execute(RestClient.RequestMethod.GET);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (restClient.getResponse() != null)
                {
                    if (jsonValidate(pref.encodejson(restClient.getResponse())))
                    {
                    String dataresult = restClient.getResponse();
                        marketdata = dataresult.toString();
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Sends the nine purchase fields loaded in onPreExecute as query parameters; the reply is not
     * read.
     */
    class set_purchase extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            if (!set_purchase.isCancelled()) {


                RestClient restClient = new RestClient("https://service.example/api/management/setpurchase.php");


                restClient.AddParam("email", String.valueOf(email));
                restClient.AddParam("phone", String.valueOf(phone));
                restClient.AddParam("sku", String.valueOf(sku));
                restClient.AddParam("time", String.valueOf(time));
                restClient.AddParam("orderid", String.valueOf(orderid));
                restClient.AddParam("token", String.valueOf(token));
                restClient.AddParam("arg1", String.valueOf(arg1));
                restClient.AddParam("arg2", String.valueOf(arg2));
                restClient.AddParam("arg3", String.valueOf(arg3));
                try {
                    restClient.Execute(RestClient.RequestMethod.GET);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Silent weather refresh: it raises PrefClass.updating, and its 60 s timeout cancels the task
     * and clears the flag without any toast.
     */
    class update_weather_service extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefClass.updating = 1;
            update_weather_service = this;
            CountdownTimer = new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (!update_weather_service.isCancelled())
                    {
                        update_weather_service.cancel(true);
                    }
                    PrefClass.updating = 0;
                }
            };
            CountdownTimer.start();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // When pref.isOnline is false nothing is fetched but true is still returned, so
            // onPostExecute sees whatever weatherdata already holds.
            if (!update_weather_service.isCancelled())
            {
                PrefClass pref = new PrefClass();

        if (pref.isOnline(cont)) {
            // The query is appended directly, e.g. cityids "10,25" gives "?cityid=10,25" after the
            // update server address.
            RestClient restClient = new RestClient(pref.getUpdateServer(cont) + "?cityid=" + cityids);

            try {
                restClient.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null or whitespace-only replies are skipped; the check runs on encodejson output but
            // the raw reply is stored.
            if ((restClient.getResponse() != null) && (!restClient.getResponse().trim().equals("")))
            {
                if (jsonArrayValidate(pref.encodejson(restClient.getResponse())))
                {
                    String dataresult = restClient.getResponse();
                    weatherdata = dataresult.toString();
                }
            }
        }

                return true;
            }else
            {
                return false;
            }
        }

        /**
         * Every path under a true result clears PrefClass.updating and stops the timer, so a later
         * update is not blocked.
         */
        protected void onPostExecute(Boolean result) {
            if (result) {
                if ((weatherdata != null) && (!weatherdata.trim().equals("")) )
                {
                    if (jsonArrayValidate(pref.encodejson(weatherdata)))
                    {
                        CountdownTimer.cancel();
                        if (!update_weather_service.isCancelled())
                        {
                            update_weather_service.cancel(true);
                        }
                        try {

                            DatabaseClass db = new DatabaseClass();

                            PrefClass pref = new PrefClass();
                            JSONArray jArray = new JSONArray(weatherdata);

                            // Element s of the array is written to citiesarray[s]; with "10,25"
                            // and two objects, the first goes to city 10 and the second to 25.
                            String[] citiesarray = cityids.split(",");

                            if ((citiesarray != null) && (jArray.length() > 0))
                            {
                                for (int s=0; s<jArray.length(); s++)
                                {
                                        // Each element is checked again as a JSON object after
                                        // encodejson; elements that fail are skipped without
                                        // shifting the id mapping.
                                        if ((jsonValidate(pref.encodejson(String.valueOf(jArray.get(s))))))
                                        {
                                        // weatherdata is reused for each element, so after the
                                        // loop it holds the last element's encoded text rather
                                        // than the whole array.
                                        weatherdata = pref.encodejson(String.valueOf(jArray.get(s)));
                                        db.updateCity(cont, citiesarray[s], weatherdata);}
                                }
                            }
                            // Reached only if the whole loop finishes without a JSONException, so
                            // the stamp marks a completed pass.
                            setLastUpdate();
                        } catch (JSONException e1) {
                            if (!update_weather_service.isCancelled())
                            {
                                update_weather_service.cancel(true);
                            }
                            e1.printStackTrace();
                        }

                        PrefClass.updating = 0;
                    }else
                    {
                        PrefClass.updating = 0;
                        CountdownTimer.cancel();
                        if (!update_weather_service.isCancelled())
                        {
                            update_weather_service.cancel(true);
                        }
                    }
                }else
                {
                    PrefClass.updating = 0;
                    CountdownTimer.cancel();
                    if (!update_weather_service.isCancelled())
                    {
                        update_weather_service.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * UI-facing weather refresh for several cities: on timeout it toasts a message, sends 3 to
     * MainActivity, cancels and clears PrefClass.updating.
     */
    class update_weather extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefClass.updating = 1;
            update_weather = this;
            CountdownTimer = new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    Toast.makeText(cont, String.valueOf(cnv.reshape(cont, "\u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0632\u06cc\u0627\u062f \u0637\u0648\u0644 \u06a9\u0634\u06cc\u062f! \u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f")), Toast.LENGTH_LONG).show();
                    MainActivity.mHandler.sendEmptyMessage(3);
                    if (!update_weather.isCancelled())
                    {
                        update_weather.cancel(true);
                    }
                    PrefClass.updating = 0;
                }
            };
            CountdownTimer.start();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            if (!update_weather.isCancelled())
            {
                PrefClass pref = new PrefClass();

        // As in the service task, an offline device returns true without touching weatherdata.
        if (pref.isOnline(cont)) {
            RestClient restClient = new RestClient(pref.getUpdateServer(cont) + "?cityid=" + cityids);

            try {
                restClient.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((restClient.getResponse() != null) && (!restClient.getResponse().trim().equals("")))
            {
                if (jsonArrayValidate(pref.encodejson(restClient.getResponse())))
                {
                    String dataresult = restClient.getResponse();
                    weatherdata = dataresult.toString();
                }
            }
        }

                return true;
            }else
            {
                return false;
            }
        }

        /**
         * On success it writes every city under lock l, then sends out stored analytics hits,
         * toasts success and sends 3 and 4 to MainActivity; failures toast a reshaped message and
         * send only 3.
         */
        protected void onPostExecute(Boolean result) {
            if (result) {
                if ((weatherdata != null) && (!weatherdata.trim().equals("")) )
                {
                    if (jsonArrayValidate(pref.encodejson(weatherdata)))
                    {
                        CountdownTimer.cancel();
                        if (!update_weather.isCancelled())
                        {
                            update_weather.cancel(true);
                        }
                        // onPostExecute runs on the UI thread; the finally block releases the lock
                        // even when parsing throws.
                        l.lock();
                        try {

                            DatabaseClass db = new DatabaseClass();

                            PrefClass pref = new PrefClass();
                            JSONArray jArray = new JSONArray(weatherdata);

                            // Same index mapping as in update_weather_service: reply element s
                            // belongs to the s-th id in cityids.
                            String[] citiesarray = cityids.split(",");

                            if ((citiesarray != null) && (jArray.length() > 0))
                            {
                                for (int s=0; s<jArray.length(); s++)
                                {
                                    if ((jsonValidate(pref.encodejson(String.valueOf(jArray.get(s))))))
                                    {
                                        weatherdata = pref.encodejson(String.valueOf(jArray.get(s)));
                                        db.updateCity(cont, citiesarray[s], weatherdata);}
                                }
                            }
                            setLastUpdate();
                        } catch (JSONException e1) {
                            if (!update_weather.isCancelled())
                            {
                                update_weather.cancel(true);
                            }
                            e1.printStackTrace();
                        }

                        finally {
                            l.unlock();
                        }

                        PrefClass.updating = 0;
                        // Pushes any analytics hits queued locally so they are sent now rather
                        // than on the next scheduled dispatch.
                        GAServiceManager.getInstance().dispatchLocalHits();
                        Toast.makeText(cont, String.valueOf(cnv.reshape(cont, "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f")), Toast.LENGTH_LONG).show();
                        MainActivity.mHandler.sendEmptyMessage(3);
                        MainActivity.mHandler.sendEmptyMessage(4);
                    }else
                    {
                        PrefClass.updating = 0;
                        CountdownTimer.cancel();
                        if (!update_weather.isCancelled())
                        {
                            update_weather.cancel(true);
                        }
                        Toast.makeText(cont, String.valueOf(cnv.reshape(cont, "\u0645\u0634\u06a9\u0644\u06cc \u067e\u06cc\u0634 \u0622\u0645\u062f\u0647 \u0627\u0633\u062a")), Toast.LENGTH_LONG).show();
                        MainActivity.mHandler.sendEmptyMessage(3);
                    }
                }else
                {
                    PrefClass.updating = 0;
                    CountdownTimer.cancel();
                    if (!update_weather.isCancelled())
                    {
                        update_weather.cancel(true);
                    }
                    Toast.makeText(cont, String.valueOf(cnv.reshape(cont, "\u0645\u0634\u06a9\u0644\u06cc \u067e\u06cc\u0634 \u0622\u0645\u062f\u0647 \u0627\u0633\u062a")), Toast.LENGTH_LONG).show();
                    MainActivity.mHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Fetches one city chosen from NatCityActivity; its 60 s timeout toasts a message, cancels the
     * task and sends 3 to NatCityActivity and 1 to NatCityAdapter when their handlers exist.
     */
    class get_weather extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            get_weather = this;
            CountdownTimer = new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    Toast.makeText(cont, String.valueOf(cnv.reshape(cont, "\u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0632\u06cc\u0627\u062f \u0637\u0648\u0644 \u06a9\u0634\u06cc\u062f! \u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f")), Toast.LENGTH_LONG).show();
                    if (!get_weather.isCancelled())
                    {
                        get_weather.cancel(true);
                    }
                    if (NatCityActivity.mHandler != null)
                    {
                        NatCityActivity.mHandler.sendEmptyMessage(3);
                    }

                    if (NatCityAdapter.mHandler != null)
                    {
                        NatCityAdapter.mHandler.sendEmptyMessage(1);
                    }
                }
            };
            CountdownTimer.start();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            if (!get_weather.isCancelled())
            {
                PrefClass pref = new PrefClass();

        if (pref.isOnline(cont)) {
            // Same request as the update tasks, but cityids holds just the one id given to
            // getWeather.
            RestClient restClient = new RestClient(pref.getUpdateServer(cont) + "?cityid=" + cityids);

            try {
                restClient.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((restClient.getResponse() != null) && (!restClient.getResponse().trim().equals("")))
            {
                if (jsonArrayValidate(pref.encodejson(restClient.getResponse())))
                {
                    String dataresult = restClient.getResponse();
                    weatherdata = dataresult.toString();
                }
            }
        }

                return true;
            }else
            {
                return false;
            }
        }

        /**
         * On a valid array it may register a new city, stores the first element under cityid,
         * makes that city current and opens MainActivity; otherwise it stops the timer and sends 1
         * to both handlers that exist.
         */
        protected void onPostExecute(Boolean result) {
            if (result) {
                if ((weatherdata != null) && (!weatherdata.trim().equals("")) ) {
                    if (jsonArrayValidate(pref.encodejson(weatherdata))) {

                        DatabaseClass db = new DatabaseClass();

                        // When the new city is the only stored location, it also becomes the
                        // current city and the first-run flag is set to 1.
                        if (newcity == 1) {
                            String id = cityid;
                            db.addCity(cont, id);

                            WeatherClass location = new WeatherClass();
                            locations = location.getLocations(cont);
                            if (locations.size() == 1) {
                                pref.setCurrentCity(cont, id);
                                pref.setfirstrun(cont, 1);
                            }
                        }

                        l.lock();
                        try {

                    PrefClass pref = new PrefClass();
                            try {
                                JSONArray jArray = new JSONArray(weatherdata);
                                // Only element 0 is used, since the request named a single city.
                                weatherdata = pref.encodejson(String.valueOf(jArray.get(0)));
                        db.updateCity(cont, String.valueOf(cityid), weatherdata);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }}
                            finally {
                            l.unlock();
                        }

                        CountdownTimer.cancel();
                        // Unlike the failure paths, this send does not check that
                        // NatCityActivity.mHandler exists.
                        NatCityActivity.mHandler.sendEmptyMessage(3);
                        pref.setCurrentCity(cont, cityid);
                        Intent myIntent = new Intent(cont, MainActivity.class);
                        // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP
                        // brings an existing MainActivity forward and drops the activities above
                        // it.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        cont.startActivity(myIntent);
                    } else
                    {
                        // The try block keeps an exception from a handler send from escaping
                        // onPostExecute; it is only printed.
                        try {
                            CountdownTimer.cancel();
                            if (NatCityActivity.mHandler != null)
                            {
                                NatCityActivity.mHandler.sendEmptyMessage(1);
                            }

                            if (NatCityAdapter.mHandler != null)
                            {
                                NatCityAdapter.mHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else
                {
                    // Same cleanup as above for a missing or blank reply: stop the timer and
                    // notify whichever handlers exist.
                    try {
                        CountdownTimer.cancel();
                        if (NatCityActivity.mHandler != null)
                        {
                            NatCityActivity.mHandler.sendEmptyMessage(1);
                        }

                        if (NatCityAdapter.mHandler != null)
                        {
                            NatCityAdapter.mHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    }

/*
 * Drives MainActivity under Robolectric, with a local HttpServer playing the update server.
 * saveCities seeds two cities with generated forecasts before openMain builds the screen. Each
 * test then reads views, sends handler messages, or changes prefs and checks the redraw. serve
 * starts the server before each test and points the update-server pref at it, and stop shuts it
 * down afterwards. The asked list records every query the handler receives, and mainController
 * keeps the activity so a test can destroy it.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The two arrays run in parallel: an icon name at index i is expected to show as the drawable
     * named at the same index. forecast cycles the hours through them by i % 10.
     */
    static final String[] ICONS = {"clear-day", "rain", "partly-cloudy-day", "snow", "fog", "cloudy",
            "sleet", "wind", "clear-night", "partly-cloudy-night"};
    static final String[] DRAWABLES = {"clear_day", "rain", "partlycloudy", "snow", "fog", "cloudy",
            "sleet", "wind", "clear_night", "partlycloudynight"};

    final Context cont = RuntimeEnvironment.getApplication();
    final PrefClass pref = new PrefClass();
    final DatabaseClass db = new DatabaseClass();
    HttpServer server;
    final List<String> asked = new ArrayList<String>();

    /** A forecast in the update server's format: hour i from now has 50+i+base °F, day i 70+2i / 40+i °F. */
    static JSONObject forecast(int base) throws Exception {
        // Hours start at the current hour with minutes and seconds zeroed, so hour i is stamped i
        // hours after the top of this hour.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        JSONArray hours = new JSONArray();
        // Builds 48 hourly entries. Precipitation rises by 0.01 and wind by 1 per hour, so hour 4
        // has 0.04 and 9 mph.
        for (int i = 0; i < 48; i++) {
            hours.put(new JSONObject().put("time", c.getTimeInMillis() / 1000 + i * 3600L).put("icon", ICONS[i % 10])
                    .put("temperature", 50 + i + base).put("precipProbability", i / 100.0).put("windSpeed", 5 + i)
                    .put("humidity", 0.5).put("cloudCover", 0.4));
        }
        // Days are stamped at noon, starting today and moving one date forward per entry.
        c.set(Calendar.HOUR_OF_DAY, 12);
        JSONArray days = new JSONArray();
        for (int i = 0; i < 8; i++) {
            days.put(new JSONObject().put("time", c.getTimeInMillis() / 1000).put("icon", ICONS[i])
                    .put("temperatureMax", 70 + 2 * i).put("temperatureMin", 40 + i).put("precipProbability", (10 + i) / 100.0)
                    .put("windSpeed", 20 + i).put("humidity", (60 + i) / 100.0).put("cloudCover", 0.7));
            c.add(Calendar.DATE, 1);
        }
        return new JSONObject().put("currently", new JSONObject().put("time", c.getTimeInMillis() / 1000)
                .put("icon", "clear-day").put("temperature", 68.0 + base).put("windSpeed", 10.0).put("humidity", 0.41))
                .put("hourly", new JSONObject().put("data", hours)).put("daily", new JSONObject().put("data", days));
    }

    /** Saves cities 40 (current) and 41 with forecasts stored as ApiClass stores them. */
    void saveCities() throws Exception {
        db.createDatabase(cont);
        for (String id : new String[]{"40", "41"}) {
            db.addCity(cont, id);
            // City 40 gets base 0 and city 41 gets base 10. So 41 shows 78 °F now and 60 °F for
            // the current hour.
            db.updateCity(cont, id, pref.encodejson(forecast(id.equals("40") ? 0 : 10).toString()));
        }
        pref.setCurrentCity(cont, "40");
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Fails after 15 s of wall time. Each round first runs pending main-looper tasks, so
        // results posted from background threads can land before the check.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    ActivityController<MainActivity> mainController;

    MainActivity openMain() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity a = mainController.get();
        // Moves the looper clock 2.1 s forward so delayed startup posts run. It then waits for
        // a.click, the flag a tile tap clears and closing the panel sets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor(() -> a.click);
        return a;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int shown(ImageView v) {
        // Returns the resource id the shown drawable was created from, which can be compared with
        // drawable(name).
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    int drawable(String name) {
        // Looks up a drawable id by name at run time; getIdentifier returns 0 when no such
        // drawable exists.
        return cont.getResources().getIdentifier(name, "drawable", cont.getPackageName());
    }

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the update-server pref
        // is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/data/newapi.php", ex -> {
            String q = ex.getRequestURI().getQuery();
            asked.add(q);
            JSONArray all = new JSONArray();
            try {
                // A query such as cityid=40,41 yields one forecast per id, with the id as base. So
                // city 40 reports 68 + 40 = 108 °F now.
                for (String id : q.replace("cityid=", "").split(",")) all.put(forecast(Integer.parseInt(id)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            answer(ex, all.toString());
        });
        // Returns valid JSON that holds no forecast, for the failure case.
        server.createContext("/bad", ex -> answer(ex, "{\"error\":\"unknown city\"}"));
        server.start();
        pref.setUpdateServer(cont, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/data/newapi.php");
    }

    static void answer(HttpExchange ex, String body) throws java.io.IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // The declared length is the byte count of the UTF-8 body, not its character count.
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void clockScreenShowsDateHandsCurrentAndHourlyWeather() throws Exception {
        saveCities();
        MainActivity a = openMain();
        Calendar now = Calendar.getInstance();
        String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(now.getTime());
        // Expects the name stored for city 40. The date fields must match PersianDate's
        // Persian-calendar values for today.
        assertEquals("میانه", text(a, R.id.txt_city_name));
        assertEquals(WeekScreenTest.WEEKDAYS[now.get(Calendar.DAY_OF_WEEK) - 1], text(a, R.id.txtweekname));
        assertEquals(PersianDate.getShamsiday(today), text(a, R.id.txtmonthday));
        assertEquals(PersianDate.getShamsiMonth(today), text(a, R.id.txtmonthname));
        assertEquals(PersianDate.getShamsiyear(today), text(a, R.id.txtyear));
        // The hour hand turns 30° per hour plus 0.5° per minute, so 3:40 gives 90 + 20 = 110. The
        // tolerances allow for a minute passing during the test.
        assertEquals(now.get(Calendar.HOUR) * 30 + now.get(Calendar.MINUTE) / 2, a.hourstep, 1);
        assertEquals(now.get(Calendar.MINUTE) * 6, a.minstep, 7);
        assertNotNull(a.hr_hand.getAnimation());
        // 68 °F, 10 mph, 0.41
        assertEquals("20", text(a, R.id.txt_current_temp));
        assertEquals("C", text(a, R.id.txt_unit));
        // 10 mph times about 1.609 gives 16.09, shown as 16.
        assertEquals("16", text(a, R.id.txt_current_wind));
        assertEquals("KM/H", text(a, R.id.txt_wind_unit));
        assertEquals("41%", text(a, R.id.txt_current_hummidity));
        // the tile at clock position p holds the hour (p - now) hours ahead
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int[] txt = {R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4, R.id.txt_5, R.id.txt_6, R.id.txt_7, R.id.txt_8, R.id.txt_9, R.id.txt_10, R.id.txt_11, R.id.txt_12};
        ImageView[] ico = {a.clk_ico_1, a.clk_ico_2, a.clk_ico_3, a.clk_ico_4, a.clk_ico_5, a.clk_ico_6, a.clk_ico_7, a.clk_ico_8, a.clk_ico_9, a.clk_ico_10, a.clk_ico_11, a.clk_ico_12};
        for (int p = 1; p <= 12; p++) {
            // At 14:00, hour % 12 is 2, so position 5 gets ahead = 3. That hour is 53 °F, and (53
            // - 32) × 5 / 9 = 11.67 rounds to 12; its icon is index 3.
            int ahead = (p - hour % 12 + 12) % 12;
            assertEquals("position " + p, String.valueOf(Math.round((50 + ahead - 32) * 5 / 9.0)), text(a, txt[p - 1]));
            assertEquals("position " + p, drawable(DRAWABLES[ahead % 10]), shown(ico[p - 1]));
        }

        // a tile tap opens that hour's panel; closing it lets tiles answer again
        int p = (hour + 3) % 12 + 1; // four hours ahead
        // At hour 14, p is 6, four hours ahead. That hour's precipitation of 0.04 shows as 4, and
        // its 9 mph wind as 14 km/h.
        tapTile(a, p);
        assertEquals(View.VISIBLE, a.hr_info_layout.getVisibility());
        assertEquals("احتمال بارش باران: 4 درصد", text(a, R.id.txt_hr_per));
        assertEquals("میزان رطوبت هوا: 50 درصد", text(a, R.id.txt_hr_hum));
        assertEquals("سرعت باد: 14 کیلومتر در ساعت", text(a, R.id.txt_hr_wind));
        // The flag stays false while the panel is open, so other tiles ignore taps until close_btn
        // restores it.
        assertFalse(a.click);
        a.close_btn.performClick();
        assertEquals(View.INVISIBLE, a.hr_info_layout.getVisibility());
        assertTrue(a.click);

        // settings switch to °F and mph, then message 5
        pref.setUnit(cont, 2);
        pref.setSpeedUnit(cont, 2);
        // Message 5 redraws the screen with the stored units. Temperatures now show raw °F, so
        // tile 12 holds 50 plus its hours ahead.
        MainActivity.mHandler.sendEmptyMessage(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("68", text(a, R.id.txt_current_temp));
        assertEquals("F", text(a, R.id.txt_unit));
        assertEquals("10", text(a, R.id.txt_current_wind));
        assertEquals("MPH", text(a, R.id.txt_wind_unit));
        assertEquals(String.valueOf(50 + (12 - hour % 12) % 12), text(a, R.id.txt_12));
        // Reopens the same tile to read its wind in mph, which is 9 for four hours ahead.
        tapTile(a, p);
        assertEquals("سرعت باد: 9 مایل در ساعت", text(a, R.id.txt_hr_wind));

        // the second hand ticks each second until the screen is destroyed
        float ticked = a.secstep;
        // Waits in real time until the second hand advances at least once.
        waitFor(() -> a.secstep > ticked);
        // After destroy the ticking must stop, so secstep must be unchanged 1.5 s later.
        mainController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        float stopped = a.secstep;
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, a.secstep, 0);
    }

    @Test
    public void drawerSwitchesCityAndUpdatesAllSavedCities() throws Exception {
        saveCities();
        final MainActivity a = openMain();
        ListView list = a.DrawerList;
        // There are 14 rows. The last, at index 13, is city 41, and its id is carried in the text
        // view's tag.
        assertEquals(14, list.getAdapter().getCount());
        View row = list.getAdapter().getView(13, null, list);
        TextView name = (TextView) row.findViewById(R.id.drawer_item_text);
        assertEquals("مراغه", name.getText().toString());
        assertEquals("41", name.getTag());
        // Choosing that row makes 41 current and reloads the screen. Its current-hour tile is 60
        // °F, which rounds to 16.
        list.performItemClick(row, 13, 13);
        waitFor(() -> a.click);
        assertEquals("41", pref.getCurrentCity(cont));
        assertEquals("مراغه", text(a, R.id.txt_city_name));
        assertEquals("26", text(a, R.id.txt_current_temp)); // 78 °F
        assertEquals(String.valueOf(Math.round((60 - 32) * 5 / 9.0)), currentHourTile(a));

        // row 1: one request for all saved cities, each answer stored, the hours reloaded
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> "به روز رسانی با موفقیت انجام شد".equals(ShadowToast.getTextOfLatestToast()));
        // One query lists every saved city, comma separated. The handler answers with bases 40 and
        // 41, so the cities store 108 and 109 °F.
        assertEquals("cityid=40,41", asked.get(0));
        assertEquals(108, new JSONObject(db.cityJson(cont, "40")).getJSONObject("currently").getInt("temperature"));
        assertEquals(109, new JSONObject(db.cityJson(cont, "41")).getJSONObject("currently").getInt("temperature"));
        String updated = pref.getLastUpdate(cont);
        assertTrue(updated, updated.contains("ساعت"));
        // City 41's current-hour tile is now 50 + 41 = 91 °F, and (91 - 32) × 5 / 9 = 32.78 rounds
        // to 33.
        waitFor(() -> a.click && currentHourTile(a).equals("33")); // 91 °F

        // an answer that is no forecast changes nothing and says so
        pref.setUpdateServer(cont, "http://127.0.0.1:" + server.getAddress().getPort() + "/bad");
        // A sentinel value, to show that the failed update leaves the stored time alone.
        pref.setLastUpdate(cont, "before");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> "مشکلی پیش آمده است".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(109, new JSONObject(db.cityJson(cont, "41")).getJSONObject("currently").getInt("temperature"));
        assertEquals("before", pref.getLastUpdate(cont));
        // The updating counter must be back at 0 once the failed update ends.
        assertEquals(0, PrefClass.updating);
    }

    @Test
    public void fiveFreeSharesThenTheStoreDialog() throws Exception {
        saveCities();
        MainActivity a = openMain();
        String month = PersianDate.getShamsiMonth(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
        // Each of the first five taps opens a share chooser. Its text must contain the city, the
        // month, the temperature, the humidity and the wind.
        for (int i = 0; i < 5; i++) {
            String t = shared(a);
            for (String part : new String[]{"میانه", month, "20 درجه سانتیگراد", "41 درصد", "16 کیلومتر در ساعت"}) {
                assertTrue(t, t.contains(part));
            }
        }
        // The sixth tap starts no activity and shows a dialog instead; its negative button must
        // lead to MarketActivity.
        a.share_btn.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MarketActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With share access set to 1, sharing works again even though the free shares are used up.
        pref.setShareAccess(cont, 1);
        assertTrue(shared(a).contains("میانه"));
    }

    static String shared(android.app.Activity a) {
        a.findViewById(R.id.share_btn).performClick();
        // The tap must start a chooser wrapping the send intent, and the send intent's text is
        // returned.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static String currentHourTile(MainActivity a) {
        // Calendar.HOUR runs from 0 to 11, and 0 means 12 o'clock, hence txt12 comes first in the
        // array.
        int p = Calendar.getInstance().get(Calendar.HOUR);
        TextView[] t = {a.txt12, a.txt1, a.txt2, a.txt3, a.txt4, a.txt5, a.txt6, a.txt7, a.txt8, a.txt9, a.txt10, a.txt11};
        return t[p].getText().toString();
    }

    static void tapTile(MainActivity a, int p) {
        View[] lt = {a.lt_1, a.lt_2, a.lt_3, a.lt_4, a.lt_5, a.lt_6, a.lt_7, a.lt_8, a.lt_9, a.lt_10, a.lt_11, a.lt_12};
        // p is a clock position from 1 to 12, mapped onto lt_1 to lt_12.
        lt[p - 1].performClick();
    }
}

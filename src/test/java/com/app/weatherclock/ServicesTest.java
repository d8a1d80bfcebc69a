/*
 * Runs NotifService and apiService under Robolectric. A local HttpServer stands in for both the
 * update server and the message server. The tests steer the services through their static mHandler
 * and read the results back from the shadow NotificationManager, PrefClass and DatabaseClass.
 * saveCity and waitFor are also used by SettingsTest.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    Context cont = RuntimeEnvironment.getApplication();
    PrefClass pref = new PrefClass();
    NotificationManager nm = (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Update and notification server: MainScreenTest's forecasts (68 + id °F now) for the asked ids, and the first message above last. */
    static HttpServer serve(final String... messages) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Everything after the first '=' is the argument: a city list for cityid=, or the last
            // message id for last=.
            String arg = query.substring(query.indexOf('=') + 1);
            String body = "";
            try {
                if (query.startsWith("cityid=")) {
                    for (String id : arg.split(",")) {
                        // Builds the JSON array by hand, one forecast per id with the id as base,
                        // so city 1 reports 69 °F now.
                        body += (body.isEmpty() ? "[" : ",") + MainScreenTest.forecast(Integer.parseInt(id));
                    }
                    body += "]";
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // For a last= query, the first message whose id exceeds the argument wins. With last=7
            // the reply is message 8; past the end the body stays empty.
            for (String m : query.startsWith("last=") ? messages : new String[0]) {
                // Pulls the id digits out of the message's leading {"id":"n" part.
                if (Integer.parseInt(m.replaceAll("^\\{\"id\":\"(\\d+)\".*", "$1")) > Integer.parseInt(arg)) {
                    body = m;
                    break;
                }
            }
            MainScreenTest.answer(exchange, body);
        });
        server.start();
        return server;
    }

    static String message(int id, String type, String title, String content) {
        // maxver 1000 and minver 0 are the version range each message carries.
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"content\":\"" + content
                + "\",\"maxver\":\"1000\",\"minver\":\"0\"}";
    }

    private String persian(int n) {
        StringBuilder b = new StringBuilder();
        for (char c : String.valueOf(n).toCharArray()) {
            // Shifts each ASCII digit to the matching Extended Arabic-Indic digit, so 20 becomes
            // ۲۰.
            b.append((char) ('۰' + c - '0'));
        }
        return b.toString();
    }

    @Test
    public void notificationShowsDateAndWeatherInTheChosenUnitsAndMessagesShowAndRemoveIt() throws Exception {
        new DatabaseClass().createDatabase(cont);
        saveCity(cont, "1");
        // a removal asked before any notification, and a service stopped before its first tick: nothing shows
        pref.setNotifDelay(cont, 1000);
        // With a 1000 ms delay, the removal message and destroy both come before the first tick.
        // 115 is the id the notification is read under.
        ServiceController<NotifService> stopped = Robolectric.buildService(NotifService.class).create().startCommand(0, 1);
        NotifService.mHandler.sendEmptyMessage(2);
        stopped.destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(115));

        pref.setNotifDelay(cont, 100);
        Robolectric.buildService(NotifService.class).create().startCommand(0, 1);
        // With a 100 ms delay, the first tick has time to post notification 115 within the 5 s
        // wait.
        waitFor(() -> shadowOf(nm).getNotification(115) != null, 5000);
        Notification n = shadowOf(nm).getNotification(115);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String title = shadowOf(n).getContentTitle().toString();
        // The Persian year is the Gregorian year minus 621 or 622, depending on the date, so
        // either ending passes.
        assertTrue(title, title.endsWith(persian(year - 621)) || title.endsWith(persian(year - 622)));
        // 68 °F, 10 mph and 41 % in the default units give 20, 16 and 41.
        assertEquals("آفتابی و ۲۰ درجه سانتیگراد و ۱۶ کیلومتر در ساعت و ۴۱ درصد", shadowOf(n).getContentText().toString());

        // Message 2 removes the notification.
        NotifService.mHandler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(115));

        pref.setUnit(cont, 2);
        pref.setSpeedUnit(cont, 2);
        // Message 1 redraws it in the new units, showing 68 °F and 10 mph unconverted.
        NotifService.mHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        n = shadowOf(nm).getNotification(115);
        assertEquals("آفتابی و ۶۸ درجه فارنهایت و ۱۰ مایل در ساعت و ۴۱ درصد", shadowOf(n).getContentText().toString());
    }

    private Intent opened(int id) {
        // The content PendingIntent can hold a stack of intents; the last one is the screen it
        // opens.
        Intent[] intents = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void serviceUpdatesSavedCitiesAndActsOnEachNextServerMessage() throws Exception {
        HttpServer server = serve(message(7, "text", "T7", "C7"),
                message(8, "setting", "s", "[{\\\"click8\\\":\\\"1\\\",\\\"dg8\\\":\\\"1\\\"}]"),
                message(9, "webview", "W9", "http://127.0.0.1/page9"));
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            pref.setUpdateServer(cont, base + "/api/data/newapi.php");
            pref.setNotifServer(cont, base + "/api/management/get_last.php");
            new DatabaseClass().createDatabase(cont);
            new DatabaseClass().addCity(cont, "1");
            new DatabaseClass().addCity(cont, "2");
            // The wait needs both city 2's stored weather and notification 4 from the text
            // message.
            Robolectric.buildService(apiService.class).create().startCommand(0, 1);
            final WeatherClass weather = new WeatherClass();
            waitFor(() -> weather.getCurrentWeather(cont, "2").size() == 3 && shadowOf(nm).getNotification(4) != null, 30000);
            // City ids are the forecast bases, so 68 + 1 = 69 and 68 + 2 = 70.
            assertEquals(69.0, Double.parseDouble(weather.getCurrentWeather(cont, "1").get(0)), 0);
            assertEquals(70.0, Double.parseDouble(weather.getCurrentWeather(cont, "2").get(0)), 0);

            // A text message: stored, shown as a notification that opens it.
            assertEquals("T7", shadowOf(shadowOf(nm).getNotification(4)).getContentTitle().toString());
            Intent open = opened(4);
            assertEquals(NotifContentActivity.class.getName(), open.getComponent().getClassName());
            NotifContentActivity content = Robolectric.buildActivity(NotifContentActivity.class, open).setup().get();
            assertEquals("C7", ((TextView) content.findViewById(R.id.txt_notif_content)).getText().toString());
            // Text message 7 is stored, and its status must read true.
            assertTrue(new DatabaseClass().getNotifStatus(cont, 7));

            // A setting message changes settings: the settings screen then fills its ad slots.
            apiService.mHandler.sendEmptyMessage(1);
            waitFor(() -> pref.getSetting(cont, "dg8") == 1, 10000);
            assertEquals(1, pref.getSetting(cont, "click8"));
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // click8 and dg8 set to 1 give each ad slot exactly one child.
            assertEquals(1, ((ViewGroup) settings.findViewById(R.id.clickyab)).getChildCount());
            assertEquals(1, ((ViewGroup) settings.findViewById(R.id.dgad)).getChildCount());

            // A webview message stores its link and opens LinkActivity on it.
            apiService.mHandler.sendEmptyMessage(1);
            waitFor(() -> shadowOf(nm).getNotification(6) != null, 10000);
            assertEquals("http://127.0.0.1/page9", pref.getLink(cont));
            LinkActivity link = Robolectric.buildActivity(LinkActivity.class, opened(6)).setup().get();
            assertEquals("http://127.0.0.1/page9", shadowOf((WebView) link.findViewById(R.id.webView)).getLastLoadedUrl());
        } finally {
            server.stop(0);
        }
    }

    /** Saves city id as a location holding MainScreenTest's forecast (68 °F, 10 mph, 41 % now) and makes it current. */
    static void saveCity(Context cont, String id) throws Exception {
        new DatabaseClass().addCity(cont, id);
        new DatabaseClass().updateCity(cont, id, new PrefClass().encodejson(MainScreenTest.forecast(0).toString()));
        new PrefClass().setCurrentCity(cont, id);
    }

    /** Idles the main looper until the condition holds, for at most ms milliseconds. */
    static void waitFor(Callable<Boolean> cond, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Checks before idling, so a condition that already holds returns at once. Once ms passes,
        // the final assertion fails with no message.
        while (!cond.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(cond.call());
    }
}

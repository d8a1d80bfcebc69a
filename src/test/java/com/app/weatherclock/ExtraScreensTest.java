/*
 * Checks the smaller screens under Robolectric: the map and air WebViews load their configured
 * links, the time machine asks a local server for the chosen day and shows the answer, the offline
 * screen requires offline access and stores a chosen city, and about shows the app name and
 * version. The time machine test serves FORECAST, and later an empty array, through an HttpServer
 * on a free port and records the query it received.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExtraScreensTest {

    /**
     * A daily entry of 68/50 with wind 6.2, humidity 0.45, cloud cover 0.7 and rain chance 0.1;
     * the time machine reads only daily.data[0], and there is no hourly block.
     */
    static final String FORECAST = "[{\"currently\":{\"time\":1,\"icon\":\"rain\",\"temperature\":60,\"windSpeed\":3,\"humidity\":0.5},"
            + "\"daily\":{\"data\":[{\"time\":1,\"icon\":\"cloudy\",\"temperatureMax\":68,\"temperatureMin\":50,\"precipProbability\":0.1,"
            + "\"windSpeed\":6.2,\"humidity\":0.45,\"cloudCover\":0.7}]}}]";

    Context cont = RuntimeEnvironment.getApplication();
    PrefClass pref = new PrefClass();
    DatabaseClass db = new DatabaseClass();

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String loaded(Activity activity) {
        // The shadow WebView reports the last URL it was asked to load.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void mapAndAirLoadTheirLinksAlsoWhenChanged() {
        assertEquals("http://appserver.example/api/service/v3/map/image.php", loaded(open(MapActivity.class)));
        assertEquals("http://appserver.example/api/service/v3/air.php", loaded(open(AirActivity.class)));
        // A changed link is read again the next time a screen opens.
        pref.setMapLink(cont, "http://maps.example/new");
        pref.setAirLink(cont, "http://air.example/new");
        assertEquals("http://maps.example/new", loaded(open(MapActivity.class)));
        assertEquals("http://air.example/new", loaded(open(AirActivity.class)));
    }

    @Test
    public void timeMachineAsksForTheChosenDayAndShowsItsForecast() throws Exception {
        // One-element arrays let the handler lambda read the answer that the test changes and
        // write back the query it saw.
        String[] answer = {FORECAST};
        String[] query = {null};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/data/newapi.php", ex -> {
            query[0] = ex.getRequestURI().getQuery();
            byte[] body = answer[0].getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            db.createDatabase(cont);
            pref.setUpdateServer(cont, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/data/newapi.php");
            pref.setCurrentCity(cont, "32");
            TimeMachineActivity tm = open(TimeMachineActivity.class);
            // One day down and one year down are repeated below on a Calendar taken just after, so
            // the Shamsi fields must match that day.
            tm.findViewById(R.id.day_down).performClick();
            tm.findViewById(R.id.year_down).performClick();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -1);
            day.add(Calendar.YEAR, -1);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            String miladi = format.format(day.getTime());
            assertEquals(PersianDate.getShamsiyear(miladi), text(tm, R.id.year_txt));
            assertEquals(PersianDate.getShamsiMonth(miladi), text(tm, R.id.month_txt));
            assertEquals(PersianDate.getShamsiday(miladi), text(tm, R.id.day_txt));

            tm.findViewById(R.id.start_btn).performClick();
            StoreTest.waitFor(() -> !text(tm, R.id.txt_perceip).isEmpty());
            // The query is cityid=32&time= followed by epoch seconds; substring(15) cuts off those
            // 15 prefix characters.
            assertTrue(query[0], query[0].startsWith("cityid=32&time="));
            day.setTimeInMillis(Long.parseLong(query[0].substring(15)) * 1000);
            // The seconds sent convert back to the chosen Gregorian day, whatever the time of day.
            assertEquals(miladi, format.format(day.getTime()));
            // With units left unset, Celsius and km/h are shown: 68 and 50 give 20 / 10, 6.2
            // rounds to 10 km/h, and 0.45, 0.7 and 0.1 show as 45, 70 and 10 percent.
            assertEquals("20 / 10", text(tm, R.id.txt_day_temp));
            assertEquals("C", text(tm, R.id.txt_unit));
            assertEquals("میزان رطوبت هوا: 45 درصد", text(tm, R.id.txt_humidity));
            assertEquals("سرعت باد: 10 کیلومتر در ساعت", text(tm, R.id.txt_wind));
            assertEquals("پوشش ابر: 70 درصد", text(tm, R.id.txt_cloud));
            assertEquals("احتمال بارش باران: 10 درصد", text(tm, R.id.txt_perceip));

            // An empty array has no first entry, so showWeather falls into its catch and shows the
            // not-found toast.
            answer[0] = "[]";
            tm.findViewById(R.id.start_btn).performClick();
            StoreTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("اطلاعات آب و هوای این روز یافت نشد", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineLeadsToTheStoreWithoutThePackageAndStoresTheChosenCityWithIt() {
        db.createDatabase(cont);
        OfflineActivity locked = open(OfflineActivity.class);
        // Without offline access, the screen starts MarketActivity and finishes itself.
        assertEquals(MarketActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
        assertTrue(locked.isFinishing());

        pref.setOfflineAccess(cont, 1);
        pref.setPhone(cont, "09121234567");
        db.addCity(cont, "32");
        db.addCity(cont, "44");
        OfflineActivity offline = open(OfflineActivity.class);
        // With access, the description includes the stored phone, and the list shows the names of
        // the saved cities.
        assertTrue(text(offline, R.id.txt_title_desc).contains("09121234567"));
        ListView list = (ListView) offline.findViewById(R.id.list_location);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("اروميه", list.getAdapter().getItem(1));
        // Clicking position 1 stores its city id 44 as the offline city and shows its name in the
        // header.
        list.performItemClick(null, 1, 1);
        assertEquals("44", pref.getOfflineCity(cont));
        assertEquals("شهر پیامک: اروميه", text(offline, R.id.txt_city_name));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity about = open(AboutActivity.class);
        assertEquals("ساعت آب و هوا", text(about, R.id.txt_title));
        assertEquals("نسخه 1.0", text(about, R.id.txt_title_desc));
    }
}

/*
 * Runs the city screens end to end under Robolectric against a local HTTP server that answers
 * every forecast request with FORECAST. The tests check which screen each tap starts and what ends
 * up in the database and preferences. A test can hold the server's answer with gate to see the
 * waiting label, change its status to make a fetch fail, and count requests through hits. Helpers
 * open a started activity from its intent, tap list rows, and idle the main looper until a
 * background fetch has come back; savedCity sets up the state the screens then read.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    /**
     * One forecast with a currently block and one hourly and one daily entry; getCurrentWeather is
     * later expected to return 51.3, 4.2 and 0.41 from it.
     */
    static final String FORECAST = "[{\"currently\":{\"time\":1700000000,\"icon\":\"clear-day\",\"temperature\":51.3,\"windSpeed\":4.2,\"humidity\":0.41},"
            + "\"hourly\":{\"data\":[{\"time\":1700000000,\"icon\":\"rain\",\"temperature\":50.1,\"precipProbability\":0.3,\"windSpeed\":5.0,\"humidity\":0.5,\"cloudCover\":0.4}]},"
            + "\"daily\":{\"data\":[{\"time\":1700000000,\"icon\":\"cloudy\",\"temperatureMax\":60.2,\"temperatureMin\":41.0,\"precipProbability\":0.1,\"windSpeed\":6.1,\"humidity\":0.45,\"cloudCover\":0.7}]}}]";

    Context cont = RuntimeEnvironment.getApplication();
    PrefClass pref = new PrefClass();
    HttpServer server;
    /**
     * HTTP status the handler sends; 500 makes the fetch fail even though the body is still sent.
     */
    int status = 200;
    /**
     * A count of zero lets every request through; a test that sets a new latch of one holds the
     * answer until it counts down.
     */
    CountDownLatch gate = new CountDownLatch(0);
    /**
     * Counts requests that reach the handler, including ones still waiting on the gate; it is read
     * from the test thread.
     */
    final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, and the pref set below points the app's update server at it,
        // so no test reaches the network.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/data/newapi.php", exchange -> {
            hits.incrementAndGet();
            try {
                // The handler thread blocks here until the test releases gate.
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = FORECAST.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        pref.setUpdateServer(cont, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/data/newapi.php");
    }

    @After
    public void stopServer() {
        // Releases a handler that is still waiting on the gate before the server stops.
        gate.countDown();
        server.stop(0);
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks that the intent a screen started really targets cls, then builds that activity
        // from the same intent so its extras reach it.
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps row i of a list and lets the row animation end. */
    void tapRow(ListView list, int i) {
        // Idling first lets the list lay out its rows, so that getChildAt has a child to return.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the background fetch has come back (10 s at most). */
    void waitFor(BooleanSupplier done) throws Exception {
        // The loop gives up after ten seconds without failing, so the assertions that follow
        // report a fetch that never came back.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idling runs what the fetch posted to the main thread, such as its completion
            // callback and the start of the next screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Intent waitStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // The lambda stores the intent in an array because a captured local must be effectively
        // final; each poll consumes the next started activity.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    NatCityActivity search(NatCityActivity nat, String name) {
        ((EditText) nat.findViewById(R.id.txt_search)).setText(name);
        nat.findViewById(R.id.btn_search).performClick();
        return nat;
    }

    ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void firstRunFromHelloToMainWithCityFoundByName() throws Exception {
        // Only create is run, which is enough for HelloActivity to start the reshape screen on a
        // first run.
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).create().get();
        ReshapeActivity reshape = open(ReshapeActivity.class, shadowOf(hello).getNextStartedActivity());
        reshape.findViewById(R.id.txt_reshape).performClick();
        // Tapping the reshape text stores reshape mode 1.
        assertEquals(1, pref.getReshape(cont));
        HelpActivity help = open(HelpActivity.class, shadowOf(reshape).getNextStartedActivity());
        help.findViewById(R.id.continue_btn).performClick();
        NatCityActivity nat = open(NatCityActivity.class, shadowOf(help).getNextStartedActivity());

        search(nat, "تبریز");
        ListView found = list(nat, R.id.list_natcity);
        assertEquals(1, found.getAdapter().getCount());
        // Holding the answer keeps the fetch pending, so the waiting label can be checked as
        // visible right after the tap.
        gate = new CountDownLatch(1);
        tapRow(found, 0);
        assertEquals(View.VISIBLE, nat.findViewById(R.id.lbl_wait).getVisibility());
        gate.countDown();

        MainActivity main = open(MainActivity.class, waitStarted(nat));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(new ConversationClass().reshape(cont, "تبریز"), ((TextView) main.findViewById(R.id.txt_city_name)).getText().toString());
        assertEquals(View.GONE, nat.findViewById(R.id.lbl_wait).getVisibility());
        // Choosing Tabriz saves city 32, makes it current, marks the first run done and stores the
        // forecast that getCurrentWeather reads.
        assertEquals(Arrays.asList("32"), new DatabaseClass().getLocations(cont));
        assertEquals("32", pref.getCurrentCity(cont));
        assertEquals(1, pref.getfirstrun(cont));
        assertEquals(Arrays.asList("51.3", "4.2", "0.41"), new WeatherClass().getCurrentWeather(cont, "32"));
        // With the first run done, a fresh HelloActivity goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(Robolectric.buildActivity(HelloActivity.class).create().get()).getNextStartedActivity().getComponent().getClassName());

        // help from settings (mode 1) only returns
        pref.setHelpMode(cont, 1);
        HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
        again.findViewById(R.id.continue_btn).performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    /** A saved, current city 32 (first run done), as after the first run. */
    void savedCity() {
        new DatabaseClass().createDatabase(cont);
        new DatabaseClass().addCity(cont, "32");
        pref.setCurrentCity(cont, "32");
        pref.setfirstrun(cont, 1);
    }

    @Test
    public void placesAddsCityThroughProvinceAndCityLists() throws Exception {
        savedCity();
        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        places.findViewById(R.id.add_btn).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        NatCityActivity nat = open(NatCityActivity.class, shadowOf(places).getNextStartedActivity());
        nat.findViewById(R.id.citymain).performClick();
        ProvinceActivity province = open(ProvinceActivity.class, shadowOf(nat).getNextStartedActivity());
        ListView provinces = list(province, R.id.list_province);
        assertEquals(31, provinces.getAdapter().getCount());

        // a second tap waits until the user is back from the cities
        tapRow(provinces, 2);
        tapRow(provinces, 1);
        // Row 2 selects province 3, so the stored number is one above the row index; the tap on
        // row 1 right after it was ignored.
        assertEquals(3, pref.getSelectedProvince(cont));
        CityActivity city = open(CityActivity.class, shadowOf(province).getNextStartedActivity());
        // Only one city screen was started for the two taps.
        assertEquals(null, shadowOf(province).getNextStartedActivity());
        city.onBackPressed();
        // Back from the cities, a tap works again, and row 1 now selects province 2.
        tapRow(provinces, 1);
        assertEquals(2, pref.getSelectedProvince(cont));
        city = open(CityActivity.class, shadowOf(province).getNextStartedActivity());

        ListView cities = list(city, R.id.list_city);
        assertEquals(14, cities.getAdapter().getCount());
        assertEquals("44", cities.getAdapter().getItem(0));
        tapRow(cities, 0);
        Intent main = waitStarted(city);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The new city is added after the saved one, becomes current, and has its forecast stored.
        assertEquals(Arrays.asList("32", "44"), new DatabaseClass().getLocations(cont));
        assertEquals("44", pref.getCurrentCity(cont));
        assertNotNull(new DatabaseClass().cityJson(cont, "44"));

        places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        assertEquals(2, list(places, R.id.list_location).getAdapter().getCount());
        ListView drawer = list(open(MainActivity.class, main), R.id.left_drawer);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(14, drawer.getAdapter().getCount());
        assertEquals("44", drawer.getAdapter().getItem(13));
    }

    @Test
    public void searchWithEmptyOrUnknownNameTellsTheUser() throws Exception {
        new DatabaseClass().createDatabase(cont);
        NatCityActivity nat = Robolectric.buildActivity(NatCityActivity.class).setup().get();
        // A name made only of spaces counts as empty.
        search(nat, "  ");
        assertEquals("لطفا نام شهر را وارد کنید", ShadowToast.getTextOfLatestToast());
        search(nat, "xyz");
        assertEquals("شهری با این نام پیدا نشد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(nat, R.id.list_natcity).getAdapter().getCount());
        // provinces (parent 0) are not cities
        search(nat, "اصفهان");
        assertEquals(1, list(nat, R.id.list_natcity).getAdapter().getCount());
        // typed with the Persian yeh, stored with the Arabic one
        search(nat, "شیراز");
        ListView found = list(nat, R.id.list_natcity);
        assertEquals(1, found.getAdapter().getCount());
        tapRow(found, 0);
        // The row shows the stored spelling with the Arabic yeh, reshaped, not the typed spelling.
        assertEquals(new ConversationClass().reshape(cont, "شيراز"), ((TextView) found.getChildAt(0).findViewById(R.id.city_item)).getText().toString());
        open(MainActivity.class, waitStarted(nat));
        assertEquals("200", pref.getCurrentCity(cont));
    }

    @Test
    public void failedFetchLeavesCityUnsavedAndRowsTappable() throws Exception {
        new DatabaseClass().createDatabase(cont);
        // Every answer now has status 500, so the city fetch fails.
        status = 500;
        NatCityActivity nat = search(Robolectric.buildActivity(NatCityActivity.class).setup().get(), "تبریز");
        ListView found = list(nat, R.id.list_natcity);
        tapRow(found, 0);
        // The waiting label going back to GONE marks the end of the failed fetch.
        waitFor(() -> nat.findViewById(R.id.lbl_wait).getVisibility() == View.GONE);
        assertEquals(null, shadowOf(nat).getNextStartedActivity());
        assertEquals("دریافت اطلاعات شهر انجام نشد، لطفا دوباره تلاش کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseClass().getLocations(cont).isEmpty());
        assertEquals(0, pref.getfirstrun(cont));

        status = 200;
        // The same row can be tapped again after a failure, and with status 200 the tap now leads
        // to MainActivity.
        tapRow(found, 0);
        assertEquals(MainActivity.class.getName(), waitStarted(nat).getComponent().getClassName());
        // Two requests in all: the failed one and the retry.
        assertEquals(2, hits.get());
        assertEquals(Arrays.asList("32"), new DatabaseClass().getLocations(cont));
    }

    @Test
    public void deletesCityButNotTheCurrentOne() {
        savedCity();
        new DatabaseClass().addCity(cont, "44");
        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        ListView saved = list(places, R.id.list_location);
        assertEquals(2, saved.getAdapter().getCount());

        // Row 1 is city 44, which is not the current city, so it is removed and the list shrinks
        // to one row.
        delete(saved, 1);
        assertEquals("شهر مورد نظر حذف شد", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("32"), new DatabaseClass().getLocations(cont));
        assertEquals(1, list(places, R.id.list_location).getAdapter().getCount());

        // Row 0 is the current city 32; deleting it is refused and the database keeps it.
        delete(list(places, R.id.list_location), 0);
        assertEquals("حذف شهر پیشفرض امکانپذیر نمی باشد.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("32"), new DatabaseClass().getLocations(cont));
    }

    void delete(ListView list, int i) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Each row's own delete icon opens a confirmation dialog whose positive button carries out
        // the delete; the final idle lets the list refresh.
        list.getChildAt(i).findViewById(R.id.delete_item_icon).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }
}

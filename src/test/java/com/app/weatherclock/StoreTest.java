/*
 * Tests the store screen, MarketActivity, against a local HTTP server that answers for the store's
 * product list and purchase report. Before each test a fresh server starts on a free port, https
 * requests for the store host are sent to it, and the database is created. Whether a purchase is
 * paid comes from InAppBilling.setPaid, which is reset after each test. The market field sets the
 * list answer and hold can stall the report. With them the tests cover a list that fails, an
 * unpaid buy, a paid buy reported at once, and a report that times out and is sent again when the
 * store next opens.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import billing.InAppBilling;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Two products; the tests pick them by position, row 0 for SKU share and row 1 for SKU
     * offline.
     */
    static final String MARKET = "{\"items\":[{\"sku\":\"share\",\"type\":\"0\",\"title\":\"اشتراک نامحدود\",\"desc\":\"بدون محدودیت\",\"price\":\"1000 تومان\"},"
            + "{\"sku\":\"offline\",\"type\":\"1\",\"title\":\"بسته آفلاین\",\"desc\":\"پیامک روزانه\",\"price\":\"2000 تومان\"}]}";

    /**
     * The app names its https addresses fixed (the store at service.example, the register at
     * weatherclock.example); in the test JVM an https URL on the given host is led to the loopback
     * server on port, any other https host fails. The factory can be set once per JVM, hence the
     * system properties.
     */
    static void leadHttpsToLoopback(String host, int port) {
        // The port is kept per host in a system property, so a later test's new server is used
        // even though the handler installed by the first call stays in place.
        System.setProperty("https.test.port." + host, String.valueOf(port));
        try {
            // Only https is redirected; returning null for other protocols leaves http to the
            // default handler, which the redirected connection itself uses.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    Integer loopback = Integer.getInteger("https.test.port." + u.getHost());
                    if (loopback == null) {
                        throw new IOException("tests reach no real host: " + u);
                    }
                    return new URL("http", "127.0.0.1", loopback, u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test
        }
    }

    Context cont = RuntimeEnvironment.getApplication();
    PrefClass pref = new PrefClass();
    DatabaseClass db = new DatabaseClass();
    HttpServer server;
    /**
     * Body of the list answer; null makes the endpoint answer 404. Volatile because server threads
     * read it.
     */
    volatile String market = MARKET;
    /**
     * The report endpoint waits on this for up to 20 s before it answers. A count of zero lets it
     * answer at once, and a test sets a latch of one to keep a report pending.
     */
    volatile CountDownLatch hold = new CountDownLatch(0);
    /**
     * Query strings of the reports received, in order; a thread-safe list because the server's
     * threads add to it while the test reads.
     */
    List<String> reports = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the redirect is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/management/getmarket.php", ex -> answer(ex, market));
        server.createContext("/api/management/setpurchase.php", ex -> {
            // Recorded before the wait, so a test can see a report arrive while its answer is
            // still held.
            reports.add(ex.getRequestURI().getQuery());
            try {
                hold.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            answer(ex, "ok");
        });
        // A cached pool gives exchanges their own threads, so a held report does not block the
        // list endpoint.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        leadHttpsToLoopback("service.example", server.getAddress().getPort());
        // The database must exist before the screen or the assertions read purchases.
        db.createDatabase(cont);
    }

    @After
    public void stop() {
        // Releases a held report first so its waiting handler thread returns.
        hold.countDown();
        server.stop(0);
        // Paid state is set through a static call, so it is reset for the next test.
        InAppBilling.setPaid(false);
    }

    /**
     * A null body answers 404, any other body 200. A length of -1 tells the server no body
     * follows, so an empty string also answers 200 with no body.
     */
    static void answer(com.sun.net.httpserver.HttpExchange ex, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Polls up to 500 times, running due main-looper tasks and sleeping 20 ms between checks,
     * which gives background work about ten seconds. The final assert fails the test if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns only once the adapter holds both products of MARKET.
     */
    ListView openWithList() throws InterruptedException {
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.market_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void storeShowsTheProductsOfTheList() throws Exception {
        ListView list = openWithList();
        // Builds the second row directly from the adapter instead of reading laid-out children.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("بسته آفلاین", text(row, R.id.market_item_title));
        assertEquals("پیامک روزانه", text(row, R.id.market_item_desc));
        assertEquals("2000 تومان", text(row, R.id.market_item_price));
        assertEquals(View.INVISIBLE, ((View) list.getParent()).findViewById(R.id.loading_img).getVisibility());
    }

    @Test
    public void failedListIsSaid() throws Exception {
        // The list endpoint will answer 404.
        market = null;
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.txt_title_desc).startsWith("دریافت فهرست محصولات ممکن نشد"));
        // A failed list leaves the list without an adapter.
        assertNull(((ListView) activity.findViewById(R.id.market_list)).getAdapter());
        // the list's 60 s timer is over with the answer: no later "took too long" on top
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void buyingAsksForAnAccountFirstAndAnUnpaidPurchaseChangesNothing() throws Exception {
        ListView list = openWithList();
        MarketActivity activity = (MarketActivity) list.getContext();
        // With no email saved, a click on row 0 starts RegisterActivity.
        list.performItemClick(null, 0, 0);
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With an email saved the same click goes to billing, which gives the unpaid result
        // because setPaid is left false.
        pref.setEmail(cont, "user@mail.example");
        list.performItemClick(null, 0, 0);
        // Runs the posted result so that its toast is shown before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("خرید انجام نشد", ShadowToast.getTextOfLatestToast());
        // An unpaid buy stores no purchase, grants no access and sends no report.
        assertFalse(db.checkPurchase(cont));
        assertEquals(0, pref.getShareAccess(cont));
        assertTrue(reports.isEmpty());
    }

    @Test
    public void paidPurchaseIsStoredReportedAndUnlocksSharing() throws Exception {
        InAppBilling.setPaid(true);
        pref.setEmail(cont, "user@mail.example");
        pref.setPhone(cont, "09120000000");
        openWithList().performItemClick(null, 0, 0);
        // The purchase is stored as soon as it is paid, before any report; field 2 of the stored
        // purchase is the SKU.
        assertTrue(db.checkPurchase(cont));
        assertEquals("share", db.getPurchase(cont).get(2));

        // The report runs in the background, and share access turns to 1 once it has been
        // answered.
        waitFor(() -> pref.getShareAccess(cont) == 1);
        assertEquals(1, reports.size());
        // The message argument prints the whole query on failure; email, phone and SKU must appear
        // in this order.
        assertTrue(reports.get(0), reports.get(0).contains("email=user@mail.example&phone=09120000000&sku=share"));
        // Once reported, the stored purchase is gone and only the bought product's access has
        // changed.
        assertFalse(db.checkPurchase(cont));
        assertEquals(0, pref.getOfflineAccess(cont));
    }

    @Test
    public void reportThatTimesOutStaysStoredAndIsSentWhenTheStoreOpensAgain() throws Exception {
        InAppBilling.setPaid(true);
        pref.setEmail(cont, "user@mail.example");
        // The report endpoint now holds its answer, so the app's own wait for it runs out first.
        hold = new CountDownLatch(1);
        // Row 1 is the offline product; no phone is saved in this test.
        openWithList().performItemClick(null, 1, 1);
        waitFor(() -> reports.size() == 1);
        // 41 s of looper time lets the app's report timeout fire and show its toast.
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ثبت خرید زیاد طول کشید"));
        // While unreported, the purchase stays stored and grants nothing.
        assertTrue(db.checkPurchase(cont));
        assertEquals(0, pref.getOfflineAccess(cont));

        // Released so the held first request completes and the next report is answered at once.
        hold.countDown();
        // Opening the store again sends the stored report a second time.
        openWithList();
        waitFor(() -> pref.getOfflineAccess(cont) == 1);
        // Two reports in all: the held one and the one resent.
        assertEquals(2, reports.size());
        assertTrue(reports.get(1), reports.get(1).contains("sku=offline"));
        assertFalse(db.checkPurchase(cont));
        assertEquals(0, pref.getShareAccess(cont));
    }
}

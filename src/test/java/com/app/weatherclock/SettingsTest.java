/*
 * Drives SettingsActivity and RegisterActivity under Robolectric. It covers the unit and reshape
 * toggles, the notification switch that stops or starts NotifService, the help button, and the
 * register flow posting to a local HttpServer. The toggle test keeps a MainActivity alive beside
 * the settings screen and reads its text views to see each toggle take effect.
 * assertFirstLineShown is shared with MessagesTest.
 */
package com.app.weatherclock;

import static com.app.weatherclock.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Context cont = RuntimeEnvironment.getApplication();
    PrefClass pref = new PrefClass();

    /** The main screen's current temperature and wind with their units. */
    private String weather(MainActivity main) {
        return text(main, R.id.txt_current_temp) + " " + text(main, R.id.txt_unit) + " " + text(main, R.id.txt_current_wind)
                + " " + text(main, R.id.txt_wind_unit);
    }

    /** The scrolled content between the title band and the ad slot has room, and its first line lies inside the window. */
    static void assertFirstLineShown(Activity activity, int firstLine) {
        // Runs pending layout work before any positions are read.
        ShadowLooper.idleMainLooper();
        View line = activity.findViewById(firstLine);
        View scroll = line;
        // Climbs from the line to its nearest ScrollView ancestor.
        while (!(scroll instanceof ScrollView)) {
            scroll = (View) scroll.getParent();
        }
        int[] lineAt = new int[2];
        int[] scrollAt = new int[2];
        line.getLocationInWindow(lineAt);
        scroll.getLocationInWindow(scrollAt);
        assertTrue(scroll.getHeight() > 0 && line.getHeight() > 0);
        // Compares window y coordinates: the line's bottom must not pass the scroll view's bottom,
        // and the scroll view must fit inside the decor view.
        assertTrue(lineAt[1] + line.getHeight() <= scrollAt[1] + scroll.getHeight());
        assertTrue(scrollAt[1] + scroll.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void togglesAreStoredAndRedrawTheMainScreen() throws Exception {
        new DatabaseClass().createDatabase(cont);
        ServicesTest.saveCity(cont, "1");
        pref.setfirstrun(cont, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of looper time let the main screen load its saved city before it is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("20 C 16 KM/H", weather(main));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFirstLineShown(settings, R.id.txt_reshape);
        // Clicking temp_c and wind_k must store 2 for both units and switch the main screen to F
        // and MPH. temp_f and wind_m must restore 20 C 16 KM/H.
        settings.findViewById(R.id.temp_c).performClick();
        settings.findViewById(R.id.wind_k).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pref.getUnit(cont));
        assertEquals(2, pref.getSpeedUnit(cont));
        assertEquals("68 F 10 MPH", weather(main));

        settings.findViewById(R.id.temp_f).performClick();
        settings.findViewById(R.id.wind_m).performClick();
        // reshape_off must store 1 and reshape_on must store 0.
        settings.findViewById(R.id.reshape_off).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pref.getReshape(cont));
        assertEquals("20 C 16 KM/H", weather(main));
        settings.findViewById(R.id.reshape_on).performClick();
        assertEquals(0, pref.getReshape(cont));
    }

    @Test
    public void notificationSwitchStopsAndStartsTheServiceAndHelpOpensInModeOne() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(cont, NotifService.class);
        ActivityManager am = (ActivityManager) cont.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager reports NotifService as running, so the switch must stop it.
        // With an empty list, it must start the service instead.
        shadowOf(am).setServices(Collections.singletonList(running));
        settings.findViewById(R.id.notif_on).performClick();
        assertEquals(0, pref.getNotifStatus(cont));
        assertEquals(NotifService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());

        shadowOf(am).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        settings.findViewById(R.id.notif_off).performClick();
        assertEquals(1, pref.getNotifStatus(cont));
        assertEquals(NotifService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());

        settings.findViewById(R.id.help_btn).performClick();
        assertEquals(1, pref.getHelpMode(cont));
        assertEquals(HelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    private void send(RegisterActivity reg, String email, String phone) {
        ((TextView) reg.findViewById(R.id.email)).setText(email);
        ((TextView) reg.findViewById(R.id.phone)).setText(phone);
        // Idles 300 ms so any toast or dialog from the click appears before the caller checks.
        reg.findViewById(R.id.send_btn).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Confirms the register dialog and lets the request run until done. Animation frames wait for the clock meanwhile, else
     * Robolectric would spin the loading image by moving the clock past the 20 s timeout before the answer comes.
     */
    private void confirm(Callable<Boolean> done) throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs at most 200 rounds of 50 ms real sleep plus 50 ms looper time, about 10 s of wall
        // time.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Frames resume and one last idle runs before the final check.
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(done.call());
    }

    @Test
    public void loginRefusesBadInputPostsAndStoresAValidOneAndLogoutClearsIt() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.register_btn).performClick();
        Intent toRegister = shadowOf(settings).getNextStartedActivity();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();

        String empty = "لطفا ابتدا ایمیل و شماره موبایل خود را بنویسید";
        String wrong = "لطفا در وارد کردن اطلاعات خود دقت نمایید";
        // Each row holds an email, a phone and the expected toast. Empty fields give one text. A
        // missing @, a domain with no dot, a ten-digit phone or one not starting with 09 give the
        // other.
        String[][] refused = {{"", "09121234567", empty}, {"user@mail.example", "", empty}, {"usermail.example", "09121234567", wrong},
                {"user@mailexample", "09121234567", wrong}, {"user@mail.example", "0912123456", wrong}, {"user@mail.example", "08121234567", wrong}};
        for (int i = 0; i < refused.length; i++) {
            send(reg, refused[i][0], refused[i][1]);
            // Each refusal must add exactly one toast and open no confirm dialog.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(refused[i][2], ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] posted = new String[2];
        server.createContext("/api/management/register.php", exchange -> {
            // posted[1] keeps the request before: the first one of all is refused (404)
            posted[1] = posted[0];
            // Records the method and raw body: a form-encoded POST, with @ sent as %40.
            posted[0] = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            StoreTest.answer(exchange, posted[1] == null ? null : "ok");
        });
        server.start();
        // Points requests for that host at this server's port; the checks on posted below confirm
        // that they arrive.
        StoreTest.leadHttpsToLoopback("weatherclock.example", server.getAddress().getPort());
        try {
            // the first request is refused by the server: nothing is stored and the screen stays
            send(reg, "user@mail.example", "09121234567");
            confirm(() -> "مشکلی پیش آمده است".equals(ShadowToast.getTextOfLatestToast()));
            // A failed post must hide the loading layout again and leave the email unset.
            assertEquals(View.INVISIBLE, reg.loadinglayout.getVisibility());
            assertEquals("", pref.getEmail(cont));
            assertFalse(reg.isFinishing());

            send(reg, "user@mail.example", "09121234567");
            // The second request is answered "ok", and success must finish RegisterActivity.
            confirm(() -> reg.isFinishing());
        } finally {
            server.stop(0);
        }
        assertEquals("POST mail=user%40mail.example&phone=09121234567", posted[0]);
        assertEquals("user@mail.example", pref.getEmail(cont));
        assertEquals("09121234567", pref.getPhone(cont));

        // Feeds the register screen's result code and intent to settings, which then must show the
        // stored email.
        shadowOf(settings).receiveResult(toRegister, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("user@mail.example", text(settings, R.id.txt_register_desc));
        assertEquals("خروج از حساب", text(settings, R.id.txt_register));

        settings.findViewById(R.id.register_btn).performClick();
        // Confirming logout with the negative button must clear both email and phone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", pref.getEmail(cont));
        assertEquals("", pref.getPhone(cont));
        assertEquals("وارد نشده", text(settings, R.id.txt_register_desc));
        // The register button's label is checked after a pause and resume.
        controller.pause().resume();
        assertEquals("ورود به حساب", text(settings, R.id.txt_register));
    }
}

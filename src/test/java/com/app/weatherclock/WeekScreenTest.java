/*
 * Tests the week screen end to end, using MainScreenTest for saved cities, opening the main screen
 * and reading texts, images and shared text. The week button's intent is checked and then used to
 * open WeekActivity. Its seven day rows are checked against PersianDate and the expected forecast
 * values. Then the test checks one day's detail panel, the share text, and a load held past the
 * screen's ten-second timeout.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeekScreenTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Calendar.SUNDAY.
     */
    static final String[] WEEKDAYS = {"یکشنبه", "دو شنبه", "سه شنبه", "چهارشنبه", "پنج شنبه", "جمعه", "شنبه"};

    @Test
    public void weekButtonOpensSevenDaysFromToday() throws Exception {
        Context cont = RuntimeEnvironment.getApplication();
        MainScreenTest main = new MainScreenTest();
        // saveCities runs before openMain so that the main screen has cities to show.
        main.saveCities();
        MainActivity a = main.openMain();
        a.week_btn.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WeekActivity.class.getName(), intent.getComponent().getClassName());

        // The intent from the week button opens the screen. Loading runs in the background, and
        // waitFor returns once the loading layout is hidden.
        final WeekActivity w = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        MainScreenTest.waitFor(() -> w.loadinglayout.getVisibility() == View.INVISIBLE);
        assertEquals("میانه", MainScreenTest.text(w, R.id.txt_city_name));
        // One row of ids per day, each in the same column order: name, day number, month, maximum,
        // minimum, unit, icon.
        int[][] ids = {
                {R.id.txt_day1_name, R.id.txt_day1_daynum, R.id.txt_day1_month_name, R.id.day1_txt, R.id.day1_txt_minus, R.id.txt_unit_day1, R.id.day1_icon},
                {R.id.txt_day2_name, R.id.txt_day2_daynum, R.id.txt_day2_month_name, R.id.day2_txt, R.id.day2_txt_minus, R.id.txt_unit_day2, R.id.day2_icon},
                {R.id.txt_day3_name, R.id.txt_day3_daynum, R.id.txt_day3_month_name, R.id.day3_txt, R.id.day3_txt_minus, R.id.txt_unit_day3, R.id.day3_icon},
                {R.id.txt_day4_name, R.id.txt_day4_daynum, R.id.txt_day4_month_name, R.id.day4_txt, R.id.day4_txt_minus, R.id.txt_unit_day4, R.id.day4_icon},
                {R.id.txt_day5_name, R.id.txt_day5_daynum, R.id.txt_day5_month_name, R.id.day5_txt, R.id.day5_txt_minus, R.id.txt_unit_day5, R.id.day5_icon},
                {R.id.txt_day6_name, R.id.txt_day6_daynum, R.id.txt_day6_month_name, R.id.day6_txt, R.id.day6_txt_minus, R.id.txt_unit_day6, R.id.day6_icon},
                {R.id.txt_day7_name, R.id.txt_day7_daynum, R.id.txt_day7_month_name, R.id.day7_txt, R.id.day7_txt_minus, R.id.txt_unit_day7, R.id.day7_icon}};
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            String date = new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
            String msg = "day " + (i + 1);
            // Day 1 shows a fixed label; the other days show their weekday name.
            assertEquals(msg, i == 0 ? "امروز" : WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1], MainScreenTest.text(w, ids[i][0]));
            assertEquals(msg, PersianDate.getShamsiday(date), MainScreenTest.text(w, ids[i][1]));
            assertEquals(msg, PersianDate.getShamsiMonth(date), MainScreenTest.text(w, ids[i][2]));
            // The maximum is 70+2i rounded to Celsius: day 3 is 74, (74 - 32) * 5 / 9 = 23.33,
            // shown as 23. The minimum follows 40+i in the same way.
            assertEquals(msg, String.valueOf(Math.round((70 + 2 * i - 32) * 5 / 9.0)), MainScreenTest.text(w, ids[i][3]));
            assertEquals(msg, String.valueOf(Math.round((40 + i - 32) * 5 / 9.0)), MainScreenTest.text(w, ids[i][4]));
            assertEquals(msg, "C", MainScreenTest.text(w, ids[i][5]));
            assertEquals(msg, main.drawable(MainScreenTest.DRAWABLES[i]), MainScreenTest.shown((ImageView) w.findViewById(ids[i][6])));
            day.add(Calendar.DATE, 1);
        }

        // a day tap shows that day's panel, in the chosen speed unit
        new PrefClass().setSpeedUnit(cont, 2);
        // The panel opened by this click uses the speed unit set just before it.
        w.l_3.performClick();
        assertEquals(View.VISIBLE, w.day_info_layout.getVisibility());
        assertEquals("احتمال بارش باران: 12 درصد", MainScreenTest.text(w, R.id.txt_hr_per));
        assertEquals("میزان رطوبت هوا: 62 درصد", MainScreenTest.text(w, R.id.txt_hr_hum));
        assertEquals("سرعت باد: 22 مایل در ساعت", MainScreenTest.text(w, R.id.txt_hr_wind));
        // Closing hides the panel again, and the activity's click field reads true.
        w.close_btn.performClick();
        assertEquals(View.INVISIBLE, w.day_info_layout.getVisibility());
        assertTrue(w.click);

        // share: city, then each day with its sky and mean temperature
        String t = MainScreenTest.shared(w);
        assertTrue(t, t.contains("میانه"));
        assertTrue(t, t.contains("امروز: صاف و 12 درجه سانتیگراد"));
        // Tomorrow's name is WEEKDAYS[DAY_OF_WEEK % 7]. DAY_OF_WEEK runs from 1 to 7, so a
        // Saturday (7) wraps to index 0.
        assertTrue(t, t.contains(WEEKDAYS[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) % 7] + ": بارانی و 13 درجه سانتیگراد"));

        // a load that outlasts the ten second timeout (held here on the activity's lock) still ends in the week
        ActivityController<WeekActivity> slow = Robolectric.buildActivity(WeekActivity.class, intent);
        // The activity's monitor is held through setup and ten seconds of looper time. Work that
        // synchronizes on the activity therefore cannot finish before the timeout fires.
        synchronized (slow.get()) {
            slow.setup();
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        }
        MainScreenTest.waitFor(() -> slow.get().loadinglayout.getVisibility() == View.INVISIBLE);
        // The held screen ends with the same last-day maximum as the screen that loaded normally.
        assertEquals(MainScreenTest.text(w, R.id.day7_txt), MainScreenTest.text(slow.get(), R.id.day7_txt));
    }
}

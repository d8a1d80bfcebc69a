/*
 * Checks where HelloActivity sends the user. On a fresh install it starts ReshapeActivity. Once
 * the first-run flag is 1 it starts MainActivity. The province table holds 31 rows after both
 * launches.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelloActivityTest {

    /**
     * Creates HelloActivity and returns the intent it started, which is null if it started none.
     */
    private Intent start() {
        HelloActivity activity = Robolectric.buildActivity(HelloActivity.class).create().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freshInstallCreatesDatabaseOnceAndFollowsFirstRun() {
        Context cont = RuntimeEnvironment.getApplication();
        PrefClass pref = new PrefClass();
        DatabaseClass db = new DatabaseClass();

        assertEquals(ReshapeActivity.class.getName(), start().getComponent().getClassName());
        assertEquals(31, db.getProvinces(cont).size());

        pref.setfirstrun(cont, 1);
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        // A second launch must not insert the provinces again, so a new DatabaseClass still reads
        // 31 rows.
        assertEquals(31, new DatabaseClass().getProvinces(cont).size());
    }
}

/*
 * Checks the message list against notifications stored with DatabaseClass, and the tap that opens
 * one in NotifContentActivity. rows renders the list as one string, so order and read state are
 * compared in a single assertion.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    Context cont = RuntimeEnvironment.getApplication();

    /** Each row as its title and the drawable of its icon. */
    private String rows(MessagesActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_message);
        // Makes the ListView create its rows, so getChildAt can read them.
        shadowOf(list).populateItems();
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int icon = shadowOf(((ImageView) row.findViewById(R.id.message_item_icon)).getDrawable()).getCreatedFromResId();
            // A row counts as read only when its icon was made from ic_message_opened.
            rows += ((TextView) row.findViewById(R.id.message_item)).getText() + (icon == R.drawable.ic_message_opened ? " read; " : " unread; ");
        }
        return rows;
    }

    @Test
    public void textMessagesListNewestFirstAndATapOpensOneAndMarksItRead() {
        DatabaseClass db = new DatabaseClass();
        db.createDatabase(cont);
        db.addNotif(cont, 5, "text", "T5", "C5");
        // A webview message; the expected list leaves it out.
        db.addNotif(cont, 6, "webview", "W6", "http://127.0.0.1/w6");
        db.addNotif(cont, 7, "text", "T7", "C7");
        db.setNotifReaded(cont, 5);

        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class).setup();
        // The newest id comes first. The third row, which this test did not add, is unread.
        assertEquals("T7 unread; T5 read; سلام! unread; ", rows(controller.get()));

        // Tapping the top row stores 7 as the current message and starts an activity; that intent
        // is replayed to build the content screen.
        shadowOf((ListView) controller.get().findViewById(R.id.list_message)).performItemClick(0);
        assertEquals(7, new PrefClass().getCurrentNotif(cont));
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        NotifContentActivity content = Robolectric.buildActivity(NotifContentActivity.class, open).setup().get();
        assertEquals("T7", ((TextView) content.findViewById(R.id.txt_notif_title)).getText().toString());
        assertEquals("C7", ((TextView) content.findViewById(R.id.txt_notif_content)).getText().toString());
        SettingsTest.assertFirstLineShown(content, R.id.txt_notif_title);

        // Pausing and resuming makes the screen re-read the list, which now shows 7 as read.
        controller.pause().resume();
        assertEquals("T7 read; T5 read; سلام! unread; ", rows(controller.get()));
    }
}

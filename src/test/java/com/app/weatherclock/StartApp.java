/*
 * Drives the app inside Robolectric, starting from its launcher activity. It replays the
 * comma-separated taps of the tap system property and prints each screen's visible text, toasts
 * and dialogs. open builds an activity and pushes it, with its intent, onto two parallel lists.
 * settle advances the main looper in small steps, runs requested services and follows a newly
 * started activity by calling open again. It also pops finished activities and hands their results
 * to the activity below. act turns one tap into a back press, a dialog button press, a list row
 * click, text entry or a plain click on the current screen.
 */
package com.app.weatherclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user does: the launcher activity from the manifest, then every screen and
 * service it opens, printing what each screen shows. Not part of the test suite; run it with
 * mvn test -Dtest=StartApp [-Dtap=view_id,list_id#row,view_id=typed text,...] (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Activities opened so far, oldest first; the last entry is always screen. Kept index for
     * index with intents, so a finished activity can hand its result back together with the intent
     * that started it.
     */
    private final List<Activity> stack = new ArrayList<Activity>();
    private final List<Intent> intents = new ArrayList<Intent>();
    /**
     * The activity that taps act on and that settle prints.
     */
    private Activity screen;
    /**
     * Text of the last toast printed; a latest toast with the same text is not printed again.
     */
    private String lastToast;

    @Test
    public void start() throws Exception {
        // Animation frames wait for the clock, so a long loading spin does not run the clock past the app's timeouts.
        ShadowChoreographer.setPaused(true);
        // Only the app's own package is queried. An empty result makes get(0) throw, and with
        // several launcher entries the first one found is started.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.app.weatherclock");
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        open(main.setClassName("com.app.weatherclock", launchers.get(0).activityInfo.name));
        // An unset or empty property means no taps; splitting an empty string would give one empty
        // tap, hence the explicit empty array.
        String taps = System.getProperty("tap", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("\n>> " + tap);
            // Each tap is followed by a settle, so its effects and any new screen are printed
            // before the next tap.
            act(tap);
            settle();
        }
    }

    private void open(Intent intent) throws Exception {
        // The class is loaded by name so any activity of the app can be opened from an intent;
        // setup runs create, start, post-create, resume and visible.
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        stack.add(screen);
        intents.add(intent);
        // settle may call open again for an activity this one starts at once, so opening chains on
        // until a screen stays.
        settle();
    }

    /**
     * Tap forms: back presses back; dialog#N clicks button N of the showing dialog, N being a
     * DialogInterface button constant such as -1 for positive; id#row clicks that row of a list;
     * id=text types into an EditText; a bare id clicks the view.
     */
    private void act(String tap) {
        if (tap.equals("back")) {
            screen.onBackPressed();
            return;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog# tap is only taken as a dialog press while a dialog is showing; otherwise it
        // goes on to the view lookup below.
        if (dialog != null && dialog.isShowing() && tap.startsWith("dialog#")) {
            dialog.getButton(Integer.parseInt(tap.substring(7))).performClick();
            return;
        }
        // Splits at the first # or = only, so typed text may itself contain =; for example
        // city=a=b gives id city and text a=b.
        String[] parts = tap.split("[#=]", 2);
        // The id name is resolved at run time in the app's package; getIdentifier gives 0 for an
        // unknown name.
        View view = screen.findViewById(screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName()));
        if (tap.contains("#")) {
            AdapterView<?> list = (AdapterView<?>) view;
            int row = Integer.parseInt(parts[1]);
            // A fresh row view is built from the adapter, so rows that are off screen can still be
            // clicked; the row number doubles as the item id.
            View item = list.getAdapter().getView(row, null, list);
            // performItemClick returns false when the list has no item-click listener; the visible
            // child is then clicked instead. Its index is the row minus the first visible
            // position, so row 5 with row 3 first on screen is child 2.
            if (!list.performItemClick(item, row, row)) {
                list.getChildAt(row - list.getFirstVisiblePosition()).performClick();
            }
        } else if (tap.contains("=")) {
            ((EditText) view).setText(parts[1]);
        } else {
            view.performClick();
        }
    }

    /** Lets the screen and its background work run for a few seconds, then follows what it started. */
    private void settle() throws Exception {
        // Each round sleeps 100 ms of real time for background threads and advances the paused
        // main looper by 100 ms. With the default wait of 40 that is about four seconds of each;
        // set it with -Dwait.
        for (int i = 0; i < Integer.getInteger("wait", 40); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // At most one started service is taken each round. It is created and given one start
            // command with start id 1, so its work runs here.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                System.out.println("[service started: " + service.getComponent().getShortClassName() + "]");
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("[toast: " + toast + "]");
            lastToast = toast;
        }
        // A start made by the activity is checked first, then one made through the application
        // context. An intent naming a component is an app screen and is opened; this settle then
        // ends, since open settles the new screen itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            open(next);
            return;
        }
        if (next != null) {
            // An intent with no component is only printed with its action and data.
            System.out.println("[leaves the app: " + next.getAction() + " " + next.getData() + "]");
        }
        // Finished activities are popped until a live one is on top, each handing its result code
        // and data to the activity below through receiveResult. The launcher activity is never
        // popped, so it can be printed as finished.
        while (screen.isFinishing() && stack.size() > 1) {
            Activity done = stack.remove(stack.size() - 1);
            Intent started = intents.remove(intents.size() - 1);
            screen = stack.get(stack.size() - 1);
            shadowOf(screen).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "") + " ==");
        print(screen.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + "]");
        }
    }

    /**
     * Walks the view tree depth first and prints each visible TextView with non-empty text,
     * including buttons and edit fields, under its resource entry name. A view that is not VISIBLE
     * hides its whole subtree.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                // getResourceEntryName throws a RuntimeException for ids it cannot find, and the
                // view is then printed with an empty id.
                id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // a view without an id of the app's
            }
            System.out.println("  " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.lorsalix.accountbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as its user does: the launcher, the activities it starts, the PIN keypad, lists. */
final class Ui {

    /** Starts the manifest's launcher activity, as the home screen does. */
    static Activity launch() {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings up the activity that {@code from} started last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return start(intent);
    }

    /** Hands the finished {@code done}'s result back to the {@code caller} that started it, as Android does. */
    static void giveResult(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Keys a PIN on PwdAct's keypad. */
    static void key(Activity pwd, String pin) {
        for (char c : pin.toCharArray()) {
            pwd.findViewById(pwd.getResources().getIdentifier("btn_num" + c, "id", pwd.getPackageName())).performClick();
        }
    }

    /** Presses a button of the AlertDialog shown last. */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a RecyclerView under {@code root} that shows {@code text}, or null. */
    static View row(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of {@code activity}'s lists that shows the string {@code textRes}. */
    static View row(Activity activity, int textRes) {
        View row = row(activity.getWindow().getDecorView(), activity.getString(textRes));
        assertNotNull("no row " + activity.getString(textRes), row);
        return row;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.EditAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.PwdAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps the sync and clone tests take as the user does, and the file the two devices share. */
final class SyncSteps {

    /** From the launcher through the first-run PIN (set twice) to MainAct. */
    static MainAct openMain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent pwdIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        PwdAct pwd = Robolectric.buildActivity(PwdAct.class, pwdIntent).setup().get();
        for (int i = 0; i < 12; i++) {
            pwd.findViewById(R.id.btn_num1).performClick();
        }
        shadowOf(welcome).receiveResult(pwdIntent, shadowOf(pwd).getResultCode(), null);
        return follow(welcome, MainAct.class);
    }

    /** Builds the activity the caller started last, which must be of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The add button, EditAct's title row, its save button, and the result back to MainAct. */
    static void addRecord(MainAct main, String title) {
        main.findViewById(R.id.btn_folat).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        EditAct edit = Robolectric.buildActivity(EditAct.class, intent).setup().get();
        ((TextView) edit.findViewById(R.id.list_content).findViewById(R.id.edit_value)).setText(title);
        edit.findViewById(R.id.btn_done).performClick();
        shadowOf(main).receiveResult(intent, shadowOf(edit).getResultCode(), null);
    }

    /** Clicks the drawer entry at the position (0 sync, 1 authorize). */
    static View clickDrawer(MainAct main, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView nav = (RecyclerView) main.findViewById(R.id.list_nav);
        View item = nav.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        return item;
    }

    /** Clicks an item of the popup the app shows last. */
    static void clickPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** The texts the main list shows. */
    static List<String> listed(MainAct main) {
        List<String> texts = new ArrayList<String>();
        collect(main.findViewById(R.id.list_content), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** Idles the main looper until the condition holds (at most 120 s). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        await(what, 120, condition);
    }

    static void await(String what, int seconds, Callable<Boolean> condition) throws Exception {
        ShareSteps.await(what, seconds, condition);
    }

    /** A value one device leaves for the other in the shared cloud folder. */
    static void put(String name, String value) throws Exception {
        File f = new File(cloudDir(), name + ".tmp");
        Files.write(f.toPath(), value.getBytes(StandardCharsets.UTF_8));
        f.renameTo(new File(cloudDir(), name));
    }

    static String get(String name) throws Exception {
        File f = new File(cloudDir(), name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    static File cloudDir() throws Exception {
        TestEnv.start();
        return TestEnv.cloudDir;
    }
}

/*
 * Drives the app from WelComeAct through a first-run PIN into MainAct and clicks the add button.
 * It then polls the objects in the cloud folder until a stat upload contains that click.
 * uploaded() reads every object file, keeps those whose key starts with the device's stat prefix,
 * and sums count and duration per name over all of them. Rows split across several uploads
 * therefore add up. The test checks those sums and then checks that stat.db no longer holds the
 * uploaded rows.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.PwdAct;
import com.lorsalix.accountbox.Act.WelComeAct;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Issue 12 item 4: from the launcher, the start events, a click on MainAct and the time on PwdAct
 * are counted in stat.db and uploaded by the stat thread to MemoryBox/<deviceid>/stat/, then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest extends TestEnv {

    /** Every stat object uploaded so far, name -> summed count and duration. */
    static Map<String, long[]> uploaded(String prefix) throws Exception {
        Map<String, long[]> sums = new HashMap<>();
        File[] files = new File(TestEnv.cloudDir, "objects").listFiles();
        for (File f : files == null ? new File[0] : files) {
            String raw = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // Each object file holds its key, a newline, then the body; for stat objects the body
            // is a JSON array of rows.
            int nl = raw.indexOf('\n');
            if (!raw.substring(0, nl).startsWith(prefix))
                continue;
            JSONArray rows = new JSONArray(raw.substring(nl + 1));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // A new name starts at {0, 0}: index 0 sums counts and index 1 sums durations. For
                // example, App.Startup with count 1 in one upload and 0 in another gives 1.
                long[] sum = sums.computeIfAbsent(row.getString("name"), k -> new long[2]);
                sum[0] += row.getLong("count");
                sum[1] += row.getLong("duration");
            }
        }
        return sums;
    }

    @Test
    public void clicksEventsAndScreenTimeAreUploadedAndCleared() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(WelComeAct.class, intent).setup().get();
        Intent pwdIntent = shadowOf(welcome).getNextStartedActivity();
        ActivityController<PwdAct> pwd = Robolectric.buildActivity(PwdAct.class, pwdIntent).setup();
        // Six digits pressed twice enter the PIN and then confirm it, after which PwdAct is
        // expected to be finishing.
        int[] ids = {R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4, R.id.btn_num5, R.id.btn_num6};
        for (int round = 0; round < 2; round++)
            for (int id : ids)
                pwd.get().findViewById(id).performClick();
        assertTrue(pwd.get().isFinishing());
        // Two seconds of main-looper time pass before the pause, so PwdAct's screen time can be
        // above zero, as the UI.UsageTime.PwdAct check requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pwd.pause();
        // RESULT_OK is handed to WelComeAct directly, standing for the result of a successful PIN
        // setup.
        shadowOf(welcome).receiveResult(pwdIntent, Activity.RESULT_OK, null);
        Intent mainIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), mainIntent.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainAct.class, mainIntent).setup().get();
        // This click is the UI.Click.MainAct.Add event that the loop below waits for.
        main.findViewById(R.id.btn_folat).performClick();

        String prefix = AppUtils.getStoragePath() + "stat/stat_";
        Map<String, long[]> sums = uploaded(prefix);
        // Polls for up to 40 s, idling the main looper every 200 ms so posted work runs while the
        // stat thread uploads. It stops as soon as the click's name appears.
        for (long end = System.nanoTime() + 40_000_000_000L; !sums.containsKey("UI.Click.MainAct.Add") && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            sums = uploaded(prefix);
        }
        // Since uploaded() sums over every object, a count of exactly 1 means each event was sent
        // once in total.
        assertEquals(1, sums.get("UI.Click.MainAct.Add")[0]);
        assertEquals(1, sums.get("App.Startup")[0]);
        assertEquals(1, sums.get("Device.New")[0]);
        assertTrue(sums.get("UI.UsageTime.PwdAct")[1] > 0);

        // uploaded rows are removed from the database
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Cmn.APP_PATH + "stat.db", null, SQLiteDatabase.OPEN_READONLY);
        // No matching rows means the rows that were sent were deleted from stat.db.
        try (Cursor c = db.rawQuery("select name from stat where name in ('UI.Click.MainAct.Add', 'App.Startup')", null)) {
            assertFalse(c.moveToNext());
        } finally {
            db.close();
        }
    }
}

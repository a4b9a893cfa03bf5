package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.ServerListLoader;
import com.lorsalix.accountbox.Midware.ServerListTest;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.StatStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * StatStore's rules: counts, values and durations are summed in memory, kept while the database is
 * not open, added to the rows on each flush; a failed upload keeps the rows, a good one sends them
 * to MemoryBox/<deviceid>/stat/ and clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatStoreTest extends TestEnv {

    static String row(File db) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = d.rawQuery("select count, duration, value from stat where name = 'Rule.A'", null)) {
            return c.moveToNext() ? c.getLong(0) + "/" + c.getLong(1) + "/" + c.getString(2) : null;
        } finally {
            d.close();
        }
    }

    @Test
    public void countsFlushesAndUploads() throws Exception {
        File db = new File(Files.createTempDirectory("stat").toFile(), "rules.db");
        StatStore store = new StatStore(db.getPath());
        store.recordEvent("Rule.A");
        store.recordEvent("Rule.A", "x");
        store.flushToDatabase();            // not open yet: the counts wait in memory
        store.openDatabase();
        store.recordEvent("Rule.A", 5L);
        store.addDuration("Rule.A", 7L);
        store.flushToDatabase();
        assertEquals("3/12/x", row(db));
        store.recordEvent("Rule.A");
        store.flushToDatabase();            // added to the row; a null value keeps the old one
        assertEquals("4/12/x", row(db));

        ServerListLoader.getInstance().stop();    // so that the start's list fetch writes no more settings
        String timeServer = SettingStore.getInstance().getString("timeserver", null);
        SettingStore.getInstance().putString("timeserver", "127.0.0.1:" + ServerListTest.closedPort());
        store.uploadAndReset();
        assertEquals("4/12/x", row(db));

        SettingStore.getInstance().putString("timeserver", timeServer);
        store.uploadAndReset();
        assertEquals(null, row(db));

        String prefix = AppUtils.getStoragePath() + "stat/stat_";
        JSONObject sent = null;
        for (File f : new File(TestEnv.cloudDir, "objects").listFiles()) {
            String raw = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (!raw.startsWith(prefix))
                continue;
            JSONArray rows = new JSONArray(raw.substring(raw.indexOf('\n') + 1));
            for (int i = 0; i < rows.length(); i++)
                if (rows.getJSONObject(i).getString("name").equals("Rule.A"))
                    sent = rows.getJSONObject(i);
        }
        assertEquals(4, sent.getLong("count"));
        assertEquals(12, sent.getLong("duration"));
        assertEquals("x", sent.getString("value"));
        store.release();
    }
}

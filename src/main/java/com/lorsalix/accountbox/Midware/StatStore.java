/*
 * Uses two locks. The pending map is guarded by its own monitor, so recording an event never waits
 * for database work, while every method that touches database is synchronized on the instance.
 * Counts move from pending into SQLite in flushToDatabase and from SQLite into an upload in
 * uploadAndReset. openDatabase must succeed first, because both of those return at once while
 * database is null. getInstance returns the instance constructed most recently.
 */
package com.lorsalix.accountbox.Midware;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage statistics: counts and durations of named events. Events are counted in memory;
 * flushToDatabase adds them to the rows of its own SQLite file, and uploadAndReset sends the rows
 * to the object store and clears them. Only the stat thread touches the database.
 */
public class StatStore
{
    private static StatStore instance;

    private String          dbPath;
    private SQLiteDatabase  database;
    private UiClickTracker  listener;

    // 内存中尚未写入数据库的统计：名称 -> 计数、时长、值
    private final HashMap<String,StatItem> pending = new HashMap<String,StatItem>();

    /**
     * Totals for one name since the last flush; value holds only the latest string given.
     */
    private static class StatItem
    {
        long    count;
        long    duration;
        String  value;
    }

    public StatStore(String dbPath)
    {
        this.dbPath = dbPath;
        instance = this;
    }

    public static StatStore getInstance()
    {
        return instance;
    }

    public synchronized void openDatabase()
    {
        if (database != null)
            return;

        try
        {
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            database.execSQL("create table if not exists stat (name varchar primary key, count long, duration long, value varchar)");
        }
        catch (Exception e)
        {
            Log.e("AccountBox.Exception", "StatStore::openDatabase()");
            // Left null on failure, so later flushes and uploads return early and openDatabase can
            // be tried again.
            database = null;
        }
    }

    public void setListener(UiClickTracker listener)
    {
        this.listener = listener;
    }

    /**
     * Creates the entry on first use; callers must hold the pending lock because HashMap is not
     * thread-safe.
     */
    private StatItem item(String name)
    {
        StatItem item = pending.get(name);
        if (item == null)
        {
            item = new StatItem();
            pending.put(name, item);
        }
        return item;
    }

    // 计数一次
    public void recordEvent(String name)
    {
        synchronized (pending)
        {
            item(name).count++;
        }
    }

    // 计数一次并记下一个值
    public void recordEvent(String name, String value)
    {
        synchronized (pending)
        {
            StatItem item = item(name);
            item.count++;
            item.value = value;
        }
    }

    // 计数一次并累加一个时长
    public void recordEvent(String name, long duration)
    {
        synchronized (pending)
        {
            StatItem item = item(name);
            item.count++;
            item.duration += duration;
        }
    }

    public void addDuration(String name, long duration)
    {
        synchronized (pending)
        {
            item(name).duration += duration;
        }
    }

    public synchronized void flushToDatabase()
    {
        // With no database, pending is left intact, so events recorded in the meantime are kept in
        // memory.
        if (database == null)
            return;

        HashMap<String,StatItem> items;
        synchronized (pending)
        {
            if (pending.isEmpty())
                return;
            // Copying and clearing under the lock lets recording continue while the database work
            // below runs.
            items = new HashMap<String,StatItem>(pending);
            pending.clear();
        }

        // One transaction covers the whole batch; without setTransactionSuccessful, endTransaction
        // rolls every row back.
        database.beginTransaction();
        try
        {
            for (Map.Entry<String,StatItem> entry : items.entrySet())
            {
                StatItem item = entry.getValue();
                // Insert-or-ignore followed by update works as an upsert on the primary-key name.
                // A row (open, 3, 0, null) merged with a pending count of 2 and value x becomes
                // (open, 5, 0, x), and a null pending value keeps the stored one through ifnull.
                database.execSQL("insert or ignore into stat (name, count, duration, value) values (?, 0, 0, null)", new Object[] { entry.getKey() });
                database.execSQL("update stat set count = count + ?, duration = duration + ?, value = ifnull(?, value) where name = ?",
                        new Object[] { item.count, item.duration, item.value, entry.getKey() });
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e("AccountBox.Exception", "StatStore::flushToDatabase()");
        }
        finally
        {
            database.endTransaction();
        }
    }

    public synchronized void uploadAndReset()
    {
        if (database == null)
            return;

        try
        {
            JSONArray rows = new JSONArray();
            Cursor cursor = database.rawQuery("select name, count, duration, value from stat", null);
            try
            {
                while (cursor.moveToNext())
                {
                    JSONObject row = new JSONObject();
                    row.put("name", cursor.getString(0));
                    row.put("count", cursor.getLong(1));
                    row.put("duration", cursor.getLong(2));
                    if (!cursor.isNull(3))
                        row.put("value", cursor.getString(3));
                    rows.put(row);
                }
            }
            finally
            {
                cursor.close();
            }

            // An empty table uploads nothing.
            if (rows.length() == 0)
                return;

            // Each upload gets a new object key named by the current milliseconds.
            String url = AppUtils.getStoragePath() + "stat/stat_" + System.currentTimeMillis();
            // This method and flushToDatabase both lock the instance, so no rows can be added
            // between the read above and the delete after a successful upload; only rows that were
            // sent are removed.
            String eTag = OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, url, true, rows.toString().getBytes("utf-8"), null, true);

            // 上传失败时保留记录，下次再传
            if (eTag != null)
                database.execSQL("delete from stat");
        }
        catch (Exception e)
        {
            Log.e("AccountBox.Exception", "StatStore::uploadAndReset()");
        }
    }

    public synchronized void release()
    {
        // Pending counts are written before the database closes; after release, openDatabase can
        // open it again.
        flushToDatabase();

        if (database != null)
        {
            database.close();
            database = null;
        }
    }
}

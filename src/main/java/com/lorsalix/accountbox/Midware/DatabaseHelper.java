/*
 * Opens the app's SQLite database file and brings its schema to the requested version inside one
 * transaction. A file that did not exist before the constructor gets every table created. An
 * existing file is upgraded step by step from the version last stored in SettingStore under
 * "dbversion". writableDb and readableDb both hand out the resulting handle.
 */
package com.lorsalix.accountbox.Midware;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Common.AppUtils;

import java.io.File;

public class DatabaseHelper {
    private SQLiteDatabase           database         =   null;

    /**
     * All work happens here. Failures are printed, not thrown, so the caller still gets an object
     * whose database may be null.
     */
    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {

        String path;
        // Cmn.DEBUG_DB_PATH switches from the app's private files directory to Cmn.APP_PATH. In
        // both cases databaseName is appended directly, with no separator added.
        if( !Cmn.DEBUG_DB_PATH )
            path    =   context.getFilesDir().getAbsolutePath()+"/";
        else
            path    =   Cmn.APP_PATH;

        String mPath    =   path+databaseName;

        try {
            File mFileDir   =   new File(path);
            if( !mFileDir.exists() ) {
                mFileDir.mkdirs();
            }

            // preVersion matters only for an existing file, where it defaults to 1 if no version
            // was ever stored.
            boolean isCreated   =   true;
            int preVersion      =   1;

            File mFile      =   new File(mPath);
            if( !mFile.exists() ) {
                mFile.createNewFile();
            } else {
                isCreated   =   false;
                preVersion  =   SettingStore.getInstance().getInt( "dbversion" , preVersion );
            }

            // A file just made by createNewFile is zero-length, which SQLite opens as an empty
            // database.
            database    =   SQLiteDatabase.openOrCreateDatabase(mFile,null);

            try {
                database.beginTransaction();
                if( isCreated ) {

                    // Fresh databases get all seven tables here, including sharegroup and
                    // shareitem, so they never need the version-1 upgrade step below.
                    String sql      =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s varchar,%s blob,%s integer,%s varchar,%s long,%s long,%s long,%s varchar,%s varchar,%s varchar,%s varchar) ",    "data", "_id", "tag", "file_name", "favorite", "last_operate", "position", "positiontime", "fileaddtime", "favorite_lastop", "position_lastop", "positiontime_lastop", "filecreatetime");
                    String recordDB =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s integer,%s varchar,%s varchar,%s varchar,%s varchar,%s long,%s varchar,%s integer,%s integer) ",                  "record", "_id", "file_id", "type", "key", "value", "item_id", "recordaddtime", "operate", "confound", "needhide");
                    String flagDB   =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s varchar,%s integer,%s long,%s integer) ",                                                        "FLAG", "_id", "name", "usetime", "usedate", "iscoustom");
                    String titleDB  =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s varchar,%s varchar,%s integer,%s long,%s integer,%s integer,%s varchar,%s varchar,%s integer,%s integer) ",  "title", "_id", "name", "type", "usetime", "usedate", "needhide", "iscoustom", "templet", "inputtype", "maxline", "maxlength");
                    String localeDB =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s varchar,%s varchar,%s varchar)",                                                                "translate", "_id", "name", "locale", "simple_chinese");
                    String shareDB  =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s varchar,%s varchar,%s varchar,%s varchar,%s bold,%s bold,%s integer,%s long,%s long,%s long,%s varcgar)", "sharegroup", "_id", "name", "isowner", "uuid", "etag", "filekey", "datakey", "permission", "expiretime", "buildtime", "shareedtime", "group_lastoperate");
                    String sharedataDB =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s varchar,%s varchar,%s varchar)",                                                      "shareitem", "_id", "groupid", "filename", "item_lastoperate");

                    database.execSQL(sql);
                    database.execSQL(recordDB);
                    database.execSQL(flagDB);
                    database.execSQL(titleDB);
                    database.execSQL(localeDB);
                    database.execSQL(shareDB);
                    database.execSQL(sharedataDB);

                } else {

                    // Runs one step for each version from preVersion up to version-1. For example,
                    // a stored 1 and a requested 3 runs case 1 and then the empty default for 2. A
                    // stored version at or above version runs nothing.
                    for ( int i=preVersion; i<version; i++ ) {
                        switch (i) {
                            case 1:{

                                // These are the same share table definitions used for a fresh
                                // database, and "if not exists" lets them run even when the tables
                                // already exist.
                                String shareDB  =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s varchar,%s varchar,%s varchar,%s varchar,%s bold,%s bold,%s integer,%s long,%s long,%s long,%s varcgar)", "sharegroup", "_id", "name", "isowner", "uuid", "etag", "filekey", "datakey", "permission", "expiretime", "buildtime", "shareedtime", "group_lastoperate");
                                String sharedataDB =   String.format( "create table if not exists %s (%s integer primary key autoincrement,%s varchar,%s varchar,%s varchar)",                                                      "shareitem", "_id", "groupid", "filename", "item_lastoperate");

                                database.execSQL(shareDB);
                                database.execSQL(sharedataDB);

                                // SQLite's || joins strings, so this prefixes every data row's
                                // file_name with the value of AppUtils.getStoragePath().
                                String sql      =   String.format( "update %s set %s='%s'||%s", "data", "file_name", AppUtils.getStoragePath(), "file_name");

                                database.execSQL(sql);
                            } break;

                            default:{

                            } break;
                        }
                    }
                }

                // Both the commit mark and the stored version come after all statements, so an
                // exception in any statement skips both. endTransaction then rolls back, and the
                // same steps run again on the next open.
                database.setTransactionSuccessful();
                SettingStore.getInstance().putInt( "dbversion" , version );

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the handle opened in the constructor, or null if opening failed.
     */
    public SQLiteDatabase writableDb() {
        return database;
    }

    /**
     * Returns the same handle as writableDb; there is no separate read-only connection.
     */
    public SQLiteDatabase readableDb() {
        return database;
    }
}

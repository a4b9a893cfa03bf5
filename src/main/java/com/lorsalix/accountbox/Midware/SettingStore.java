/*
 * Wraps the app's private "setting" SharedPreferences behind static access. The constructor
 * registers itself, so getInstance returns the most recently built instance, or null before any is
 * built. openPreferences must run before any get or put, and again after close, since both use the
 * preferences field directly and throw NullPointerException while it is null.
 */
package com.lorsalix.accountbox.Midware;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsalix.accountbox.AppMain;

public class SettingStore
{
    private static SettingStore instance;

    private SharedPreferences preferences;

    public SettingStore()
    {
        instance = this;
    }

    public static SettingStore getInstance()
    {
        return instance;
    }

    public void openPreferences()
    {
        if(preferences == null)
            preferences = AppMain.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void close()
    {
        if(preferences != null)
            preferences = null;
    }

    public void putInt(String key, int value)
    {
        // apply updates memory at once and writes to disk in the background, so the value can be
        // read back immediately.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue)
    {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }
}

package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key/value cache of strings in its own preferences file. Each put also records when it was
 * made, under the key followed by "_update_time", so getTime tells the age of an entry and
 * removing "<key>_update_time" alone marks that entry as never updated.
 */
public class CacheHelper {

    private static final String FILE_NAME = "com_elrinix_app_cache";
    private static final String TIME_SUFFIX = "_update_time";

    private final SharedPreferences prefs;

    private CacheHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static CacheHelper get(Context context) {
        return new CacheHelper(context);
    }

    /**
     * Null when nothing is stored under key.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit()
                .putString(key, value)
                .putLong(key + TIME_SUFFIX, System.currentTimeMillis())
                .commit();
    }

    /**
     * Wall-clock milliseconds of the last put of key; 0 when there is none.
     */
    public long getTime(String key) {
        return prefs.getLong(key + TIME_SUFFIX, 0);
    }

    public void remove(String key) {
        prefs.edit().remove(key).remove(key + TIME_SUFFIX).commit();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }
}

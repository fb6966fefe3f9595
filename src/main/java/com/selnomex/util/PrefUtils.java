/*
 * Wraps SharedPreferences as a single shared instance. Each getInstance call reopens the static
 * preference file, and every add and get method then works on whichever file the most recent
 * getInstance call chose. Each add method opens an editor, writes one key, commits at once and
 * returns the same instance, so calls can be chained.
 */
package com.selnomex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于存取少量的数据
 */
public class PrefUtils {

    private static final String DEFAULT_PREF_NAME = "SelnomexPref";

    private static Context context = null;

    private static SharedPreferences sp;

    private static final PrefUtils instance = new PrefUtils();

    private SharedPreferences.Editor editor;

    private PrefUtils() {
    }

    /**
     * Rebinds the file for everyone holding the instance: after getInstance(ctx, "a") and then
     * getInstance(ctx, "b"), any later add through the first reference writes to "b".
     */
    public static PrefUtils getInstance(Context _context, String sharePrefName, int mode) {
        context = _context;
        sp = context.getSharedPreferences(sharePrefName, mode);
        return instance;
    }

    public static PrefUtils getInstance(Context _context, String sharePrefName) {
        return getInstance(_context, sharePrefName, Context.MODE_PRIVATE);
    }

    /**
     * Uses the default file name in private mode.
     */
    public static PrefUtils getInstance(Context _context) {
        return getInstance(_context, DEFAULT_PREF_NAME);
    }

    public PrefUtils remove(String key) {
        // Commit writes to disk synchronously on the calling thread, and its boolean result is not
        // checked.
        editor = sp.edit();
        editor.remove(key);
        editor.commit();
        return instance;
    }

    public PrefUtils addBoolean(String key, Boolean value) {
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public PrefUtils addString(String key, String value) {
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public PrefUtils addInt(String key, int value) {
        editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
        return instance;
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public PrefUtils addLong(String key, long value) {
        editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
        return instance;
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}

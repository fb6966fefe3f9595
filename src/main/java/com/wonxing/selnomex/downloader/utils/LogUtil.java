/*
 * Writes info and error lines to the Android log under one fixed tag.
 */
package com.wonxing.selnomex.downloader.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "DLManager";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

/*
 * Wraps android.util.Log with a level gate: a message is written only when the static level is at
 * least that method's rank, from E = 1 up to V = 5.
 */
package com.selnomex.util;

import android.util.Log;

public class LogTools {
    private static final int V = 0x05;
    private static final int D = 0x04;
    private static final int I = 0x03;
    private static final int W = 0x02;
    private static final int E = 0x01;
    private static final int N = 0x00;
    /**
     * Starts at N (0) and no code here changes it, so every method writes nothing; at D, for
     * example, d, i, w and e would write and v would not.
     */
    private static int level = N;

    public static void v(String tag, String msg) {
        if (level >= V) {
            Log.v(tag, msg);
        }
    }


    public static void d(String tag, String msg) {
        if (level >= D) {
            Log.d(tag, msg);
        }
    }


    public static void i(String tag, String msg) {
        if (level >= I) {
            Log.i(tag, msg);
        }
    }


    public static void w(String tag, String msg) {
        if (level >= W) {
            Log.w(tag, msg);
        }
    }


    public static void e(String tag, String msg) {
        if (level >= E) {
            Log.e(tag, msg);
        }
    }
}

package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK: the app's Weibo entry (its key, redirect URL and scope are
 * not needed here).
 */
public class Weibo {

    private static Weibo instance;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }
}

package com.weibo.sdk.android.sso;

import android.app.Activity;

import com.weibo.sdk.android.Weibo;

/**
 * Stand-in for the Sina Weibo SDK: single sign-on through the Weibo app, which is not installed.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, Weibo weibo) {
    }
}

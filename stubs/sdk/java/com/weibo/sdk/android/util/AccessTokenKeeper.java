package com.weibo.sdk.android.util;

import android.content.Context;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Stand-in for the Sina Weibo SDK: no token is ever stored, so reading gives an empty one.
 */
public class AccessTokenKeeper {

    public static Oauth2AccessToken readAccessToken(Context context) {
        return new Oauth2AccessToken();
    }
}

package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK: an OAuth2 access token (always empty here).
 */
public class Oauth2AccessToken {
}

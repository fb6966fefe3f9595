package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK: an error of the authorization page.
 */
public class WeiboDialogError extends Exception {
}

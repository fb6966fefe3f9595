package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK: an error of a Weibo request.
 */
public class WeiboException extends Exception {
}

package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: the status codes passed to UmengUpdateListener.
 */
public class UpdateStatus {

    public static final int No = 1;

    public static final int Timeout = 3;
}

package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK: events are not recorded anywhere.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }
}

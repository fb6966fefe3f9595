package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback SDK: there is no feedback screen, so opening it does nothing.
 */
public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}

/*
 * Starts SelnomexDownloadService to fetch an apk, passing the url, the target directory and a
 * notification id as intent extras.
 */
package com.selnomex.service.util;

import android.content.Context;
import android.content.Intent;

import com.selnomex.service.SelnomexDownloadService;
import com.selnomex.util.Globals;

public class NotificationUtil {
    /** Ends in a slash: the service appends the file name to it. */
    private static final String APK_PATH = Globals.DATA_PATH + "download/";

    /**
     * Downloads the apk at url into APK_PATH through SelnomexDownloadService, with a progress
     * notification per url.
     */
    public static void notificationForDLAPK(Context context, String url) {
        Intent intent = new Intent(context, SelnomexDownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("path", APK_PATH);
        // The id comes from the url's hashCode, so repeating a url reuses its notification, and
        // two different urls may share one id.
        intent.putExtra("id", url.hashCode());
        context.startService(intent);
    }
}

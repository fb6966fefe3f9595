/*
 * Derives a download's file name from its URL for DLManager.
 */
package com.wonxing.selnomex.downloader.utils;

public class FileUtil {

    /**
     * The last path segment of the url with its leading slash, without query or fragment:
     * "http://host/a/game.apk?x=1" gives "/game.apk".
     */
    public static String getFileNameFromUrl(String url) {
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        // A '#' counts only when it comes before the query, so "a/f.zip#x?y" gives "/f.zip".
        if (h >= 0 && h < end) {
            end = h;
        }
        String path = url.substring(0, end);
        return path.substring(path.lastIndexOf('/'));
    }
}

/*
 * Base callbacks for a DLManager download: onStart and onError only log through LogUtil unless
 * overridden, while onProgress and onFinish must be implemented. FinishState has the single value
 * COMPLETE.
 */
package com.wonxing.selnomex.downloader.interfaces;

import com.wonxing.selnomex.downloader.utils.LogUtil;

import java.io.File;

/**
 * Callbacks of one download; DLManager calls them on the download thread.
 */
public abstract class DLTaskListener {

    public enum FinishState {
        COMPLETE
    }

    public void onStart(String fileName, String url) {
        LogUtil.i("start " + fileName + " from " + url);
    }

    /** progress in percent, 0..100; only while the server gives the length */
    public abstract void onProgress(int progress);

    /** "isDownloading" when the same url is being downloaded already */
    public void onError(String error) {
        LogUtil.e("error: " + error);
    }

    public abstract void onFinish(File file, FinishState state);
}

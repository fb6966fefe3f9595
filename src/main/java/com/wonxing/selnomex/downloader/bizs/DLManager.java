/*
 * Downloads a URL into a directory on a new thread per request. The running set holds URLs in
 * progress, so a second request for the same URL is refused at once. download opens the HTTP
 * connection, streams the body to dir plus the URL's file name, and reports start, progress,
 * finish or error to the DLTaskListener. A partial file is deleted on failure, and the URL is
 * always freed when the thread ends.
 */
package com.wonxing.selnomex.downloader.bizs;

import android.content.Context;

import com.wonxing.selnomex.downloader.interfaces.DLTaskListener;
import com.wonxing.selnomex.downloader.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads files over HTTP, each on its own thread, into dir + the url's file name.
 */
public class DLManager {
    private static DLManager instance;

    /**
     * Synchronized because callers add to it and download threads remove from it.
     */
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager();
        }
        return instance;
    }

    public void dlStart(final String url, final String dir, final DLTaskListener listener) {
        // add returns false for a URL that is already present; the error is then reported before
        // any thread starts.
        if (!running.add(url)) {
            listener.onError("isDownloading");
            return;
        }
        new Thread("DLManager") {
            @Override
            public void run() {
                try {
                    download(url, dir, listener);
                } finally {
                    // In finally, so the URL can be requested again even after an exception.
                    running.remove(url);
                }
            }
        }.start();
    }

    private void download(String url, String dir, DLTaskListener listener) {
        // "/game.apk" from FileUtil becomes "game.apk".
        String fileName = FileUtil.getFileNameFromUrl(url).replace("/", "");
        File file = new File(dir, fileName);
        HttpURLConnection conn = null;
        boolean writing = false;
        listener.onStart(fileName, url);
        try {
            new File(dir).mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 20 seconds.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onError("HTTP " + code);
                return;
            }
            // -1 when the server sends no length; progress is then never reported.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            // Set just before the file is opened, so a failure from here on deletes the file;
            // earlier failures leave none behind.
            writing = true;
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // 4096 of 8192 bytes gives 50; a percent is reported only when it changes,
                        // so at most 101 calls happen.
                        int progress = (int) (done * 100 / total);
                        if (progress != last) {
                            last = progress;
                            listener.onProgress(progress);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            listener.onFinish(file, DLTaskListener.FinishState.COMPLETE);
        } catch (Exception e) {
            if (writing) {
                file.delete();
            }
            listener.onError(e.toString());
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return for a non-200 status.
                conn.disconnect();
            }
        }
    }
}

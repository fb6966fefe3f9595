/*
 * Static helpers that read app and device details from the Android framework: manifest meta-data,
 * version name, device ID, hardware address, network state, and a share thumbnail taken from the
 * image loader's disk cache. Each lookup turns a failure into a fallback (an empty Bundle, an
 * empty string, the default device ID, false or null) instead of throwing to the caller.
 */
package com.selnomex.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnomex.imageloader.DensityUtil;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

public class AndroidUtils {

    private static final String DEFAULT_DEVICE_ID = "000000000000";
    private static final int THUMB_SIZE = 150;

    /**
     * 读取AndroidManifest.xml中application节点下的meta-data
     */
    public static Bundle getApplicaitonMetaData(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached both when the package is not found and when the application has no meta-data, so
        // callers always get a Bundle and never null.
        return new Bundle();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * IMEI；没有权限或取不到时返回默认值
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            // A missing phone-state permission throws SecurityException, which the catch turns
            // into the same fallback as a null ID.
            return deviceId != null ? deviceId : DEFAULT_DEVICE_ID;
        } catch (Exception e) {
            return DEFAULT_DEVICE_ID;
        }
    }

    /**
     * 无线网卡(wlan0)的MAC地址，没有时取第一个有硬件地址的网卡，都没有返回""
     */
    public static String getMacAddress(Context context) {
        try {
            String mac = "";
            // Every interface with a hardware address is formatted; wlan0 returns at once,
            // otherwise the first formatted one is kept. Example: bytes {0x02, -1} become "02:ff",
            // because b & 0xff turns -1 into 255.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] addr = ni.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : addr) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                if ("wlan0".equals(ni.getName())) {
                    return sb.toString();
                }
                if (mac.length() == 0) {
                    mac = sb.toString();
                }
            }
            return mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return CommonUnity.getSystemVersion();
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * 网络是否已连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return info != null && info.isConnected();
    }

    /**
     * 从ImageLoader的本地缓存取出已下载的图片，缩成分享用的缩略图；图片未下载过时返回null
     */
    public static Bitmap createBitmap(Context context, String imageUrl) {
        // Only reads the disk cache and never downloads; an uninitialised loader, an uncached URL
        // or a file that cannot be decoded each give null.
        if (imageUrl == null || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (file == null || !file.exists()) {
            return null;
        }
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bmp == null) {
            return null;
        }
        // Scaled to a fixed square, so the aspect ratio is not kept. The original is recycled only
        // when createScaledBitmap returned a new object, since it can hand back the same bitmap
        // when the size already matches.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        if (thumb != bmp) {
            bmp.recycle();
        }
        return thumb;
    }
}

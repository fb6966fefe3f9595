/*
 * Builds Universal Image Loader display options. Every variant caches in memory and on disk,
 * honours EXIF orientation and decodes to RGB_565, and the fullest form also sets placeholder
 * images for loading, empty URIs and failures. The two-int form passes a plain
 * SimpleBitmapDisplayer to the three-argument form.
 */
package com.selnomex.imageloader;

import android.graphics.Bitmap;

import com.selnomex.application.SelnomexApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageConfigUtil {
    public static DisplayImageOptions getDisplayImageOptions(int loadingResouce, int emptyOrFailResouce) {
        return getDisplayImageOptions(loadingResouce, emptyOrFailResouce, new SimpleBitmapDisplayer());
    }

    /**
     * Sets no placeholder images; only the caching, EXIF, colour and displayer settings apply.
     */
    public static DisplayImageOptions getDisplayImageOptions(BitmapDisplayer DisplayerStyle) {
        DisplayImageOptions displayer = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(DisplayerStyle)
                .build();
        return displayer;
    }

    public static DisplayImageOptions getDisplayImageOptions(int loadingResouce, int emptyOrFailResouce, BitmapDisplayer DisplayerStyle) {
        DisplayImageOptions displayer = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResouce) // resource or drawable
                .showImageForEmptyUri(emptyOrFailResouce) // resource or drawable
                .showImageOnFail(emptyOrFailResouce) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(DisplayerStyle)
                .build();
        return displayer;
    }

    /**
     * Converts the dp size to pixels and uses half of it as the corner radius, so a square view of
     * that size is drawn as a circle. Integer division truncates, so 81 px gives a radius of 40.
     */
    public static RoundedBitmapDisplayer getRoundedBitmapDisplayer(int dp) {
        int px = DensityUtil.dip2px(SelnomexApplication.application, dp);
        return new RoundedBitmapDisplayer(px / 2);
    }
}

/*
 * Small helpers: dip2px forwards to DensityUtil, and getBitmapBytes encodes a bitmap as PNG bytes.
 */
package com.selnomex.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.selnomex.imageloader.DensityUtil;

import java.io.ByteArrayOutputStream;

public class SisterUtil {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * 图片压缩成PNG字节，用作微信分享的缩略图
     *
     * @param needRecycle 压缩后是否回收bitmap
     */
    public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The PNG bytes are already in the stream when the bitmap is recycled, so after this call
        // the caller may no longer draw that bitmap.
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}

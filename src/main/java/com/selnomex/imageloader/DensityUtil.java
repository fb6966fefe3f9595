/*
 * Converts dp to pixels for the image loader by delegating to CommonUnity.dp2px.
 */
package com.selnomex.imageloader;

import android.content.Context;

import com.selnomex.util.CommonUnity;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return CommonUnity.dp2px(context, dpValue);
    }
}

/*
 * Lazily creates and caches one display option per image kind, each built through ImageConfigUtil.
 * Every getter uses double-checked locking on the class: an unsynchronized null check, then a
 * second check inside the lock, so each field is built at most once and later calls return it
 * without locking. The avatar and person-head options use the default head drawable for loading,
 * empty and failed images.
 */
package com.selnomex.imageloader;

import com.zendarel.yiyue.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageOptionTools {

    private static DisplayImageOptions mPhotoViewImageOption;

    private static DisplayImageOptions mRichPostImageOption;

    private static DisplayImageOptions mPostImageOption;

    private static DisplayImageOptions mPostUserBoyAvatarOption;

    private static DisplayImageOptions mPostUserGirlAvatarOption;

    private static DisplayImageOptions mPersonHeadOption;

    private static DisplayImageOptions mDefaultIconOption;

    private static DisplayImageOptions mLabelPageBgOption;

    private static DisplayImageOptions mPersonalHomePageBgOption;

    public static DisplayImageOptions getPostUserGirlAvatarOption() {
        // The outer check skips the lock once the option exists. The inner check stops a thread
        // that waited on the lock from building a second copy after another thread has filled the
        // field.
        if (mPostUserGirlAvatarOption == null) {
            synchronized (ImageOptionTools.class) {
                if (mPostUserGirlAvatarOption == null) {
                    mPostUserGirlAvatarOption = ImageConfigUtil.getDisplayImageOptions(
                            R.drawable.ic_default_head,
                            R.drawable.ic_default_head, new SimpleBitmapDisplayer());
                }
            }
        }
        return mPostUserGirlAvatarOption;
    }

    public static DisplayImageOptions getPostUserBoyAvatarOption() {
        if (mPostUserBoyAvatarOption == null) {
            synchronized (ImageOptionTools.class) {
                if (mPostUserBoyAvatarOption == null) {
                    mPostUserBoyAvatarOption = ImageConfigUtil.getDisplayImageOptions(
                            R.drawable.ic_default_head,
                            R.drawable.ic_default_head, new SimpleBitmapDisplayer());
                }
            }
        }
        return mPostUserBoyAvatarOption;
    }

    public static DisplayImageOptions getPersonHeadOption() {
        if (mPersonHeadOption == null) {
            synchronized (ImageOptionTools.class) {
                if (mPersonHeadOption == null) {
                    mPersonHeadOption = ImageConfigUtil.getDisplayImageOptions(
                            R.drawable.ic_default_head,
                            R.drawable.ic_default_head, new SimpleBitmapDisplayer());
                }
            }
        }
        return mPersonHeadOption;
    }

    public static DisplayImageOptions getPostImageOption() {
        if (mPostImageOption == null) {
            synchronized (ImageOptionTools.class) {
                if (mPostImageOption == null) {
                    // Built without placeholders, so post images show no substitute drawable while
                    // loading or after a failure.
                    mPostImageOption = ImageConfigUtil.getDisplayImageOptions(
                            new SimpleBitmapDisplayer());
                }
            }
        }
        return mPostImageOption;
    }
}

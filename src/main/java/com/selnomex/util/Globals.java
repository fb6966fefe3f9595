/*
 * Shared static settings: file paths under the external storage directory and request codes for
 * camera, crop and album picture results.
 */
package com.selnomex.util;

import android.os.Environment;

public class Globals {
	public static String LOG_TAG = "selnomex";
	/**
	 * Computed once, when the class is first loaded.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
	public static final String DATA_PATH = SDCARD_PATH + "/playsdk/";
	/** SelnomexApplication moves it into the app's own files at start: it holds the password. */
	public static String USERINFO_PATH = DATA_PATH + ".userinfo";
	public static String TEMP_PATH = DATA_PATH + "temp/";

	/**
	 * These paths are not final, but IMAGE_PATH is built from CACHED_PATH only once, at load, so a
	 * later change to CACHED_PATH does not change IMAGE_PATH.
	 */
	public static String CACHED_PATH = DATA_PATH + ".cached/";
	public static String IMAGE_PATH = CACHED_PATH + "images/";
	
	public static final String MINI_HEADPORTRAIT_PAHT = DATA_PATH + "MiniHeadPortrait.jpg";
	public static final String LARGER_HEADPORTRAIT_PAHT = DATA_PATH + "LargeHeadPortrait.jpg";

	/**
	 * 通过拍照选择照片的请求代码值
	 */
	public static int REQUEST_CODE_SELECT_PICTURE_BY_CAMERA = 101;

	/**
	 * 裁剪图片回调处理代码值
	 */
	public static int REQUEST_CODE_CROP_IMAGE = 102;
	
	/**
	 * 通过相册选择过来的。
	 */
	public static int REQUEST_CODE_SELECT_PICTURE_BY_ALBUM = 103;
}

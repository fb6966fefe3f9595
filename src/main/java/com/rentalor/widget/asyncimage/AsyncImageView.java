/*
 * Shows remote images through the shared Universal Image Loader instance, always by calling
 * displayImage on an ImageViewAware that wraps this view. The setAsyncCacheImage overloads pick a
 * URL and a DisplayImageOptions, and getOptionsByRseId chooses the options from a drawable id.
 * setImageListenerSpare turns an ImageListener into the loader's two listener types and stores
 * them in fields. Every later load reads those fields, so the listener must be set before the load
 * it should observe. clearCache empties the loader's memory and disk caches for every view, since
 * they share the same singleton.
 */
package com.rentalor.widget.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.selnomex.imageloader.ImageOptionTools;
import com.zendarel.yiyue.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

/**
 * 自定义的一个ImageView，集成使用ImageLoader加载图片
 */
public class AsyncImageView extends ImageView {
	private static final String TAG = "AsyncImageView";

	/**
	 * 36*1024*1024 is 37,748,736 bytes and the disk value below is 104,857,600 bytes, and both are
	 * public, non-final statics.
	 */
	public static int CACHESIZE = 36*1024*1024; //内存缓存大小
	public static int DISKCACHESIZE = 100*1024*1024; //本地缓存大小
	
	/**
	 * This is resolved once, when the class loads, to <external storage>/playsdk/ImageCache.
	 * Building a File object does not create the directory.
	 */
	public static File mImageDir = new File(Environment.getExternalStorageDirectory(), "playsdk"+File.separator+"ImageCache");
	private ImageLoadingListener mImageLoadingListener;
	private ImageLoadingProgressListener mImageLoadingProgressListener;
	
	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param remoteUrl 远程图片网址，以http://开头时加载此地址
	 * @param backUrl remoteUrl不是http://地址时改为加载此地址
	 * @param defImageResId 默认图片资源id，例如R.drawable.ic_default_head，用来选择显示配置
	 */
	public void setAsyncCacheImage(String remoteUrl, String backUrl, int defImageResId) {
		if (remoteUrl != null && remoteUrl.startsWith("http://")) {
			// The two listener fields are set and cleared together by setImageListenerSpare, so
			// they are either both present or both null. The listener-taking overload is used only
			// when both are present.
			if (mImageLoadingListener != null && mImageLoadingProgressListener != null) {
				ImageLoader.getInstance().displayImage(remoteUrl,
						new ImageViewAware(this, false),
						getOptionsByRseId(defImageResId), mImageLoadingListener, mImageLoadingProgressListener);
			}else{
				ImageLoader.getInstance().displayImage(remoteUrl,
						new ImageViewAware(this, false),
						getOptionsByRseId(defImageResId));
			}
		}else{
			if (mImageLoadingListener != null && mImageLoadingProgressListener != null) {
				ImageLoader.getInstance().displayImage(backUrl,
						new ImageViewAware(this, false), 
						getOptionsByRseId(defImageResId), mImageLoadingListener, mImageLoadingProgressListener);
			}else{
				ImageLoader.getInstance().displayImage(backUrl,
						new ImageViewAware(this, false), 
						getOptionsByRseId(defImageResId));
			}
		}
	}

	/**
	 * @param remoteUrl 远程图片网址，为空时不加载
	 * @param defImageResId 默认图片资源id，例如R.drawable.ic_default_head，用来选择显示配置
	 */
	public void setAsyncCacheImage(String remoteUrl, int defImageResId) {
		// A null or empty URL starts no load at all, so the view keeps whatever drawable it
		// already showed.
		if (!TextUtils.isEmpty(remoteUrl)) {
			if (mImageLoadingListener != null && mImageLoadingProgressListener != null) {
				ImageLoader.getInstance().displayImage(remoteUrl,
						new ImageViewAware(this, false),
						getOptionsByRseId(defImageResId), mImageLoadingListener, mImageLoadingProgressListener);
			}else{
				ImageLoader.getInstance().displayImage(remoteUrl,
						new ImageViewAware(this, false),
						getOptionsByRseId(defImageResId));
			}
		}
	}

	/**
	 * @param remoteUrl 远程图片网址
	 */
	public void setAsyncCacheImage(String remoteUrl) {
		// Unlike the other overloads, this one has no URL check and always uses the post-image
		// options.
		if (mImageLoadingListener != null && mImageLoadingProgressListener != null) {
			ImageLoader.getInstance().displayImage(remoteUrl,
					new ImageViewAware(this, false),
					ImageOptionTools.getPostImageOption(), mImageLoadingListener, mImageLoadingProgressListener);
		}else{
			ImageLoader.getInstance().displayImage(remoteUrl,
					new ImageViewAware(this, false),
					ImageOptionTools.getPostImageOption() );
		}
	}
	
	
	public interface ImageOptionTypes{
		int POST = 0x00;
		int HEAD = 0x01;
		int MALE = 0x02;
		int FEMAL = 0x03;
		int HOME_BG = 0x04;
	}

	/**
	 * The resource id only selects options and is never displayed directly. ic_default_head maps
	 * to the person-head options, while thumbnail_video and every other id map to the post-image
	 * options.
	 */
	private DisplayImageOptions getOptionsByRseId(int resId){
		DisplayImageOptions option = null;
		switch (resId) {
		case R.drawable.ic_default_head:
			option = ImageOptionTools.getPersonHeadOption();
			break;
		case R.drawable.thumbnail_video:
			option = ImageOptionTools.getPostImageOption();
			break;

		default:
			option = ImageOptionTools.getPostImageOption();
			break;
		}
		return option;
	}

	/**
	 * This goes through the single-argument overload, so a reload always uses the post-image
	 * options.
	 */
	public void reloadAsyncImage(String url){
		Log.d(TAG,"reloadAsyncImage");
		setAsyncCacheImage(url);
	}

	public static void clearCache(){
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * 图片加载过程的回调
	 */
	public interface ImageListener{
		public void onImageLocalPre(String imageUri);
		public void onImageLocalCompleted(String imageUri, boolean success);
		public Bitmap onImageLocalBitmap(String imageUri, Bitmap bitmap);
		/**
		 * In the shown adapter, total is always passed as 0 and "current" arrives as a percentage
		 * rather than a byte count.
		 */
		public void onImageRemotePre(String imageUri, int total);
		public void onImageRemoteProgressUpdate(String imageUri, int current);
		public void onImageRemoteCompleted(String imageUri, boolean success);
	}
	
	public void setImageListener(ImageListener listener){
		setImageListenerSpare(listener);
	}
	
	private ImageListener mImageListener;
	
	/**
	 * The anonymous listeners read mImageListener each time they fire, not a copy taken here.
	 * Passing null clears both loader listeners, so later loads use the listener-free displayImage
	 * calls.
	 */
	public void setImageListenerSpare(ImageListener listener){
		mImageListener = listener;
		if (mImageListener != null) {
			mImageLoadingListener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The loader's start callback carries no size, so 0 is reported as the total.
					mImageListener.onImageRemotePre(imageUri, 0);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Only failure reaches the "remote completed" callback. Success is reported
					// through the local callbacks below, and cancellation forwards nothing.
					mImageListener.onImageRemoteCompleted(imageUri, false);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The client may return a replacement bitmap. Returning null or the same
					// object keeps the loaded image, and any other bitmap is set on this view
					// after onImageLocalCompleted has run.
					Bitmap newBitmap =  mImageListener.onImageLocalBitmap(imageUri, loadedImage);
					mImageListener.onImageLocalCompleted(imageUri, true);
					if (newBitmap != null && newBitmap != loadedImage) {
						//则说明Bitmap改变了
						setImageBitmap(newBitmap);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			};
			mImageLoadingProgressListener = new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current,
						int total) {
					// The progress is converted to a percentage. For example, current 512 and
					// total 2048 give 0.25, then 25. If total is 0, the float division yields NaN
					// (for 0/0) or Infinity, and the int casts of these are 0 and
					// Integer.MAX_VALUE.
					float progress = (float)current/(float)total;
					progress *= 100;

					mImageListener.onImageRemoteProgressUpdate(imageUri, (int) progress);
				}
			};
		} else {
			mImageLoadingListener = null;
			mImageLoadingProgressListener = null;
		}
	}
}

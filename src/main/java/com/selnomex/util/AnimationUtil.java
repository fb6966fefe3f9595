package com.selnomex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zendarel.yiyue.R;

public class AnimationUtil {
	/**
	 * Shows the text with the hide_down animation, then a background thread has the UI thread play
	 * hide_up after 1500 ms and hide the view 1000 ms later, about 2.5 s after the call.
	 */
	static public void downAnimation(final Activity context,final TextView f5_toast,String updateStr) {
		Animation downAnimation = AnimationUtils.loadAnimation(context, R.anim.hide_down);
		f5_toast.setAnimation(downAnimation);
		f5_toast.setVisibility(View.VISIBLE);
		f5_toast.setText(updateStr);
		downAnimation.start();
		new Thread() {
			public void run() {
				try {
					sleep(1500);
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							upAnimation(context, f5_toast);
						}
					});
					sleep(1000);
					Looper.prepare();
					final Looper looper = Looper.myLooper();
					// Visibility is changed through runOnUiThread because this code runs on the
					// background thread, not the UI thread; then this thread's loop ends.
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							f5_toast.setVisibility(View.GONE);
							looper.quit();
						}
					});
					Looper.loop();
				} catch (InterruptedException e) {
				}
			}
		}.start();

	}

	static public void upAnimation(Context context, TextView f5_toast) {
		Animation upAnimation = AnimationUtils.loadAnimation(context, R.anim.hide_up);
		f5_toast.setAnimation(upAnimation);
		upAnimation.start();
	}
}

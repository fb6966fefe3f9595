/*
 * Static Android helpers: dp/px conversion through the display density, device and OS lookups,
 * showing and hiding the soft keyboard, checks on the active network, a reused centered toast with
 * a custom layout, and a bottom-anchored three-button dialog that reports clicks to an
 * OnSelectedDialogBtnListener. Most lookups catch every exception and fall back to a default, such
 * as false or a fixed id string. The only state kept between calls is the static toast used by
 * getToast.
 */
package com.selnomex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendarel.yiyue.R;

import java.util.Timer;
import java.util.TimerTask;

public class CommonUnity {

	/**
	 * Created on the first getToast call and reused by every later call.
	 */
	static Toast toast;
	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 2.0
		// and 10.3 dp give 20.6 + 0.5 = 21.1, so 21.
		return (int) (dpValue * scale + 0.5f);
	}

	// 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 21 px at density 2.0 gives 10.5 + 0.5 = 11.0, so 11 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static String getDeviceId(Context act) {
		// Any exception from the service lookup or from getDeviceId returns the fixed fallback
		// string instead.
		try {
			TelephonyManager tm = (TelephonyManager) act
					.getSystemService(act.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception ex) {
			return "000000000000";
		}
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static void hideInputMethod(final Activity context) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus returns null; the resulting exception is
			// caught and ignored, so the keyboard stays as it is.
			imm.hideSoftInputFromWindow(context.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
		}
	}

	public static void showInputMethod(final Activity context, final View view) {
		// A Timer is used so the keyboard request runs on the timer's own thread rather than
		// inside the caller's call stack.
		Timer timer = new Timer();

		class MyTimerTask extends TimerTask {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(view, 0);
				// Cancelling after the single run lets the timer thread end.
				timer.cancel();
			}

		}
		;
		timer.schedule(new MyTimerTask(), 0);

	}

	/**
	 * 返回网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			try {

				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				// A null context, no active network or any exception all give false.
				if (mNetworkInfo != null) {
					return mNetworkInfo.isAvailable();
				}
			} catch (Exception e) {
			}
		}

		return false;
	}

	public static boolean isWifi(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// With no active network, getActiveNetworkInfo returns null; the exception this causes
			// is caught, so the method returns false.
			if ("WIFI".equalsIgnoreCase((manager.getActiveNetworkInfo()
					.getTypeName()))) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 当前手机连接的是否是2G网络
	 */
	public static boolean is2GMobileNetwork(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo info = (manager.getActiveNetworkInfo());
			// Only mobile connections are checked; Wi-Fi or no network returns false.
			if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int currentNetworkType = info.getSubtype();
				Log.i("is2GMobileNetwork", "current network type = :  " + currentNetworkType);
				// Only GPRS, CDMA and EDGE count as 2G; any other subtype, such as UMTS or LTE,
				// returns false.
				switch (currentNetworkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return true;
				default:
					return false;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static Toast getToast(Activity context, String message, int color) {
		// One static Toast is shared by all calls; each call gives it a freshly inflated view, and
		// the caller must call show(). Both hold the application, not the activity.
		if (toast == null)
			toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflate = LayoutInflater.from(context.getApplicationContext());
		RelativeLayout view = (RelativeLayout) inflate.inflate(
				R.layout.toast, null);
		// The toast layout's root must be a RelativeLayout that holds a TextView with id toast, or
		// the casts fail.
		TextView tv = (TextView) view.findViewById(R.id.toast);
		tv.setText(message);
		tv.setTextColor(color);

		toast.setView(view);
		return toast;
	}

	public static void showDialog(final Activity context,
			String btnTxt1, String btnTxt2,String btnTxt3, final OnSelectedDialogBtnListener listener) {
		// The translucent no-title theme together with bottom gravity shows the dialog as a panel
		// at the bottom of the screen.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_selector);// 设置布局
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		Button btn_dialog_no_1 = (Button) dialog.findViewById(R.id.btn_dialog_no_1);
		btn_dialog_no_1.setText(btnTxt1);
		// Each button calls its listener method before dismissing, so listener must be non-null or
		// a click throws.
		btn_dialog_no_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelectedDialogBtnNo1();
				dialog.dismiss();
			}
		});
		Button btn_dialog_no_2 = (Button) dialog.findViewById(R.id.btn_dialog_no_2);
		btn_dialog_no_2.setText(btnTxt2);
		btn_dialog_no_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelectedDialogBtnNo2();
				dialog.dismiss();
			}
		});
		Button btn_dialog_no_3 = (Button) dialog.findViewById(R.id.btn_dialog_no_3);
		btn_dialog_no_3.setText(btnTxt3);
		btn_dialog_no_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelectedDialogBtnNo3();
				dialog.dismiss();
			}
		});
		// Back press and a touch outside close the dialog without calling any listener method.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}

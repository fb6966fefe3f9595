/*
 * Sends GET and POST requests through an afinal FinalHttp client and turns each response body into
 * an object of a caller-given class with Gson, reporting the outcome to an OnRequestListener. All
 * instances share one static CookieStore, so cookies carry over between instances until
 * clearCookie drops it. Each request gets its own MyAjaxCallBack, which the library calls back on
 * success or failure.
 */
package com.selnomex.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selnomex.util.AndroidUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.CookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AfinalHttp <T>{

	private Context context;
	private FinalHttp mFinalHttp;
	private final boolean DEBUG = false;

	public static CookieStore cookieStore;
	public static HttpContext localContext;

	/**
	 * The timeout is 20000, passed to configTimeout, with up to 3 execution retries; the first
	 * instance created also builds the shared cookie store.
	 */
	public AfinalHttp(Context contex) {
		this.context = contex;
		mFinalHttp = new FinalHttp();
		mFinalHttp.addHeader("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)");
		mFinalHttp.configTimeout(20000);
		mFinalHttp.configCharset("utf-8");
		mFinalHttp.configRequestExecutionRetryCount(3);
		mFinalHttp.configCookieStore(getCookieStoreInstance(this.context));
	}

	/**
	 * After the static store is nulled, the next constructor or getCookieStoreInstance call builds
	 * a new PersistentCookieStore, while this instance's client is left with no cookie store
	 * configured.
	 */
	public void clearCookie() {
		if (cookieStore != null) {
			cookieStore.clear();
		}
		cookieStore = null;
		mFinalHttp.configCookieStore(null);
	}

	public static CookieStore getCookieStoreInstance(final Context context) {
		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore(context);
		}
		return cookieStore;
	}

	public HttpContext getHttpContextInstance() {
		if (localContext == null) {
			localContext = new BasicHttpContext();
		}
		return localContext;
	}

	private Gson gson = new Gson();

	/**
	 * The url is routed through Url.getUrl with an empty prefix, so the common query parameters go
	 * in the URL while params are passed separately; a null params becomes an empty set.
	 */
	public void requestNetworkPost(final Context cx, String url,AjaxParams params,
			final OnRequestListener mOnRequestListener,final Class<T> clazz) {
		try {
			if(params==null){
				params = new AjaxParams();
			}
			url = Url.getUrl("", url);
			mFinalHttp.post(url, 
					params, 
					new MyAjaxCallBack(mOnRequestListener,clazz));
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike POST, the url is sent unchanged, without the common query parameters from Url.getUrl.
	 */
	public void requestNetworkGet(final Context cx, String url,AjaxParams params,
			final OnRequestListener mOnRequestListener,final Class<T> clazz) {
		try {
			if(params==null){
				params = new AjaxParams();
			}
			mFinalHttp.get(url,
					params,new MyAjaxCallBack(mOnRequestListener,clazz)
					);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyAjaxCallBack<T> extends AjaxCallBack<T>{
		private OnRequestListener listener;
		private Class<T> clazz;
		public MyAjaxCallBack(OnRequestListener listener,Class<T> clazz) {
			super();
			this.listener = listener;
			this.clazz = clazz;
		}
		
		@Override
		public void onLoading(long count, long current) {
		}
		
		/**
		 * Only the Throwable reaches the listener; errorNo and strMsg are dropped.
		 */
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			if(listener !=null){
				listener.loadDataError(t);
			}
		}
		
		@SuppressLint("ShowToast")
		@Override
		public void onSuccess(Object t) {
			// A null result calls neither listener method.
			if (t != null) {
				Object object = null;
				try {
					Log.e("AAA", t.toString());
					// The response text is parsed into clazz; on a JsonSyntaxException the
					// listener gets that exception and loadDataSuccess is skipped.
					object = (Object) gson.fromJson(t.toString(), clazz);
				} catch (JsonSyntaxException e) {
					e.getMessage();
					e.printStackTrace();
					if(listener !=null){
						listener.loadDataError(e);
					}
					return;
				}
				if(listener !=null){
					listener.loadDataSuccess(object);
				}
			}
		}
	}

	ArrayList<String> err_list = new ArrayList<String>();
	ArrayList<String> all_list = new ArrayList<String>();

	static String cur_url;

	/**
	 * Adds output, ver, device, mac and os to params and returns the same object, so params must
	 * not be null. Unlike Url.getUrl, it adds no market, client or appname.
	 */
	public AjaxParams addPublicParams(Context c,AjaxParams params){
		params.put(Url.OUTPUT, "json");
		params.put(Url.VER,AndroidUtils.getVersionName(c));
		params.put(Url.DEVICE, AndroidUtils.getDeviceId(c));
		params.put(Url.MAC, AndroidUtils.getMacAddress(c));
		params.put(Url.OS, AndroidUtils.getSystemVersion());
		return params;
	}
}

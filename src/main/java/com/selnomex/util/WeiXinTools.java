/*
 * Shares a video to WeChat as a webpage message. startWxPage acts only on a
 * VideoResponse.VideoBean: it builds a share URL tagged with the target scene, loads the thumbnail
 * through AndroidUtils.createBitmap and hands everything to invokingWeixin. That method fills a
 * WXWebpageObject, a WXMediaMessage and a SendMessageToWX.Req and sends them with api.sendReq. Any
 * other data type does nothing, and exceptions are printed and not rethrown.
 */
package com.selnomex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zendarel.yiyue.R;
import com.selnomex.bean.VideoResponse;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享工具
 */
public class WeiXinTools {
	/**将信息发送出去
	 * 
	 * @param data
	 * @param sence
	 * @param api
	 */
	public static void startWxPage(Context ctx, Object data, int sence,
			IWXAPI api) {
		try {
			if (data instanceof VideoResponse.VideoBean) {
				VideoResponse.VideoBean videoData = (VideoResponse.VideoBean) data;
				Bitmap thumb = null;
				String wx_Title = videoData.getVideoTitle();
				String imageUrl = videoData.getImageUrl();
				String content = ctx.getString(R.string.sharing_content);

				String sharingTo = "&shareTo=wechat";
				// Scene 1 tags the link wechatGroup, and any other value tags it wechat; the same
				// scene value is then passed unchanged as req.scene.
				if (sence == 1) {
					sharingTo = "&shareTo=wechatGroup";
				}
				String weixin_url = "http://api1.videoshare.example/share/micro_message?videoId="
						+ videoData.getVideoId() + sharingTo;
				if (!TextUtils.isEmpty(weixin_url)) {
					thumb = AndroidUtils.createBitmap(ctx, imageUrl);
					// If the thumbnail is not available yet, a toast tells the user and nothing is
					// sent.
					if(thumb==null){
						Toast.makeText(ctx, "图片未加载完成，不能进行分享。", Toast.LENGTH_LONG).show();
						return;
					}
				}
				WeiXinTools.invokingWeixin(api, weixin_url, wx_Title, content,
						thumb, sence);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 微信分享 点击分享按钮，弹出微信本地界面
	 */
	private static void invokingWeixin(IWXAPI api, String webpageUrl, String title, String description, Bitmap thumb,
			int scene) {

		try {
			//初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;

			// 设置缩略图
			if (thumb != null) {
				msg.thumbData = SisterUtil.getBitmapBytes(thumb, true);
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Adds the current milliseconds to the type, giving requests sent at different
			// milliseconds different transaction strings.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = scene;

			// 调用api接口发送数据到微信
			boolean reqFlag = api.sendReq(req);
			// The send result is only logged; the caller gets no success or failure signal.
			Log.e("AAA", "是否可以打开" + reqFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String buildTransaction(final String type) {
		// A null type gives just the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
}

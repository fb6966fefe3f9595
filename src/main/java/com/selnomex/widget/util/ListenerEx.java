/*
 * Runs sharing of a content item to social targets. createSharingButtonListener returns a
 * ShareButtonListener; on each click it creates and registers a WeChat API, checks whether WeChat
 * is installed and supports timeline posts, and shows the DialogTools share dialog. The dialog
 * reports the chosen target to DefaultAlertViewClick, which checks the network, logs an analytics
 * event, calls the matching shareTo method and cancels the dialog. QQ and Qzone sharing use the
 * Tencent instance from the four-argument constructor; the one-argument constructor leaves it
 * null.
 */
package com.selnomex.widget.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zendarel.yiyue.R;
import com.selnomex.bean.VideoResponse;
import com.selnomex.constant.Configuration;
import com.selnomex.util.AndroidUtils;
import com.selnomex.util.WeiXinTools;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenerEx {

    public static final String SHARE_TYPE_WEIXIN = "weixin";
    public static final String SHARE_TYPE_WEIXIN_PY = "weixin_py";
    public static final String SHARE_TYPE_QZONE = "qzone";
    public static final String SHARE_TYPE_QQ = "qq";
    private static final String TAG = "ListenerEx";

    /**
     * The Activity used for toasts, string resources, analytics events and the SDK share calls.
     */
    private Activity mContext;
    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    private WeiboAuthListener weiboAuthListener;

    public ListenerEx(Activity ctx) {
        mContext = ctx;
    }

    public ListenerEx(Activity ctx, SsoHandler mSsoHandler, Tencent tencent, WeiboAuthListener weiboAuthListener) {
        mContext = ctx;
        this.mSsoHandler = mSsoHandler;
        mTencent = tencent;
        this.weiboAuthListener = weiboAuthListener;
    }

    /**
     * Turns a share code from the dialog into a share call on the item and WeChat API supplied to
     * its constructor.
     */
    public class DefaultAlertViewClick implements DialogTools.AlertViewClick {

        Object data;
        IWXAPI api;

        public DefaultAlertViewClick(Object data, IWXAPI api) {
            this.data = data;
            this.api = api;
        }

        @Override
        public void onClick(int position, Dialog dialog) {
            // The network check runs only once the position matches, because of the short-circuit
            // &&. When offline, a toast is shown and the dialog stays open. The cancel code closes
            // it without any check, and unmatched codes leave it open.
            if (position == ButtonType.SINA_WEIBO_POSITION && netWorkAvailable(dialog.getContext())) {
                MobclickAgent.onEvent(mContext, " video_share", "SINA_WEIBO");
                shareToSina(data);
                dialog.cancel();
            } else if (position == ButtonType.WEIXIN_FRIEND_POSITION && netWorkAvailable(dialog.getContext())) {
                MobclickAgent.onEvent(mContext, " video_share", "WEIXIN_FRIEND");
                shareToWxFriend(data, api);
                dialog.cancel();
            } else if (position == ButtonType.WEIXIN_GROUP_POSITION && netWorkAvailable(dialog.getContext())) {
                MobclickAgent.onEvent(mContext, " video_share", "WEIXIN_GROUP");
                shareToWxGroup(data, api);
                dialog.cancel();
            } else if (position == ButtonType.WEIXIN_CANCEL_POSITON) {
                dialog.cancel();
            } else if (position == ButtonType.QZONE_POSITION && netWorkAvailable(dialog.getContext())) {
                MobclickAgent.onEvent(mContext, " video_share", "QZONE");
                shareToQzone(data);
                dialog.cancel();
            } else if (position == ButtonType.TENCENT_POSITION && netWorkAvailable(dialog.getContext())) {
                MobclickAgent.onEvent(mContext, " video_share", "QQ");
                shareToQQ(data);
                dialog.cancel();
            }
        }
    }

    /**
     * args is handed unchanged to each share method; only a VideoResponse.VideoBean produces a QQ
     * or Qzone share.
     */
    public View.OnClickListener createSharingButtonListener(Object args) {
        return new ShareButtonListener(mContext, args);
    }

    public void shareToSina(Object data) {
    }

    private void startActivity(String type) {
    }

    /**
     * Builds the QQ share bundle from a VideoBean, with a target URL carrying its videoId and
     * shareTo=qq; any other object type shares nothing.
     */
    public void shareToQQ(Object object) {
        final Bundle bundle = new Bundle();
        if (object instanceof VideoResponse.VideoBean) {
            VideoResponse.VideoBean itemObject = (VideoResponse.VideoBean) object;
            String weixin_url = "http://api.video-share.example/share/micro_message?videoId=" + itemObject.getVideoId()
                    + "&shareTo=qq";
            bundle.putString("targetUrl", weixin_url);
            bundle.putString("title", itemObject.getVideoTitle());
            bundle.putString("summary",
                    mContext.getString(R.string.sharing_content));
            bundle.putString("imageUrl",
                    itemObject.getImageUrl());
            bundle.putString("appName", "乐享视频");
            bundle.putString("site",
                    "乐享视频YOUR_QQ_APP_ID");
            mTencent.shareToQQ(mContext, bundle,
                    new IUiListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onComplete(JSONObject result) {
                            // ret starts at -1, so a missing "ret" key or a value that fails to
                            // parse shows no toast; only ret == 0 counts as success.
                            if (result != null && result.has("ret")) {
                                int ret = -1;
                                try {
                                    ret = result.getInt("ret");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (ret == 0) {
                                    Toast.makeText(mContext, "分享成功",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(UiError error) {
                            Log.e("AAA", "aaa");
                        }
                    });
        }
    }

    /**
     * Builds a Qzone bundle from a VideoBean, with the video URL, a one-element image list and the
     * app name, then hands it to doShareToQzone; other object types share nothing.
     */
    public void shareToQzone(Object object) {
        final Bundle params = new Bundle();
        if (object instanceof VideoResponse.VideoBean) {
            final VideoResponse.VideoBean itemObject = (VideoResponse.VideoBean) object;
            String weixin_url = "http://api.video-share.example/share/micro_message?videoId=" + itemObject.getVideoId()
                    + "&shareTo=qzone";
            ArrayList<String> imageUrls = new ArrayList<String>();
            params.putString("targetUrl", weixin_url);
            params.putInt("req_type", 2);
            String qZoneVideoShareQQTitlte = itemObject.getVideoTitle();
            params.putString("title",
                    qZoneVideoShareQQTitlte);
            params.putString("summary",
                    mContext.getString(R.string.sharing_content));
            params.putString("audio_url",
                    itemObject.getVideoUrl());
            // isEmpty is true for both null and "", and either case falls back to the fixed logo
            // image so the list never ends up empty.
            if (!TextUtils.isEmpty(itemObject.getImageUrl())) {
                imageUrls.add(itemObject.getImageUrl());
            } else {
                imageUrls.add("http://img.spriteapp.cn/ws/img/budejie_logo.png");
            }
            params.putStringArrayList("imageUrl",
                    imageUrls);
            params.putString("appName",
                    mContext.getString(R.string.app_name));
            doShareToQzone(params, itemObject);
        }
    }

    /**
     * Calls shareToQzone on a newly started thread instead of the caller's thread; the result
     * arrives through the IUiListener below.
     */
    private void doShareToQzone(final Bundle params, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(mContext, params, new IUiListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(JSONObject response) {
                        if (response != null && response.has("ret")) {
                            int ret = -1;
                            try {
                                ret = response.getInt("ret");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (ret == 0) {
                                // shareToQzone always passes a VideoBean here, so from that caller
                                // any ret of 0 shows the toast.
                                if (data instanceof VideoResponse.VideoBean) {
                                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(UiError error) {
                    }
                });
            }
        }).start();
    }

    /**
     * Sends to a single chat (scene 0) only when the installed WeChat reports API support;
     * otherwise it shows a toast and shares nothing.
     */
    public void shareToWxFriend(Object data, IWXAPI api) {
        if (api.isWXAppSupportAPI()) {
            // scene 0: chat with a friend
            WeiXinTools.startWxPage(mContext, data, 0, api);
        } else {
            Toast.makeText(mContext, "微信版本过低，暂不支持发送消息", -1).show();
        }
    }

    /**
     * Has no support check of its own; the dialog only offers this target when getWXAppSupportAPI
     * meets TIMELINE_SUPPORTED_VERSION.
     */
    public void shareToWxGroup(Object data, IWXAPI api) {
        // scene 1: moments timeline
        WeiXinTools.startWxPage(mContext, data, 1, api);
    }

    /**
     * Returns true when AndroidUtils reports a network; otherwise it shows a toast and returns
     * false. The parameter hides the mContext field, so the toast uses the dialog's context.
     */
    private boolean netWorkAvailable(Context mContext) {
        if (AndroidUtils.isNetworkAvailable(mContext))
            return true;
        else
            Toast.makeText(mContext, "没有网络", -1).show();
        return false;
    }

    /**
     * Keeps the item to share; the WeChat API is created again on every click and passed on to the
     * DefaultAlertViewClick built for that dialog.
     */
    public class ShareButtonListener implements View.OnClickListener {
        Object data;
        IWXAPI api;

        public ShareButtonListener(Context context, Object args) {
            data = args;
        }

        @Override
        public void onClick(View v) {
            api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            boolean weixin = api.isWXAppInstalled();
            // Whether WeChat can post to the timeline decides whether the dialog adds the group
            // cell; it is only used when weixin is also true.
            boolean weixinFriend = api.getWXAppSupportAPI() >= Configuration.TIMELINE_SUPPORTED_VERSION;

            // The returned dialog is not kept here; DefaultAlertViewClick receives it in each
            // callback and cancels it after a share.
            DialogTools.showSharingDialog(mContext, weixin, weixinFriend, new DefaultAlertViewClick(data, api));
        }

    }

}

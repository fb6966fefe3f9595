/*
 * Shares one video to WeChat chat, WeChat Moments, QQ or Qzone, choosing the target from the
 * "type" intent extra. onCreate builds a VideoBean from the id, title and image URL extras and
 * hands it to the matching share method. That method passes it to the target SDK and finishes the
 * activity once the share is handed off or the SDK reports back. The QQ and Qzone methods depend
 * on mTencent having been created in onCreate first. For the weibo type only the SSO handler and
 * the saved access token are prepared, and no share is started.
 */
package com.selnomex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zendarel.yiyue.R;
import com.selnomex.bean.VideoResponse;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.util.WeiXinTools;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共分享
 */
public class CommonShareAty extends BaseLoadingAty {

    /**
     * 分享方式
     */
    public static final String SHARE_TYPE_WEIXIN = "weixin";
    /**
     * These values are compared against the "type" extra. An unknown or missing type matches no
     * branch, so nothing is shared and the activity is not finished.
     */
    public static final String SHARE_TYPE_WEIXIN_PY = "weixin_py";
    public static final String SHARE_TYPE_QQ = "qq";
    public static final String SHARE_TYPE_QZONE = "qzone";
    public static final String SHARE_TYPE_WEIBO = "weibo";

    /**
     * Created only in the qq and qzone branches of onCreate; shareToQQ and shareToQzone use it
     * without a null check.
     */
    private Tencent mTencent;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    /**
     * Built as a field initializer, so it is created for every share type, not only weibo. The
     * third argument is the comma-separated list of requested permission scopes.
     */
    public final Weibo mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://api1.app-backend.example/",
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String videoID = intent.getStringExtra("mgyy_videoID");
        String videoTitle = intent.getStringExtra("mgyy_videoTitle");
        String imageUrl = intent.getStringExtra("mgyy_imageUrl");
        // All three extras may be null; they are passed on to the bean unchanged.
        VideoResponse.VideoBean videoBean = new VideoResponse.VideoBean(videoID, videoTitle, imageUrl);

        if (SHARE_TYPE_WEIXIN.equals(type)) {
            // Each WeChat branch creates and registers its own API object before handing it to the
            // share method.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
            api.registerApp("YOUR_WEIXIN_APP_ID");
            shareToWxFriend(videoBean, api);
        } else if (SHARE_TYPE_WEIXIN_PY.equals(type)) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
            api.registerApp("YOUR_WEIXIN_APP_ID");
            shareToWxGroup(videoBean, api);
        } else if (SHARE_TYPE_QQ.equals(type)) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            shareToQQ(videoBean);
        } else if (SHARE_TYPE_QZONE.equals(type)) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            shareToQzone(videoBean);
		}else if (SHARE_TYPE_WEIBO.equals(type)) {
            mSsoHandler = new SsoHandler(this,mWeibo);
            mAccessToken = AccessTokenKeeper.readAccessToken(this);
		}
    }

    @Override
    protected void onRightClick() {

    }

    /**
     * 分享给微信好友
     */
    public void shareToWxFriend(Object object,IWXAPI api) {
        // The friend path first asks WeChat whether its installed version supports the API. On no,
        // it toasts and closes; either way the activity finishes without waiting for a result.
        if (api.isWXAppSupportAPI()) {
            WeiXinTools.startWxPage(this, object, 0,api);
            finish();
        } else {
            Toast.makeText(this, "微信版本过低，暂不支持发送消息", -1).show();
            finish();
        }
    }

    /**
     * 分享给微信朋友圈
     */
    public void shareToWxGroup(Object object,IWXAPI api) {
            // Hands off with scene value 1, where the friend path uses 0, and closes the activity
            // immediately.
            WeiXinTools.startWxPage(this, object, 1,api);
            finish();
    }

    public void shareToQQ(Object object) {
        Bundle params = new Bundle();
        // Only VideoBean payloads are shared. Any other object builds nothing, and the activity
        // stays open.
        if (object instanceof VideoResponse.VideoBean) {
            VideoResponse.VideoBean itemObject = (VideoResponse.VideoBean) object;
            // The target link combines the video id with a shareTo value naming QQ, so the landing
            // page knows where the share came from.
            String weixin_url = "http://api1.app-backend.example/share/micro_message?videoId="
                    + itemObject.getVideoId() + "&shareTo=qq";
            params.putString("targetUrl", weixin_url);
            params.putString("title", itemObject.getVideoTitle());
            params.putString("summary", getString(R.string.sharing_content));
            params.putString("imageUrl", itemObject.getImageUrl());
            params.putString("appName", "示例应用");
            // The site string is the app name followed directly by the QQ app id.
            params.putString("site", "示例应用" + "YOUR_QQ_APP_ID");
            mTencent.shareToQQ(this, params, new IUiListener() {

                @Override
                public void onError(UiError arg0) {
                    Log.e("AAA", "aaa");
                    finish();
                }

                /**
                 * 当分享给QQ时回调如果分享成功，ret则是0，其他值则为分享失败。
                 */
                @Override
                public void onComplete(JSONObject response) {
                    // The activity closes only when the response has a "ret" field. ret 0 shows a
                    // success toast before closing; for example ret 3 closes silently. A null
                    // response or one without "ret" leaves the activity open.
                    if (response != null) {
                        if (response.has("ret")) {
                            int ret = -1;
                            try {
                                ret = response.getInt("ret");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                finish();
                            }
                            if (ret == 0) {
                                Toast.makeText(CommonShareAty.this, "分享成功", Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * 分享给qzone
     */
    public void shareToQzone(Object object) {
        Bundle params = new Bundle();
        if (object instanceof VideoResponse.VideoBean) {
            VideoResponse.VideoBean itemObject = (VideoResponse.VideoBean) object;
            String weixin_url = "http://api1.app-backend.example/share/micro_message?videoId="
                    + itemObject.getVideoId() + "&shareTo=qzone";

            // Qzone expects the image as a list, so even a single URL is wrapped in an ArrayList.
            ArrayList<String> imageUrls = new ArrayList<String>();
            params.putString("targetUrl", weixin_url);
            params.putInt("req_type", 2);
            String qZoneVideoShareQQTitlte = itemObject.getVideoTitle();
            params.putString("title", qZoneVideoShareQQTitlte);
            params.putString("summary", getString(R.string.sharing_content));
            params.putString("audio_url", itemObject.getVideoUrl());
            // An empty or null image URL is replaced by a fixed fallback image, so the list is
            // never empty.
            if (!TextUtils.isEmpty(itemObject.getImageUrl())) {
                imageUrls.add(itemObject.getImageUrl());
            } else {
                imageUrls.add("http://img.spriteapp.cn/ws/img/budejie_logo.png");
            }
            params.putStringArrayList("imageUrl", imageUrls);
            params.putString("appName", getString(R.string.app_name));
            doShareToQzone(params, itemObject);
        }
    }

    private void doShareToQzone(final Bundle params, final Object data) {
        new Thread(new Runnable() {
            public void run() {
                // The Qzone share call is made from a newly started thread, not the UI thread. The
                // listener calls finish() from the SDK's callbacks.
                mTencent.shareToQzone(CommonShareAty.this, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onComplete(JSONObject response) {

                        if (response != null) {
                            if (response.has("ret")) {
                                int ret = -1;
                                try {
                                    ret = response.getInt("ret");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    finish();
                                }
                                // Unlike the QQ path, Qzone closes on completion only when ret is
                                // 0. Any other ret leaves the activity open, unless reading "ret"
                                // threw. data is always a VideoBean here, because shareToQzone
                                // checks the type first.
                                if (ret == 0 && data instanceof VideoResponse.VideoBean) {
                                    Toast.makeText(CommonShareAty.this, "分享成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(UiError e) {
                        finish();
                    }
                });
            }
        }).start();
    }

    WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
		
		@Override
		public void onWeiboException(WeiboException exception) {
		}
		
		@Override
		public void onError(WeiboDialogError error) {
		}
		
		@Override
		public void onComplete(Bundle values) {
		}
		
		@Override
		public void onCancel() {
		}
	};

    @Override
    public void initData() {
      super.initData();
    }

    @Override
    public void initView() {
        super.initView();
    }
	

}

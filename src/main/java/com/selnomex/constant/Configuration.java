/*
 * Holds app-wide settings: fixed share endpoints, app ids and sharing channel keys as constants,
 * plus channel and download fields that stay null until initConfiguration copies them from the
 * application's manifest meta-data. Call initConfiguration once at startup before reading those
 * fields.
 */
package com.selnomex.constant;

import android.app.Application;
import android.os.Bundle;

import com.selnomex.util.AndroidUtils;

public class Configuration {
    /**
     * ****投稿时间轴分享qq的url********
     */
    public static final String SHARINGURL = "http://api1.videoapp.example/share/micro_message?";
    public static final String WXAPI = "WECHAT_APP_ID_PLACEHOLDER";

    public static String KEY2DOWNLOAD_URL;//boot的三键下载地址
    public static String MARKET;//boot的三键下载市场
    public static Boolean KEY2DOWNLOAD_SHOW;//boot的三键下载是否显示
    public static String UMENG_CHANNEL;//渠道名称
    public static String CHANNEL_TITLE;//标题

    //ShareizedActivity分享的渠道名称
    public static final String SHARING_TO_QQ = "qq";
    public static final String SHARING_TO_WECHAT = "wechat";
    public static final String SHARING_TO_WECHATGROUP = "wechatGroup";
    public static final String SHARING_TO_QZONE = "qzone";
    public static final String QZONE_APP_ID = "QZONE_APP_ID_PLACEHOLDER";


    public static final String SINASCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";


    /**
     * 新浪渠道
     **/
    public static final String SINA_APP_ID = "SINA_APP_ID_PLACEHOLDER";
    /**
     * 微信投稿分享是否支持Timeline
     **/
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;


    public static int HTTP_CONNECTION_TIMEOUT = 15;
    public static int HTTP_SOCKET_TIMEOUT = 15;

    /**
     * Empty until other code assigns it; nothing in this class sets APPNAME or CLIENT.
     */
    public static String APPNAME = "";

    public static String CLIENT = "";
    /**
     * Manifest meta-data kept after initConfiguration runs; it is only read inside that method.
     */
    private static Bundle sMetaData;
    public static final String URL_ACTIVITY_CALLBACK = "http://api1.videoapp.example/";

    /**
     * Reads each key with Bundle getters. A missing string key yields null and a missing boolean
     * key yields false, so KEY2DOWNLOAD_SHOW holds a non-null Boolean once this returns.
     */
    public static void initConfiguration(Application application) {
        sMetaData = AndroidUtils.getApplicaitonMetaData(application);
        UMENG_CHANNEL = sMetaData.getString("UMENG_CHANNEL");
        CHANNEL_TITLE = sMetaData.getString("CHANNEL_TITLE");
        KEY2DOWNLOAD_URL = sMetaData.getString("KEY2DOWNLOAD_URL");
        MARKET = sMetaData.getString("MARKET");
        KEY2DOWNLOAD_SHOW = sMetaData.getBoolean("KEY2DOWNLOAD_SHOW");
    }
}

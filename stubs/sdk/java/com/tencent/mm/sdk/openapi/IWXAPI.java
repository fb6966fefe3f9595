package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK: the entry point WXAPIFactory hands out.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}

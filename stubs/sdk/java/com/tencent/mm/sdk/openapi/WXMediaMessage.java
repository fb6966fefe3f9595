package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK: the message of a share, with its title, text and thumbnail.
 */
public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

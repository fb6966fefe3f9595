/*
 * Integer codes shared across the sharing UI: button kinds, share targets that
 * DialogTools.ButtonListener reports, and per-item actions, each set numbered from a fixed start.
 */
package com.selnomex.widget.util;

public class ButtonType {
	public static final int AD_BUTTON = 1;
	public static final int PIC_BUTTON = 2;
	public static final int COMMEND_BUTTON = 3;
	public static final int COLLECT_BUTTON = 4;
	public static final int SHARE_BUTTON = 5;
	public static final int DELETE_BUTTON = 6;
	public static final int TOUXIANG_BUTTON = 7;

	//分享按钮
	public static final int SINA_WEIBO_POSITION = 1;
	/**
	 * Share codes 1 to 8 reuse the same numbers as the button kinds 1 to 7, so a single comparison
	 * must not mix the two sets; ListenerEx.DefaultAlertViewClick compares only against these
	 * share codes.
	 */
	public static final int TENCT_WEIBO_POSITION = 2;
	public static final int WEIXIN_FRIEND_POSITION = 3;
	public static final int WEIXIN_GROUP_POSITION = 4;
	public static final int WEIXIN_CANCEL_POSITON = 5;
	public static final int QZONE_POSITION = 6;
	public static final int SMS_POSITION = 7;
	public static final int TENCENT_POSITION = 8;

	//用户个人中心带删按钮的item
	public static final int COLLECT_POSITION = 9;
	public static final int INFORM_POSITION = 10;
	public static final int DELETE_POSITION = 11;
	
}

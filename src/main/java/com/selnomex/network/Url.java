/*
 * Holds the server endpoint constants and builds request URLs by appending a fixed set of client
 * query parameters. Full endpoints are HOSTNAME joined with a path, while short fragments such as
 * USER or VIDEO are relative. getUrl reads device details through AndroidUtils with the static
 * SelnomexApplication.application context, so callers pass no Context, and AfinalHttp uses it for
 * every POST.
 */
package com.selnomex.network;

import com.selnomex.application.SelnomexApplication;
import com.selnomex.constant.Configuration;
import com.selnomex.util.AndroidUtils;

/**
 * The short lowercase values such as market, ver and device are query keys used by getUrl and
 * AfinalHttp.addPublicParams. The HOSTNAME-based values are complete endpoints, and some pairs
 * share one path, such as PERSONAL_VIDEOS_FAVOUR with PERSONAL_PRAISE_VIDEO, or
 * PERSONAL_ATTENTION_GAMES with PERSION_GAME_ATTENTION_LIST.
 */
public class Url {
	/** 主域名  */
	public static final String HOSTNAME = "https://api1.app.example/";
	
	/** 	渠道号*/
	public static final String MARKET = "market";
	/** 	版本名*/
	public static final String VER = "ver";
	/** 	设备唯一号*/
	public static final String DEVICE = "device";
	/** 	MAC地址*/
	public static final String MAC = "mac";
	/** 	系统版本号*/
	public static final String OS = "os";
	/** 渠道*/
	public static final String CLIENT = "client";
	/**来源*/
	public static final String APPNAME = "appname";
	/** 输出格式 */
	public static final String OUTPUT = "output";
	/** 	用户ID*/
	public static final String UID = "uid";
	
	/** 用户 */
	public static final String USER = "user/";
	/** 	登陆*/
	public static final String USER_LOGIN = HOSTNAME+"user/login";
	/** 	注册*/
	public static final String USER_REGISTER = HOSTNAME+"user/register";
	/** 	修改昵称*/
	public static final String USER_MODIFY = HOSTNAME+"user/modify";
	/** 	修改密码*/
	public static final String USER_PASSWORD = HOSTNAME+"user/passwd";
	/** 	修改用户头像*/
	public static final String USER_HEAD_PORTRAIT = HOSTNAME+"user/modify/icon";
	/** 	修改封面背景*/
	public static final String USER_SETAVATAR = HOSTNAME+"user/setAvatar";
	

	/** 个人中心*/
	public static final String PERSONAL = "personal/";
	/** 	个人信息 */
	public static final String PERSONAL_INFO = HOSTNAME+"personal/info";
	/** 	推荐关注（用户横版列表）*/
	public static final String PERSONAL_RECOMMEND = HOSTNAME+"personal/recommend";
	/** 	我收藏的视频*/
	public static final String PERSONAL_VIDEOS_COLLECT = HOSTNAME+"personal/collect/list";
	/** 	赞过的视频*/
	public static final String PERSONAL_VIDEOS_FAVOUR = HOSTNAME+"personal/favour/list";
	/** 	赞过的视频*/
	public static final String PERSONAL_PRAISE_VIDEO = HOSTNAME+"personal/favour/list";
	/** 	关注的游戏*/
	public static final String PERSONAL_ATTENTION_GAMES = HOSTNAME+"personal/game/attention/list";
	/** 	关注游戏*/
	public static final String PERSION_GAME_ATTENTION_SUBMIT = HOSTNAME+"personal/game/attention/submit";
	/** 	取消关注游戏*/
	public static final String PERSION_GAME_ATTENTION_DELETE = HOSTNAME+"personal/game/attention/delete";
	/** 	关注游戏列表*/
	public static final String PERSION_GAME_ATTENTION_LIST = HOSTNAME+"personal/game/attention/list";
	/** 	收藏视频 */
	public static final String PERSONAL_COLLECT_SUBMIT = HOSTNAME+"personal/collect/submit";
	/** 	取消收藏视频 */
	public static final String PERSONAL_COLLECT_DELETE = HOSTNAME+"personal/collect/delete";
	/**
	 * A relative fragment like USER or VIDEO, which no constant here joins to HOSTNAME.
	 */
	public static final String PERSION_GAME ="personal/game/";
	
	/** 关注  */
	public static final String INTERACTION = "interaction/";
	/** 	提交关注 */
	public static final String INTERACTION_FOLLOW_SUBMIT = HOSTNAME+"interaction/follow/submit";
	/** 	取消关注 */
	public static final String INTERACTION_FOLLOW_DELETE = HOSTNAME+"interaction/follow/delete";
	/** 	关注列表 */
	public static final String INTERACTION_FOLLOW_LIST = HOSTNAME+"interaction/follow/list";
	/** 	点赞 */
	public static final String VIDEO_LIKE = HOSTNAME + "interaction/favour/submit";
	/** 	取消点赞 */
	public static final String VIDEO_UNLIKE = HOSTNAME + "interaction/favour/delete";

	/** 评论 */
	public static final String COMMENT = "comment/";
	/** 	评论列表*/
	public static final String COMMENT_LIST = HOSTNAME + "interaction/comment/list";
	/** 	提交评论 */
	public static final String COMMENT_SUBMIT = HOSTNAME + "interaction/comment/submit";
	/** 	删除评论（删除个人中心的评论） */
	public static final String COMMENT_DELETE = HOSTNAME + "interaction/comment/delete";
	/** 	点赞 */
	public static final String COMMENT_FAVOUR = HOSTNAME + "interaction/comment/favour";

	/** 游戏 */
	public static final String GAME = "developer/game/";
	/** 	搜索游戏*/
	public static final String GAME_LIST = HOSTNAME + "developer/game/list";
	/** 	游戏关注页召唤关注的成员*/
	public static final String GAME_ATTENTION_MEMBERS = HOSTNAME + "developer/game/members";
	/** 	添加新游戏*/
	public static final String GAME_ADD = HOSTNAME + "developer/game/add";
	/** 	删除游戏*/
	public static final String GAME_DELETE = HOSTNAME + "developer/game/delete";

	/** 视频*/
	public static final String VIDEO = "video/";
	/** 	视频列表 */
	public static final String VIDEO_LIST = HOSTNAME + "video/list";
	/** 	视频攻略*/
	public static final String VIDEO_STRATEGY_LIST = HOSTNAME + "video/strategy/list";
	/** 	上传*/
	public static final String VIDEO_UPLOAD = HOSTNAME + "video/upload";
	/** 	上传秘钥*/
	public static final String VIDEO_UPLOADSECRET = HOSTNAME + "video/uploadSecret";

	/** 	删除视频*/
	public static final String VIDEO_DELETE = HOSTNAME + "video/delete";
	/** 	上报已播放*/
	public static final String VIDEO_REPORT_PLAYED = HOSTNAME + "video/played";

	/** 	背景图片*/
	public static final String BG_USER_PAGE = "http://static.app.example/temp/bguserpage.jpg";


	private  String TAG = "Url";
	


	/**
	 * Concatenates home_url and tail_content, then appends eight key=value pairs in a fixed order:
	 * market, ver, output, mac, os, client, appname, device. For example, with home_url empty and
	 * tail_content equal to VIDEO_LIST, the result is VIDEO_LIST followed by ?market= and so on up
	 * to &device= with its value.
	 */
	public static String getUrl(String home_url, String tail_content) {
		StringBuffer result_url = new StringBuffer();
		result_url.append(home_url);
		// A null tail is skipped, so getUrl("", null) returns a string that starts with the
		// question mark.
		if(tail_content != null) { result_url.append(tail_content);}
		// A question mark already in the string means a query is present, so the first added pair
		// follows an ampersand instead. For example, a tail of list?page=2 becomes
		// list?page=2&market= followed by the rest.
		if (result_url.toString().indexOf("?") < 0) {
			result_url.append("?");
		} else {
			result_url.append("&");
		}
		result_url.append(MARKET +"="+ Configuration.MARKET+"&");
		// Version, MAC and device id all come from AndroidUtils with the application-wide context,
		// matching the values addPublicParams takes from a passed Context.
		result_url.append(VER +"="+ AndroidUtils.getVersionName(SelnomexApplication.application)+"&");
		result_url.append(OUTPUT +"="+ "json"+"&");
		result_url.append(MAC +"="+ AndroidUtils.getMacAddress(SelnomexApplication.application) + "&");
		result_url.append(OS +"="+ AndroidUtils.getSystemVersion() + "&");
		result_url.append(CLIENT +"="+ Configuration.CLIENT + "&");
		result_url.append(APPNAME +"="+ Configuration.APPNAME + "&");
		// device is the last pair and gets no trailing ampersand, so the result never ends with a
		// separator.
		result_url.append(DEVICE +"="+ AndroidUtils.getDeviceId(SelnomexApplication.application));
		return result_url.toString();
	}
}

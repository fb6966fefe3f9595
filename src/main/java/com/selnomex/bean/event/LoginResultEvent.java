/*
 * Carries the outcome of a login as an event, optionally tagged with an integer code naming which
 * pending action should run once login finishes. isSuccess is inherited from BaseEvent and is set
 * by both constructors.
 */
package com.selnomex.bean.event;

import com.selnomex.bean.event.base.BaseEvent;

/**
 * 登录后的回调事件
 */
public class LoginResultEvent extends BaseEvent {

    public static final String LOGIN_RESULT_CALLBACK = "login_result_callback";

    public static final int ALL = 1;//操作(登录后会自动刷新界面)
    public static final int VIDEODETAILSATY_DOCOMMENT = 1;//VideoDetailActivity实现评论
    public static final int VIDEODETAILSATY_DOCOLLECT = 2;//VideoDetailActivity实现收藏
    public static final int PERSONALHOMEPAGEFRAGMENT_DOFOLLOW = 3;//PersonalHomePageFragment实现关注
    public static final int PERSONALHOMEPAGEFRAGMENT_DOEDIT = 8;//PersonalHomePageFragment实现编辑
    public static final int GameDetailVideoList_DoAttention = 4;//GameDetailVideoList实现关注
    public static final int VideoDetailComment_DoLove = 5; //VideoDetailComment实现点赞
    public static final int UserItem_DoAttention = 6;//UserItem实现关注
    public static final int VideoItem_DoLove = 7;//VideoItem实现点赞

    /**
     * Action code chosen by the sender; it stays 0 when the one-argument constructor is used, and
     * 0 matches none of the constants above.
     */
    public int login_result_callback;

    /**
     * @param isSuccess 登录是否成功
     */
    public LoginResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * @param isSuccess 登录是否成功
     */
    public LoginResultEvent(boolean isSuccess, int login_result_callback) {
        this.isSuccess = isSuccess;
        this.login_result_callback = login_result_callback;
    }

}

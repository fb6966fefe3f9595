/*
 * Plays one video passed in the starting intent and shows its author, title, creation time and
 * favourite state, with a tabbed pager below holding comments, recommended videos and the users
 * who liked it. initView reads the video from the intent, finds the views and sizes the player;
 * initData then fills those views in, so initView must run first. Tapping favourite or comment
 * while logged out opens LoginAty with a callback code, and the LoginResultEvent that later
 * arrives over EventBus resumes that action. Orientation changes switch the player between a
 * full-screen landscape layout and the normal portrait layout.
 */
package com.selnomex.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.adapter.MyFragmentPagerAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.BaseResponse;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.DoCommentResultEvent;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.service.util.NotificationUtil;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.ui.fragment.CorrelationFragment;
import com.selnomex.ui.fragment.PraiseUserOfVideoFragment;
import com.selnomex.ui.fragment.VideoCommentFragment;
import com.selnomex.util.DateTool;
import com.selnomex.widget.DragTopLayout;
import com.selnomex.widget.TopNavigationTabIndicator.TabPageIndicator;
import com.selnomex.widget.util.ListenerEx;
import com.selnomex.widget.video.SVideoLayout;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxParams;

/**
 * 视频播放界面
 */
public class VideoDetailsAty extends BaseLoadingAty {
    public static final String TAG = "VideoDetailsAty";
    public Tencent mTencent;
    /**
     * Static, so a single Weibo instance is created when the class loads and shared by every
     * instance of this activity.
     */
    public static final Weibo mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://api.appvendor.example/", "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write");
    public SsoHandler mSsoHandler;
    /**
     * Static and reloaded from AccessTokenKeeper each time initView runs, so the most recently
     * opened instance sets the value that all instances see.
     */
    public static Oauth2AccessToken mAccessToken;
    public VideoResponse.VideoBean videoBean;
    private Intent mIntent;

    private View docommentlayout, top_view;
    private TextView tv_createtime, tv_author, tv_comment_content;
    private ImageView iv_collect, iv_share;
    private LinearLayout layout_videoinfo;
    private RoundedImageView aiv_portrait;
    private SVideoLayout svl;
    private EditText et_comment;
    private TabPageIndicator indicator;
    private DragTopLayout drag_layout;
    private LinearLayout drag_content_view;
    private ViewPager mPager;// 页卡内容
    private ArrayList<Fragment> fragmentsList;
    private VideoCommentFragment videoCommentFragment;//视频评论
    private CorrelationFragment correlationFragment;//推荐视频
    private PraiseUserOfVideoFragment praiseUserOfVideoFragment;//点赞用户

    /**
     * The titles line up by index with the fragments added in initData: comments, recommended
     * videos, then the users who liked the video.
     */
    private String[] tabTitles = new String[]{"看客评论", "推荐视频", "点赞的人"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is showing, so the screen timeout does not
        // interrupt playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with unregister in onDestroy; between the two, onEventMainThread receives login
        // and comment results.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_videodetails, null);
    }

    @Override
    protected void onRightClick() {
        // Starts a download notification only when the bean has a non-null, non-empty download
        // URL; otherwise it shows a short toast.
        if(videoBean != null && videoBean.getDownloadUrl() != null && !"".equals(videoBean.getDownloadUrl())){
            //开始下载。。。
            NotificationUtil.notificationForDLAPK(this, videoBean.getDownloadUrl());
        }else {
            Toast.makeText(this, "下载地址错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        // Reads videoBean and the views found in initView, so initView must already have run and
        // the intent must have carried a "videoItem".
        setLeftTitle(videoBean.getGamename(), true);
        setRightTitle("下载游戏");
        svl.setVideoBean(videoBean);
        aiv_portrait.setAsyncCacheImage(videoBean.getOwnerLogo(), R.drawable.ic_default_head);
        tv_author.setText(videoBean.getOwnerNickname() + "");
        tv_comment_content.setText(videoBean.getVideoTitle());
        // getCreatedTime() holds seconds since the epoch as a decimal string, and multiplying by
        // 1000 gives the milliseconds Date expects; for example, "1500000000" becomes
        // 1500000000000.
        tv_createtime.setText(DateTool.CommonDF.format(new Date(Long.parseLong(videoBean.getCreatedTime()) * 1000)));
        // Only the exact string "true" shows the filled favourite icon; any other value shows the
        // empty one.
        if ("true".equals(videoBean.getIfCollect())) {
            iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.mgc_btn_favour_yes));
        } else {
            iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.mgc_btn_favour_no));
        }
        hideLoadingView();
        // Writes the game id into this activity's own intent, where code holding this activity can
        // read it back through getIntent().
        getIntent().putExtra("gameId", videoBean.getGameId());

        // The order of adds sets the tab order: index 0 comments, 1 recommended, 2 likers,
        // matching tabTitles.
        fragmentsList = new ArrayList<Fragment>();
        videoCommentFragment = new VideoCommentFragment();
        praiseUserOfVideoFragment = new PraiseUserOfVideoFragment();
        correlationFragment = new CorrelationFragment();
        fragmentsList.add(videoCommentFragment);
        fragmentsList.add(correlationFragment);
        fragmentsList.add(praiseUserOfVideoFragment);

        // 给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.setCurrentItem(0);
        indicator.setViewPager(mPager, tabTitles);
        // Must run before setOnTabSelectedListener, because it assigns the field that call reads;
        // the listener it assigns takes no action.
        initOnTabReselectedListener();
        indicator.setOnTabSelectedListener(onTabSelecteListener);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both views share clickListener; a tap on layout_videoinfo matches no case there and does
        // nothing.
        layout_videoinfo.setOnClickListener(clickListener);
        aiv_portrait.setOnClickListener(clickListener);
    }

    private void initOnTabReselectedListener() {
        onTabSelecteListener = new TabPageIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
            }
        };
    }

    TabPageIndicator.OnTabSelectedListener onTabSelecteListener;

    @Override
    public void initView() {
        // Has to come first, because the share listener and the ratio parsing below both read
        // videoBean.
        getPlaydata();
        // 通过appId获取腾讯认证
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // The Tencent instance and this SSO handler are handed to ListenerEx below, together with
        // weiboAuthListener, to build the share button's listener.
        mSsoHandler = new SsoHandler(this, mWeibo);
        mAccessToken = AccessTokenKeeper.readAccessToken(VideoDetailsAty.this);

        et_comment = (EditText) findViewById(R.id.et_comment);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        top_view = findViewById(R.id.top_view);
        top_view.setOnClickListener(clickListener);
        et_comment.setOnClickListener(videoDetailsClickListener);
        iv_collect.setOnClickListener(clickListener);
        iv_share.setOnClickListener(new ListenerEx(this, mSsoHandler,
                mTencent, weiboAuthListener).createSharingButtonListener(videoBean));

        svl = (SVideoLayout) findViewById(R.id.svl);
        // 从"宽x高"格式的分辨率中解析视频尺寸
        Matcher m = p.matcher(videoBean.getRatio());
        // The ratio must look like "1280x720"; the lazy groups split at the first x, giving a
        // width of 1280 and a height of 720.
        if (m.find()) {
            // If a group is not a number, the exception is caught and the remaining field keeps
            // its earlier value; for "1280xabc" the width becomes 1280 and the height stays 0.
            try {
                videoWidth = Integer.parseInt(m.group(1));
                videoHeight = Integer.parseInt(m.group(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        svl.setSize(videoWidth, videoHeight);
        LinearLayout.LayoutParams svlParams = (LinearLayout.LayoutParams) svl.getLayoutParams();
        // The portrait player height is a 16:9 box across the screen width with integer division;
        // a 1080-pixel width gives 1080 * 9 / 16 = 607.
        svlParams.height = getScreenWidth() * 9 / 16;

        docommentlayout = findViewById(R.id.docommentlayout);
        aiv_portrait = (RoundedImageView) findViewById(R.id.aiv_portrait);
        tv_createtime = (TextView) findViewById(R.id.tv_createtime);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);
        layout_videoinfo = (LinearLayout) findViewById(R.id.layout_videoinfo);
        drag_layout = (DragTopLayout) findViewById(R.id.drag_layout);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        drag_layout.setOverDrag(false);
        drag_content_view = (LinearLayout) findViewById(R.id.drag_content_view);

    }

    /**
     * Refreshes only the comments tab, and does nothing until initData has created that fragment.
     */
    public void doRefresh() {
        if (videoCommentFragment != null) {
            videoCommentFragment.doRefresh();
        }
    }

    /**
     * Picks the request from the current favourite flag: "true" sends a delete to the collect
     * delete endpoint, and anything else submits a collect. Both read UserCenter.user().ut, so a
     * logged-in user is required; callers reach this only after isLogin() or a successful login
     * event.
     */
    private void doCollect() {
        String url = "https://api.appvendor.example/personal/collect/submit";
        AjaxParams params = HttpManager.getInstance(VideoDetailsAty.this).getCollectSubmitVideoParams(UserCenter.user().ut, videoBean.getVideoId(), videoBean.getGameId(), null);
        if ("true".equals(videoBean.getIfCollect())) {// 如果已经收藏 取消收藏
            url = "https://api.appvendor.example/personal/collect/delete";
            params = HttpManager.getInstance(VideoDetailsAty.this).getCollectDeleteVideoParams(UserCenter.user().ut, videoBean.getVideoId());
        }
        HttpManager.getInstance(this).loadData("get", url, params, new OnRequestListener() {

                    @Override
                    public void loadDataSuccess(Object t) {
                        BaseResponse br = ((BaseResponse) t);
                        // On status "0", the local flag and the icon flip to the new state. On any
                        // other status or a network error the flag is left as it was, and the
                        // toast names the action that was attempted.
                        if ("0".equals(br.getStatus())) {
                            if ("true".equals(videoBean.getIfCollect())) {
                                videoBean.setIfCollect("false");
                                iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.mgc_btn_favour_no));
                            } else {
                                videoBean.setIfCollect("true");
                                iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.mgc_btn_favour_yes));
                            }
                        } else {
                            if ("true".equals(videoBean.getIfCollect())) {
                                Toast.makeText(VideoDetailsAty.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VideoDetailsAty.this, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void loadDataError(Throwable t) {
                        if ("true".equals(videoBean.getIfCollect())) {
                            Toast.makeText(VideoDetailsAty.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VideoDetailsAty.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, BaseResponse.class);
    }

    /**
     * Reads the Serializable "videoItem" extra; if the intent has no such extra, videoBean stays
     * null.
     */
    private void getPlaydata() {
        mIntent = getIntent();
        if (mIntent != null) {
            videoBean = (VideoResponse.VideoBean) mIntent.getSerializableExtra("videoItem");
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.iv_collect:
                    // A logged-out tap opens LoginAty with VIDEODETAILSATY_DOCOLLECT, so
                    // onEventMainThread can run doCollect once login succeeds.
                    if (UserCenter.isLogin()) {
                        doCollect();
                    } else {
                        intent = new Intent(VideoDetailsAty.this, LoginAty.class);
                        intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.VIDEODETAILSATY_DOCOLLECT);
                        startActivity(intent);
                    }
                    break;

                // Opens the owner's profile, passing the owner id under "UserId".
                case R.id.aiv_portrait:
                    intent = new Intent(VideoDetailsAty.this, PersonalHomepageAty.class);
                    intent.putExtra("UserId", videoBean.getOwnerId());
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    View.OnClickListener videoDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.et_comment:
                    // Ignored when no video was loaded. Otherwise it opens the comment screen
                    // directly, or, when logged out, LoginAty with VIDEODETAILSATY_DOCOMMENT so
                    // the comment screen opens after login.
                    if (videoBean != null) {
                        if (UserCenter.isLogin()) {
                            intent = new Intent(VideoDetailsAty.this, DoCommentAty.class);
                            intent.putExtra("videoId", videoBean.getVideoId());
                            startActivity(intent);
                        } else {
                            intent = new Intent(VideoDetailsAty.this, LoginAty.class);
                            intent.putExtra(LoginResultEvent.LOGIN_RESULT_CALLBACK, LoginResultEvent.VIDEODETAILSATY_DOCOMMENT);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onLeftCLick() {
        finish();
    }

    @Override
    protected void onResume() {
        // Portrait is requested again on every resume, so coming back from another screen always
        // leaves landscape.
        super.onResume();
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 切换按钮时：屏幕方向切换
     */
    public void changeScreenOrientation(int flag) {
        // A flag of 0 requests landscape, and any other value requests portrait.
        if (flag == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The player is paused before the base class handles the pause.
        svl.pause();
        super.onPause();
    }


    /**
     * 监听屏幕方向切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the full-screen flag and hides the title bar, the comment bar and the
        // dragged content. It also locks the drag layout and gives the player a full-width box
        // whose height is getScreenWidth(). The portrait branch reverses each step and restores
        // the 9/16 height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            initSystemBar();
            getNavigationBar().setVisibility(View.GONE);
            docommentlayout.setVisibility(View.GONE);
            drag_content_view.setVisibility(View.GONE);
            drag_layout.setCanScroll(false);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth());
            svl.changeOrientationIcon(true);
            svl.setLayoutParams(layoutParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            initSystemBar();
            getNavigationBar().setVisibility(View.VISIBLE);
            docommentlayout.setVisibility(View.VISIBLE);
            drag_content_view.setVisibility(View.VISIBLE);
            drag_layout.setCanScroll(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth() * 9 / 16);
            svl.changeOrientationIcon(false);
            svl.setLayoutParams(layoutParams);
        }
    }

    /**
     * 监听手机返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the landscape branch of onConfigurationChanged hides docommentlayout, so GONE marks
        // landscape; back then requests portrait and consumes the key instead of closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && docommentlayout.getVisibility() == View.GONE) {
            //如果当前旋转状态的同时点击返回 ，则切换回竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both stay 0 when the ratio does not match or fails to parse, and are passed to svl.setSize
     * as they are.
     */
    int videoWidth;
    int videoHeight;
    String regex_ratio = "^(.*?)x(.*?)$";
    /**
     * Compiled once per instance when the activity is constructed, so it is ready before initView
     * uses it.
     */
    Pattern p = Pattern.compile(regex_ratio);

    /**
     * EventBus delivers to this method on the main thread, so it can start activities and touch
     * views directly. The callback code given to LoginAty picks which action to resume after a
     * successful login; failed logins and failed comments are ignored.
     */
    public void onEventMainThread(Event event) {
        if (event != null) {
            if (event instanceof LoginResultEvent) {
                LoginResultEvent e = (LoginResultEvent) event;
                if (e.isSuccess) {
                    switch (e.login_result_callback) {
                        case LoginResultEvent.VIDEODETAILSATY_DOCOLLECT:
                            doCollect();
                            // Refreshes the comments right after sending the collect request,
                            // without waiting for its reply.
                            doRefresh();
                            break;

                        case LoginResultEvent.VIDEODETAILSATY_DOCOMMENT:
                            Intent intent = new Intent(this, DoCommentAty.class);
                            intent.putExtra("videoId", videoBean.getVideoId());
                            startActivity(intent);
                            break;
                    }
                }
            } else if (event instanceof DoCommentResultEvent) {
                DoCommentResultEvent e = (DoCommentResultEvent) event;
                if (e.isSuccess) {
                    doRefresh();
                }
            }
        }
    }

    /**
     * All four Weibo authorization callbacks take no action; the object is passed to ListenerEx in
     * initView.
     */
    WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {

        @Override
        public void onWeiboException(WeiboException arg0) {

        }

        @Override
        public void onError(WeiboDialogError arg0) {

        }

        @Override
        public void onComplete(Bundle arg0) {

        }

        @Override
        public void onCancel() {


        }
    };
}

/*
 * Shows a user's personal page in one XListView: a header with avatar and name, an inline count
 * bar, and three tabs (own videos, followed games, liked videos) whose adapters are swapped into
 * that list. onResume fetches the profile into both count bars and calls switchCountBar, which
 * either shows the selected tab's cached rows at the saved position or starts the list's refresh,
 * whose listener is onRefresh. onRefresh and onLoadMore pick the endpoint from
 * curCountBarSelectType and set curPage. listListener passes a reply to loadDataSuccess only while
 * its tab is still selected, and loadDataSuccess uses curPage to replace or append rows. onPause
 * and a successful login empty the three caches, so the next switchCountBar reloads from page 1.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.adapter.AttentionGameListAdapter;
import com.selnomex.adapter.VideoListAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.GameResponse;
import com.selnomex.bean.PerInfoResponse;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.LoginStateEvent;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.AccountAty;
import com.selnomex.ui.base.BaseTitleFragment;
import com.selnomex.util.CommonUnity;
import com.selnomex.widget.CountBar;
import com.selnomex.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的F
 *
 */
public class MineFragment extends BaseTitleFragment implements XListView.IXListViewListener, CountBar.CountBarClickListener {

    /**
     * Only list for all three tabs; switchCountBar and the load callbacks change which adapter it
     * holds.
     */
    private XListView mXListView;
    /** 选中状态栏 视频or状态 **/
    private RadioButton rb_video_count, rb_attention_count, rb_praise_count;
    /** COntext **/
    private Activity mContext;
    /** 当用Fragment用到别的界面是 隐藏导航栏 **/
    private boolean isHideNav;
    /**
     * Taken from the activity's "UserId" extra when the nav bar is hidden, otherwise from the
     * stored logged-in user; sent as userId on every request and also as ownerId for the video
     * list.
     */
    private String userId;
    private ImageView img_user_gender;
    private RoundedImageView img_head_portrait;
    private TextView txt_user_name;

    /** 自身video的数据  **/
    private List<VideoResponse.VideoBean> videoList = new ArrayList<VideoResponse.VideoBean>();
    private VideoListAdapter videoListAdapter;
    /**
     * Last page requested for the video tab: onRefresh resets it to 1 and onLoadMore
     * pre-increments it before sending.
     */
    private int curVideoListPage = 1;
    /**
     * First visible list position to restore when the video tab is shown again from its cache;
     * saveReadPosition treats values up to 2 as still inside the header rows.
     */
    private int videoListCurPosition;

    /** 关注列表  **/
    private List<GameResponse.GameBean> attentionList = new ArrayList<GameResponse.GameBean>();
    private int curAttentionListPage = 1;
    private AttentionGameListAdapter attentionGameListAdapter;
    private int attentionListCurPosition;

    /**我赞过的数据  **/
    private List<VideoResponse.VideoBean> praiseList = new ArrayList<VideoResponse.VideoBean>();
    private int curPraiseListPage = 1;
    private int praiseListCurPosition;

    /**
     * Picks the endpoint for refresh and load-more and also decides which list a response is
     * written to. A response is taken only while the tab it was asked for is still selected.
     */
    private CountBar.CountBarSelectType curCountBarSelectType = CountBar.CountBarSelectType.video;

    /**
     * xHeader1 holds the avatar and name, xHeader2 the inline radio-button count bar; both scroll
     * with the list.
     */
    private View xHeader1, xHeader2;

    /**
     * Count bar in the activity layout that stays fixed above the list; onScroll shows it only
     * once the headers are scrolled off, and its selections arrive through onSelect.
     */
    private CountBar countBar;

    /**
     * Page of the latest list request of whichever tab sent it; loadDataSuccess and
     * setResponseData treat 1 as a refresh (replace) and anything higher as load-more (append).
     */
    private int curPage = 1;

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept before any view work because initView, initListView and findViewById all read
        // mContext.
        mContext = getActivity();
        View v = inflater.inflate(R.layout.activity_personal_homepage, container, false);
        return v;
    }

    @Override
    public void initView() {
        super.initView();
        hideLeftView(true);
        // The host activity's intent picks the mode: with isHideNav the page shows another user
        // named by the intent, without navigation bar or edit button.
        isHideNav = mContext.getIntent().getBooleanExtra("isHideNav", false);
        if (isHideNav) {
            getNavigationBar().setVisibility(View.GONE);
            userId = mContext.getIntent().getStringExtra("UserId");
        } else {
            setTitle(R.string._home_buttom_mine);
            // The edit button appears only for a logged-in user; a later login adds it in
            // onEventMainThread.
            if (UserCenter.isLogin()){
                setRightTitle(R.string._home_buttom_editing);
            }
            userId = UserCenter.getUserInfoFromSD().userId;
        }
        initListView();
    }

    @Override
    public void initData() {
        // Nothing is loaded here; profile and list requests start from onResume.
        hideLoadingView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life, so login events arrive even while the fragment
        // is paused or hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * HomeAty only shows and hides this tab, so a login that ends after onResume (the start-up
     * auto-login, a change of account) reloads the logged-in user's page here.
     */
    public void onEventMainThread(LoginStateEvent event) {
        // Failed logins and the other-user mode are ignored; clearing the caches makes the
        // switchCountBar call below go to the refresh branch and load the new user's first page.
        if (event.isSuccess && !isHideNav) {
            setRightTitle(R.string._home_buttom_editing);
            userId = UserCenter.getUserInfoFromSD().userId;
            videoList.clear();
            attentionList.clear();
            praiseList.clear();
            fetchPerInfo();
            switchCountBar(curCountBarSelectType);
        }
    }


    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The right title button opens AccountAty for editing the account.
        Intent intent = new Intent(mContext,AccountAty.class);
        mContext.startActivity(intent);
    }

    private void initListView() {
        // 视频adapter
        videoListAdapter = new VideoListAdapter(mContext, getScreenWidth());
        attentionGameListAdapter = new AttentionGameListAdapter(mContext);

        // Looked up in the activity, not in the list headers.
        countBar = ((CountBar) findViewById(R.id.count_bar));
        countBar.setCountBarClickListener(this);

        xHeader1 = View.inflate(mContext, R.layout.item_personal_homepage_header, null);
        img_head_portrait = (RoundedImageView) xHeader1.findViewById(R.id.img_head_portrait);
        txt_user_name = (TextView) xHeader1.findViewById(R.id.txt_user_name);

        xHeader2 = View.inflate(mContext, R.layout.count_bar, null);
        rb_video_count = (RadioButton) xHeader2.findViewById(R.id.rb_video_count);
        rb_attention_count = (RadioButton) xHeader2.findViewById(R.id.rb_attention_count);
        rb_praise_count = (RadioButton) xHeader2.findViewById(R.id.rb_praise_count);
        // Clicks reach this fragment's onClick, which maps each radio button id to a tab.
        rb_video_count.setOnClickListener(this);
        rb_attention_count.setOnClickListener(this);
        rb_praise_count.setOnClickListener(this);

        mXListView = (XListView) findViewById(R.id.lstView_pernonal);
        mXListView.setVerticalScrollBarEnabled(false);
        mXListView.setXListViewListener(this);
        // Load-more stays off until a first page arrives; setResponseData and the attention branch
        // of loadDataSuccess turn it on.
        mXListView.setPullLoadEnable(false);
        // Header order matters: onScroll relies on xHeader2 being the last header row.
        mXListView.addHeaderView(xHeader1);
        mXListView.addHeaderView(xHeader2);
        mXListView.setAdapter(videoListAdapter);
        mXListView.setOnScrollListener(onScrollListener);
    }

    /**
     * Sends only userId, no ut, and hands the reply to perInfoCallBack, which fills both count
     * bars.
     */
    public void fetchPerInfo() {
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        HttpManager.getInstance(mContext).loadData("get", "https://api.app.example/personal/info", params,
                perInfoCallBack, PerInfoResponse.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause empties every cache, each resume takes the refresh branch of
        // switchCountBar for the tab that was selected before.
        fetchPerInfo();
        switchCountBar(curCountBarSelectType);
    }

    /**
     * Fills the inline radio buttons and the floating countBar from the same profile data.
     */
    private void refreshCountBar(PerInfoResponse.Data data) {
        /** 头像 **/
        img_head_portrait.setAsyncCacheImage(data.largeUserIcon, R.drawable.ic_default_head);
        txt_user_name.setText(data.userNickname);
        /** 性别 最新的没有性别 **/
        if (img_user_gender != null) {
            if ("1".equalsIgnoreCase(data.userGender)) {
                // 男性
                img_user_gender.setImageResource(R.drawable.ic_gender_boy);
            } else {
                // 女性
                img_user_gender.setImageResource(R.drawable.ic_gender_girl);
            }
        }

        // Each label is the count, a line break, then the tab name, e.g. videosCount 12 gives two
        // lines: "12" and the label.
        rb_video_count.setText(data.videosCount + "\n视频");
        rb_attention_count.setText(data.attentionGames + "\n关注");
        rb_praise_count.setText(data.favours + "\n点赞");

        countBar.setCountTxt(data);
    }

    /** 用户行为 点击或者滑动 切换countBar **/
    private void switchCountBar(CountBar.CountBarSelectType type) {
        // Set before anything else because the refresh started below reads curCountBarSelectType
        // to choose the endpoint and the reply target.
        curCountBarSelectType = type;
        countBar.setCountBarState(type);
        if (type.equals(CountBar.CountBarSelectType.video)) {
            rb_video_count.setChecked(true);
            // 如果数据有 就显示 如果没数据就刷新第一页
            if (videoList != null && videoList.size() > 0) {
                videoListAdapter.clear();
                videoListAdapter.appendData(videoList);
                mXListView.setAdapter(videoListAdapter);
                mXListView.setSelection(videoListCurPosition);
            } else {
                // No cached rows: the list's refresh runs onRefresh for the tab just selected.
                mXListView.toRefreshing();
            }

        } else if (type.equals(CountBar.CountBarSelectType.attention)) {
            rb_attention_count.setChecked(true);
            // 如果数据有 就显示 如果没数据就刷新第一页
            if (attentionList != null && attentionList.size() > 0) {
                attentionGameListAdapter.clear();
                attentionGameListAdapter.appendData(attentionList);
                mXListView.setAdapter(attentionGameListAdapter);
                mXListView.setSelection(attentionListCurPosition);
            } else {
                mXListView.toRefreshing();
            }
        } else if (type.equals(CountBar.CountBarSelectType.praise)) {
            rb_praise_count.setChecked(true);
            // 如果数据有 就显示 如果没数据就刷新第一页
            if (praiseList != null && praiseList.size() > 0) {
                // Liked videos reuse the video adapter, so this replaces whatever the video tab
                // had shown.
                videoListAdapter.clear();
                videoListAdapter.appendData(praiseList);
                mXListView.setAdapter(videoListAdapter);
                mXListView.setSelection(praiseListCurPosition);
            } else {
                mXListView.toRefreshing();
            }
        }
    }

    /**
     * Searches the whole activity window, so it works only once the fragment's view is attached,
     * and it returns the first view with that id.
     */
    private View findViewById(int id) {
        return mContext.findViewById(id);
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Every change of scroll state saves the position, so a later tab switch can return to
            // it.
            saveReadPosition();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 如果用户看到的是HeadView显示中间状态栏
            if (firstVisibleItem < (mXListView.getHeaderViewsCount() - 1)) {
                countBar.setVisibility(View.GONE);
            } else {
                countBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /** 记住上个状态的栏目里 读到第几条啦 **/
    private void saveReadPosition() {
        int position = mXListView.getFirstVisiblePosition();
        // While still among the header rows, all three tabs get the same position, so switching
        // tabs keeps the header where it is.
        if (position <= 2) {
            videoListCurPosition = attentionListCurPosition = praiseListCurPosition = position;
        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.video)) {
            // Positions are saved only for a tab that has rows; an empty tab leaves all three
            // unchanged.
            if (videoList != null && videoList.size() > 0) {
                videoListCurPosition = position;
                // 填充未进入栏目的数据
                if (attentionListCurPosition <= 2) {
                    attentionListCurPosition = 3;
                }
                if (praiseListCurPosition <= 2) {
                    praiseListCurPosition = 3;
                }
            }
        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.attention)) {

            if (attentionList != null && attentionList.size() > 0) {
                attentionListCurPosition = position;
                if (videoListCurPosition <= 2) {
                    videoListCurPosition = 3;
                }
                if (praiseListCurPosition <= 2) {
                    praiseListCurPosition = 3;
                }
            }
        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.praise)) {

            if (praiseList != null && praiseList.size() > 0) {
                praiseListCurPosition = position;
                if (videoListCurPosition <= 2) {
                    videoListCurPosition = 3;
                }
                if (attentionListCurPosition <= 2) {
                    attentionListCurPosition = 3;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; unknown ids fall through to the default
        // case.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.rb_video_count:
            switchCountBar(CountBar.CountBarSelectType.video);
            break;
        case R.id.rb_attention_count:
            switchCountBar(CountBar.CountBarSelectType.attention);
            break;
        case R.id.rb_praise_count:
            switchCountBar(CountBar.CountBarSelectType.praise);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {

        // 如果未登录 不提供刷新服务
        if (UserCenter.user() == null)
            return;

        // 第一页
        curPage = 1;

        AjaxParams params = new AjaxParams();
        // Every list request carries the user token and the shown page's userId.
        params.put("ut", UserCenter.user().ut);
        params.put("userId", userId);
        if (curCountBarSelectType.equals(CountBar.CountBarSelectType.video)) {

            params.put("ownerId", userId);
            params.put("page", String.valueOf(curPage));
            // Reset so the next onLoadMore asks for page 2.
            curVideoListPage = 1;
            // The listener is bound to the tab at send time so a reply arriving after a tab switch
            // can be told apart.
            HttpManager.getInstance(mContext).loadData("get", "https://api.app.example/video/list", params,
                    listListener(curCountBarSelectType), VideoResponse.class);
        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.attention)) {

            params.put("page", String.valueOf(curPage));
            curAttentionListPage = 1;
            HttpManager.getInstance(mContext).loadData("get", "https://api.app.example/personal/game/attention/list",
                    params, listListener(curCountBarSelectType), GameResponse.class);
        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.praise)) {

            params.put("page", String.valueOf(curPage));
            curPraiseListPage = 1;
            HttpManager.getInstance(mContext).loadData("get", "https://api.app.example/personal/favour/list", params,
                    listListener(curCountBarSelectType), VideoResponse.class);
        }

    }

    @Override
    public void onLoadMore() {
        // 如果未登录 不提供加载更多服务
        if (UserCenter.user() == null)
            return;

        AjaxParams params = new AjaxParams();
        params.put("ut", UserCenter.user().ut);
        params.put("userId", userId);

        if (curCountBarSelectType.equals(CountBar.CountBarSelectType.video)) {
            // 下一页
            curPage = ++curVideoListPage;

            params.put("ownerId", userId);
            params.put("page", String.valueOf(curPage));
            HttpManager.getInstance(mContext).loadData("get", "https://api.app.example/video/list", params,
                    listListener(curCountBarSelectType), VideoResponse.class);
        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.attention)) {
            // 下一页
            curPage = ++curAttentionListPage;

            params.put("page", String.valueOf(curPage));
            HttpManager.getInstance(mContext).loadData("get", "https://api.app.example/personal/game/attention/list",
                    params, listListener(curCountBarSelectType), GameResponse.class);
        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.praise)) {
            // 下一页
            curPage = ++curPraiseListPage;

            params.put("page", String.valueOf(curPage));
            HttpManager.getInstance(mContext).loadData("get", "https://api.app.example/personal/favour/list", params,
                    listListener(curCountBarSelectType), VideoResponse.class);
        }

    }

    @Override
    public void loadDataError(Throwable t) {
        super.loadDataError(t);
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        CommonUnity.getToast(mContext, mContext.getString(R.string._personal_network_err), Color.WHITE).show();
    }

    @Override
    public void loadDataSuccess(Object t) {
        super.loadDataSuccess(t);
        // Safe to cast by tab: listListener forwards only replies whose tab is still the selected
        // one.
        if (curCountBarSelectType.equals(CountBar.CountBarSelectType.video)) {
            VideoResponse vr = (VideoResponse) t;
            // curPage == 1 marks a refresh reply.
            if (noData(vr, curPage == 1)) {

                return;
            }
            setResponseData(videoList, vr.getData().getVideos());
        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.attention)) {
            GameResponse vr = (GameResponse) t;
            if (noData(vr, curPage == 1)) {

                return;
            }
            // Same steps as setResponseData, applied to the attention cache and its adapter.
            if (curPage == 1) attentionList.clear();
            attentionList.addAll(vr.getData().getGames());
            if (curPage == 1) {
                attentionGameListAdapter.clear();
                attentionGameListAdapter.appendData(vr.getData().getGames());
                mXListView.setAdapter(attentionGameListAdapter);
                mXListView.setLastRefreshTime(System.currentTimeMillis());
                mXListView.stopRefresh();
                // A first page that had rows turns load-more on.
                mXListView.setPullLoadEnable(true);
            } else if (curPage > 1) {
                attentionGameListAdapter.appendData(vr.getData().getGames());
                mXListView.stopLoadMore();
            }

        } else if (curCountBarSelectType.equals(CountBar.CountBarSelectType.praise)) {
            VideoResponse vr = (VideoResponse) t;
            if (noData(vr, curPage == 1)) {

                return;
            }
            setResponseData(praiseList, vr.getData().getVideos());
        }

    }

    /**
     * targetList keeps every page received since the last refresh so a later tab switch can show
     * them again. The adapter gets only this page: it replaces the contents on page 1 and is
     * appended to on later pages.
     */
    private void setResponseData(List<VideoResponse.VideoBean> targetList, List<VideoResponse.VideoBean> sourceList) {
        // E.g. a refresh with 10 items leaves 10 in the cache and the adapter; a load-more with 10
        // more makes the cache 20 and appends only the new 10 to the adapter.
        if (curPage == 1) targetList.clear();
        targetList.addAll(sourceList);
        if (curPage == 1) {
            videoListAdapter.clear();
            videoListAdapter.appendData(sourceList);
            mXListView.setAdapter(videoListAdapter);
            mXListView.setLastRefreshTime(System.currentTimeMillis());
            mXListView.stopRefresh();
            mXListView.setPullLoadEnable(true);
        } else if (curPage > 1) {
            videoListAdapter.appendData(sourceList);
            mXListView.stopLoadMore();
        }
    }

    /**
     * Returns true for a null reply, missing data or an empty video list, after stopping both
     * indicators; the caller then leaves its cache untouched.
     */
    private boolean noData(VideoResponse result, boolean isRefresh) {
        if (result == null || result.getData() == null || result.getData().getVideos() == null
                || result.getData().getVideos().size() <= 0) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            // On a refresh the adapter is emptied and the empty-list footer shown; on load-more a
            // missing body gets the failure footer and an empty page the end-of-data footer.
            if (isRefresh) {
                videoListAdapter.clear();
                mXListView.setAdapter(videoListAdapter);
                mXListView.setNoLoadFooterView("还没有视频呢", null);
            } else {
                if (result == null || result.getData() == null || result.getData().getVideos() == null)
                    mXListView.setNoLoadFooterView("请求数据失败", null);
                else if (result.getData().getVideos().size() <= 0) {
                    mXListView.setNoLoadFooterView("没有更多数据了", null);
                } else {
                    mXListView.setNoLoadFooterView(result.getErrorMsg(), null);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same checks as the video overload, for game replies and the attention adapter.
     */
    private boolean noData(GameResponse result, boolean isRefresh) {
        if (result == null || result.getData() == null || result.getData().getGames() == null
                || result.getData().getGames().size() <= 0) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            // An empty first page empties the attention adapter and shows the no-games footer.
            if (isRefresh) {
                attentionGameListAdapter.clear();
                mXListView.setAdapter(attentionGameListAdapter);
                mXListView.setNoLoadFooterView("还没有游戏呢", null);
            } else {
                if (result == null || result.getData() == null || result.getData().getGames() == null)
                    mXListView.setNoLoadFooterView("请求数据失败", null);
                else if (result.getData().getGames().size() <= 0) {
                    mXListView.setNoLoadFooterView("没有更多数据了", null);
                }
            }
            return true;
        }
        return false;
    }


    /**
     * The listener of a request for the given tab's list: the answers of the tabs differ in type,
     * so one is handed on only while its tab is still selected. Else that tab's cache is dropped
     * and the tab loads afresh when it is selected again.
     */
    private OnRequestListener listListener(final CountBar.CountBarSelectType type) {
        return new OnRequestListener() {
            @Override
            public void loadDataSuccess(Object t) {
                // Match: handled as if it came from the current tab.
                if (type.equals(curCountBarSelectType)) {
                    MineFragment.this.loadDataSuccess(t);
                    return;
                }
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                if (type.equals(CountBar.CountBarSelectType.video)) {
                    videoList.clear();
                } else if (type.equals(CountBar.CountBarSelectType.attention)) {
                    attentionList.clear();
                } else {
                    praiseList.clear();
                }
            }

            @Override
            public void loadDataError(Throwable t) {
                // Errors are passed on whatever tab sent the request.
                MineFragment.this.loadDataError(t);
            }
        };
    }

    private OnRequestListener perInfoCallBack = new OnRequestListener() {

        @Override
        public void loadDataSuccess(Object t) {
            PerInfoResponse pir = (PerInfoResponse) t;
            // Status 0 means success; any other status or a null reply shows the network error
            // toast.
            if (pir != null && pir.status == 0) {
                refreshCountBar(pir.data);
            } else {
                CommonUnity.getToast(mContext, mContext.getString(R.string._personal_network_err), Color.WHITE).show();
            }
        }

        @Override
        public void loadDataError(Throwable t) {
            CommonUnity.getToast(mContext, mContext.getString(R.string._personal_network_err), Color.WHITE).show();

        }
    };

    @Override
    public void onSelect(CountBar.CountBarSelectType type) {
        switchCountBar(type);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved read positions are kept; only the rows are dropped, so onResume fetches them
        // again.
        videoList.clear();
        attentionList.clear();
        praiseList.clear();
    }

}

/*
 * Shows a pull-to-refresh, paged list of one user's videos (the own, favoured or collected list)
 * by overriding the inherited list base's hooks for URL, request parameters, response class and
 * result handling. getType picks the list, and from it come the endpoint, the parameter builder,
 * delete support and the preference key that stores the last refresh time. currentPage is shared
 * between the paging hooks and getParams: a refresh resets it to 1 and each load-more adds one.
 * The fragment also listens on EventBus, reloading after a video deletion and resubmitting a
 * favour after a successful login, and on every scroll it posts whether the list is at its top.
 */
package com.selnomex.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.selnomex.adapter.VideoListAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.DeleteVideoResultEvent;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.util.PrefrenceUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

public class BaseVideoOfUserListFragment extends BaseListFragment {

    public static final String TAG = "BaseVideoOfGameListFragment";

    private VideoListAdapter videoListAdapter;
    /**
     * Last parsed response, kept so getMaxcreateTime can read its max created time.
     */
    private VideoResponse result;
    int defaultCount = 10;
    /**
     * 1-based page number sent by getParams; initRefreshParams sets it to 1 and initLoadMoreParams
     * adds one, so a refresh followed by two load-mores requests page 3.
     */
    int currentPage = 1;
    /**
     * Read from the intent in initData; when true the list belongs to the user id passed in the
     * intent instead of the signed-in user.
     */
    private boolean isHideNav;
    private String userId;
    /**
     * Each constant carries a request label and the preference key under which that list's last
     * refresh time is saved and read back.
     */
    public enum VideoOfUserListType{
        UserSelfVideos("Userselfvideos", "user_self_list_updatetime"),
        UserFavourVideos("userfavourvideos", "user_favour_list_updatetime"),
        UserCollectVideos("usercollectvideos", "user_collect_list_updatetime");

        private String parameter;
        private String updateTimeType;

        VideoOfUserListType(String parameter, String updateTimeType) {
            this.parameter = parameter;
            this.updateTimeType = updateTimeType;
        }

        String getParameter() {
            return parameter;
        }

        String getUpdateTimeType() {
            return updateTimeType;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so events reach this
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for posted Event objects. A successful login whose
     * callback code is the video-item favour action resubmits the pending favour through the
     * adapter; a video deletion result reloads the list.
     */
    public void onEventMainThread(Event event){
        if (event != null) {
            if (event instanceof LoginResultEvent) {
                LoginResultEvent e = (LoginResultEvent) event;
                if (e.isSuccess) {
                    switch (e.login_result_callback) {
                        case LoginResultEvent.VideoItem_DoLove:
                            if (e != null) {
                                videoListAdapter.callbackSubmitFavour();
                            }
                            break;
                        default:break;
                    }
                }
            }else if(event instanceof DeleteVideoResultEvent){
                doRefresh();
            }
        }
    }

    @Override
    public void initData() {
        getNavigationBar().setVisibility(View.GONE);

        // Defaults to false when the extra is missing, which selects the stored user's id below.
        isHideNav = getActivity().getIntent().getBooleanExtra("isHideNav", false);

        if(isHideNav){
           userId = getActivity().getIntent().getStringExtra("UserId");
        }else {
            userId = UserCenter.getUserInfoFromSD().userId;
        }
        videoListAdapter = new VideoListAdapter(getActivity(),getScreenWidth());
        getListView().setPullRefreshEnable(true);
        // Load-more stays off until a refresh brings data back; onLoadSuccess turns it on and
        // noData turns it off again.
        getListView().setPullLoadEnable(false);
        getListView().setVerticalScrollBarEnabled(false);
        getListView().setAdapter(videoListAdapter);

        // Only the own-videos list lets the adapter offer deletion.
        if(getType() == VideoOfUserListType.UserSelfVideos){
            videoListAdapter.setIsNeedDelete(true);
        }
        // The saved refresh time is keyed by list type, so each list shows its own last-updated
        // time.
        getListView().setLastRefreshTime(PrefrenceUtil.getLastUpdateTime(getActivity(),getType().getUpdateTimeType()));
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Posts a Boolean on every scroll callback, true when the list is at its top, for
                // any subscriber of Boolean events.
                EventBus.getDefault().post(isAdapterViewAttach(absListView));
            }
        });
        setLoadingView();
        // Starts the first load as a pull-to-refresh.
        getListView().toRefreshing();

    }

    /**
     * True for a null or empty list, or when the first attached row's top is at least 0; a top of
     * 0 gives true and a top of -12 gives false.
     */
    public boolean isAdapterViewAttach(AbsListView absListView) {
        // true when the list is empty or scrolled to its top
        boolean flag = true;
        if (absListView == null || absListView.getChildCount() <= 0) {
            return flag;
        }

        if (absListView.getChildAt(0).getTop() >= 0) {
            return true;
        }else{
            return false;
        }
    }

    @Override
    public String getUrl() {
        String url = "";
        switch (getType()) {
            case UserSelfVideos:
                url = "https://api.videoapp.example/video/list";
                break;
            case UserFavourVideos:
                url = "https://api.videoapp.example/personal/favour/list";
                break;
            case UserCollectVideos:
                url = "https://api.videoapp.example/personal/collect/list";
                break;

            default:
                url = "https://api.videoapp.example/video/list";
                break;
        }
        return url;
    }

    @Override
    public AjaxParams getParams() {
        if(UserCenter.user() != null ) {
            // With a signed-in user and isHideNav false, the id is taken from the current session
            // on every request; with isHideNav true the intent's id is kept.
            userId = isHideNav ? userId : UserCenter.user().userId;
        }
        switch (getType()){
            case UserSelfVideos:
                // The own-videos request passes userId in two argument positions.
                return HttpManager.getInstance(getActivity()).getVideoListParams(getCurrentPage() + "", null,
                        "0", userId, null,null,  UserCenter.user() == null? null :UserCenter.user().ut,userId);
            case UserFavourVideos:
                return HttpManager.getInstance(getActivity()).getFavourVideoListParams( UserCenter.user() == null? null :UserCenter.user().ut,getCurrentPage() + "", "10", userId,null);
            case UserCollectVideos:
                return HttpManager.getInstance(getActivity()).getCollectVideoListParams(UserCenter.user() == null? null :UserCenter.user().ut,getCurrentPage() + "", "10", userId,null);

            default:
                return HttpManager.getInstance(getActivity()).getVideoListParams(getCurrentPage() + "", null,
                        "0", userId, null, null, UserCenter.user() == null? null :UserCenter.user().ut, userId);

        }
    }

    public int getCurrentPage(){
        return currentPage;
    }

    /**
     * Gives the max created time from the last response, or "0" when no response or data has
     * arrived yet.
     */
    public String getMaxcreateTime() {
        return result != null && result.getData() != null ? result.getData().getMaxCreatedTime() : "0";

    }

    @Override
    public void initLoadMoreParams() {
        currentPage++;
    }

    @Override
    public void initRefreshParams(){
        currentPage=1;
    }
    @Override
    public Class getClazz() {
        return VideoResponse.class;
    }

    @Override
    public void onLoadSuccess(Object t,boolean isRefresh) {
        hideLoadingView();
        try {
            result=(VideoResponse)t;
            Log.e("","dbg-->getType: " + getType()+"--getUrl: "+getUrl());
            try {
                // When noData has handled an empty or failed response, nothing is appended.
                if(noData(result, isRefresh)) {
                    return;
                }
            } catch (Exception ex) {
            }
            // A refresh stamps and saves the refresh time, replaces the rows and allows load-more;
            // a load-more only appends.
            if(isRefresh){
                getListView().setLastRefreshTime(System.currentTimeMillis());
                PrefrenceUtil.setLastUpdateTime(getActivity(),getType().getUpdateTimeType());
                videoListAdapter.clear();
                videoListAdapter.appendData(result.getData().getVideos());
                getListView().setPullLoadEnable(true);
            }else{
                videoListAdapter.appendData(result.getData().getVideos());
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns true, after setting the footer, when the response is null, has no videos or its
     * status is not "0", and turns load-more off in each such case. On refresh the rows are
     * cleared and the empty-list footer shown. On load-more the footer depends on the cause: an
     * empty page shows the no-more-data text, a non-empty page with a non-"0" status shows the
     * server's error message, and missing data shows the request-failed text. For example, status
     * "0" with zero videos on page 3 gives the no-more-data footer.
     */
    protected boolean noData(VideoResponse result,boolean isRefresh){
        boolean flag = false;
        if(result == null || result.getData() == null || result.getData().getVideos() == null || result.getData().getVideos().size() <= 0 || !"0".equals(result.getStatus())){
            getListView().setPullLoadEnable(false);
            if(isRefresh){
                videoListAdapter.clear();
                videoListAdapter.notifyDataSetChanged();
                getListView().setNoLoadFooterView("还没有视频呢", null);
            }else{
                if(result != null && result.getData() != null && result.getData().getVideos() != null){
                    if(result.getData().getVideos().size() <= 0){
                        getListView().setNoLoadFooterView("没有更多数据了", null);
                    }else{
                        getListView().setNoLoadFooterView(result.getErrorMsg(), null);
                    }
                }else{
                    getListView().setNoLoadFooterView("请求数据失败", null);
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Subclasses override this to choose the list; it drives getUrl, getParams, delete support and
     * the refresh-time key.
     */
    public VideoOfUserListType getType(){
        return VideoOfUserListType.UserSelfVideos;
    }

    public void doRefresh() {
        // Guarded because setUserVisibleHint can run before the list view exists.
        if(getListView()!=null){
            getListView().toRefreshing();
        }
    }

    public void submitFavour() {
        if(videoListAdapter!=null){
            videoListAdapter.callbackSubmitFavour();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            doRefresh();
        }
    }

}

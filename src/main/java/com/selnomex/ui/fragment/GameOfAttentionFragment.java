/*
 * Shows a paged, pull-to-refresh list of the users following one game, with the game taken from
 * the serializable "gameInfo" intent extra. Requests send the game id, the page number and a page
 * size of 10; a refresh resets the page to 1 and each load-more adds one. onLoadSuccess replaces
 * or appends users, noData handles empty or failed responses, and the scroll listener posts to
 * EventBus whether the list is at its top. The nested enum supplies the preference key under which
 * the last refresh time is stored.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.selnomex.adapter.GameAttentionerAdapter;
import com.selnomex.bean.GameAttentionerResponse;
import com.selnomex.bean.GameResponse;
import com.selnomex.manager.HttpManager;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.util.PrefrenceUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

public class GameOfAttentionFragment extends BaseListFragment {

    public static final String TAG = "GameOfAttentionFragment";

    private GameAttentionerAdapter gameAttentionerAdapter;
    /**
     * Last parsed response; onLoadSuccess stores it here.
     */
    private GameAttentionerResponse result;
    /**
     * Page size sent with every request.
     */
    int defaultCount = 10;
    /**
     * 1-based page number; after a refresh and two load-mores it is 3.
     */
    int currentPage = 1;
    /**
     * Set in initData; getParams reads its game id, so the hosting intent must carry the
     * "gameInfo" extra.
     */
    private GameResponse.GameBean gameBean;

    /**
     * Each constant pairs a label with the preference key for the last refresh time; getType fixes
     * which key this list uses.
     */
    public enum VideoOfGameListType{
        AllGameVideos("allgamevideos", "video_game_updatetime"),
        Strategy("strategy", "video_strategy_updatetime");

        private String parameter;
        private String updateTimeType;

        VideoOfGameListType(String parameter, String updateTimeType) {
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
    public void initData() {
        getNavigationBar().setVisibility(View.GONE);
        gameBean =(GameResponse.GameBean) getActivity().getIntent().getSerializableExtra("gameInfo");
        gameAttentionerAdapter = new GameAttentionerAdapter(getActivity());
        getListView().setPullRefreshEnable(true);
        // Load-more is enabled only after a refresh returns users.
        getListView().setPullLoadEnable(false);
        getListView().setVerticalScrollBarEnabled(false);
        getListView().setAdapter(gameAttentionerAdapter);
        getListView().setLastRefreshTime(PrefrenceUtil.getLastUpdateTime(getActivity(),getType().getUpdateTimeType()));
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Posts a Boolean on every scroll callback for subscribers watching whether the
                // list is at its top.
                EventBus.getDefault().post(isAdapterViewAttach(absListView));
            }
        });
        setLoadingView();
        // Starts the first load as a pull-to-refresh.
        getListView().toRefreshing();
    }

    /**
     * True for a null or empty list, or when the first row shows and its top is at least 0. A top
     * of -12 gives false.
     */
    public boolean isAdapterViewAttach(AbsListView absListView) {
        // true when the list is empty or scrolled to its top
        boolean flag = true;
        if (absListView == null || absListView.getChildCount() <= 0) {
            return flag;
        }

        // Checking the first visible position keeps a scrolled list, whose top row happens to sit
        // at 0, from counting as at the top.
        if (absListView.getFirstVisiblePosition() == 0 && absListView.getChildAt(0).getTop() >= 0) {
            return true;
        }else{
            return false;
        }
    }

    @Override
    public String getUrl() {
        return "https://api.videoapp.example/developer/game/members";
    }

    @Override
    public AjaxParams getParams() {
        // Sends game id, current page and page size as strings, for example page "2" and size
        // "10".
        return HttpManager.getInstance(getActivity())
                .getGameAttentionersListParams(gameBean.getGameId(),currentPage+"",defaultCount+"");

    }

    public int getCurrentPage(){
        return currentPage;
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
        return GameAttentionerResponse.class;
    }

    @Override
    public void onLoadSuccess(Object t,boolean isRefresh) {
        hideLoadingView();
        try {
            result=(GameAttentionerResponse)t;
            try {
                if(noData(result, isRefresh)) {
                    return;
                }
            } catch (Exception ex) {
            }
            if(isRefresh){
                getListView().setLastRefreshTime(System.currentTimeMillis());
                PrefrenceUtil.setLastUpdateTime(getActivity(),getType().getUpdateTimeType());
                gameAttentionerAdapter.clear();
                gameAttentionerAdapter.appendData(result.getData().getUsers());
                getListView().setPullLoadEnable(true);
            }else{
                gameAttentionerAdapter.appendData(result.getData().getUsers());
            }
        }catch (Exception e){

        }
    }

    /**
     * True when the response is null, has no users or a non-"0" status, and load-more is then
     * turned off. A refresh clears the rows and shows the no-followers footer. A load-more shows
     * the no-more-data text for an empty page, the server's error message for a non-"0" status
     * that still has users, and the request-failed text when data is missing.
     */
    protected boolean noData(GameAttentionerResponse result,boolean isRefresh){
        boolean flag = false;
        if(result == null || result.getData() == null || result.getData().getUsers() == null || result.getData().getUsers().size() <= 0 || !"0".equals(result.getStatus())){
            getListView().setPullLoadEnable(false);
            if(isRefresh){
                gameAttentionerAdapter.clear();
                getListView().setNoLoadFooterView("还没有关注者呢", null);
            }else{
                if(result != null && result.getData() != null && result.getData().getUsers() != null){
                    if(result.getData().getUsers().size() <= 0){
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

    public VideoOfGameListType getType(){
        // Fixed to the all-videos constant, so its key stores this list's refresh time.
        return VideoOfGameListType.AllGameVideos;
    }

    public void doRefresh() {
        // Guarded so a call before the list view exists does nothing.
        if(getListView()!=null){
            getListView().toRefreshing();
        }
    }
}

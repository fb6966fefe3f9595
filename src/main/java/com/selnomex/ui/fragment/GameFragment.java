/*
 * Shows a paged, pull-to-refresh list of games under a titled navigation bar, fetching pages of 10
 * with the signed-in user's token when there is one. The page counter is shared by the paging
 * hooks and getParams: a refresh resets it to 1 and each load-more adds one, so a refresh then two
 * load-mores ask for page 3. onLoadSuccess replaces or appends rows, noData handles empty and
 * failed responses, and the list reloads on every resume.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendarel.yiyue.R;
import com.selnomex.adapter.GameListAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.GameResponse;
import com.selnomex.manager.HttpManager;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.util.PrefrenceUtil;

import net.tsz.afinal.http.AjaxParams;

public class GameFragment extends BaseListFragment {

    public static final String TAG = "GameFragment";

    private GameListAdapter gameListAdapter;
    /**
     * 1-based page number, sent as a string by getParams.
     */
    int page = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void initData() {
        // 标题
        getNavigationBar().setVisibility(View.VISIBLE);
        hideLeftView(true);
        hideRightView(true);
        setTitle(R.string._title_game);
        gameListAdapter = new GameListAdapter(getActivity());
        getListView().setPullRefreshEnable(true);
        // Load-more stays off until a refresh returns games.
        getListView().setPullLoadEnable(false);
        getListView().setVerticalScrollBarEnabled(false);
        getListView().setAdapter(gameListAdapter);
        // The last refresh time is saved and read under one fixed preference key.
        getListView().setLastRefreshTime(PrefrenceUtil.getLastUpdateTime(getActivity(),"game_list_updatetime"));
        setLoadingView();
        // Loads the first page as soon as the list is set up.
        onRefresh();

    }

    @Override
    public String getUrl() {
        return "https://api.videoapp.example/developer/game/list";
    }

    @Override
    public AjaxParams getParams() {
        return HttpManager.getInstance(getActivity()).getGameListParams(page + "", "10", UserCenter.user() == null? null :UserCenter.user().ut);
    }

    @Override
    public void initLoadMoreParams(){
        page++;
    }

    @Override
    public void initRefreshParams(){
        page=1;
    }
    @Override
    public Class getClazz() {
        return GameResponse.class;
    }

    @Override
    public void onLoadSuccess(Object t,boolean isRefresh) {
        hideLoadingView();
        try {
            GameResponse result=(GameResponse)t;
            try {
                if(noData(result, isRefresh)) {
                    return;
                }
            } catch (Exception ex) {
            }
            if(isRefresh){
                getListView().setLastRefreshTime(System.currentTimeMillis());
                PrefrenceUtil.setLastUpdateTime(getActivity(),"game_list_updatetime");
                gameListAdapter.clear();
                gameListAdapter.appendData(result.getData().getGames());
                getListView().setPullLoadEnable(true);
            }else{
                gameListAdapter.appendData(result.getData().getGames());
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns true after setting the footer when the response is null, holds no games or has a
     * status other than "0", and turns load-more off. A refresh shows the no-games footer; a
     * load-more shows the no-more-data text for an empty page, the server's error message for a
     * non-"0" status that still has games, or the request-failed text when data is missing.
     */
    protected boolean noData(GameResponse result,boolean isRefresh){
        boolean flag = false;
        if(result == null || result.getData() == null || result.getData().getGames() == null || result.getData().getGames().size() <= 0 || !"0".equals(result.getStatus())){
            getListView().setPullLoadEnable(false);
            if(isRefresh){
                getListView().setNoLoadFooterView("还没游戏呢~", null);
            }else{
                if(result != null && result.getData() != null && result.getData().getGames() != null){
                    if(result.getData().getGames().size() <= 0){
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

    public void doRefresh() {
        getListView().toRefreshing();
    }

    @Override
    public void onResume() {
        // Every resume reloads the list, so returning to this screen shows fresh games.
        doRefresh();
        super.onResume();
    }
}

/*
 * Shows a paged list of games followed by one user, either the logged-in user or another user
 * named in the intent. BaseListFragment drives the loading through getUrl, getParams and getClazz.
 * initRefreshParams and initLoadMoreParams set the page that getParams sends. onLoadSuccess
 * validates each GameResponse through noData and then replaces or appends the adapter's games.
 * Refreshes are requested on resume and whenever the fragment becomes visible to the user.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendarel.yiyue.R;
import com.selnomex.adapter.AttentionGameListAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.GameResponse;
import com.selnomex.manager.HttpManager;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.util.PrefrenceUtil;

import net.tsz.afinal.http.AjaxParams;

public class UserGameAttentionFragment extends BaseListFragment {

	public final static String TAG = "UserGameAttentionFragment";
	private AttentionGameListAdapter attentionGameListAdapter;

	int page = 1;

	private boolean isHideNav;
	
	private String userId;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void initData() {
		getNavigationBar().setVisibility(View.GONE);
		// isHideNav decides whose games are listed: true uses the "UserId" extra, and false uses
		// the userId from UserCenter.getUserInfoFromSD.
		isHideNav = getActivity().getIntent().getBooleanExtra("isHideNav", false);
		if (isHideNav) {
			userId = getActivity().getIntent().getStringExtra("UserId");
		}else {
			userId = UserCenter.getUserInfoFromSD().userId;
		}
		hideLeftView(true);
		hideRightView(true);
		setTitle(R.string._title_game);
		attentionGameListAdapter = new AttentionGameListAdapter(getActivity());
		getListView().setPullRefreshEnable(true);
		getListView().setPullLoadEnable(false);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setAdapter(attentionGameListAdapter);
		getListView().setLastRefreshTime(
				PrefrenceUtil.getLastUpdateTime(getActivity(),
						"game_list_updatetime"));
		setLoadingView();
		onRefresh();
	}

	@Override
	public String getUrl() {
		return "https://api1.videoapp.example/personal/game/attention/list";
	}

	@Override
	public AjaxParams getParams() {
		return HttpManager.getInstance(getActivity())
				.getUserAttentionGamesListParams(UserCenter.user() == null ? null : UserCenter.user().ut, page+"","10",userId);
	}

	@Override
	public void initLoadMoreParams() {
		page++;
	}

	@Override
	public void initRefreshParams() {
		page = 1;
	}

	@Override
	public Class getClazz() {
		return GameResponse.class;
	}

	@Override
	public void onLoadSuccess(Object data, boolean isRefresh) {
		hideLoadingView();
		try {
			GameResponse result = (GameResponse) data;

			try {
				if (noData(result, isRefresh)) {
					return;
				}
			} catch (Exception e) {
			}
			// A refresh saves its time under "game_list_updatetime", replaces the rows and enables
			// load-more, which initData left off.
			if (isRefresh) {
				getListView().setLastRefreshTime(System.currentTimeMillis());
				PrefrenceUtil.setLastUpdateTime(getActivity(),
						"game_list_updatetime");
				attentionGameListAdapter.clear();
				attentionGameListAdapter.appendData(result.getData().getGames());
				getListView().setPullLoadEnable(true);
			} else {
				attentionGameListAdapter.appendData(result.getData().getGames());
			}

		} catch (Exception e) {
		}
	}

	protected boolean noData(GameResponse result, boolean isRefresh) {
		boolean isNoData = false;
		if (result == null || result.getData() == null
				|| result.getData().getGames() == null || result.getData().getGames().size() <= 0 || !"0".equals(result.getStatus())) {
			getListView().setPullLoadEnable(false);
			if (isRefresh) {
				getListView().setNoLoadFooterView("还没游戏呢~", null);
			} else {
				if (result != null && result.getData() != null && result.getData().getGames() != null) {
					if (result.getData().getGames().size()<= 0) {
						getListView().setNoLoadFooterView("没有更多数据了", null);
					} else {
						getListView().setNoLoadFooterView(
								result.getErrorMsg(), null);
					}
				} else {
					getListView().setNoLoadFooterView("请求数据失败", null);
				}
			}
			isNoData = true;
		}
		return isNoData;
	}

	public void doRefresh() {
		// a tab tapped before the ViewPager created its view asks for a refresh too
		if (getListView() != null) {
			getListView().toRefreshing();
		}
	}

	@Override
	public void onResume() {
		doRefresh();
		super.onResume();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			doRefresh();
		}
	}
}

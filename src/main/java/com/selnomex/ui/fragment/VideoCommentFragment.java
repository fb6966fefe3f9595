/*
 * Lists the comments of the video held by the host VideoDetailsAty, ten per page. BaseListFragment
 * calls getUrl, getParams and getClazz for each load and passes the parsed CommentResponse to
 * onLoadSuccess. onLoadSuccess keeps that response in result, so getMaxcreateTime can send its
 * maxCreatedTime with the next request. The default EventBus is subscribed between onCreate and
 * onDestroy, so a comment like can be finished after login.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selnomex.adapter.CommentAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.CommentResponse;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.ui.VideoDetailsAty;
import com.selnomex.ui.base.BaseListFragment;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

public class VideoCommentFragment extends BaseListFragment {

	public final static String TAG = "BaseVideoListFragment";
	private CommentAdapter commentListAdapter;

	int page = 1;
	/**
	 * Holds the last response received, including ones noData rejects, because the assignment
	 * happens before the check.
	 */
	CommentResponse result;

	VideoResponse.VideoBean videoBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(Event event) {
		if (event == null || !(event instanceof LoginResultEvent)) {
			return;
		}
		// Only the callback id is checked here; for VideoDetailComment_DoLove, the adapter's
		// doCommentLove receives the logged-in user's ut.
		if (((LoginResultEvent) event).login_result_callback == LoginResultEvent.VideoDetailComment_DoLove && commentListAdapter != null) {
			commentListAdapter.doCommentLove(UserCenter.user().ut);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
		getNavigationBar().setVisibility(View.GONE);
		// The host activity must be a VideoDetailsAty, whose videoBean supplies the video id for
		// every request.
		videoBean = ((VideoDetailsAty) getActivity()).videoBean;
		commentListAdapter = new CommentAdapter(getActivity());
		getListView().setPullRefreshEnable(false);
		getListView().setPullLoadEnable(false);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setAdapter(commentListAdapter);
		// Pull-to-refresh is off and its header is removed, so loads start only from onRefresh
		// here or from doRefresh.
		getListView().removeHeaderView(getListView().getmHeaderView());
		onRefresh();
	}

	@Override
	public String getUrl() {
		return "https://api1.videoapp.example/interaction/comment/list";
	}

	@Override
	public AjaxParams getParams() {
		return HttpManager.getInstance(getActivity()).getCommentParams(page + "", "10", videoBean.getVideoId(),
				getMaxcreateTime(), UserCenter.user() == null ? null : UserCenter.user().ut);
	}

	public String getMaxcreateTime() {
		// Returns "0" before any response arrives or when the last response had no data. Otherwise
		// it returns that response's maxCreatedTime, so the load after page 1 sends the value page
		// 1 returned.
		if (result != null && result.getData() != null) {
			return result.getData().getMaxCreatedTime();
		} else {
			return "0";
		}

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
		return CommentResponse.class;
	}

	@Override
	public void onLoadSuccess(Object data, boolean isRefresh) {
		hideLoadingView();
		try {
			result = (CommentResponse) data;
			try {
				if (noData(result, isRefresh)) {
					return;
				}
			} catch (Exception e) {
			}

			if (isRefresh) {
				commentListAdapter.clear();
				commentListAdapter.appendData(result.getData().getComments());
				getListView().setPullLoadEnable(true);
			} else {
				commentListAdapter.appendData(result.getData().getComments());
			}
		} catch (Exception e) {
		}
	}

	protected boolean noData(CommentResponse result, boolean isRefresh) {
		boolean isNoData = false;
		if (result == null || result.getData() == null || result.getData().getComments() == null
				|| result.getData().getComments().size() <= 0 || !"0".equals(result.getStatus())) {
			getListView().setPullLoadEnable(false);
			// An empty refresh also clears old comments and notifies the adapter, so no stale rows
			// stay above the no-comments footer. For a load-more, the total field parsed as an
			// integer chooses the no-more-data text or the server message.
			if (isRefresh) {
				commentListAdapter.clear();
				commentListAdapter.notifyDataSetChanged();
				getListView().setNoLoadFooterView("暂无评论", null);
			} else {
				if (result != null && result.getData() != null) {
					if (Integer.parseInt(result.getData().getTotal()) <= 0) {
						getListView().setNoLoadFooterView("没有更多数据了", null);
					} else {
						getListView().setNoLoadFooterView(result.getErrorMsg(), null);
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
		// The page is reset here directly before toRefreshing.
		page = 1;
		getListView().toRefreshing();
	}
}

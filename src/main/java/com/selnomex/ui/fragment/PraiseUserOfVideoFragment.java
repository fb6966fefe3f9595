/*
 * Shows the paged list of users who favoured one video, taken from the intent's "videoItem" extra.
 * BaseListFragment drives the loading through the hooks here: getUrl, getParams and getClazz
 * describe each request, initRefreshParams and initLoadMoreParams move the shared page counter,
 * and onLoadSuccess either rejects the response through noData or replaces or extends the
 * adapter's rows. Between onCreate and onDestroy it also listens on the default EventBus, so a
 * follow can be completed after a successful login.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selnomex.adapter.PraiseUserOfVideoAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.PraisePersonOfVideoResponse;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.util.PrefrenceUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

public class PraiseUserOfVideoFragment extends BaseListFragment {

	public final static String TAG = "PraiseUserOfVideoFragment";

	private PraiseUserOfVideoAdapter praiseUserOfVideoAdapter;
	
	private VideoResponse.VideoBean videoBean;

	/**
	 * Page sent with each request. Refresh resets it to 1 and load-more adds one, so the second
	 * load-more after a refresh asks for page 3.
	 */
	int page = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		// It is registered before super.onCreate and unregistered in onDestroy, so login events
		// reach this fragment only during that span.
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

		LoginResultEvent e = (LoginResultEvent) event;
		// Only a successful login whose callback id is UserItem_DoAttention is acted on; the
		// adapter's doFollow then gets the logged-in user's ut.
		if (e.isSuccess) {
			switch (e.login_result_callback) {
			case LoginResultEvent.UserItem_DoAttention:
				if (praiseUserOfVideoAdapter != null) {
					praiseUserOfVideoAdapter.doFollow(UserCenter.user().ut);
				}
				break;

			}
		}
	}

	@Override
	public void initData() {
		getNavigationBar().setVisibility(View.GONE);
		videoBean =(VideoResponse.VideoBean) getActivity().getIntent().getSerializableExtra("videoItem");
		praiseUserOfVideoAdapter = new PraiseUserOfVideoAdapter(getActivity());
		getListView().setPullRefreshEnable(true);
		// Load-more stays off until a refresh returns rows, at which point onLoadSuccess enables
		// it.
		getListView().setPullLoadEnable(false);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setAdapter(praiseUserOfVideoAdapter);
		getListView().setLastRefreshTime(
				PrefrenceUtil.getLastUpdateTime(getActivity(),
						"user_video_praise"));
		setLoadingView();
		onRefresh();
	}

	@Override
	public String getUrl() {
		return "https://api1.videoapp.example/video/" + videoBean.getVideoId()+"/listFavours";
	}

	@Override
	public AjaxParams getParams() {
		AjaxParams params = HttpManager.getInstance(getActivity())
				.getPraiseUserOfVideoParams(UserCenter.user() == null ? null : UserCenter.user().ut,videoBean.getVideoId());
		// The page is added after HttpManager builds the other fields, so each request carries the
		// current counter.
		params.put("page", page + "");
		return params;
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
		return PraisePersonOfVideoResponse.class;
	}

	@Override
	public void onLoadSuccess(Object data, boolean isRefresh) {
		hideLoadingView();
		try {
			PraisePersonOfVideoResponse result = (PraisePersonOfVideoResponse) data;

			try {
				if (noData(result, isRefresh)) {
					return;
				}
			} catch (Exception e) {
			}
			// A refresh stamps the time on the list and in preferences under the key initData
			// reads, then replaces the rows; a load-more only appends.
			if (isRefresh) {
				getListView().setLastRefreshTime(System.currentTimeMillis());
				PrefrenceUtil.setLastUpdateTime(getActivity(),
						"user_video_praise");
				praiseUserOfVideoAdapter.clear();
				praiseUserOfVideoAdapter.appendData(result.getData().getUsers());
				getListView().setPullLoadEnable(true);
			} else {
				praiseUserOfVideoAdapter.appendData(result.getData().getUsers());
			}

		} catch (Exception e) {
		}
	}
	protected boolean noData(PraisePersonOfVideoResponse result, boolean isRefresh) {
		boolean isNoData = false;
		// A null result, null data, an empty user list or a status other than "0" counts as no
		// data and turns load-more off. A refresh always shows the empty-list prompt. For a
		// load-more, empty users give the no-more-data text, users with a bad status give the
		// server's error message, and a null result or null data gives the request-failed text.
		if (result == null || result.getData() == null
				|| result.getData().getUsers().size() <= 0 || !"0".equals(result.getStatus())) {
			getListView().setPullLoadEnable(false);
			if (isRefresh) {
				getListView().setNoLoadFooterView("还没人关注呢,成为第一个吧~", null);
			} else {
				if (result != null && result.getData() != null) {
					if (result.getData().getUsers().size()<= 0) {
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
		getListView().toRefreshing();
	}

	@Override
	public void onResume() {
		// Each resume calls toRefreshing on the list, so the data is requested again whenever the
		// fragment comes back.
		doRefresh();
		super.onResume();
	}

}

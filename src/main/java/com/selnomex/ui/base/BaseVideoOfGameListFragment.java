/*
 * Shows the videos or strategy guides of one game, whose id comes from a serialized GameBean extra
 * or, failing that, a plain game id extra. getType picks one of three list kinds, and getUrl and
 * getParams switch on it to choose the endpoint and the request parameters. Both page through
 * currentPage with defaultCount items per page. Responses go through onLoadSuccess and noData into
 * the adapter. While the list scrolls, it posts over EventBus whether the list is at its top.
 */
package com.selnomex.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.selnomex.adapter.VideoListAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.GameResponse;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.util.PrefrenceUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

/**
 * 游戏详情列表
 * 
 */
public class BaseVideoOfGameListFragment extends BaseListFragment {

	public static final String TAG = "BaseVideoOfGameListFragment";
	private VideoListAdapter videoListAdapter;
	/**
	 * Page size sent with every request.
	 */
	int defaultCount = 10;
	private String gameId;
	private GameResponse.GameBean gameBean;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(Event event) {
		if (event != null && event instanceof LoginResultEvent) {
			LoginResultEvent loginResultEvent = (LoginResultEvent) event;
			if (loginResultEvent.isSuccess) {
				switch (loginResultEvent.login_result_callback) {
				case LoginResultEvent.VideoItem_DoLove:
					if (loginResultEvent != null) {
						// Resumes the favour action that was waiting for a login.
						videoListAdapter.callbackSubmitFavour();
					}
					break;
				}
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void initData() {
		getNavigationBar().setVisibility(View.GONE);
		// The GameBean extra wins over the string "gameId" extra; when neither exists, gameId
		// stays null.
		gameBean = (GameResponse.GameBean) getActivity().getIntent().getSerializableExtra(
				"gameInfo");
		if (gameBean != null) {
			gameId = gameBean.getGameId();
		} else {
			gameId = getActivity().getIntent().getStringExtra("gameId");
		}
		videoListAdapter = new VideoListAdapter(getActivity(), getScreenWidth());
		getListView().setPullRefreshEnable(true);
		getListView().setPullLoadEnable(false);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setAdapter(videoListAdapter);
		getListView().setLastRefreshTime(PrefrenceUtil.getLastUpdateTime(
				getActivity(), getType().getUpdateTimeType()));

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Posts a Boolean on every scroll callback, so subscribers hear after each change
				// of scroll position whether the list sits at its top.
				EventBus.getDefault().post(isAdapterViewAttach(view));
			}
		});

		setLoadingView();
		// Starts the first load through the list's pull-to-refresh rather than by calling
		// onRefresh directly.
		getListView().toRefreshing();
	}

	public boolean isAdapterViewAttach(AbsListView listView) {
		// True when the list is missing or empty, or when the first child's top is at or below the
		// list's top edge. For example, a first row at top -20 returns false, and one at 0 returns
		// true.
		return listView == null || listView.getChildCount() <= 0 ? true
				: listView.getChildAt(0).getTop() >= 0 ? true : false;
	}

	@Override
	public String getUrl() {
		String url = "https://api1.videoapp.example/video/list";
		// Only Strategy uses a separate endpoint; the other kinds share the video list endpoint.
		switch (getType()) {
		case AllGameVideos:
			url = "https://api1.videoapp.example/video/list";
			break;
		case Strategy:
			url = "https://api1.videoapp.example/video/strategy/list";
			break;
		case Correlation:
			url = "https://api1.videoapp.example/video/list";
			break;
		}
		return url;
	}

	@Override
	public AjaxParams getParams() {
		AjaxParams params = null;
		switch (getType()) {
		case AllGameVideos:
			// All-videos requests send the page, size 10, "0" as the max creation time and no
			// type; Correlation instead sends "featured" as the type and no max time. After a
			// refresh and one load-more, the page is "2".
			params = HttpManager.getInstance(getActivity()).getVideoListParams(
					"" + currentPage, "" + defaultCount, "0", null, null,
					gameId,
					UserCenter.user() == null ? null : UserCenter.user().ut,
					null);
			break;
		case Strategy:
			// Strategy guides use their own parameter set: game id, token, then page and size.
			params = HttpManager.getInstance(getActivity())
					.getStrategyListParams(
							gameId,
							UserCenter.user() != null ? UserCenter.user().ut
									: null, "" + currentPage, ""
									+ defaultCount);
			break;
		case Correlation:
			params = HttpManager.getInstance(getActivity()).getVideoListParams(
					"" + currentPage, "" + defaultCount, null, null, "featured",
					gameId,
					UserCenter.user() == null ? null : UserCenter.user().ut,
					null);
			break;
		default:
			params = HttpManager.getInstance(getActivity()).getVideoListParams(
					"" + currentPage, "" + defaultCount, "0", null, null,
					gameId,
					UserCenter.user() == null ? null : UserCenter.user().ut,
					null);
			break;
		}

		return params;
	}

	int currentPage = 1;

	public int getCurrentPage() {
		return currentPage;
	}

	public String getMaxcreateTime() {
		return result != null && result.getData() != null ? result.getData()
				.getMaxCreatedTime() : "0";
	}

	@Override
	public void initLoadMoreParams() {
		currentPage++;
	}

	@Override
	public void initRefreshParams() {
		currentPage = 1;
	}

	private VideoResponse result;

	@Override
	public Class getClazz() {
		return VideoResponse.class;
	}

	@Override
	public void onLoadSuccess(Object t, boolean isRefresh) {
		hideLoadingView();
		try {
			result = (VideoResponse) t;
			try {
				if (noData(result, isRefresh)) {
					return;
				}
			} catch (Exception e) {
			}

			if (isRefresh) {
				getListView().setLastRefreshTime(System.currentTimeMillis());
				PrefrenceUtil.setLastUpdateTime(getActivity(), getType()
						.getUpdateTimeType());
				videoListAdapter.clear();
				videoListAdapter.appendData(result.getData().getVideos());
				// Load-more is enabled only once a refresh has returned data.
				getListView().setPullLoadEnable(true);
			} else {
				videoListAdapter.appendData(result.getData().getVideos());
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 
	 * @param result
	 * @return 是否有数据，有数据，继续执行；无数据给出提示
	 */
	protected boolean noData(VideoResponse result, boolean isRefresh) {
		boolean flag = false;
		// A null result, data or video list, an empty list, or a status other than "0" counts as
		// no data.
		if (result == null || result.getData() == null
				|| result.getData().getVideos() == null || result.getData().getVideos().size() <= 0
				|| !"0".equals(result.getStatus())) {
			getListView().setPullLoadEnable(false);
			if (isRefresh) {
				videoListAdapter.clear();
				// On a refresh the list is cleared, and the empty footer names guides or videos
				// depending on the type.
				if (getType() == VideoOfGameListType.Strategy) {
					getListView().setNoLoadFooterView("还没有攻略呢", null);
				} else {
					getListView().setNoLoadFooterView("还没有视频呢", null);
				}
			} else {
				// On load-more, an empty list shows the no-more-data footer, a non-empty list with
				// a failing status shows the server's message, and a missing list shows the
				// request-failed footer.
				if (result != null && result.getData() != null && result.getData().getVideos() != null) {
					if (result.getData().getVideos().size() <= 0) {
						getListView().setNoLoadFooterView("没有更多数据了", null);
					} else {
						getListView().setNoLoadFooterView(
								result.getErrorMsg(), null);
					}
				} else { 
					getListView().setNoLoadFooterView("请求数据失败", null);
				}
			}
			flag = true;
		} else {
			// Valid data hides anything shown in the content frame.
			getFl_content().setVisibility(View.GONE);
		}
		return flag;

	}

	public VideoOfGameListType getType() {
		return VideoOfGameListType.AllGameVideos;
	}

	public void doRefresh() {
		// Skipped when the list view is not available.
		if (getListView() != null) {
			getListView().toRefreshing();
		}
	}

	public void submitFavour() {
		if (videoListAdapter != null) {
			videoListAdapter.callbackSubmitFavour();
		}
	}

	public enum VideoOfGameListType {
		/**
		 * The switches in getUrl and getParams choose by constant; updateTimeType is the
		 * preference key for each list's last refresh time.
		 */
		AllGameVideos("allgamevideos", "video_game_updatetime"), Strategy(
				"strategy", "video_strategy_updatetime"), Correlation(
				"correlation", "video_correlation_updatetime");

		private String parameter;
		private String updateTimeType;

		private VideoOfGameListType(String parameter, String updateTimeType) {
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

}

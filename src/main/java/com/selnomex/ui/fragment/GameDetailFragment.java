/*
 * Shows a game's detail page as one pull-to-refresh list: its header views hold the game card and
 * a tab row for videos, strategy guides and followers, and a pinned copy of the tab row appears
 * once the in-list row scrolls away. Each tab keeps its own cached list and page number, and
 * switchTabs swaps the list adapter, then either replays that cache or starts a refresh. onRefresh
 * and onLoadMore set isRefresh, and loadData then sends one request at a time; the getUrl,
 * getParams and getClazz overrides each read mCurrentType to describe it. requestType records
 * which tab a request was for, so a reply that arrives after a tab switch is dropped and its page
 * counter rolled back. The follow button toggles follow state through doGameAttention and updates
 * the counts in both tab rows.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.RoundedImageView;
import com.zendarel.yiyue.R;
import com.selnomex.adapter.BaseListAdapter;
import com.selnomex.adapter.GameAttentionerAdapter;
import com.selnomex.adapter.VideoListAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.BaseResponse;
import com.selnomex.bean.GameAttentionerResponse;
import com.selnomex.bean.GameResponse;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.LoginAty;
import com.selnomex.ui.base.BaseTitleFragment;
import com.selnomex.util.AndroidUtils;
import com.selnomex.util.AnimationUtil;
import com.selnomex.util.CommonUnity;
import com.selnomex.widget.PinnerGameDetailHeaderTabsView;
import com.selnomex.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Implements the XListView listener to get onRefresh and onLoadMore, and the pinned header
 * listener to get onChange when a tab on the pinned row is tapped.
 */
public class GameDetailFragment extends BaseTitleFragment implements
		XListView.IXListViewListener, PinnerGameDetailHeaderTabsView.PinnerHeadClickListener {
	/**
	 * Request code passed to startActivityForResult when the user must log in before following the
	 * game.
	 */
	public static final int DOGAMEATTENTION = 100;

	private XListView listview;
	private LayoutInflater inflater;
	private RoundedImageView img_game_portrait;
	private TextView tv_game_name;
	private Button btn_attention, btn_download;
	private View header;
	private GameResponse.GameBean gameBean;
	private RadioButton rb_video, rb_strategy, rb_follower;

	/**
	 * True while the pending or running request asks for page 1. setResponseData and
	 * setAttentionResponseData read this field, not a parameter, to choose between replacing and
	 * appending rows.
	 */
	public boolean isRefresh = false;
	/**
	 * Set just before super.loadData and cleared in both result callbacks. While it is set,
	 * loadData returns without sending anything, so at most one request is outstanding.
	 */
	private boolean isRequesting = false;
	/** The tab whose list the request under way asks for. */
	private PinnerGameDetailHeaderTabsView.GameDetailTab requestType;
	private VideoListAdapter videoListAdapter;
	private GameAttentionerAdapter gameAttentionerAdapter;
	private BaseListAdapter adapter;
	private PinnerGameDetailHeaderTabsView pinnerGameDetailHeaderTabsView;
	View tabsView;

	// 视频
	private List<VideoResponse.VideoBean> videoList = new ArrayList<VideoResponse.VideoBean>();
	/**
	 * Page counters start at 1. A refresh resets the counter to 1, a load-more raises it before
	 * sending, and a failed or stale load-more lowers it again.
	 */
	private int curVideoListPage = 1;
	private int videoListCurPosition;

	// 关注者
	private List<GameAttentionerResponse.GameAttentionerBean> attentionList = new ArrayList<GameAttentionerResponse.GameAttentionerBean>();
	private int curAttentionListPage = 1;
	private int attentionListCurPosition;

	// 攻略
	private List<VideoResponse.VideoBean> strategyList = new ArrayList<VideoResponse.VideoBean>();;
	private int curStrategyListPage = 1;
	private int strategyListCurPosition;

	private int mCurrIndex;
	/**
	 * Tab now shown; it stays null until initTabsHead calls switchTabs. It must be set before
	 * onRefresh, loadData, getUrl, getParams or getClazz run, because switching on a null enum
	 * throws NullPointerException.
	 */
	PinnerGameDetailHeaderTabsView.GameDetailTab mCurrentType;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// The layout holds only the list and the pinned tab row; the in-list headers are built
		// later in initView.
		View view = inflater.inflate(R.layout.fragment_game_detail, container,
				false);
		pinnerGameDetailHeaderTabsView = (PinnerGameDetailHeaderTabsView) view.findViewById(R.id.pinnerGameDetailHeaderTabsView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration is paired with the unregister in onDestroy, so events reach
		// onEventMainThread only between onCreate and onDestroy.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * EventBus delivers events to onEventMainThread on the main thread. Only a successful
	 * LoginResultEvent tagged VideoItem_DoLove has an effect here: it calls
	 * videoListAdapter.callbackSubmitFavour.
	 */
	public void onEventMainThread(Event result) {
		if (result != null && result instanceof LoginResultEvent) {
			LoginResultEvent event = (LoginResultEvent) result;
			if (event.isSuccess) {
				switch (event.login_result_callback) {
				case LoginResultEvent.VideoItem_DoLove:
					if (event != null) {
						videoListAdapter.callbackSubmitFavour();
					}
					break;
				}

			}

		}
	}

	@Override
	public void initView() {
		// The game comes from the host activity's intent under "gameInfo" and must be present,
		// because initListView and setTabData dereference it. The calls below keep this order:
		// initListView creates the list and both adapters that initTabsHead and its switchTabs
		// call use.
		gameBean = (GameResponse.GameBean) getActivity().getIntent()
				.getSerializableExtra("gameInfo");
		initListView(getView());
		initTabsHead();
		// Kept hidden at start; the scroll listener shows it once the in-list tab row reaches the
		// top.
		pinnerGameDetailHeaderTabsView.setVisibility(View.GONE);
		pinnerGameDetailHeaderTabsView.setPinnerHeadClickListener(this);
		pinnerGameDetailHeaderTabsView.setData(gameBean);
	}

	@Override
	public void initData() {
		getNavigationBar().setVisibility(View.GONE);
		// getListAapter returns null in this class, so the adapter installed by initListView and
		// switchTabs stays in place.
		adapter = getListAapter();
		if(adapter!=null){
			listview.setAdapter(adapter);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initTabsHead() {

		// Inflated without a parent and added after the game card header, so it is the last header
		// view. onScroll relies on this when it compares against getHeaderViewsCount() - 1.
		tabsView = inflater.inflate(R.layout.header_game_detail_tab, null);

		rb_video = (RadioButton) tabsView.findViewById(R.id.rb_video);
		rb_strategy = (RadioButton) tabsView.findViewById(R.id.rb_strategy);
		rb_follower = (RadioButton) tabsView.findViewById(R.id.rb_follower);

		rb_video.setOnClickListener(clickListener);
		rb_strategy.setOnClickListener(clickListener);
		rb_follower.setOnClickListener(clickListener);

		// 设置标题数目
		setTabData();

		// The video cache is still empty here, so the switchTabs call below takes its toRefreshing
		// branch and the first page starts loading.
		listview.addHeaderView(tabsView);
		listview.setPullRefreshEnable(true);
		listview.setOnScrollListener(onScrollListener);
		switchTabs(PinnerGameDetailHeaderTabsView.GameDetailTab.rb_video);

	}
	
	private void setTabData() {
		// Each label puts the count on the first line and the tab name on the second.
		// doGameAttention calls this again after it changes the member count.
		rb_video.setText((gameBean.getVideosCount()) + "\n视频");
		rb_follower.setText((gameBean.getMembers()) + "\n关注者");
		rb_strategy.setText((gameBean.getStrategyCount()) + "\n攻略");
		
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view.getAdapter() != null) {
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// With three header views, for example, first visible items 0 and 1 keep the pinned
			// row hidden. From 2 on, the in-list tab row is the topmost visible item or has
			// scrolled past, and the pinned row is shown.
			if (firstVisibleItem < listview.getHeaderViewsCount() - 1) {
				// 列表中的标签栏尚未滚出顶部时，隐藏吸附的顶部标签
				pinnerGameDetailHeaderTabsView.setVisibility(View.GONE);
			} else {
				pinnerGameDetailHeaderTabsView.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * One listener is shared by the three tab buttons in the list header and the buttons on the
	 * game card.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_video:// 视频
				switchTabs(PinnerGameDetailHeaderTabsView.GameDetailTab.rb_video);
				break;
			case R.id.rb_strategy:// 攻略
				switchTabs(PinnerGameDetailHeaderTabsView.GameDetailTab.rb_strategy);
				break;
			case R.id.rb_follower:// 关注
				switchTabs(PinnerGameDetailHeaderTabsView.GameDetailTab.rb_follower);
				break;
			case R.id.btn_attention:
				// When logged in, the delete endpoint is used if the game is already followed and
				// the submit endpoint otherwise. When logged out, the login screen is started
				// through the host activity with DOGAMEATTENTION.
				if (UserCenter.isLogin()) {
					String url = gameBean.isAttention() ? "https://api1.videoapp.example/personal/game/attention/delete"
							: "https://api1.videoapp.example/personal/game/attention/submit";
					doGameAttention(UserCenter.user().ut, gameBean, url);
				} else {
					Intent intent = new Intent(getActivity(), LoginAty.class);
					getActivity().startActivityForResult(intent,
							DOGAMEATTENTION);
				}

				break;

			}

		}
	};

	/**
	 * Sends a GET with the user token and game id. On success it flips the item's follow flag,
	 * moves its member count by one, relabels the button and both tab rows, and reloads the
	 * follower list if that tab is showing. Callers here pass gameBean itself, so setTabData sees
	 * the new count.
	 */
	public void doGameAttention(String ut, final GameResponse.GameBean item,
			String url) {
		HttpManager.getInstance(getActivity()).loadData("get", url, HttpManager.getInstance(
						getActivity()).getGameAttentionParams(ut,
						item.getGameId()), new OnRequestListener() {

					@Override
					public void loadDataSuccess(Object t) {
						// Status "0" marks success, the same test the follower-list noData
						// applies.
						if ("0".equals(((BaseResponse) t).getStatus())) {
							if (item.isAttention()) {
								// 变成 “关注”
								item.setAttention(false);
								btn_attention.setText("关注");
								// For example, 12 members becomes 11 on unfollow, and setTabData
								// then labels the tab with 11.
								item.setMembers(item.getMembers() - 1);
								pinnerGameDetailHeaderTabsView.setData(item);
								// 设置标题数目
								setTabData();
								// The follower tab reloads from page 1 so the list gains or loses
								// the current user's row.
								if (mCurrentType == PinnerGameDetailHeaderTabsView.GameDetailTab.rb_follower) {
									onRefresh();
								}

							} else {
								// 变成 "已关注"
								item.setAttention(true);
								btn_attention.setText("取消关注");
								item.setMembers(item.getMembers() + 1);
								// 设置标题数目
								pinnerGameDetailHeaderTabsView.setData(item);
								setTabData();
								if (mCurrentType == PinnerGameDetailHeaderTabsView.GameDetailTab.rb_follower) {
									onRefresh();
								}
							}
						} else {
							// The server's duplicate-follow error is treated as a follow that took
							// effect: the item is marked followed and counted up, and the server's
							// message is still shown.
							if("重复关注游戏".equals(((BaseResponse) t).getErrorMsg())){
								item.setAttention(true);
								btn_attention.setText("取消关注");
								item.setMembers(item.getMembers() + 1);
								// 更新界面
								pinnerGameDetailHeaderTabsView.setData(item);
								setTabData();
								if (getActivity() != null) {
									Toast.makeText(getActivity(),
											((BaseResponse) t).getErrorMsg(),
											Toast.LENGTH_SHORT).show();
								}
							}else if (getActivity() != null) {
								Toast.makeText(getActivity(),
										((BaseResponse) t).getErrorMsg(),
										Toast.LENGTH_SHORT).show();

							}

						}
					}

					@Override
					public void loadDataError(Throwable t) {
						if (getActivity() != null) {
							// The flag has not changed yet when the request fails, so an
							// unfollowed item means the follow attempt failed, and a followed one
							// means the unfollow failed.
							if (!item.isAttention()) {
								Toast.makeText(getActivity(), "关注失败",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "取消关注失败",
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				}, BaseResponse.class);
	}

	/**
	 * Sets mCurrentType first so that later loads and request parameters use the new tab, then
	 * checks both tab rows. Video and strategy share videoListAdapter, so it is cleared before it
	 * is attached; this keeps one tab's rows from showing under the other. The follower tab has
	 * its own adapter.
	 */
	private void switchTabs(PinnerGameDetailHeaderTabsView.GameDetailTab type) {
		try {
			mCurrentType = type;
			switch (type) {
			case rb_follower:
				rb_follower.setChecked(true);
				pinnerGameDetailHeaderTabsView.setPinnerHeadState(PinnerGameDetailHeaderTabsView.GameDetailTab.rb_follower);
				listview.setAdapter(gameAttentionerAdapter);
				// A cached list is replayed without any network call, and its page counter is left
				// as it was, so the next load-more continues after the cached pages.
				if (attentionList != null && attentionList.size() > 0) {
					gameAttentionerAdapter.clear();
					gameAttentionerAdapter.appendData(attentionList);
					break;
				}
				listview.toRefreshing();
				break;

			case rb_strategy:
				rb_strategy.setChecked(true);
				pinnerGameDetailHeaderTabsView
						.setPinnerHeadState(PinnerGameDetailHeaderTabsView.GameDetailTab.rb_strategy);
				videoListAdapter.clear();
				listview.setAdapter(videoListAdapter);
				if (strategyList != null && strategyList.size() > 0) {
					videoListAdapter.clear();
					videoListAdapter.appendData(strategyList);
					break;
				}
				listview.toRefreshing();
				break;
			case rb_video:
				rb_video.setChecked(true);
				pinnerGameDetailHeaderTabsView
						.setPinnerHeadState(PinnerGameDetailHeaderTabsView.GameDetailTab.rb_video);
				videoListAdapter.clear();
				listview.setAdapter(videoListAdapter);
				if (videoList != null && videoList.size() > 0) {
					videoListAdapter.clear();
					videoListAdapter.appendData(videoList);
					break;
				}
				listview.toRefreshing();

				break;
			}
		} catch (Exception e) {
			Log.e("AAA", "aaa");
		}
	}

	/**
	 * Posts toRefreshing to the handler's thread with a 100 ms delay.
	 */
	private void refreshListView() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				listview.toRefreshing();

			}
		}, 100);
	}

	/**
	 * Any message, whatever its contents, triggers updatePinnerHeader. The Handler is bound to the
	 * thread that builds the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updatePinnerHeader();
		}
	};

	/**
	 * Compares the on-screen y of the in-list tab row with the pinned row's. Once the in-list row
	 * reaches or rises above the pinned row's position, the pinned row shows.
	 */
	private void updatePinnerHeader() {
		int[] scrollHeaderLocation = new int[2];
		int[] headerLocation = new int[2];
		tabsView.getLocationOnScreen(scrollHeaderLocation);
		pinnerGameDetailHeaderTabsView.getLocationOnScreen(headerLocation);
		if (scrollHeaderLocation[1] <= headerLocation[1]) {
			pinnerGameDetailHeaderTabsView.setVisibility(View.VISIBLE);
		} else {
			pinnerGameDetailHeaderTabsView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onChange(PinnerGameDetailHeaderTabsView.GameDetailTab type) {
		switchTabs(type);
	}

	/**
	 * Needs gameBean already set. Load-more starts disabled; a successful refresh in
	 * setResponseData or setAttentionResponseData turns it on. Both adapters are created here, and
	 * the video adapter is attached first.
	 */
	public void initListView(View view) {
		markedToast = (TextView) view.findViewById(R.id.marked_toast);
		listview = (XListView) view.findViewById(R.id.listview);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(false);
		listview.setVerticalScrollBarEnabled(false);
		listview.setBackgroundColor(Color.TRANSPARENT);
		header = View.inflate(getActivity(), R.layout.item_game_detail_header,
				null);
		img_game_portrait = (RoundedImageView) header
				.findViewById(R.id.img_game_portrait);
		tv_game_name = (TextView) header.findViewById(R.id.tv_game_name);
		btn_attention = (Button) header.findViewById(R.id.btn_attention);
		btn_download = (Button) header.findViewById(R.id.btn_download);
		tv_game_name.setText(gameBean.getGamename());
		img_game_portrait.setAsyncCacheImage(gameBean.getGameLogo(),
				R.drawable.ic_default_head);
		if (gameBean.isAttention()) {
			btn_attention.setText("取消关注");
		} else {
			btn_attention.setText("关注");
		}
		btn_attention.setOnClickListener(clickListener);
		btn_download.setOnClickListener(clickListener);
		listview.addHeaderView(header);
		videoListAdapter = new VideoListAdapter(getActivity(),
				getScreenWidth());
		gameAttentionerAdapter = new GameAttentionerAdapter(getActivity());

		listview.setAdapter(videoListAdapter);

	}

	public XListView getListView() {
		return listview;
	}

	public BaseListAdapter getListAapter() {
		return null;
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		switch (mCurrentType) {
		case rb_follower:
			curAttentionListPage = 1;
			break;
		case rb_strategy:
			curStrategyListPage = 1;
			break;
		case rb_video:
			curVideoListPage = 1;
			break;
		}
		loadData();
	}

	@Override
	public void onLoadMore() {
		if (isRequesting) {
			// the refresh under way brings the first page, not a next one
			return;
		}
		isRefresh = false;
		loadData();
	}

	@Override
	public void loadData() {
		if (getActivity() != null) {
			if (!AndroidUtils.isNetworkAvailable(getActivity())) {
				getListView().stopRefresh();
				getListView().stopLoadMore();
				hideLoadingView();
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (isRequesting) {
				return;
			}
			if (isRefresh) {
				initRefreshParams();
			} else {
				initLoadMoreParams();
			}
			isRequesting = true;
			requestType = mCurrentType;
			super.loadData();

		}
	}

	@Override
	public void loadDataError(Throwable t) {
		super.loadDataError(t);
		listview.stopLoadMore();
		listview.stopRefresh();
		// Cleared before the toRefreshing below; otherwise the new refresh would be turned away by
		// the isRequesting check in loadData.
		isRequesting = false;
		if (!isRefresh) {
			// the page that failed is asked for again by the next load-more
			undoLoadMoreParams(requestType);
		}
		isRefresh = false;
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
		}
		if (requestType != mCurrentType) {
			// the tab shown now could not load while this request was under way
			listview.toRefreshing();
		}
	}

	@Override
	public void loadDataSuccess(Object t) {
		super.loadDataSuccess(t);
		listview.stopLoadMore();
		listview.stopRefresh();
		// Cleared before the stale-reply branch calls toRefreshing, for the same reason as in
		// loadDataError.
		isRequesting = false;
		if (requestType != mCurrentType) {
			// the tab changed while this loaded: the page is dropped and the tab shown loads
			if (!isRefresh) {
				undoLoadMoreParams(requestType);
			}
			listview.toRefreshing();
			return;
		}
		// isRefresh is cleared only after onLoadSuccess, because the list-filling helpers read the
		// field itself.
		if (isRefresh) {
			onLoadSuccess(t, true);
		} else {
			onLoadSuccess(t, false);
		}
		isRefresh = false;
	}

	public void initRefreshParams() {
		// For example, a video tab on page 4 goes back to page 1; the other two counters are
		// untouched.
		switch (mCurrentType) {
		case rb_follower:
			curAttentionListPage = 1;
			break;
		case rb_strategy:
			curStrategyListPage = 1;
			break;
		case rb_video:
			curVideoListPage = 1;
			break;
		}
	}

	public void initLoadMoreParams() {
		// Raises only the current tab's counter, for example video page 1 to 2. undoLoadMoreParams
		// brings it back to 1 if that page does not arrive.
		switch (mCurrentType) {
		case rb_follower:
			curAttentionListPage++;
			break;
		case rb_strategy:
			curStrategyListPage++;
			break;
		case rb_video:
			curVideoListPage++;
			break;
		}
	}

	/** Takes back initLoadMoreParams for a tab whose next page did not come. */
	private void undoLoadMoreParams(PinnerGameDetailHeaderTabsView.GameDetailTab type) {
		switch (type) {
		case rb_follower:
			curAttentionListPage--;
			break;
		case rb_strategy:
			curStrategyListPage--;
			break;
		case rb_video:
			curVideoListPage--;
			break;
		}
	}

	/**
	 * Routes the reply by current tab and response class. A reply of an unexpected class is
	 * ignored. getClazz is meant to make the class match the tab. Video and strategy replies go to
	 * their own caches.
	 */
	public void onLoadSuccess(Object t, boolean isRefresh) {
		if (mCurrentType == PinnerGameDetailHeaderTabsView.GameDetailTab.rb_follower) {
			if (t instanceof GameAttentionerResponse) {
				GameAttentionerResponse vr = (GameAttentionerResponse) t;
				if (noData(vr, isRefresh)) {
					return;
				}
				if (vr != null) {
					setAttentionResponseData(attentionList, vr.getData()
							.getUsers());
				} else {
					CommonUnity.getToast(
							getActivity(),
							getActivity().getString(
									R.string._personal_network_err), Color.WHITE).show();
				}

			}

		} else {
			if (t instanceof VideoResponse) {
				VideoResponse vr = (VideoResponse) t;
				if (noData(vr, isRefresh)) {
					return;
				}
				if (vr != null) {
					if (mCurrentType == PinnerGameDetailHeaderTabsView.GameDetailTab.rb_video) {
						setResponseData(videoList, vr.getData().getVideos());
					} else if (mCurrentType == PinnerGameDetailHeaderTabsView.GameDetailTab.rb_strategy) {
						setResponseData(strategyList, vr.getData().getVideos());

					}

				} else {
					CommonUnity.getToast(
							getActivity(),
							getActivity().getString(
									R.string._personal_network_err), Color.WHITE).show();
				}

			}

		}
	}

	/**
	 * A refresh replaces both the cache and the adapter contents and enables load-more; a
	 * load-more appends to both. The cache gets the same rows so that switchTabs can replay them
	 * later.
	 */
	private void setAttentionResponseData(
			List<GameAttentionerResponse.GameAttentionerBean> targetList,
			List<GameAttentionerResponse.GameAttentionerBean> sourceList) {

		if (isRefresh) {
			targetList.clear();
			gameAttentionerAdapter.clear();
			gameAttentionerAdapter.appendData(sourceList);
			listview.setLastRefreshTime(System.currentTimeMillis());
			listview.stopRefresh();
			listview.setPullLoadEnable(true);
		} else {
			gameAttentionerAdapter.appendData(sourceList);
			listview.stopLoadMore();
		}
		targetList.addAll(sourceList);
	}

	private void setResponseData(List<VideoResponse.VideoBean> targetList,
			List<VideoResponse.VideoBean> sourceList) {

		if (isRefresh) {
			targetList.clear();
			videoListAdapter.clear();
			videoListAdapter.appendData(sourceList);
			listview.setLastRefreshTime(System.currentTimeMillis());
			listview.stopRefresh();
			listview.setPullLoadEnable(true);
		} else {
			videoListAdapter.appendData(sourceList);
			listview.stopLoadMore();
		}
		targetList.addAll(sourceList);
	}

	/**
	 * A follower reply counts as empty when it is missing, has no users, or has a status other
	 * than "0". Load-more is then switched off until a later successful refresh. A refresh also
	 * empties the cache and the adapter and shows the empty-state footer. A load-more shows an
	 * end-of-list or error footer, so page 3 coming back with zero users shows the no-more-data
	 * footer.
	 */
	private boolean noData(GameAttentionerResponse result, boolean isRefresh) {
		if (result == null || result.getData() == null
				|| result.getData().getUsers() == null || result.getData().getUsers().size() <= 0
				|| "0".equals(result.getStatus()) == false) {
			listview.setPullLoadEnable(false);
			if (isRefresh) {
				attentionList.clear();
				gameAttentionerAdapter.clear();
				gameAttentionerAdapter.notifyDataSetChanged();
				listview.setNoLoadFooterView("还没有关注用户呢~成为第一个吧！", null);
			} else {
				if (result != null && result.getData() != null && result.getData().getUsers() != null) {
					if (result.getData().getUsers().size() <= 0) {
						listview.setNoLoadFooterView("没有更多数据了", null);
					} else {
						listview.setNoLoadFooterView(result.getErrorMsg(), null);
					}
				} else {
					listview.setNoLoadFooterView("请求数据失败", null);
				}

			}
			return true;
		}
		return false;
	}

	/**
	 * Same handling for video and strategy replies, except that the status field is not checked
	 * and a refresh only sets the footer.
	 */
	private boolean noData(VideoResponse result, boolean isRefresh) {
		if (result == null || result.getData() == null
				|| result.getData().getVideos() == null || result.getData().getVideos().size() <= 0) {
			listview.setPullLoadEnable(false);
			if (isRefresh) {
				listview.setNoLoadFooterView("还没有视频呢", null);
			} else {
				if (result != null && result.getData() != null && result.getData().getVideos() != null) {
					if (result.getData().getVideos().size() <= 0) {
						listview.setNoLoadFooterView("没有更多数据了", null);
					} else {
						listview.setNoLoadFooterView(result.getErrorMsg(), null);
					}
				} else {
					listview.setNoLoadFooterView("请求数据失败", null);
				}

			}
			return true;
		}
		return false;
	}

	@Override
	public String getMethod() {
		return "get";
	}

	/**
	 * Used only by the fallback branch of getParams.
	 */
	public String getMaxcreateTime() {
		return "0";
	}

	@Override
	public Class getClazz() {
		// Follower replies are parsed as GameAttentionerResponse and both video tabs as
		// VideoResponse; onLoadSuccess relies on this pairing through its instanceof checks.
		switch (mCurrentType) {
		case rb_follower:
			return GameAttentionerResponse.class;
		case rb_strategy:
			return VideoResponse.class;
		case rb_video:
			return VideoResponse.class;
		}
		return VideoResponse.class;
	}

	/**
	 * Page size, sent as a decimal string along with the page number.
	 */
	int defaultCount = 10;

	@Override
	public String getUrl() {
		switch (mCurrentType) {
		case rb_follower:
			return "https://api1.videoapp.example/developer/game/members";
		case rb_strategy:
			return "https://api1.videoapp.example/video/strategy/list";
		case rb_video:
			return "https://api1.videoapp.example/video/list";
		}
		return "https://api1.videoapp.example/video/list";
	}

	@Override
	public AjaxParams getParams() {
		switch (mCurrentType) {
		case rb_follower:
			return HttpManager.getInstance(getActivity())
					.getGameAttentionersListParams(gameBean.getGameId(),
							curAttentionListPage + "", defaultCount + "");

		case rb_strategy:
			return HttpManager.getInstance(getActivity()).getStrategyListParams(gameBean.getGameId(), UserCenter.user()!=null?UserCenter.user().ut:null, curStrategyListPage + "", defaultCount + "");
		case rb_video:
			return HttpManager.getInstance(getActivity()).getVideoListParams(curVideoListPage + "",
					defaultCount + "", "0", null, null, gameBean.getGameId(),
					UserCenter.user() == null ? null : UserCenter.user().ut,
					null);
		}
		return HttpManager.getInstance(getActivity()).getVideoListParams(curVideoListPage + "",
				defaultCount + "", getMaxcreateTime(), null, null,
				gameBean.getGameId(),
				UserCenter.user() == null ? null : UserCenter.user().ut, null);
	}

	private TextView markedToast;

	public XListView getFragmentListView() {
		return getListView();
	}

	public void markedToastAnimation(String content) {
		// Made non-clickable before animating; the animation runs only while the fragment is
		// attached.
		markedToast.setClickable(false);
		if (getActivity() != null)
			AnimationUtil.downAnimation(getActivity(), markedToast, content);

	}

	/**
	 * Same toggle as the follow button, except that a logged-out user gets a toast instead of the
	 * login screen.
	 */
	public void submitAttemtion() {
		if (UserCenter.isLogin()) {
			String url = gameBean.isAttention() ? "https://api1.videoapp.example/personal/game/attention/delete"
					: "https://api1.videoapp.example/personal/game/attention/submit";
			doGameAttention(UserCenter.user().ut, gameBean, url);
		} else {
			Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
		}
	}

}

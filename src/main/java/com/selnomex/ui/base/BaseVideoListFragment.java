/*
 * Shows a paged video list whose kind comes from getType, with an error panel inflated into the
 * content frame for the not-logged-in and no-followed-games states. initData builds the adapter
 * and chooses whether to load at once. getParams then sends the page, the newest creation time
 * from the last response, the type, the intent's game id, the user token and attentionState.
 * onLoadSuccess stores each response in result and fills the adapter, while noData and the two
 * to...State methods switch between the list and the error panel. Login changes arrive over
 * EventBus between onCreate and onDestroy, set attentionState and reload.
 */
package com.selnomex.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendarel.yiyue.R;
import com.selnomex.adapter.VideoListAdapter;
import com.selnomex.application.SelnomexApplication;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.LoginStateEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.LoginAty;
import com.selnomex.util.PrefrenceUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

/**
 * 视频界面基类
 * 
 */
public class BaseVideoListFragment extends BaseListFragment {

	public static final String TAG = "BaseVideoListFragment";
	private View view;
	private Button btn_err;
	private TextView tv_err;
	private VideoListAdapter videoListAdapter;
	/**
	 * Holds the last response, so getMaxcreateTime can send its newest creation time with the next
	 * request; it is overwritten even when the response carries no data.
	 */
	private VideoResponse result;
	/**
	 * Sent as the last request parameter: "1" after a login, "0" when loading without one.
	 */
	private String attentionState = "1";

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

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void initView() {
		super.initView();
		view = View.inflate(getActivity(),
				R.layout.layout_videolist_content, null);
		tv_err = (TextView) view.findViewById(R.id.tv_err);
		btn_err = (Button) view.findViewById(R.id.btn_err);
		getFl_content().addView(view);
		// The error panel starts hidden and is shown only by toNoLoginState or toNoFavourState.
		getFl_content().setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		getNavigationBar().setVisibility(View.GONE);
		videoListAdapter = new VideoListAdapter(getActivity(), getScreenWidth());
		// Pull-refresh starts off and is turned on by onLoadSuccess once a response has data.
		getListView().setPullRefreshEnable(false);
		getListView().setPullLoadEnable(false);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setAdapter(videoListAdapter);
		getListView().setLastRefreshTime(PrefrenceUtil.getLastUpdateTime(
				getActivity(), getType().getUpdateTimeType()));

		btn_err.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dispatches on the button's current label, so these strings must match exactly
				// the labels set by toNoLoginState and toNoFavourState; the game-tab branch needs
				// the host to be a HomeAty.
				if ("去登录".equals(((Button) v).getText())) {
					Intent intent = new Intent(getActivity(), LoginAty.class);
					getActivity().startActivityForResult(intent,
							1000);
				} else if ("去关注游戏".equals(((Button) v).getText())) {
					((HomeAty) getActivity()).toGameTab();
				}
			}
		});

		setLoadingView(); 
		if(UserCenter.isLogin()){
			onRefresh();
		}else{
			// Without a login, a load happens only once the application reports READY, and then
			// with attentionState "0"; otherwise pulling is disabled and nothing is requested.
			if(((SelnomexApplication)getActivity().getApplication()).state == SelnomexApplication.State.READY){
				if(UserCenter.isLogin()){
					attentionState = "1";
					onRefresh();
				}else{
					attentionState = "0";
					onRefresh();
				}
			}else{
				getListView().setPullRefreshEnable(false);
				getListView().setPullLoadEnable(false);
			}
		}
		
	}

	public void onEventMainThread(Event event) {
		if (event != null) {
			if (event instanceof LoginStateEvent) {
				// Any LoginStateEvent reloads the list: a successful login asks with
				// attentionState "1", anything else with "0".
				if(event != null && ((LoginStateEvent) event).isSuccess){
					attentionState="1";
					onRefresh();
				}else{
					attentionState="0";
					onRefresh();
				}
			} else if (event instanceof LoginResultEvent) {
				LoginResultEvent loginResultEvent = (LoginResultEvent) event;
				if (loginResultEvent.isSuccess) {
					switch (loginResultEvent.login_result_callback) {
					// Resumes the favour action that was waiting for a login.
					case LoginResultEvent.VideoItem_DoLove:
						if (loginResultEvent != null) {
							videoListAdapter.callbackSubmitFavour();
						}
						break;
					}
				}
			}
		}

	}

	@Override
	public String getUrl() {
		return "https://api1.videoapp.example/video/list";
	}

	@Override
	public AjaxParams getParams() {
		// The second and fourth arguments are null. Before any response getMaxcreateTime returns
		// "0", and the default Boutique type sends "featured".
		return HttpManager.getInstance(getActivity()).getVideoListParams("" + getCurrentPage(), null, getMaxcreateTime(), null, getType()
				.getParameter(), getActivity().getIntent().getStringExtra(
				"gameId"), UserCenter.user() == null ? null : UserCenter
				.user().ut,attentionState);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public String getMaxcreateTime() {
		return  result != null && result.getData() != null ? result.getData()
				.getMaxCreatedTime() : "0";
	}

	int currentPage = 1;

	@Override
	public void initLoadMoreParams() {
		currentPage ++;
	}

	@Override
	public void initRefreshParams() {
		currentPage = 1;
	}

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
			
			// Reached only with valid data, which is what first enables pull-refresh after
			// initData turned it off.
			getListView().setPullRefreshEnable(true);
			if (isRefresh) {
				getListView().setLastRefreshTime(System.currentTimeMillis());
				PrefrenceUtil.setLastUpdateTime(getActivity(), getType()
						.getUpdateTimeType());
				videoListAdapter.clear();
				videoListAdapter.appendData(result.getData().getVideos());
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
		if (result == null || result.getData() == null || result.getData().getVideos() == null || result.getData().getVideos().size() <= 0 || !"0".equals(result.getStatus())) {
			getListView().setPullLoadEnable(false);
			if (isRefresh) {
				videoListAdapter.clear();
				// On a refresh the list is emptied first; status 131842 shows the
				// no-followed-games panel instead of the empty footer.
				if(result != null && "131842".equals(result.getStatus())){
					toNoFavourState();
				}else{
					getListView().setNoLoadFooterView("还没有视频呢", null);
				}
			} else {
				// A failed load-more keeps pull-refresh available, so the user can start over from
				// page 1.
				getListView().setPullRefreshEnable(true);
				if(result != null && result.getData() != null && result.getData().getVideos() != null){
					if (result.getData().getVideos().size() <= 0) {
						getListView().setNoLoadFooterView("没有更多数据了", null);
					} else {
						if(result != null && "131842".equals(result.getStatus())){
							toNoFavourState();
						}else{
							getListView().setNoLoadFooterView(
									result.getErrorMsg(), null);
						}
						
					}
				}else{
					getListView().setNoLoadFooterView("请求数据失败", null);
				}
			}
			flag = true;
		} else {
			// Valid data hides any error panel left from an earlier state.
			getFl_content().setVisibility(View.GONE);
		}
		return flag;

	}

	public VideoListType getType() {
		return VideoListType.Boutique;
	}

	public void doRefresh() {
		// Does nothing unless a user is logged in; otherwise it hides the error panel and starts a
		// pull-to-refresh.
		if(UserCenter.isLogin()){
			if(getFl_content() != null)
				getFl_content().setVisibility(View.GONE);
			if (getListView() != null) { 
				if(UserCenter.isLogin()){
					getListView().toRefreshing();
				}else{
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void submitFavour() {
		if (videoListAdapter != null) {
			videoListAdapter.callbackSubmitFavour();
		}
	}
	
	public void toNoLoginState(){
		if(videoListAdapter != null){
			videoListAdapter.clear();
			videoListAdapter.notifyDataSetChanged();
		}
		getListView().setPullRefreshEnable(false);
		getListView().setPullLoadEnable(false);
		getFl_content().setVisibility(View.VISIBLE);
		btn_err.setText("去登录");
		tv_err.setText("未成功登录");
		// Also hides the loading indicator started by setLoadingView.
		hideLoadingView();
	}
	
	public void toNoFavourState(){
		if(videoListAdapter != null){
			videoListAdapter.clear();
			videoListAdapter.notifyDataSetChanged();
		}
		getListView().setPullRefreshEnable(false);
		getListView().setPullLoadEnable(false);
		getFl_content().setVisibility(View.VISIBLE);
		getFl_content().setVisibility(View.VISIBLE);
		btn_err.setText("去关注游戏");
		tv_err.setText("没有视频？您还没有关注的游戏");
	}

	@Override 
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			doRefresh();
		}
	} 

	/**
	 * parameter is the list-type string sent with the request; updateTimeType is the preference
	 * key for that list's last refresh time.
	 */
	public enum VideoListType {
		Boutique("featured", "video_featured_updatetime"), Hot("popular",
				"video_popular_updatetime"), Newest("recent",
				"video_recent_updatetime");

		private String parameter;
		private String updateTimeType;

		private VideoListType(String parameter, String updateTimeType) {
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

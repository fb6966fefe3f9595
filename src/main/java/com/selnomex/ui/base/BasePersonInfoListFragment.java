/*
 * Shows a paged list of users from the follow-list endpoint, for the user id given in the hosting
 * activity's intent. initData sets up the list and starts the first load. Responses arrive in
 * onLoadSuccess as PersonFollowResponse, pass through noData, and then refill or extend the
 * adapter. The page field links initRefreshParams, initLoadMoreParams and getParams. getType
 * supplies both the list-kind parameter and the preference key for the last refresh time.
 */
package com.selnomex.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selnomex.adapter.PraiseUserOfVideoAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.PersonFollowResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.util.PrefrenceUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

public class BasePersonInfoListFragment extends BaseListFragment {
	
	public static final String TAG = "PersonInfoListFragment";
	private String userId;
	private PraiseUserOfVideoAdapter praiseUserOfVideoAdapter;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy, so onEventMainThread only receives events while
		// the fragment exists.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Only a successful LoginResultEvent with the UserItem_DoAttention callback acts; it resumes
	 * the adapter's follow action with the logged-in user's ut token.
	 */
	public void onEventMainThread(Event event){
		
		if(event != null && event instanceof LoginResultEvent){
			LoginResultEvent loginResultEvent = (LoginResultEvent)event;
			if(loginResultEvent.isSuccess){
				switch(loginResultEvent.login_result_callback){
				case LoginResultEvent.UserItem_DoAttention:
					if(praiseUserOfVideoAdapter != null){
						praiseUserOfVideoAdapter.doFollow(UserCenter.user().ut);
					}
					break;
				}
			}
		}
		
	}

	@Override
	public void initData() {
		getNavigationBar().setVisibility(View.GONE);  
		userId = getActivity().getIntent().getStringExtra("userId");
		praiseUserOfVideoAdapter = new PraiseUserOfVideoAdapter(getActivity());
		getListView().setPullRefreshEnable(true);
		// Load-more stays off until a refresh returns data; onLoadSuccess enables it and noData
		// disables it again.
		getListView().setPullLoadEnable(false);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setAdapter(praiseUserOfVideoAdapter);
		getListView().setLastRefreshTime(PrefrenceUtil.getLastUpdateTime(
				getActivity(), getType().getUpdateTimeType()));
  
		setLoadingView();
		onRefresh();
	}

	@Override
	public String getUrl() {
		return "https://api1.videoapp.example/interaction/follow/list";
	}

	@Override
	public AjaxParams getParams() {
		// Page and type are sent as strings with a fixed page size of "10". With the default
		// PersonFansList the type is "1", and the token is null when nobody is logged in.
		return HttpManager.getInstance(getActivity()).getFollowListParams(
				UserCenter.user() == null ? null : UserCenter.user().ut, ""
						+ page, "10", ""+getType().getParameter(), userId);
	}
	
	public PersonInfoListType getType(){
		
		return PersonInfoListType.PersonFansList;
	}

	int page = 1;
	@Override
	public void initLoadMoreParams() {
		// getParams reads page, so after a refresh and two load-mores the request asks for page 3.
		page++;
	}

	@Override
	public void initRefreshParams() {
		page = 1;
	}

	@Override
	public Class getClazz() {
		return PersonFollowResponse.class;
	}

	@Override
	public void onLoadSuccess(Object t, boolean isRefresh) {
		hideLoadingView();
		try {
			PersonFollowResponse result = (PersonFollowResponse) t;
			try {
				if (noData(result, isRefresh)) {
					return;
				}
			} catch (Exception e) {
			}
 
			if (isRefresh) {
				getListView().setLastRefreshTime(System.currentTimeMillis());
				PrefrenceUtil.setLastUpdateTime(getActivity(),
						getType().getUpdateTimeType());
				// A refresh replaces the list and re-enables load-more; a load-more only appends.
				praiseUserOfVideoAdapter.clear();
				praiseUserOfVideoAdapter.appendData(result.getData().getUsers());
				getListView().setPullLoadEnable(true);
			} else {
				praiseUserOfVideoAdapter.appendData(result.getData().getUsers());
			}
		} catch (Exception e) {

		}
	}
	
	protected boolean noData(PersonFollowResponse result, boolean isRefresh) {
		boolean flag = false;
		// A null result, data or user list, an empty list, or any status other than "0" counts as
		// no data.
		if (result == null || result.getData() == null || result.getData().getUsers() == null || result.getData().getUsers().size() <= 0 || !"0".equals(result.getStatus())) {
			getListView().setPullLoadEnable(false);
			if (isRefresh) {
				getListView().setNoLoadFooterView("还没人关注呢,成为第一个吧~", null);
			} else {
				// On load-more, an empty list shows the no-more-data footer, a non-empty list with
				// a failing status shows the server's error message, and a missing list shows the
				// request-failed footer.
				if(result != null && result.getData() != null && result.getData().getUsers() != null){
					if (result.getData().getUsers().size() <= 0) {
						getListView().setNoLoadFooterView("没有更多数据了", null);
					} else {
						getListView().setNoLoadFooterView(
								result.getErrorMsg(), null);
					}
				}else{
					getListView().setNoLoadFooterView("请求数据失败", null);
				}
			}
			flag = true;
		}
		return flag;

	}
	
	public void doRefresh(){
		getListView().toRefreshing();
	}
	
	@Override
	public void onResume() {
		// Each resume starts a pull-to-refresh, which reloads from page 1.
		doRefresh();
		super.onResume();
	}
	
	public enum PersonInfoListType{
		PersonFansList(1, "person_fans_list_updatetime"), 
		PersonIdolList(0, "person_idol_list_updatetime");
		
		private int parameter;
		private String updateTimeType;
		
		private PersonInfoListType(int parameter, String updateTimeType) {
			this.parameter = parameter; 
			this.updateTimeType = updateTimeType;
		}
		
		int getParameter(){
			return parameter;
		}
		
		String getUpdateTimeType(){
			return updateTimeType;
		}
		
	}

}

/*
 * Shows the logged-in user's own videos, with delete turned on, through BaseListFragment. The base
 * class uses getUrl, getParams and getClazz to request pages, calls initRefreshParams or
 * initLoadMoreParams first, and passes replies to onLoadSuccess with a refresh flag. Each reply is
 * kept in result so the next request carries its max created time. A successful login event of
 * type VideoItem_DoLove is handed to the adapter's callbackSubmitFavour.
 */
package com.selnomex.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selnomex.adapter.VideoListAdapter;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.VideoResponse;
import com.selnomex.bean.event.LoginResultEvent;
import com.selnomex.bean.event.base.Event;
import com.selnomex.manager.HttpManager;
import com.selnomex.ui.base.BaseListFragment;
import com.selnomex.util.PrefrenceUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxParams;

/**
 * @Description: “我的”中的视频list
 *
 */
public class MineVideoListFragment extends BaseListFragment{
	/**
	 * Preference key under which the last refresh time is saved and read back.
	 */
	public static final String MINE_VIDEO_UPDATETIME = "mine_video_updatetime"; 
    public static final String TAG = "BaseVideoListFragment";
    
    private VideoListAdapter videoListAdapter;
    
    /** 当前页码 **/
    int currentPage = 1;
    /**
     * Latest reply, kept even when empty; getMaxcreateTime reads it for the next request.
     */
    private VideoResponse result;
    
    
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
        // Registered before super.onCreate and unregistered before super.onDestroy, so events
        // arrive for the fragment's whole life.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    

    public void onEventMainThread(Event event) {
        // Only LoginResultEvent is handled; the instanceof test also rules out null.
        if (event != null && event instanceof LoginResultEvent) {
            LoginResultEvent e = (LoginResultEvent) event;
            if (e.isSuccess) {
                switch (e.login_result_callback) {
                case LoginResultEvent.VideoItem_DoLove:
                    // update adapter with list
                    if (e != null) {
                    	videoListAdapter.callbackSubmitFavour();
                    }
                    break;
                default:
                    break;
                }
            }
            
        }
    }
    
    @Override
    public void initData() {
    	getNavigationBar().setVisibility(View.GONE);
        videoListAdapter = new VideoListAdapter(getActivity(), getScreenWidth());
        videoListAdapter.setIsNeedDelete(true);
        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(false);
        getListView().setVerticalScrollBarEnabled(false);
        getListView().setAdapter(videoListAdapter);
        
        // Restores the time saved by the last successful refresh; onLoadSuccess updates it.
        getListView().setLastRefreshTime(PrefrenceUtil.getLastUpdateTime(getActivity(),MINE_VIDEO_UPDATETIME));
        setLoadingView();
        // Loads the first page at once instead of waiting for a pull.
        onRefresh();
    }
    
   

    @Override
    public String getUrl() {
        return "https://api.app.example/video/list";
    }

    
    
    @Override
    public AjaxParams getParams() {
        // Sends the page number as text, the max created time, and the user's userId and ut (ut in
        // two argument positions); each user value is null when nobody is logged in.
        return HttpManager.getInstance(getActivity()).getVideoListParams(getCurrentPage()+"", null,getMaxcreateTime(),
        		UserCenter.user() == null ? null : UserCenter.user().userId,
        				null, null, UserCenter.user() == null ? null : UserCenter.user().ut,
        						UserCenter.user() == null ? null: UserCenter.user().ut);
    }

    /** 获得当前页码 */
    public int getCurrentPage() {
        return currentPage;
    }
    
    /**
     * 获取最大创建时间
     * @return
     */
    public String getMaxcreateTime() {
    	// "0" before the first reply or when the last reply had no data.
    	return ((result != null && result.getData() != null ) ? result.getData().getMaxCreatedTime() : "0");
    }

    @Override
    public void initLoadMoreParams() {
        // Advanced before the request, so the first load-more after a refresh asks for page 2.
        currentPage++;
    }

    @Override
    public void initRefreshParams() {
        // Refresh starts again at page 1; load-more asks for the page after the current one.
        currentPage = 1;
    }
    
    
    @Override
    public Class getClazz() {
        return VideoResponse.class;
    }

    @Override
    public void onLoadSuccess(Object t,boolean isRefresh) {
    	hideLoadingView();
        try {
        	// Stored before the no-data check, so even an empty reply changes the max created
        	// time.
        	result = (VideoResponse) t;
        	try {
	        	// An exception in noData is dropped and processing goes on as if there were data.
	        	if (noData(result, isRefresh)) {
	        		return ;
	        	}
        	} catch (Exception exception) {
        		
        	}
        	
        	if (isRefresh) {
        		getListView().setLastRefreshTime(System.currentTimeMillis());
        		PrefrenceUtil.setLastUpdateTime(getActivity(),MINE_VIDEO_UPDATETIME);
	            videoListAdapter.clear();
	            videoListAdapter.appendData(result.getData().getVideos());
	            getListView().setPullLoadEnable(true);
	            // A successful refresh puts the page back to 1.
	            currentPage = 1;
            } else {
            	videoListAdapter.appendData(result.getData().getVideos());
            }
            
        } catch (Exception e) {
        	
        }
    }

    /**
     * 是否已经读完数据
     * @param result
     * @return
     */
    protected boolean noData(VideoResponse result, boolean isRefresh) {
    	// Every no-data case turns load-more off.
    	if (result == null || result.getData() == null //没有数据
    			|| result.getData().getVideos() == null || result.getData().getVideos().size() <= 0 || !"0".equals(result.getStatus())) { 
    		// A reply with videos but a status other than "0" also counts as no data: on refresh
    		// it shows the empty footer, on load-more the reply's error message.
    		getListView().setPullLoadEnable(false);
    		if (isRefresh) {
    			getListView().setNoLoadFooterView("还没有视频呢", null);
    		} else {
    			if (result == null || result.getData() == null || result.getData().getVideos() == null ) {
    				getListView().setNoLoadFooterView("请求数据失败", null);
    			} else if (result.getData().getVideos().size() <= 0){
    				getListView().setNoLoadFooterView("没有更多数据了", null);
    			} else {
    				getListView().setNoLoadFooterView(result.getErrorMsg(), null);
    			}
    		}
    		return true;
    		
    	}
    	
    	return false;
    }
    
    
    public void doRefresh() {
    	// Starts the list's pull-refresh from outside.
    	getListView().toRefreshing();
    }
    
    
    
    /**
     * 点赞操作
     */
    public void submitFavour() {
    	// The adapter is null until initData has run, so calls before that do nothing.
    	if (videoListAdapter != null) {
    		videoListAdapter.callbackSubmitFavour();
    	}
    }
    
}

/*
 * Base class for paged list fragments that load through HttpManager. Whichever way a request ends,
 * it stops the XListView's refresh and load-more indicators. isRequesting and requestNo are shared
 * by both paths: each request takes the next number, and a callback whose number is no longer
 * current, or that arrives after detach, does nothing.
 */
package com.selnomex.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zendarel.yiyue.R;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.util.AndroidUtils;
import com.selnomex.widget.XListView;

/**
 * 分页列表 Fragment 基类。
 * 下拉刷新（onRefresh）先调 initRefreshParams，加载更多（onLoadMore）先调 initLoadMoreParams，
 * 再按 getUrl、getParams、getClazz 请求；结果交给 onLoadSuccess(结果, 是否刷新)。
 * 新的刷新取代进行中的请求（旧请求的结果被丢弃）；有请求进行中时不加载更多。
 */
public abstract class BaseListFragment extends BaseTitleFragment implements XListView.IXListViewListener {

	private XListView listView;
	private FrameLayout fl_content;
	private boolean isRequesting = false;
	/** 最近一次请求的序号，只有它的结果会被处理 */
	private int requestNo = 0;

	@Override
	protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_list_layout, container, false);
		listView = (XListView) view.findViewById(R.id.listview);
		fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
		listView.setXListViewListener(this);
		return view;
	}

	public XListView getListView() {
		return listView;
	}

	/**
	 * 盖在列表上的容器，子类放错误提示等
	 */
	public FrameLayout getFl_content() {
		return fl_content;
	}

	@Override
	public void onRefresh() {
		loadData(true);
	}

	@Override
	public void onLoadMore() {
		// isRequesting blocks only load-more; onRefresh always goes through.
		if (isRequesting) {
			return;
		}
		loadData(false);
	}

	private void loadData(final boolean isRefresh) {
		// A detached fragment has no context for the network check, the request or the toast.
		if (getActivity() == null) {
			return;
		}
		if (!AndroidUtils.isNetworkAvailable(getActivity())) {
			// When offline, both indicators stop and the loading view hides, but isRequesting is
			// left alone, so a request already in flight still counts.
			listView.stopRefresh();
			listView.stopLoadMore();
			hideLoadingView();
			Toast.makeText(getActivity(), getActivity().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			return;
		}
		// The params are set first, because getUrl and getParams read them when the request is
		// built just below.
		if (isRefresh) {
			initRefreshParams();
		} else {
			initLoadMoreParams();
		}
		isRequesting = true;
		// For example, if load-more 4 is pending and a refresh takes 5, then when 4 returns, 4 !=
		// 5 and it is dropped. isRequesting stays true until 5 returns.
		final int no = ++requestNo;
		HttpManager.getInstance(getActivity()).loadData(getMethod(), getUrl(), getParams(), new OnRequestListener() {

			@Override
			public void loadDataSuccess(Object obj) {
				// The detach check also keeps listView and the subclass from being touched after
				// the fragment has left its activity.
				if (no != requestNo || getActivity() == null) {
					return;
				}
				// Only the current request's callback clears the flag.
				isRequesting = false;
				listView.stopRefresh();
				listView.stopLoadMore();
				onLoadSuccess(obj, isRefresh);
			}

			@Override
			public void loadDataError(Throwable t) {
				if (no != requestNo || getActivity() == null) {
					return;
				}
				isRequesting = false;
				listView.stopRefresh();
				listView.stopLoadMore();
				hideLoadingView();
				Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
			}
		}, getClazz());
	}

	public abstract void initRefreshParams();

	public abstract void initLoadMoreParams();

	/**
	 * @param t 按 getClazz 解析的结果，请求或解析失败时可能为 null
	 * @param isRefresh 是刷新（第一页）还是加载更多
	 */
	public abstract void onLoadSuccess(Object t, boolean isRefresh);
}

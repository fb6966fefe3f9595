/*
 * Builds a fragment screen from a fixed layout: a NavigationBar on top and a FrameLayout below it.
 * The FrameLayout holds the subclass's view from onCreateFragmentView, with a loading view stacked
 * over it. Subclasses override the empty hook methods; initView and initData run from
 * onActivityCreated, after onCreateView, so the views exist by then. loadData sends the request
 * described by getMethod, getUrl, getParams and getClazz through HttpManager with this fragment as
 * the listener, and both result callbacks hide the loading view. The title and bar setters work on
 * navigationBar, which is only set in onCreateView, so they must not be called before it.
 */
package com.selnomex.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendarel.yiyue.R;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;

import net.tsz.afinal.http.AjaxParams;

/**
 * 带导航栏的 Fragment 基类：导航栏下面是子类的内容，内容之上有加载中视图。
 * onActivityCreated 中（内容已挂到 Activity 上）依次调用 initView、initData。
 */
public class BaseTitleFragment extends Fragment implements View.OnClickListener, OnRequestListener {

	private NavigationBar navigationBar;
	private View loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_fragment_title_layout, container, false);
		navigationBar = (NavigationBar) view.findViewById(R.id.navigation_bar);
		FrameLayout fragment_content = (FrameLayout) view.findViewById(R.id.fragment_content);
		initNavigationBar(inflater);

		// Inflated with fragment_content as parent so it gets FrameLayout layout params, but not
		// attached yet; it starts hidden until setLoadingView shows it.
		loadingView = inflater.inflate(R.layout.empty_loading, fragment_content, false);
		loadingView.setVisibility(View.GONE);
		View content = onCreateFragmentView(inflater, fragment_content, savedInstanceState);
		if (content != null) {
			fragment_content.addView(content);
		}
		// Added after the content so it is the last child and draws on top of the content inside
		// the FrameLayout.
		fragment_content.addView(loadingView);
		return view;
	}

	private void initNavigationBar(LayoutInflater inflater) {
		// Clicks on the bar are routed to the overridable onLeftCLick and onRightClick hooks; the
		// right view is a fresh inflation that replaces whatever the bar's right slot held.
		navigationBar.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftCLick();
			}
		});
		View rightView = inflater.inflate(R.layout.navigation_bar_right, navigationBar, false);
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightClick();
			}
		});
		navigationBar.setRightView(rightView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * 子类的内容视图，放在导航栏下面
	 */
	protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void initView() {
	}

	public void initData() {
	}

	protected void onLeftCLick() {
	}

	protected void onRightClick() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 用 getMethod、getUrl、getParams、getClazz 请求数据，结果回到 loadDataSuccess / loadDataError
	 */
	public void loadData() {
		HttpManager.getInstance(getActivity()).loadData(getMethod(), getUrl(), getParams(), this, getClazz());
	}

	public String getMethod() {
		return HttpManager.METHOD_GET;
	}

	public String getUrl() {
		return null;
	}

	public AjaxParams getParams() {
		return null;
	}

	public Class getClazz() {
		return null;
	}

	@Override
	public void loadDataSuccess(Object obj) {
		hideLoadingView();
	}

	@Override
	public void loadDataError(Throwable t) {
		hideLoadingView();
	}

	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	public void setTitle(String title) {
		navigationBar.setTitle(title);
	}

	public void setLeftTitle(int titleId, boolean showBack) {
		navigationBar.setLeftTitle(getString(titleId), showBack);
	}

	public void setRightTitle(int titleId) {
		setRightTitle(getString(titleId));
	}

	public void setRightTitle(String title) {
		navigationBar.setRightTitle(title);
	}

	public void hideLeftView(boolean hide) {
		navigationBar.hideLeftView(hide);
	}

	public void hideRightView(boolean hide) {
		navigationBar.hideRightView(hide);
	}

	public void setLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}
}

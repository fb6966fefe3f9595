/*
 * Base activity that puts a navigation bar above a content frame. In that frame the subclass
 * content, an empty view and a loading view are stacked in that order, so the loading view draws
 * topmost. Both overlays start hidden. As an OnRequestListener, the activity hides the loading
 * view whichever way a request ends.
 */
package com.selnomex.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zendarel.yiyue.R;
import com.selnomex.network.OnRequestListener;

/**
 * Activity 基类：顶部导航栏，下面是子类的内容，内容之上有加载中视图和空视图。
 * onCreate 中依次调用 onCreateView、initView、initData。
 */
public class BaseLoadingAty extends FragmentActivity implements View.OnClickListener, OnRequestListener {

	private NavigationBar navigationBar;
	private View loadingView;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_fragment_title_layout);
		navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
		FrameLayout fragment_content = (FrameLayout) findViewById(R.id.fragment_content);
		// This calls onAddRightView, an overridable hook, before onCreateView, so an override
		// can't use views made there.
		initNavigationBar();
		initSystemBar();

		// The view is inflated with the frame as parent only for its layout params; it is attached
		// further down.
		emptyView = getLayoutInflater().inflate(R.layout.empty_loading_layout, fragment_content, false);
		emptyView.setVisibility(View.GONE);
		loadingView = getLayoutInflater().inflate(R.layout.empty_loading, fragment_content, false);
		loadingView.setVisibility(View.GONE);

		View content = onCreateView(savedInstanceState);
		// With the default null content, the frame holds only the two overlays.
		if (content != null) {
			fragment_content.addView(content);
		}
		// Added after the content so the overlays draw over it; the loading view goes last and
		// sits on top of both.
		fragment_content.addView(emptyView);
		fragment_content.addView(loadingView);

		initView();
		initData();
	}

	private void initNavigationBar() {
		navigationBar.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftCLick();
			}
		});
		View rightView = onAddRightView();
		// The view returned must not be null: it gets the click listener and is passed to
		// setRightView.
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightClick();
			}
		});
		navigationBar.setRightView(rightView);
	}

	/**
	 * 子类的内容视图，放在导航栏下面
	 */
	protected View onCreateView(Bundle savedInstanceState) {
		return null;
	}

	public void initView() {
	}

	public void initData() {
	}

	/**
	 * 导航栏右边的视图（TextView）
	 */
	protected View onAddRightView() {
		return getLayoutInflater().inflate(R.layout.navigation_bar_right, navigationBar, false);
	}

	/**
	 * 左边默认是返回
	 */
	protected void onLeftCLick() {
		finish();
	}

	protected void onRightClick() {
	}

	/**
	 * Empty, so a subclass that registers this activity as a click listener can override it.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void loadDataSuccess(Object obj) {
		// This class sends no request. A subclass that passes itself as the listener gets the
		// loading view hidden on either outcome as long as it calls super.
		hideLoadingView();
	}

	@Override
	public void loadDataError(Throwable t) {
		hideLoadingView();
	}

	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	public void setTitle(String title) {
		navigationBar.setTitle(title);
	}

	public void setLeftTitle(String title, boolean showBack) {
		navigationBar.setLeftTitle(title, showBack);
	}

	public void setRightTitle(int titleId) {
		// The resource id is resolved to its string and passed to the String overload.
		setRightTitle(getString(titleId));
	}

	public void setRightTitle(String title) {
		navigationBar.setRightTitle(title);
	}

	public void setLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
	}

	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 状态栏颜色：全屏时黑色，否则与导航栏同色
	 */
	public void initSystemBar() {
		// Reads FLAG_FULLSCREEN from the window's flags as they are when onCreate calls this.
		boolean fullScreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		// setStatusBarColor takes effect only when the window draws the system bar backgrounds, so
		// this flag must be added first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(fullScreen ? Color.BLACK : getResources().getColor(R.color.top_navigation_bar));
	}
}

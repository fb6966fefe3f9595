/*
 * Hosts the current user's video list by placing a MineVideoListFragment in its container, with
 * the title bar shown as "我的视频". doRefresh forwards to that fragment once it exists.
 */
package com.selnomex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zendarel.yiyue.R;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.ui.fragment.MineVideoListFragment;

/**
 * 
 * @Description: 我的视频模块页面类
 */
public class MineVideoListAty extends BaseLoadingAty {
	private View fl_minevideolist;
	private MineVideoListFragment mineVideoListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.activity_minevideolist, null);
	}

	@Override
	public void initData() {
		hideLoadingView();
		//将标题栏显示出来
		getNavigationBar().setVisibility(View.VISIBLE);
		//设置标题
		setTitle("我的视频");
	}

	@Override
	public void initView() {
		// 获得控件
		fl_minevideolist = findViewById(R.id.fl_minevideolist);
		// Replacing rather than adding leaves only one list fragment in the container.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		mineVideoListFragment = new MineVideoListFragment();
		t.replace(R.id.fl_minevideolist, mineVideoListFragment);
		t.commit();
	}
	
	@Override
	protected void onLeftCLick() {
		finish();
	}


	public void doRefresh() {
		// The fragment is created in initView, so calls made before then are ignored.
		if (mineVideoListFragment != null)
			mineVideoListFragment.doRefresh();
	}
}

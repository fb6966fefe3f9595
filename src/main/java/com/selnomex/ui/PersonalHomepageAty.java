/*
 * Hosts a PersonalHomepageFragment in a frame and always hides the base navigation bar. On
 * creation it writes an isHideNav flag into its own intent: false when the logged-in user is the
 * one named by the UserId extra, true otherwise.
 */
package com.selnomex.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.ui.fragment.PersonalHomepageFragment;

/**
 * 
 * @Description: 个人主页
 */
public class PersonalHomepageAty extends BaseLoadingAty {
	public final static String UserIdFlag = "UserId";
	public final static String IsHideNavFlag = "isHideNav";
	private Fragment homepageFragment;
	private FrameLayout fl_fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否显示导航栏
		if (UserCenter.isLogin()
				&& UserCenter.user().userId != null
				&& UserCenter.user().userId.equals(getIntent().getStringExtra(
						UserIdFlag)))
			getIntent().putExtra(IsHideNavFlag, false);
		else
			getIntent().putExtra(IsHideNavFlag, true);
	}

	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.activity_personalhomepage,
				null);
	}

	@Override
	protected void onLeftCLick() {
		super.onLeftCLick();
		finish();
	}

	@Override
	public void initData() {
		// The base navigation bar is hidden whatever the flag says.
		getNavigationBar().setVisibility(View.GONE);
	}

	@Override
	public void initView() {
		fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
		// Replacing rather than adding leaves only one homepage fragment in the frame.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		homepageFragment = new PersonalHomepageFragment();
		t.replace(R.id.fl_fragment, homepageFragment);
		t.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}

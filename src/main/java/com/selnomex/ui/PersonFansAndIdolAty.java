/*
 * Shows a two-tab pager of fans and idols using PersonFansFragment and PersonIdolFragment.
 * initView finds the indicator and pager, and initData builds the fragment list, attaches it
 * through MyFragmentPagerAdapter, and links the indicator with fixed titles. The tab and page
 * listeners are empty, so switching tabs only changes the visible page.
 */
package com.selnomex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendarel.yiyue.R;
import com.selnomex.adapter.MyFragmentPagerAdapter;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.ui.fragment.PersonFansFragment;
import com.selnomex.ui.fragment.PersonIdolFragment;
import com.selnomex.widget.TopNavigationTabIndicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 
 * @Description: 粉丝/偶像
 */

public class PersonFansAndIdolAty extends BaseLoadingAty{
	Fragment personFansFragment, personIdolFragment;
	private TabPageIndicator indicator;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Index 0 pairs with the fans fragment and index 1 with the idols fragment, matching the add
	 * order in initData.
	 */
	private String[] tabTitles =new String[]{"粉丝","偶像"};
	/**
	 * Public key for a user id extra.
	 */
	public static final String USER_ID = "userId";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		hideEmptyView();
		return getLayoutInflater().inflate(R.layout.activity_person_fans_idol, null);
	}
	
	TabPageIndicator.OnTabSelectedListener onTabSelecteListener;
	
	private void initOnTabReselectedListener() {
		onTabSelecteListener = new TabPageIndicator.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
			}

		};
	}

	@Override
	protected void onLeftCLick() {
		super.onLeftCLick();
		finish();
	}
	
	@Override
	public void initView() {
		indicator = (TabPageIndicator) this.findViewById(R.id.indicator);
		mPager = (ViewPager) findViewById(R.id.vp_content);
	}
	
	
	
	@Override
	public void initData() {
		hideLoadingView();
		fragmentsList = new ArrayList<Fragment>();
		personFansFragment = new PersonFansFragment();
		personIdolFragment = new PersonIdolFragment();
		fragmentsList.add(personFansFragment);
		fragmentsList.add(personIdolFragment);

		// The adapter must be set before setViewPager so the indicator can build its two tabs from
		// it.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentsList));
		mPager.setCurrentItem(0);
		indicator.setViewPager(mPager, tabTitles);
		initOnTabReselectedListener();
		indicator.setOnTabSelectedListener(onTabSelecteListener);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		setLeftTitle("粉丝/偶像", true);
	}
}

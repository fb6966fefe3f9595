/*
 * Hosts two child list fragments, hotFragment and newestFragment, in a ViewPager whose tab
 * indicator is titled from tabTitles. onCreateView finds the views before building the pager,
 * because initData uses mPager and indicator. doRefresh and submitFavour forward to whichever
 * child is on the current page.
 */
package com.selnomex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.yiyue.R;
import com.selnomex.adapter.MyFragmentPagerAdapter;
import com.selnomex.widget.TopNavigationTabIndicator.TabPageIndicator;

import java.util.ArrayList;

public class VideoFragment extends Fragment {

	private ArrayList<Fragment> fragmentsList;
	private TabPageIndicator indicator;
	private ViewPager mPager;
	private String[] tabTitles = { "热门", "最新" };

	TabPageIndicator.OnTabSelectedListener onTabSelecteListener;
	Fragment hotFragment, newestFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fg_video, null);
		initView(view);
		initData(view);
		return view;
	}

	private void initView(View view) {
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		mPager = (ViewPager) view.findViewById(R.id.vPager);

	}

	private void initOnTabReselectedListener() {
		onTabSelecteListener = new TabPageIndicator.OnTabSelectedListener() {

			@Override
			public void onTabSelected(int tabIndex) {
			}
		};
	}

	private void initData(View parentView) {

		fragmentsList = new ArrayList<Fragment>();
		hotFragment = new HotFragment();
		newestFragment = new NewestFragment();

		fragmentsList.add(hotFragment);
		fragmentsList.add(newestFragment);

		// getChildFragmentManager nests the pages under this fragment. The list order makes page 0
		// hotFragment and page 1 newestFragment, which the switches below rely on.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		indicator.setViewPager(mPager, tabTitles);

		initOnTabReselectedListener();
		indicator.setOnTabSelectedListener(onTabSelecteListener);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	public void doRefresh() {
		// mPager is null until onCreateView runs, so earlier calls do nothing; a page index other
		// than 0 or 1 is ignored.
		if (mPager != null) {
			switch (mPager.getCurrentItem()) {
			case 0:
				((HotFragment) hotFragment).doRefresh();
				break;
			case 1:
				((NewestFragment) newestFragment).doRefresh();
				break;
			}
		}
	}

	public void submitFavour() {
		if (mPager != null) {
			switch (mPager.getCurrentItem()) {
			case 0:
				((HotFragment) hotFragment).submitFavour();
				break;
			case 1:
				((NewestFragment) newestFragment).submitFavour();
				break;
			}
		}
	}
}

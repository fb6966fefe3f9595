/*
 * Builds one equally weighted TextView tab per page of the ViewPager's adapter, titled from the
 * array passed to setViewPager, inside a horizontally scrolling LinearLayout. It registers itself
 * as the pager's page-change listener and forwards every callback to the listener given through
 * setOnPageChangeListener, so that listener must be set here and not on the pager. A tab click
 * moves the pager, and the pager's onPageSelected comes back through setCurrentItem, which marks
 * the selected tab and scrolls it to the centre on the next frame.
 */
package com.selnomex.widget.TopNavigationTabIndicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.yiyue.R;

/**
 * A row of tab texts bound to a ViewPager. The tabs share the width; the current page's tab is
 * selected. The look of a tab comes from the theme's vpiTabPageIndicatorStyle, else
 * CustomTabPageIndicator.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/** Called whenever a tab is clicked, also when it is the current one. */
	public interface OnTabSelectedListener {
		void onTabSelected(int position);
	}

	private final LinearLayout mTabLayout;
	private final Context mTabContext;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private OnTabSelectedListener mTabSelectedListener;
	private String[] mTabNames;
	private int mSelectedTabIndex;
	private Runnable mTabSelector;

	/**
	 * The tag holds the index that addTab stored, so the click maps straight to a page.
	 */
	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			int index = (Integer) view.getTag();
			mViewPager.setCurrentItem(index);
			if (mTabSelectedListener != null) {
				mTabSelectedListener.onTabSelected(index);
			}
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// a theme without vpiTabPageIndicatorStyle gets the one of StyledIndicators
		if (context.getTheme().resolveAttribute(R.attr.vpiTabPageIndicatorStyle, new TypedValue(), true)) {
			mTabContext = context;
		} else {
			mTabContext = new ContextThemeWrapper(context, R.style.StyledIndicators);
		}
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		mTabSelectedListener = listener;
	}

	@Override
	public void setViewPager(ViewPager view, String[] tabNames, int initTab) {
		if (mViewPager != view) {
			if (mViewPager != null) {
				// Detaches from the previous pager so it stops calling back into this indicator.
				mViewPager.setOnPageChangeListener(null);
			}
			mViewPager = view;
			view.setOnPageChangeListener(this);
		}
		mTabNames = tabNames;
		mSelectedTabIndex = initTab;
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, String[] tabNames) {
		setViewPager(view, tabNames, view.getCurrentItem());
	}

	/** Rebuilds the tabs, reading the titles again from the array given to setViewPager. */
	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		// mTabNames must hold at least as many entries as the adapter has pages, otherwise addTab
		// throws ArrayIndexOutOfBoundsException.
		int count = mViewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, mTabNames[i]);
		}
		// Clamps a stale selection: index 5 with 3 pages becomes 2; with no pages it becomes -1
		// and no tab is selected.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	private void addTab(int index, CharSequence text) {
		TextView tab = new TextView(mTabContext, null, R.attr.vpiTabPageIndicatorStyle);
		tab.setTag(index);
		tab.setFocusable(true);
		tab.setOnClickListener(mTabClickListener);
		tab.setText(text);
		// Width 0 with weight 1 splits the row equally, and setFillViewport(true) makes the row at
		// least as wide as this view.
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		// This call re-enters the method through onPageSelected; the pager reports a page only
		// when it changes, so the second call ends there.
		mViewPager.setCurrentItem(item);
		int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View child = mTabLayout.getChildAt(i);
			boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
	}

	private void animateToTab(int position) {
		final View tabView = mTabLayout.getChildAt(position);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Centres the tab: with a view width of 1080, a tab 270 wide at left 540 scrolls
				// to 540 - 405 = 135. The scroll is posted so it runs after layout has placed the
				// tab, and an earlier pending scroll is removed so only the latest one runs.
				smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a pending scroll so it does not run after the view has left the window.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}

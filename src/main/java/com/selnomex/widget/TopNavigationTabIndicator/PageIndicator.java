package com.selnomex.widget.TopNavigationTabIndicator;

import android.support.v4.view.ViewPager;

/**
 * Indicators are page-change listeners so they can follow swipes on their bound ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * initTab picks the first selected tab.
	 */
	void setViewPager(ViewPager view, String[] tabNames, int initTab);

	void setViewPager(ViewPager view, String[] tabNames);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the
	 * views are drawn on screen (e.g., default start page).
	 * </p>
	 * 
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}

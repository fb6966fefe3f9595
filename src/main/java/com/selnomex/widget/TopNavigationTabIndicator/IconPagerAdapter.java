package com.selnomex.widget.TopNavigationTabIndicator;

/**
 * Supplies a per-tab icon resource, indexed like getCount.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon resource to show as tab
	 * 
	 * @param index
	 *            - of current tab
	 * @return The icon!
	 */
	int getIconResId(int index);

	/**
	 * Return the number of views available.
	 */
	public int getCount();
}

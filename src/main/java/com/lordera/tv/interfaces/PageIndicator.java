package com.lordera.tv.interfaces;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view);
	/**
	 * Listener that receives the page-change events passing through the indicator.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Bind the indicator to a ViewPager.
	 *
	 * @param initialPosition
	 *            The initial position to set the viewpager to.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the
	 * views are drawn on screen (e.g., default start page).
	 * </p>
	 */
	void setCurrentItem(int item);


	/**
	 * Call after the pager's page count changes so the indicator redraws to match.
	 */
	void notifyDataSetChanged();
}

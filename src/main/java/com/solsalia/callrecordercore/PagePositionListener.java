/*
 * Forwards ViewPager events to PlayerActivity. Every scroll step calls onPagesScrolled, and each
 * page selection refreshes the options menu. Selecting page 0 also calls onContactPageSelected.
 */
package com.solsalia.callrecordercore;

import android.support.v4.view.ViewPager;

class PagePositionListener implements ViewPager.OnPageChangeListener {
	final PlayerActivity activity;

	PagePositionListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.onPagesScrolled();
	}

	@Override
	public void onPageSelected(int position) {
		activity.invalidateOptionsMenu();
		if (position == 0) {
			activity.onContactPageSelected();
		}
	}
}

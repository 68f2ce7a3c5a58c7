package com.android.motherlovestreet.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.Button;

/**
 * 我的收藏：翻页时选中对应的 Tab，并加载该页的收藏
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MyCollection activity;

	TabPageChangeListener(MyCollection activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Only two pages: 0 is goods, and any other position is activities.
		Button tab = position == 0 ? activity.goodsTabButton : activity.activityTabButton;
		activity.currentTab.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		activity.currentTab = tab;
		tab.setTextColor(Color.rgb(0xff, 0x64, 0x8c));
		// The indicator offset is position times tab width, e.g. 1 × 180px = 180px.
		activity.tabIndicator.setTranslationX(position * tab.getWidth());
		// The page's collection is reloaded each time it is selected.
		if (position == 0) {
			activity.loadGoods();
		} else {
			activity.loadActivities();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

package com.android.motherlovestreet.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * 切换 Tab（按钮的 tag 为页序号）：我的优惠券翻到对应列表，我的收藏翻到对应页
 */
class TabClickListener implements View.OnClickListener {
	final MyCoupon couponActivity;
	final MyCollection collectionActivity;

	/**
	 * Exactly one activity is non-null, and the constructor used decides the branch in onClick.
	 */
	TabClickListener(MyCoupon activity) {
		this.couponActivity = activity;
		this.collectionActivity = null;
	}

	TabClickListener(MyCollection activity) {
		this.couponActivity = null;
		this.collectionActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each tab's tag must be its Integer page index. A missing tag throws on unboxing.
		int index = (Integer) v.getTag();
		if (couponActivity != null) {
			// The previous tab returns to grey before the new one is stored.
			couponActivity.selectedTab.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			couponActivity.selectedTab = (Button) v;
			couponActivity.selectedTab.setTextColor(Color.rgb(0xff, 0x64, 0x8c));
			// The indicator moves one tab width per index, e.g. index 2 with 120px tabs gives
			// 240px.
			couponActivity.tabLine.setTranslationX(index * v.getWidth());
			couponActivity.viewFlipper.setDisplayedChild(index);
		} else {
			// 页面切换时由 TabPageChangeListener 更新选中的 Tab
			collectionActivity.viewPager.setCurrentItem(index);
		}
	}
}

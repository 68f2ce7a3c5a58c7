package com.android.motherlovestreet.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 我的收藏：商品页和专场页
 */
class CollectionPagerAdapter extends PagerAdapter {
	final MyCollection activity;

	CollectionPagerAdapter(MyCollection activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.pageViews.get(position);
		// addView throws if the page still has a parent. destroyItem removing it keeps pages
		// reusable.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

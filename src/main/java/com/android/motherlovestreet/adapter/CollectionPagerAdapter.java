package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.motherlovestreet.cart.CollectionFragment;
import com.android.motherlovestreet.cart.CollectionGoodsFragment;

/**
 * 我的收藏：两页，收藏的商品和收藏的专场
 */
public class CollectionPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The number of titles sets the number of pages, so adding a title adds a page.
	 */
	private static final String[] TITLES = { "商品", "专场" };

	public CollectionPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Page 0 shows the saved goods. Every other position shows the saved sales.
		if (position == 0) {
			return CollectionGoodsFragment.newInstance(position);
		}
		return CollectionFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}

/*
 * Shows a swipeable gallery of the image URLs passed in the intent, one ImageFragment per page,
 * with a text indicator for the current page. The start page comes from the image_index extra, but
 * a saved position from instance state takes precedence over it.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.ImageFragment;
import com.android.motherlovestreet.customview.HackyViewPager;

import java.util.ArrayList;

/**
 * @category 大图浏览
 *
 */
public class ImagePagerActivity extends BaseFragmentActivity {
	public static final String INDEX_EXTRA = "image_index";
	public static final String URLS_EXTRA = "image_urls";
	private static final String STATE_POSITION_KEY = "STATE_POSITION";
	
	private int currentPosition;

	HackyViewPager viewPager;
	TextView indicator;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		Intent intent = getIntent();
		currentPosition = intent.getIntExtra(INDEX_EXTRA, 0);
		ArrayList<String> urls = (ArrayList<String>) getIntent()
				.getSerializableExtra(URLS_EXTRA);
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		// A missing image_urls extra gives a null list, which the adapter treats as zero pages.
		ImageUrlAdapter adapter = new ImageUrlAdapter(getSupportFragmentManager(),urls);
		viewPager.setAdapter(adapter);
		
		indicator = (TextView) findViewById(R.id.indicator);
		// The indicator first reads page 1 of the count even when the start index is later;
		// updating it is left to the page change listener.
		CharSequence text = getString(R.string.viewpager_indicator, 1,
				viewPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		viewPager.setOnPageChangeListener(new ImagePagerPageChangeListener(this));
		
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
		}
		viewPager.setCurrentItem(currentPosition);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 保存当前位置
		outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
	}
	
	/**
	 * FragmentStatePagerAdapter keeps only nearby pages and rebuilds the others through getItem,
	 * so getItem must build a new fragment on every call.
	 */
	private class ImageUrlAdapter extends FragmentStatePagerAdapter {
		public ArrayList<String> imageUrls;
		
		public ImageUrlAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			return ImageFragment.newInstance(imageUrls.get(position));
		}
	}
}

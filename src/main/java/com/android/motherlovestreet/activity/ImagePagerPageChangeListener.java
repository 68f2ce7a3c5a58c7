/*
 * Keeps ImagePagerActivity's page indicator text in step with the selected page. The scroll
 * callbacks do nothing.
 */
package com.android.motherlovestreet.activity;

import android.support.v4.view.ViewPager;

import com.android.motherlovestreet.R;

class ImagePagerPageChangeListener implements ViewPager.OnPageChangeListener {

    ImagePagerPageChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so selecting the first of 5 pages formats the resource with 1 and
        // 5.
        String text = activity.getString(R.string.viewpager_indicator, position + 1,
                activity.viewPager.getAdapter().getCount());
        activity.indicator.setText(text);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final ImagePagerActivity activity;
}

/*
 * Keeps currentIndex of GoodsPicDetailActivity equal to the selected page and updates the page
 * counter text. The scroll callbacks do nothing.
 */
package com.android.motherlovestreet.activity;

import android.support.v4.view.ViewPager;

class PicPageChangeListener implements
        ViewPager.OnPageChangeListener {
    /**
     * 序号选中事件。
     */
    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // The counter is one-based: selecting page 0 of 5 images shows "1/5".
        activity.countText.setText((activity.currentIndex + 1) + "/"
                + activity.imageUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final GoodsPicDetailActivity activity;

    PicPageChangeListener(GoodsPicDetailActivity activity) {
        this.activity = activity;
    }
}

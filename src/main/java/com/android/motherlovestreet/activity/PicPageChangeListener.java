package com.android.motherlovestreet.activity;

import android.support.v4.view.ViewPager;

class PicPageChangeListener implements
        ViewPager.OnPageChangeListener {
    /**
     * 序号选中事件。
     */
    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.indexView.setText((activity.currentPosition + 1) + "/"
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

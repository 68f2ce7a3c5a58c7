/*
 * Pager adapter that serves the prebuilt TouchImageView list of GoodsPicDetailActivity to a
 * GalleryViewPager. It adds and removes the same view objects instead of creating new ones, and
 * each page key is the view itself. The page count is the size of views.
 */
package com.android.motherlovestreet.activity;

import android.view.View;
import android.view.ViewGroup;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

class PicPagerAdapter extends BasePagerAdapter {

    PicPagerAdapter(GoodsPicDetailActivity activity) {
        this.activity = activity;
    }

    final GoodsPicDetailActivity activity;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public int getCount() {
        return activity.views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up again by position in views rather than taken from the object
        // argument.
        container.removeView(activity.views.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The container must be a GalleryViewPager, and its mCurrentView is set to the
        // TouchImageView of the primary page.
        GalleryViewPager g = (GalleryViewPager) container;
        g.mCurrentView = activity.views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView image = activity.views.get(position);
        // The same view instance is reused, so it must not still be attached to a parent when it
        // is added here.
        container.addView(image, 0);
        return image;
    }



}

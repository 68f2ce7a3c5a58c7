/* Stand-in for TouchGallery's GalleryViewPager (not served): a ViewPager that leaves the touches to the
   current TouchImageView while it is zoomed in, so the picture pans instead of the page turning. */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {

	/** 当前页的图片，由适配器的 setPrimaryItem 设置 */
	public TouchImageView mCurrentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Unlike TouchGallery, a zoomed picture blocks paging even at an edge.
		if (mCurrentView != null && mCurrentView.isZoomed()) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
}

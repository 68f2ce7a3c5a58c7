/* Stand-in for TouchGallery's BasePagerAdapter (not served): a PagerAdapter that remembers the page shown. */
package ru.truba.touchgallery.GalleryWidget;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends PagerAdapter {

	/** 当前显示的页 */
	protected int mCurrentPosition = -1;

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mCurrentPosition = position;
	}
}

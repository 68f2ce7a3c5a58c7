/*
 * Lets the container be pulled up only when the touched scroll view is at its bottom while the
 * first view shows. It returns false, so normal scrolling continues.
 */
package com.android.motherlovestreet.customview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class BottomTouchListener implements View.OnTouchListener
{
	final ScrollViewContainer container;

	BottomTouchListener(ScrollViewContainer container)
	{
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ScrollView sv = (ScrollView) v;
		// At the bottom, scrollY equals the child height minus the viewport height; for example,
		// 1500 - 600 = 900.
		if (sv.getScrollY() == ((sv.getChildAt(0).getMeasuredHeight() - sv
				.getMeasuredHeight())) && container.currentViewIndex == 0)
		{
			// 滚动条到达底部
			container.canPullUp = true;
		}
		else
		{
			container.canPullUp = false;
		}
		return false;
	}
}

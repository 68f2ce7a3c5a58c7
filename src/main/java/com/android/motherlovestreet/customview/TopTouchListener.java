/*
 * Lets the container be pulled down only when the touched scroll view is at its top while the
 * second view shows. It returns false, so normal scrolling continues.
 */
package com.android.motherlovestreet.customview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class TopTouchListener implements View.OnTouchListener
{
	final ScrollViewContainer container;

	TopTouchListener(ScrollViewContainer container)
	{
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ScrollView sv = (ScrollView) v;
		if (sv.getScrollY() == 0 && container.currentViewIndex == 1)
		{
			container.canPullDown = true;
		}
		else
		{
			container.canPullDown = false;
		}
		return false;
	}
}

/*
 * Dismisses the popup when a finger lifts above the top of its pcd_pop_layout panel. It compares
 * the event's y with the panel's top and consumes every touch event.
 */
package com.android.motherlovestreet.customview;

import android.view.MotionEvent;
import android.view.View;

import com.android.motherlovestreet.R;

class OutsideTouchListener implements View.OnTouchListener
{
	final PcdPopupWindow dialog;

	OutsideTouchListener(PcdPopupWindow dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int popupTop = dialog.contentView.findViewById(R.id.pcd_pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (y < popupTop)
			{
				dialog.dismiss();
			}
		}
		return true;
	}
}

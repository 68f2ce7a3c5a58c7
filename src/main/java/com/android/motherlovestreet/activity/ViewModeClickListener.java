/*
 * Toggles OneCategoryGoodsList2's collected flag on click and sends the matching request: 0 to
 * collect when the flag becomes true, and 1 to cancel otherwise.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class ViewModeClickListener implements View.OnClickListener
{
	final OneCategoryGoodsList2 oneCategoryGoodsList;

	ViewModeClickListener(OneCategoryGoodsList2 list)
	{
		this.oneCategoryGoodsList = list;
	}

	@Override
	public void onClick(View view)
	{
		// The flag flips before the request is sent, so it already holds the new state while the
		// reply is pending.
		this.oneCategoryGoodsList.isCollected = (!this.oneCategoryGoodsList.isCollected);
		if (this.oneCategoryGoodsList.isCollected)
		{
			this.oneCategoryGoodsList.requestCollect(0);
			return;
		}
		this.oneCategoryGoodsList.requestCollect(1);
	}
}

/*
 * Handles the reply to a collect or uncollect request sent from OneCategoryGoodsList2. On a zero
 * result code it swaps the collection icon and shows a matching toast.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class CollectResponseHandler extends BaseFragmentActivity.ResponseHandler
{
	final OneCategoryGoodsList2 oneCategoryGoodsList;
	/**
	 * 0 means a collect was requested; any other value is treated as a cancel.
	 */
	final int action;

	CollectResponseHandler(OneCategoryGoodsList2 list, boolean showProgress, int action)
	{
		list.super(showProgress);
		this.oneCategoryGoodsList = list;
		this.action = action;
	}

	@Override
	public void onResult(int code,
			Header[] headers,
			JSONObject response)
	{
		// A nonzero code leaves the icon and toast untouched here.
		if (code == 0)
		{
			if (this.action == 0)
			{
				this.oneCategoryGoodsList.rightThreeIcon.setImageResource(R.mipmap.collection_pressed);
				this.oneCategoryGoodsList.showToast(this.oneCategoryGoodsList.getString(R.string.collect_activity_success));
			}
			else
			{
				this.oneCategoryGoodsList.rightThreeIcon.setImageResource(R.mipmap.collection_normal);
				this.oneCategoryGoodsList.showToast(this.oneCategoryGoodsList.getString(R.string.cancel_collect_activity_success));
			}
		}
	}
}

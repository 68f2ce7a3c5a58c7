/*
 * Opens GoodsDetailActivityAgain for a tapped goods cell, passing the list's activityId and that
 * row's GoodsId, but only while the sale activity is ongoing.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.R;

class GoodsItemClickListener2 implements AdapterView.OnItemClickListener
{
	final OneCategoryGoodsList2 oneCategoryGoodsList;

	GoodsItemClickListener2(OneCategoryGoodsList2 list)
	{
		this.oneCategoryGoodsList = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Before the activity is ongoing, a tap only shows a toast and opens nothing.
		if (!this.oneCategoryGoodsList.activityOngoing)
		{
			this.oneCategoryGoodsList.showToast(this.oneCategoryGoodsList.getString(R.string.one_category_activity_not_start));
			return;
		}
		Intent intent = new Intent(this.oneCategoryGoodsList, GoodsDetailActivityAgain.class);
		intent.putExtra("ActivityId", this.oneCategoryGoodsList.activityId);
		// position indexes goodsData directly, so the grid's rows must keep the same order as that
		// list.
		intent.putExtra("GoodsId", this.oneCategoryGoodsList.goodsData.get(position).get("GoodsId"));
		this.oneCategoryGoodsList.startActivity(intent);
	}
}

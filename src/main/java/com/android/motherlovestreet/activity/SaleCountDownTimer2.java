/*
 * Shows the time left in the sale on OneCategoryGoodsList2's countdown text at each tick. When
 * time runs out it shows the over text and reloads page 1 of the goods, with the fourth argument
 * false where the pull listeners pass true.
 */
package com.android.motherlovestreet.activity;

import android.os.CountDownTimer;

import com.android.motherlovestreet.R;

class SaleCountDownTimer2 extends CountDownTimer
{
	final OneCategoryGoodsList2 oneCategoryGoodsList;

	SaleCountDownTimer2(OneCategoryGoodsList2 list, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.oneCategoryGoodsList = list;
	}

	@Override
	public void onFinish()
	{
		this.oneCategoryGoodsList.countDownTextView.setText(this.oneCategoryGoodsList.getString(R.string.one_category_activity_is_over));
		this.oneCategoryGoodsList.pageNum = 1;
		this.oneCategoryGoodsList.loadGoodsList(this.oneCategoryGoodsList.currentSort, "" + this.oneCategoryGoodsList.pageNum, "10", false, this.oneCategoryGoodsList.showStock);
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// Milliseconds are cut down to whole seconds before formatting; for example, 65999 ms
		// becomes 65.
		this.oneCategoryGoodsList.countDownTextView.setText(this.oneCategoryGoodsList.formatCountdown(millisUntilFinished / 1000L));
	}
}

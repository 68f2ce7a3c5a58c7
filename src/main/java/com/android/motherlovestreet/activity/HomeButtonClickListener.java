/*
 * Returns to HomeActivity from OneCategoryGoodsList2 by first finishing the activities the app
 * object tracks and then starting the home screen.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

class HomeButtonClickListener implements View.OnClickListener
{
	final OneCategoryGoodsList2 oneCategoryGoodsList;

	HomeButtonClickListener(OneCategoryGoodsList2 list)
	{
		this.oneCategoryGoodsList = list;
	}

	@Override
	public void onClick(View view)
	{
		this.oneCategoryGoodsList.app.finishAllActivities();
		Intent intent = new Intent(this.oneCategoryGoodsList, HomeActivity.class);
		this.oneCategoryGoodsList.startActivity(intent);
	}
}

/*
 * Click handler for the home page's category icon: it opens CategoryActivity from the owning
 * HomeFragment's activity with an explicit Intent and no extras.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.CategoryActivity;

class CategoryClickListener implements View.OnClickListener {
	final HomeFragment owner;

	CategoryClickListener(HomeFragment homeFragment) {
		this.owner = homeFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), CategoryActivity.class);
		owner.startActivity(intent);
	}
}

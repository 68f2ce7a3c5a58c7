/*
 * Forwards a tap on a category row to CategoryFragment.selectCategory, which highlights the row
 * and fills the grid with that category's sub-categories.
 */
package com.android.motherlovestreet.cart;

import android.view.View;
import android.widget.AdapterView;

class TitleItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryFragment fragment;

	TitleItemClickListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.selectCategory(position);
	}
}

package com.android.motherlovestreet.category;

import android.view.View;

/**
 * 一级分类列表项的点击：选中该项
 */
class CategoryPositionClickListener implements View.OnClickListener {

	final CategoryAdapter owner;

	/** 列表项的位置 */
	final int position;

	CategoryPositionClickListener(CategoryAdapter o, int position) {
		owner = o;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Clicking the already selected row still notifies the click callback.
		owner.setSelectedPosition(position);
	}
}

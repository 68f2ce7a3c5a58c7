package com.android.motherlovestreet.carttag;

import android.view.View;

/**
 * 属性标签的点击监听
 */
class TagClickListener implements View.OnClickListener {

	final TagListView owner;

	TagClickListener(TagListView o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		// Must be set only on TagView instances, or this cast throws.
		owner.onTagClicked((TagView) v);
	}
}

package com.android.motherlovestreet.customview;

import android.database.DataSetObserver;

/**
 * 列表数据变化时重新排列
 */
class HorizontalListDataObserver extends DataSetObserver {
	final HorizontalListView owner;

	HorizontalListDataObserver(HorizontalListView owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.reset();
	}

	@Override
	public void onInvalidated() {
		owner.reset();
	}
}

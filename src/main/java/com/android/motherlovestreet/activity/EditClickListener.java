package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.R;

/**
 * 我的收藏：编辑/完成，编辑时点击收藏即删除
 */
class EditClickListener implements View.OnClickListener {
	final MyCollection activity;

	EditClickListener(MyCollection activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editMode = !activity.editMode;
		activity.editButton.setText(activity.editMode ? activity.getString(R.string.complete)
				: activity.getString(R.string.edit));
		activity.goodsAdapter.notifyDataSetChanged();
		activity.activityAdapter.notifyDataSetChanged();
	}
}

package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 我的收藏：点击专场，编辑时删除收藏，否则进入专场
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	final MyCollection activity;

	ActivityItemClickListener(MyCollection activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap item = (HashMap) activity.activityList.get(position);
		// In edit mode a tap deletes at once. The position goes along so the callback can drop
		// that row.
		if (activity.editMode) {
			activity.deleteActivity((String) item.get("CollectionActivityId"), position);
		} else {
			Intent intent = new Intent(activity, OneCategoryGoodsList2.class);
			// SortBy is sent empty. ActivityId comes from the collected item.
			intent.putExtra("SortBy", "");
			intent.putExtra("ActivityId", (String) item.get("ActivityId"));
			activity.startActivity(intent);
		}
	}
}

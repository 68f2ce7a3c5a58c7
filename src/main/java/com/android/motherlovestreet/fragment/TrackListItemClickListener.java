package com.android.motherlovestreet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.activity.GoodsDetailActivityAgain;

/**
 * 点击商品：打开商品详情
 */
class TrackListItemClickListener implements AdapterView.OnItemClickListener {

	final TrackListFragment owner;

	TrackListItemClickListener(TrackListFragment o) {
		owner = o;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's data list directly.
		Intent intent = new Intent(owner.getActivity(), GoodsDetailActivityAgain.class);
		// Passes the activity id so the detail page opens the goods within this activity.
		intent.putExtra("ActivityId", owner.activityId);
		intent.putExtra("GoodsId", owner.adapter.getDataList().get(position).get("goods_id"));
		owner.startActivity(intent);
	}
}

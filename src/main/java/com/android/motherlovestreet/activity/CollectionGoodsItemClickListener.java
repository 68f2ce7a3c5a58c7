package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 我的收藏：点击商品，编辑时删除收藏，否则查看商品详情
 */
class CollectionGoodsItemClickListener implements AdapterView.OnItemClickListener {
	final MyCollection activity;

	CollectionGoodsItemClickListener(MyCollection activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap item = (HashMap) activity.goodsList.get(position);
		// In edit mode a tap deletes at once. The position goes along so the callback can drop
		// that row.
		if (activity.editMode) {
			activity.deleteGoods((String) item.get("CollectionGoodsId"), position);
		} else {
			Intent intent = new Intent(activity, GoodsDetailActivityAgain.class);
			// ActivityId is sent empty; only GoodsId identifies the goods.
			intent.putExtra("ActivityId", "");
			intent.putExtra("GoodsId", (String) item.get("GoodsId"));
			activity.startActivity(intent);
		}
	}
}

package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 旧版商品列表：点击商品查看详情
 */
class OldGoodsItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsListActivity_old owner;

	OldGoodsItemClickListener(GoodsListActivity_old o) {
		owner = o;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner, GoodsDetailActivityAgain.class);
		// ActivityId is sent as an empty string rather than left out.
		intent.putExtra("ActivityId", "");
		// position indexes goodsItems directly; a row without GoodsId passes a null extra.
		intent.putExtra("GoodsId", owner.goodsItems.get(position).get("GoodsId"));
		owner.startActivity(intent);
	}
}

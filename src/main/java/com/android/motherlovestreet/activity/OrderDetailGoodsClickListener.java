package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.model.GoodsItem;

/**
 * 点击订单中的商品，打开商品详情
 */
class OrderDetailGoodsClickListener implements View.OnClickListener {
	final OrderDetail activity;

	OrderDetailGoodsClickListener(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each goods view must carry its GoodsItem as tag; without one, goods is null.
		GoodsItem goods = (GoodsItem) v.getTag();
		Intent intent = new Intent(activity, GoodsDetailActivityAgain.class);
		intent.putExtra("GoodsId", goods.goodsId);
		activity.startActivity(intent);
	}
}

package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.model.GoodsItem;

/**
 * 评论商品
 */
class RemarkClickListener implements View.OnClickListener {
	final OrderDetail activity;

	RemarkClickListener(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GoodsItem goods = (GoodsItem) v.getTag();
		Intent intent = new Intent(activity, RemarkGoodsActivity.class);
		intent.putExtra("OrderNo", activity.orderNo);
		intent.putExtra("GoodsId", goods.goodsId);
		intent.putExtra("ProductId", goods.productId);
		intent.putExtra("GoodsImgUrl", goods.imgUrl);
		intent.putExtra("GoodsItemName", goods.name);
		activity.startActivity(intent);
	}
}

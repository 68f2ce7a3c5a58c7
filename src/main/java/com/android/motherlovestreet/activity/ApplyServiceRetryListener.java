package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.model.GoodsItem;

/**
 * 申请售后（已完成订单）
 */
class ApplyServiceRetryListener implements View.OnClickListener {
	final OrderDetail activity;

	ApplyServiceRetryListener(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The button's tag must hold the GoodsItem of its row; any other tag throws
		// ClassCastException.
		GoodsItem goods = (GoodsItem) v.getTag();
		activity.applyAftermarket(activity.orderNo, goods.goodsId, goods.productId);
	}
}

package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 评论成功、申请售后成功后刷新订单详情
 */
class RefreshReceiver extends BroadcastReceiver {
	final OrderDetail activity;

	RefreshReceiver(OrderDetail activity) {
		this.activity = activity;
	}

	/**
	 * Only the two refresh actions reload; any other action is ignored. The reload uses the
	 * activity's current orderNo.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("motherlovestreet.remark.success.to.refresh".equals(action)
				|| "motherlovestreet.apply.aftermarket.success.to.refresh".equals(action)) {
			activity.loadOrderInfo(activity.orderNo);
		}
	}
}

/*
 * When a goods row's remark action is tapped in GoodsCommentListActivity, opens
 * ApplyCustomerService for that goods. It passes the GoodsId, the ProductId and the order number,
 * then closes the list.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import com.android.motherlovestreet.adapter.AfterSaleAdapter;
import com.android.motherlovestreet.model.CustomerServiceGoods;

class GoodsCommentApplyListener implements AfterSaleAdapter.OnRemarkClickListener {
    final GoodsCommentListActivity activity;

    GoodsCommentApplyListener(GoodsCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemarkClick(int position) {
        CustomerServiceGoods goods = activity.adapter.getGoods(position);
        // Goods already marked as remarked are ignored, so a tap on them starts nothing.
        if (!goods.isRemark()) {
            Intent intent = new Intent(activity, ApplyCustomerService.class);
            intent.putExtra("GoodsId", goods.getGoodsId());
            intent.putExtra("ProductId", goods.getProductId());
            intent.putExtra("OrderNo", activity.orderNo);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}

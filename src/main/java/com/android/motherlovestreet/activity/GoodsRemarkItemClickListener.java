/*
 * Routes a tap on a row of GoodsRemarkListActivity's adapter. A row whose isRemark value is "0"
 * opens RemarkGoodsActivity for a result; any other value opens RemarkedGoodsActivity. Both
 * screens get the same extras: the activity's orderNo plus the row's goods id, product id, image
 * URL and name.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import com.android.motherlovestreet.adapter.RemarkGoodsAdapter;

import java.util.HashMap;

class GoodsRemarkItemClickListener implements RemarkGoodsAdapter.OnItemClickListener {

    GoodsRemarkItemClickListener(GoodsRemarkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        HashMap<String, String> remarkItem = activity.adapter.getItems().get(position);
        // A row map with no entries ignores the tap.
        if (!remarkItem.isEmpty()) {
            // Only the exact string "0" counts as not yet reviewed. A missing key gives null and
            // falls to the reviewed branch.
            if ("0".equals(remarkItem.get("isRemark"))) {
                //未评价，去评价
                Intent intent = new Intent(activity, RemarkGoodsActivity.class);
                intent.putExtra("OrderNo", activity.orderNo);
                intent.putExtra("GoodsId", remarkItem.get("GoodsId"));
                // The product id is read under the key "PruductId" exactly as written, so the
                // adapter's row maps must use that same key.
                intent.putExtra("ProductId", remarkItem.get("PruductId"));
                intent.putExtra("GoodsImgUrl", remarkItem.get("ImageUrl"));
                intent.putExtra("GoodsItemName", remarkItem.get("Name"));
                // Started with request code 0, so the list activity gets a result callback with
                // that code when the review screen closes.
                activity.startActivityForResult(intent, 0);
            } else {
                //已评价，显示评价
                Intent intent = new Intent(activity, RemarkedGoodsActivity.class);
                intent.putExtra("OrderNo", activity.orderNo);
                intent.putExtra("GoodsId", remarkItem.get("GoodsId"));
                intent.putExtra("ProductId", remarkItem.get("PruductId"));
                intent.putExtra("GoodsImgUrl", remarkItem.get("ImageUrl"));
                intent.putExtra("GoodsItemName", remarkItem.get("Name"));
                activity.startActivity(intent);
            }
        }
    }

    final GoodsRemarkListActivity activity;
}

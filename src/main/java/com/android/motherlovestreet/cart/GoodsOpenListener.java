/*
 * Opens the goods list of a special when its header in the cart is tapped. It passes the special's
 * id as ActivityId, plus empty SortBy and AttachGoodsId extras, to OneCategoryGoodsList2.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.text.TextUtils;

import com.android.motherlovestreet.activity.OneCategoryGoodsList2;
import com.android.motherlovestreet.adapter.CartGroupAdapter;

class GoodsOpenListener implements CartGroupAdapter.OnGroupClickListener {
    final CartFragment2 owner;

    GoodsOpenListener(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupClick(int groupPosition, int childPosition) {
        // childPosition indexes the specials under the supplier at groupPosition.
        String specialId = this.owner.cartAdapter.getItems()
                .get(groupPosition).getSpecials().get(childPosition)
                .getSpecialId();
        // An empty id or "0" opens nothing, so such specials are not navigable.
        if(!TextUtils.isEmpty(specialId) && !"0".equals(specialId)) {
            Intent intent = new Intent();
            intent.putExtra("ActivityId", this.owner.cartAdapter
                    .getItems()
                    .get(groupPosition).getSpecials().get(childPosition).getSpecialId());
            intent.putExtra("SortBy", "");
            intent.putExtra("AttachGoodsId", "");
            intent.setClass(this.owner.getActivity(), OneCategoryGoodsList2.class);
            this.owner.startActivity(intent);
        }

    }
}

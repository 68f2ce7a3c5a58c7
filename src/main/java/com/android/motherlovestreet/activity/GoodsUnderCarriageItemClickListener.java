/*
 * Opens OneCategoryGoodsList2 for a tapped row. It passes the name of the matching entry in the
 * activity's activities list as ActivityId, with an empty SortBy.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GoodsUnderCarriageItemClickListener implements AdapterView.OnItemClickListener {

    GoodsUnderCarriageItemClickListener(GoodsUnderCarriageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes activities directly, so the adapter must show that same list in the
        // same order.
        intent.putExtra("ActivityId", activity.activities.get(position).getName());
        intent.putExtra("SortBy", "");
        intent.setClass(activity, OneCategoryGoodsList2.class);
        activity.startActivity(intent);
    }

    final GoodsUnderCarriageActivity activity;
}

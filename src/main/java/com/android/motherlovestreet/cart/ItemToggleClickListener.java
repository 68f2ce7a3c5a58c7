/*
 * Toggles a collection row's isDeleted flag when the row is tapped, and mirrors the new value on
 * the row's checkbox.
 */
package com.android.motherlovestreet.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

class ItemToggleClickListener implements View.OnClickListener {
    final CollectionFragment.CollectionAdapter adapter;
    ItemToggleClickListener(CollectionFragment.CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = ((Integer)v.getTag()).intValue();
        // The row map must already hold an isDeleted Boolean; a missing key makes the unboxing
        // throw.
        boolean curIsDeleted = ((Boolean)this.adapter.fragment.activityList
                .get(position).get("isDeleted")).booleanValue();
        // The tapped view must be a RelativeLayout whose first child is the CheckBox, or the casts
        // below throw.
        this.adapter.fragment.activityList.get(position)
                .put("isDeleted", Boolean.valueOf(!curIsDeleted));
        ((CheckBox)((RelativeLayout)v).getChildAt(0)).setChecked(!curIsDeleted);
    }
}

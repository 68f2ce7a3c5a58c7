package com.android.motherlovestreet.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.HashMap;

class ItemToggleClickListener implements View.OnClickListener {
    final CollectionFragment.CollectionAdapter holder;
    ItemToggleClickListener(CollectionFragment.CollectionAdapter arg1) {
        this.holder = arg1;
    }

    @Override
    public void onClick(View v) {
        int position = ((Integer)v.getTag()).intValue();
        boolean curIsDeleted = ((Boolean)((HashMap)this.holder.fragment.activityList
                .get(position)).get("isDeleted")).booleanValue();
        ((HashMap)this.holder.fragment.activityList.get(position))
                .put("isDeleted", Boolean.valueOf(!curIsDeleted));
        ((CheckBox)((RelativeLayout)v).getChildAt(0)).setChecked(!curIsDeleted);
    }
}

package com.android.motherlovestreet.cart;

import android.widget.CompoundButton;

import java.util.HashMap;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CollectionFragment.CollectionAdapter holder;
    ItemCheckedListener(CollectionFragment.CollectionAdapter arg1) {
        this.holder = arg1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = ((Integer)buttonView.getTag()).intValue();
        ((HashMap)this.holder.fragment.activityList.get(position)).put("isDeleted", Boolean.valueOf
                (isChecked));
    }
}

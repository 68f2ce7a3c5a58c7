/*
 * Stores a collection row's checkbox state in that row's map under isDeleted. The button's Integer
 * tag is the index into the fragment's activityList.
 */
package com.android.motherlovestreet.cart;

import android.widget.CompoundButton;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CollectionFragment.CollectionAdapter adapter;
    ItemCheckedListener(CollectionFragment.CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = ((Integer)buttonView.getTag()).intValue();
        this.adapter.fragment.activityList.get(position).put("isDeleted", Boolean.valueOf
                (isChecked));
    }
}

/*
 * Turns a long press on a CollectionFragment list row into a delete confirmation for that row's
 * position.
 */
package com.android.motherlovestreet.cart;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CollectionFragment owner;

    ItemLongClickListener(CollectionFragment o) {
        owner = o;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        this.owner.confirmDelete(position);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}

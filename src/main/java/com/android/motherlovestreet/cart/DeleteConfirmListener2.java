/*
 * Confirm handler for deleting one collection entry. It records the position in selectedPosition,
 * which DeleteResponseHandler later uses to remove the row, and sends that single entry to
 * deleteActivities.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final int position;
    final CollectionFragment owner;

    DeleteConfirmListener2(CollectionFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.owner.selectedPosition = this.position;
        ArrayList items = new ArrayList();
        items.add(this.owner.activityList.get(this.position));
        this.owner.deleteActivities(items);
    }
}

/*
 * Handles the server reply to a collection delete. On result 0 it toasts success, removes the row
 * recorded in selectedPosition, and shows the empty view once no rows remain.
 */
package com.android.motherlovestreet.cart;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteResponseHandler extends BaseFragment.JsonResponseHandler {
    final CollectionFragment owner;

    DeleteResponseHandler(CollectionFragment owner, boolean notifyOnError) {
        owner.super(notifyOnError);
        this.owner = owner;
    }

    @Override
    public void onJsonResult(int resultCode, Header[] headers, JSONObject response) {
        if (resultCode == 0) {
            owner.showToast(owner.getString(R.string.delete_success));
            // A selectedPosition of -1 means no row is pending; it is reset to -1 after removal,
            // so a later reply cannot remove a second row.
            if (owner.selectedPosition != -1 && owner.selectedPosition < owner.adapter.getCount()) {
                owner.activityList.remove(owner.selectedPosition);
                owner.adapter.notifyDataSetChanged();
                owner.selectedPosition = -1;
            }

            if (owner.adapter.getCount() == 0) {
                owner.showEmptyView();
            }
        }
    }
}

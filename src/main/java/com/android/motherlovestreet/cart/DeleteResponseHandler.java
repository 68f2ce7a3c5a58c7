package com.android.motherlovestreet.cart;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteResponseHandler extends BaseFragment.JsonResponseHandler {
    final CollectionFragment owner;

    DeleteResponseHandler(CollectionFragment owner, boolean isShowingLoading) {
        owner.super(isShowingLoading);
        this.owner = owner;
    }

    @Override
    public void onJsonResult(int statusCode, Header[] headers, JSONObject response) {
        if (statusCode == 0) {
            owner.showToast(owner.getString(R.string.delete_success));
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

/*
 * Completes a pull-to-refresh of CollectionFragment's list. On result 0 it replaces activityList
 * with the parsed entries, and on error it clears the list and resets the pull mode.
 */
package com.android.motherlovestreet.cart;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.apache.http.Header;
import org.json.JSONObject;

class RefreshResponseHandler extends BaseFragment.JsonResponseHandler {
    /**
     * On success the list is replaced, not appended to; an empty result shows the empty view
     * instead of refreshing the adapter.
     */
    final CollectionFragment owner;  @Override public void onJsonResult(int resultCode, Header[] headers, JSONObject response) {
            owner.pullRefreshGridView.onRefreshComplete();
            if (resultCode == 0) {
                owner.activityList = owner.parseActivities(response);
                if (owner.activityList.size() > 0) {
                    owner.adapter.notifyDataSetChanged();
                } else {
                    owner.showEmptyView();
                }
            }
        }

    @Override public void showError(int errorCode, Header[] headers, String message) {
            // onRefreshComplete runs on both the success and error paths so the pull indicator
            // stops; errors also limit pulling to the start.
            super.showError(errorCode, headers, message);
            owner.pullRefreshGridView.onRefreshComplete();
            owner.activityList.clear();
            owner.pullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            owner.adapter.notifyDataSetChanged();
        }

    RefreshResponseHandler(CollectionFragment owner) {
        owner.super();
        this.owner = owner;
    }
}

/*
 * Handles the filter list reply for FilterActivity. The loading dialog is dismissed on success and
 * on failure alike. The UTF-8 body is parsed into filterItems. The list is refreshed when entries
 * exist, or swapped for the empty view when none do.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class FilterResponseHandler extends JsonResponseHandler {

    final FilterActivity activity;

    FilterResponseHandler(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog.dismiss();

        String result = null;
        try {
            result = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // An empty or undecodable body leaves the previous filterItems and views untouched.
        if (!TextUtils.isEmpty(result)) {
            activity.filterItems = activity.parseFilters(result);
            if (activity.filterItems.size() > 0) {
                activity.filterAdapter.notifyDataSetChanged();
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        activity.loadingDialog.dismiss();
    }
}

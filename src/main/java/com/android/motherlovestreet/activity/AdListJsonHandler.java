/*
 * Handles the address-list reply for the list screen. On a zero result code it shows the
 * add-address row, stores the parsed addresses on the activity, and either fills the adapter or
 * shows the empty view.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

    class AdListJsonHandler extends BaseFragmentActivity.ResponseHandler {
        final AdListActivityL activity;

        AdListJsonHandler(AdListActivityL activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResult(int resultCode, Header[] headers, JSONObject jsonObject) {
            if (resultCode == 0) {
                activity.addNewAddressLayout.setVisibility(View.VISIBLE);
                // The parsed list replaces the activity's field before the check, so a null or
                // empty parse also drops any earlier addresses.
                activity.addresses = activity.parseAddressList(jsonObject);

                if (activity.addresses != null && !activity.addresses.isEmpty()) {
                    activity.setListVisible(true);
                    activity.adapter.setAddresses(activity.addresses);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.showEmptyView();
                }
            }
        }
    }

/*
 * Handles the usable-coupon list reply for the pull-to-refresh screen. It always ends the refresh
 * first, and on a zero result code it hands the parsed CouponArray to the activity, showing the
 * empty view when there are no coupons.
 */
package com.android.motherlovestreet.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

    class CouponJsonHandler extends BaseFragmentActivity.ResponseHandler {
        final UsableCouponActivityL activity;

        CouponJsonHandler(UsableCouponActivityL activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResult(int resultCode, Header[] headers, JSONObject jsonObject) {
            activity.couponListView.onRefreshComplete();
            if (resultCode == 0) {
                JSONArray couponArray = jsonObject.optJSONArray("CouponArray");
                // A missing CouponArray counts as an empty list, so setCoupons still runs and the
                // empty view appears.
                List coupons = couponArray == null ? new ArrayList() : activity.parseCoupons(couponArray);
                activity.setCoupons(coupons);
                if (coupons.size() == 0) {
                    activity.showEmptyView();
                }
            }
        }

        @Override
        public void handleErrorMessage(int statusCode, Header[] headers, String response) {
            // Base error handling runs first, then the refresh is ended so the pull indicator does
            // not stay up after a failed request.
            super.handleErrorMessage(statusCode, headers, response);
            activity.couponListView.onRefreshComplete();
        }
    }

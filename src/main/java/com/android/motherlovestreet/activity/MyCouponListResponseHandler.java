/*
 * Receives the reply to one coupon-list request of a given type, parses the coupons and stores
 * them on the activity under that type. Errors clear all three coupon lists and give the adapter
 * an empty list.
 */
package com.android.motherlovestreet.activity;

import java.util.ArrayList;

import com.android.motherlovestreet.model.Coupon;

import org.apache.http.Header;
import org.json.JSONObject;

class MyCouponListResponseHandler extends BaseFragmentActivity.ResponseHandler {

	final MyCouponActivity activity;

	final String type;

	MyCouponListResponseHandler(MyCouponActivity activity, String type) {
		// ResponseHandler is an inner class of BaseFragmentActivity, so its constructor needs the
		// enclosing instance, supplied as activity.super().
		activity.super();
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		activity.listView.onRefreshComplete();
		// A non-zero result code stops the refresh indicator but leaves the stored coupons
		// unchanged.
		if (resultCode == 0) {
			ArrayList<Coupon> coupons = activity.parseCoupons(result, type);
			activity.updateCoupons(coupons, type);
			// updateCoupons runs even for a null or empty result, before the empty view is shown.
			if (coupons == null || coupons.isEmpty()) {
				activity.showEmptyView();
			}
		}
	}

	@Override
	public void handleErrorMessage(int statusCode, Header[] headers,
			String responseString) {
		super.handleErrorMessage(statusCode, headers, responseString);
		activity.listView.onRefreshComplete();
		// All three lists are cleared, not only the one for this handler's type.
		activity.unUseCoupons.clear();
		activity.useCoupons.clear();
		activity.outTimeCoupons.clear();
		if (activity.adapter != null) {
			activity.adapter.setCoupons(new ArrayList<Coupon>());
		}

	}

}

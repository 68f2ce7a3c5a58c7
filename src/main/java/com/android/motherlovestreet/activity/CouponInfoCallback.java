package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.model.Coupon;
import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 优惠券查询回调：解析优惠券列表并显示，无优惠券时显示提示
 */
class CouponInfoCallback extends JsonResponseHandler {
	final MyCoupon activity;

	CouponInfoCallback(MyCoupon activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		activity.loadingDialog.dismiss();
		try {
			JSONObject result = new JSONObject(new String(response, "UTF-8"));
			// A missing ResultCode defaults to -1, so it is treated as not successful. The views
			// then stay as they were.
			if (result.optInt("ResultCode", -1) == 0) {
				// parseCoupons must not return null, since isEmpty is called on the result.
				ArrayList<Coupon> coupons = activity.parseCoupons(result);
				activity.coupons = coupons;
				activity.couponAdapter.setCoupons(coupons);
				activity.showListOrEmpty(!coupons.isEmpty(), activity.couponListView, activity.noCouponInfoView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		activity.loadingDialog.dismiss();
		// On failure the empty view is shown, as if there were no coupons.
		activity.showListOrEmpty(false, activity.couponListView, activity.noCouponInfoView);
	}
}

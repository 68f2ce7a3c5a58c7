/*
 * Reloads every coupon tab through loadAllTabs when the reply carries result code 0. The
 * showDialog flag is passed to the base handler's constructor.
 */
package com.android.motherlovestreet.activity;

import org.apache.http.Header;
import org.json.JSONObject;

class MyCouponLoadHandler extends BaseFragmentActivity.ResponseHandler {

	final MyCouponActivity activity;
	
	MyCouponLoadHandler(MyCouponActivity activity, boolean showDialog){
		activity.super(showDialog);
		this.activity = activity;
	}
	
	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			activity.loadAllTabs();
		}
	}

}

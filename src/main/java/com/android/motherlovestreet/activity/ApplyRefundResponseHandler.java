/*
 * On a zero result code, shows the refund success toast, reports RESULT_OK to the calling screen
 * and closes the refund screen; any other code leaves the screen open with no message.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ApplyRefundResponseHandler extends BaseFragmentActivity.ResponseHandler {
	final ApplyRefundActivity activity;

	ApplyRefundResponseHandler(ApplyRefundActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject responseJson) {
		if (resultCode == 0) {
			this.activity.showToast(this.activity.getString(R.string.apply_refund_success));
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}
}

/*
 * Turns a successful account response into the activity's account info, and redraws the account
 * view only when parsing gives a non-null result; other result codes are ignored.
 */
package com.android.motherlovestreet.activity;

import org.apache.http.Header;
import org.json.JSONObject;

class AccountManageHandler extends BaseFragmentActivity.ResponseHandler {
	final AccountManageActivity activity;

	AccountManageHandler(AccountManageActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject responseJson) {
		if (resultCode == 0) {
			this.activity.accountInfo = this.activity.parseAccountInfo(responseJson);
			if (this.activity.accountInfo != null) {
				this.activity.refreshAccountView();
			}
		}
	}
}

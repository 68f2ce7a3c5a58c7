/*
 * Thanks the user with a toast and closes FeedBackActivity on every result that reaches onResult.
 * Unlike the other handlers here, it does not check code.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FeedBackSubmitHandler extends BaseFragmentActivity.ResponseHandler {
    final FeedBackActivity activity;

    FeedBackSubmitHandler(FeedBackActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        activity.showToast(activity.getString(R.string.thanks_feedback));
        activity.finish();
    }
}

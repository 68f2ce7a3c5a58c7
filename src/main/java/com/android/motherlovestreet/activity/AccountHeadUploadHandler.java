/*
 * Handles the reply to a head icon upload for AccountManageActivity. Result code 0 toasts success,
 * shows the returned image path in the head icon with the avatar as placeholder, and sets
 * dataChanged; any other code or a failed request clears that flag.
 */
package com.android.motherlovestreet.activity;

import android.widget.Toast;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class AccountHeadUploadHandler extends BaseFragmentActivity.ResponseHandler {
  AccountHeadUploadHandler(AccountManageActivity activity) {
    // ResponseHandler is an inner class of BaseFragmentActivity, so each instance must be bound to
    // an enclosing activity through this qualified super call.
    activity.super();
    this.activity = activity;
  }

  final AccountManageActivity activity;

  @Override
  public void onResult(int resultCode, Header[] headers, JSONObject jsonResponse) {
    if (resultCode == 0) {
      Toast.makeText(activity, activity.getString(R.string.upload_head_icon_success), Toast.LENGTH_SHORT).show();
      String filePath = jsonResponse.optString("head_pic_src");
      activity.imageLoader.displayImageWithPlaceholder(filePath, activity.headIcon, R.mipmap.avatar);

      activity.dataChanged = true;
    } else {
      activity.dataChanged = false;
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    super.onFailure(statusCode, headers, errorResponse, e);

    activity.dataChanged = false;
  }
}

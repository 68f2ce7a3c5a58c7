/*
 * Handles the reply to saving the ID card on the confirmation screen. Code 0 toasts success,
 * relabels the button as edit, locks the ID field and shows the saved card. An error message
 * instead relabels the button as complete, toasts failure and unlocks the field so it can be saved
 * again.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The handler that receives a response from a save request of the ID card.
 */
class ReceiverSaveHandler extends BaseFragmentActivity.ResponseHandler {
  ReceiverSaveHandler(ConfirmOrderActivity_l activity) {
    activity.super();
    this.activity = activity;
  }

  final ConfirmOrderActivity_l activity;

  @Override
  public void onResult(int resultCode, Header[] headers, JSONObject jsonResponse) {
    if (resultCode == 0)
    {
      activity.showToast(activity.getString(R.string.save_ok));
      activity.editIdButton.setText(activity.getResources().getString(R.string.edit_id));
      activity.idCardEdit.setEnabled(false);
      activity.showIdCard(activity.idCard, false);
    }
  }

  @Override
  public void handleErrorMessage(int resultCode, Header[] headers, String message) {
    activity.editIdButton.setText(activity.getResources().getString(R.string.complete_id));
    activity.showToast(activity.getString(R.string.save_error));
    activity.idCardEdit.setEnabled(true);
  }
}

/*
 * Handles the response of the payment-confirmation request for a PayOrderFragment. It dismisses
 * the fragment's progress dialog, parses the JSON body, and records the outcome in confirmResult
 * and payStatus, then asks the hosting PayAndBackActivity to bindPayListener. A missing or empty
 * body, a nonzero ResultCode, or a parse error ends in a toast and leaves payStatus unchanged. A
 * transport failure only dismisses the dialog.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.PayAndBackActivity;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PayConfirmCallback extends JsonResponseHandler {
  final PayOrderFragment owner;

  PayConfirmCallback(PayOrderFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess (int i, Header[] headers, byte[] bytes) {
    // Dismissed first so that the dialog closes on every path through this method.
    owner.progressHelper.dismiss();
    if (bytes == null) {
      Toast.makeText(owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_SHORT)
          .show();
      return;
    }
    String responseString = null;
    try {
      // If decoding fails, responseString stays null and the empty-body toast below is shown.
      responseString = new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(responseString)) {
      Toast.makeText(owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_SHORT)
          .show();
    } else {
      try {
        JSONObject jsonObject = new JSONObject(responseString);
        if (jsonObject != null) {
          // getInt throws JSONException when ResultCode is absent or not a number; that exception
          // goes to the catch, which shows the failure toast.
          int resultCode = jsonObject.getInt("ResultCode");
          if (resultCode == 0) {
            owner.confirmResult = jsonObject.getInt("IsSuccess");
            // IsSuccess 0 maps to payStatus 0 and 1 maps to 1. Any other value also gives
            // payStatus 1, but with a failure toast. In every case the listener is bound
            // afterwards.
            if (owner.confirmResult == 0) {
              owner.payStatus = 0;
            } else if (owner.confirmResult == 1) {
              owner.payStatus = 1;
            } else {
              owner.payStatus = 1;
              Toast.makeText(owner.getActivity(), "\u786e\u8ba4\u652f\u4ed8\u7ed3\u679c\u5931\u8d25!", Toast.LENGTH_SHORT).show();
            }

            ((PayAndBackActivity) owner.getActivity()).bindPayListener();
          } else {
            // getString throws when ErrMsg is absent, so that case reaches the catch toast instead
            // of the fallback toast in this branch.
            String errMsg = jsonObject.getString("ErrMsg");
            if (!TextUtils.isEmpty(errMsg)) {
              Toast.makeText(owner.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(owner.getActivity(), "\u786e\u8ba4\u652f\u4ed8\u7ed3\u679c\u5931\u8d25!", Toast.LENGTH_SHORT).show();
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        Toast.makeText(owner.getActivity(), "\u786e\u8ba4\u652f\u4ed8\u7ed3\u679c\u5931\u8d25!", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onFailure (int i, Header[] headers, byte[] bytes, Throwable throwable) {
    owner.progressHelper.dismiss();
  }
}

/*
 * Parses the pay-method list response for a PayOrderFragment. It appends one map per entry of
 * PayMethodArray to owner.payMethods and makes the confirm button clickable once that list holds
 * any entry. An empty body, a nonzero ResultCode, a JSON error or a transport failure makes the
 * confirm button unclickable. A null body and a transport failure also show a toast. No progress
 * dialog is touched here.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayMethodCallback extends JsonResponseHandler {
  final PayOrderFragment owner;

  PayMethodCallback(PayOrderFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess (int i, Header[] headers, byte[] bytes) {
    // A null body shows a toast and returns, leaving the confirm button's clickable state as it
    // was.
    if (bytes == null) {
      Toast.makeText(owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_SHORT)
          .show();
      return;
    }
    String responseString = null;
    try {
      responseString = new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(responseString)) {
      owner.confirmButton.setClickable(false);
    } else {
      try {
        JSONObject jsonObject = new JSONObject(responseString);
        if (jsonObject != null) {
          int resultCode = jsonObject.getInt("ResultCode");
          if (resultCode == 0) {
            // getJSONArray throws when PayMethodArray is missing, so that case lands in the catch
            // and disables confirming.
            JSONArray jsonArray = jsonObject.getJSONArray("PayMethodArray");
            if (jsonArray != null && jsonArray.length() > 0) {
              JSONObject itemJsonObject;
              HashMap<String, String> itemMap = null;
              for (int j = 0; j < jsonArray.length(); j++) {
                // A non-object entry or a missing field throws here and stops the loop. Maps added
                // before that stay in payMethods, and the catch disables the button.
                itemJsonObject = jsonArray.getJSONObject(j);
                if (itemJsonObject != null) {
                  itemMap = new HashMap<>();
                  itemMap.put("PayName", itemJsonObject.getString("PayName"));
                  itemMap.put("PayDetail",
                      itemJsonObject.getString("PayDetail"));
                  itemMap.put("PayLogo", itemJsonObject.getString("PayLogo"));
                  itemMap.put("PayMethodId",
                      itemJsonObject.getString("PayMethodId"));
                  // Stored as the string false, so every method starts unselected.
                  itemMap.put("isSelected", "false");
                  owner.payMethods.add(itemMap);
                }
              }
            }
            // Checks the whole list, which this method only appends to, so entries from an earlier
            // response also enable the button.
            if (!owner.payMethods.isEmpty()) {
              owner.confirmButton.setClickable(true);
            }
          } else {
            owner.confirmButton.setClickable(false);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        owner.confirmButton.setClickable(false);
      }
    }
  }

  @Override
  public void onFailure (int i, Header[] headers, byte[] bytes, Throwable throwable) {
    Toast.makeText(owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_SHORT)
        .show();
    owner.confirmButton.setClickable(false);
  }
}

/*
 * Handles the pay-info response for a PayOrderFragment. On ResultCode 0 it copies the price, type,
 * submit URL, SDK and name into the fragment, stores Info for mobile_alipay or parses and starts
 * the weixin payment, updates the price and name labels, and decides whether the pay button is
 * shown. On a nonzero ResultCode it greys out and disables both the pay and confirm buttons and
 * shows ErrMsg or a fixed message. The progress dialog is dismissed first on both success and
 * failure.
 */
package com.android.motherlovestreet.cart;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PayInfoCallback extends JsonResponseHandler {
  final PayOrderFragment owner;

  PayInfoCallback(PayOrderFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess (int i, Header[] headers, byte[] bytes) {
    owner.progressHelper.dismiss();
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
      Toast.makeText(owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_SHORT)
          .show();
    } else {
      try {
        JSONObject jsonObject = new JSONObject(responseString);
        if (jsonObject != null) {
          int resultCode = jsonObject.getInt("ResultCode");
          if (resultCode == 0) {
            // Each of these uses getString, so every field must be present. Fields read before a
            // missing one are already written to the fragment when the catch shows its toast.
            owner.realPayPrice = jsonObject.getString("RealPayPrice");
            owner.payType = jsonObject.getString("PayType");
            owner.submitUrl = jsonObject.getString("SubmitUrl");
            owner.paySdk = jsonObject.getString("PaySdk");
            owner.payName = jsonObject.getString("PayName");
            // paySdk cannot be null here because getString throws rather than return null. Only
            // mobile_alipay and weixin get extra handling; any other value goes straight on to the
            // label and button steps.
            if (owner.paySdk.equals("mobile_alipay")) {
              owner.alipayInfo = jsonObject.getString("Info");
            } else if (owner.paySdk.equals("weixin")) {
              // The payment starts only when parseWxPayInfo returns a non-null result; otherwise a
              // fixed toast is shown.
              owner.wxPayInfo = owner.parseWxPayInfo(jsonObject);
              if (owner.wxPayInfo != null) {
                owner.startWxPay(owner.wxPayInfo);
              } else {
                Toast.makeText(owner.getActivity(), "\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f\u5931\u8d25!", Toast.LENGTH_SHORT).show();
              }
            }
            if (owner.realPayPrice != null) {
              owner.priceText.setText(owner.getString(R.string.money_icon)+owner.realPayPrice);
            }
            if (owner.payName != null) {
              owner.payNameText.setText(owner.payName);
            }
            // The pay button is shown and clickable only when PayType equals mobile, ignoring
            // case, and PaySdk matches an entry of the paysdk array, also ignoring case; every
            // other case hides it. Example: PayType MOBILE with a listed SDK shows the button.
            if ("mobile".equalsIgnoreCase(owner.payType)) {
              String[] paySdks =owner. getResources().getStringArray(R.array.paysdk);
              boolean isOfficialPaySdk = false;
              for (String paySdk : paySdks) {
                if (paySdk.equalsIgnoreCase(owner.paySdk)) {
                  owner.payButton.setBackgroundResource(R.drawable.activity_registerone_btn_bg);
                  owner.payButton.setVisibility(View.VISIBLE);
                  owner.payButton.setClickable(true);
                  isOfficialPaySdk = true;
                  break;
                }
              }
              if (!isOfficialPaySdk) {
                owner.payButton.setVisibility(View.GONE);
              }
            } else {
              owner.payButton.setVisibility(View.GONE);
            }
          } else {
            String errMsg = jsonObject.getString("ErrMsg");
            // Both buttons are greyed with #CCCCCC and made unclickable, so no payment can start
            // from the failed info.
            owner.payButton.setClickable(false);
            owner.payButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
            owner.confirmButton.setClickable(false);
            owner.confirmButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
            if (!TextUtils.isEmpty(errMsg)) {
              Toast.makeText(owner.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(owner.getActivity(), "\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f\u5931\u8d25!", Toast.LENGTH_SHORT).show();
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        Toast.makeText(owner.getActivity(), "\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f\u5931\u8d25!", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onFailure (int i, Header[] headers, byte[] bytes, Throwable throwable) {
    owner.progressHelper.dismiss();
  }
}

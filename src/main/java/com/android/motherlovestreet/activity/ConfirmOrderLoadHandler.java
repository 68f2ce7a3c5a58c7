/*
 * Fills the order confirmation screen from the server reply. On result code 0 it parses and shows,
 * in turn, the receiver, the ID card requirement, the pay methods with the default one, the goods
 * icons, the usable coupon count and three prices. These values are stored on the activity before
 * recalculateTotal combines them. Any other code shows ErrMsg, or a fallback message, in a toast.
 */
package com.android.motherlovestreet.activity;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.model.ReceiverInfo;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The handler that receives the data for the order confirmation.
 */
class ConfirmOrderLoadHandler extends BaseFragmentActivity.ResponseHandler {
  ConfirmOrderLoadHandler(ConfirmOrderActivity_l activity) {
    activity.super();
    this.activity = activity;
  }

  final ConfirmOrderActivity_l activity;

  @Override
  public void onResult(int resultCode, Header[] headers, JSONObject jsonResponse) {
    if (resultCode == 0) {
      JSONObject receiverJson = jsonResponse.optJSONObject("ReceiverInfo");
      // receiver stays null when the reply has no ReceiverInfo, and showReceiverInfo is still
      // called with null.
      ReceiverInfo receiver = null;
      // Parse the receiver only when the response contains one.
      if (receiverJson != null)
        receiver = activity.parseReceiver(receiverJson);
      activity.showReceiverInfo(receiver);

      // Show our ID card entry block.
      activity.idRequired = jsonResponse.optInt("IsContainAbroad", 0);
      activity.setIdCardVisible(activity.idRequired);

      // Parse all pay methods.
      JSONArray payMethodArray = jsonResponse.optJSONArray("PayMethodArray");
      if (payMethodArray == null) {
        activity.payMethods = new ArrayList<PayMethod>();
      } else {
        activity.payMethods = activity.parsePayMethods(payMethodArray);
      }

      // If several methods have IsDefault 1, the last one wins; with none, null is shown.
      PayMethod payMethod = null;
      for (PayMethod method : activity.payMethods) {
        if (method.getIsDefault() == 1) payMethod = method;
      }

      activity.showPayMethod(payMethod);

      JSONArray payOffGoods = jsonResponse.optJSONArray("PayOffGoodsArray");
      ArrayList goodsIcons = null;
      if (payOffGoods != null)
        goodsIcons = activity.parseGoods(payOffGoods);
      activity.showGoodsIcons(goodsIcons);

      int couponCount = jsonResponse.optInt("UsableCoupon");
      activity.showCouponSummary(couponCount);

      // The "0.00" default only covers a missing key; a non-numeric value makes parseFloat throw
      // NumberFormatException, which this method does not catch.
      activity.goodsPrice = Float.parseFloat(jsonResponse.optString("PayOffAmountPrice","0.00"));
      activity.showGoodsPrice(activity.goodsPrice);

      activity.preferenceDiscount = Float.parseFloat(jsonResponse.optString("ActivityPreferencePrice", "0.00"));
      activity.showPreferenceDiscount(activity.preferenceDiscount);

      activity.freightPrice = Float.parseFloat(jsonResponse.optString("FreightPrice", "0.00"));
      activity.showFreight(activity.freightPrice);

      activity.recalculateTotal();
    } else {
      String message = jsonResponse.optString(
              "ErrMsg",
              activity.getString(R.string.access_to_information_failure));
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
  }
}

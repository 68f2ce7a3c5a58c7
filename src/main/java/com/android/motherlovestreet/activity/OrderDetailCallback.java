/*
 * Fills OrderDetailActivity from the server's order-detail reply. On errCode 0 it reads the order
 * object and stores status, countdown, after-sale and reminder flags on the activity. It then
 * hands each part to the activity's parse and show methods in turn: items, invoice title, pay
 * method, receiver, prices, order time, delivery mode and logistics. Nonzero codes do nothing
 * here.
 */
package com.android.motherlovestreet.activity;

import java.util.List;

import com.android.motherlovestreet.model.LogisticsInfo;
import com.android.motherlovestreet.model.ReceiverInfo;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class OrderDetailCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity activity;

    OrderDetailCallback(OrderDetailActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            // optJSONObject returns null when this key is absent or not an object. That skips all
            // rendering, but focus is still moved below.
            JSONObject order = response.optJSONObject("ORder");
            if (order != null) {
                // orderType defaults to 0 when absent and is stored on the activity before
                // showOrderStatus, which takes no argument, is called.
                activity.orderStatus = order.optInt("orderType", 0);
                activity.showOrderStatus();
                activity.createTime = order.optLong("OrderCountdown");
                // Missing flags default to -1, so an absent flag differs from a server-sent 0. All
                // three are set before showButtonsForStatus runs.
                activity.afterSaleStatus = order.optInt("FifteenValidityPeriod", -1);
                activity.reminderStatus = order.optInt("IsRemindered", -1);
                activity.reminderEnabled = order.optInt("CanRemindered", -1);
                activity.showButtonsForStatus(activity.orderStatus);
                activity.statusDesc = order.optString("Distribution_Reminder");
                activity.showReminder(activity.statusDesc);
                JSONArray goodsJson = order.optJSONArray("OrderItemArray");
                List goodsList = activity.parseSupplies(goodsJson);
                activity.showGoods(goodsList);

                String billTitle = order.optString("InvoiceTitle");
                activity.setBillTitle(billTitle);

                JSONObject payJson = order.optJSONObject("PayMethod");
                activity.payMethod = activity.parsePayMethod(payJson);
                activity.showPayMethod(activity.payMethod);

                JSONObject recvJson = order.optJSONObject("ReceiverInfo");
                ReceiverInfo receiverInfo = activity.parseAddress(recvJson);
                activity.showAddress(receiverInfo);

                // A missing price key falls back to "0.0". A present value that is not a number,
                // such as "12,5", makes Float.parseFloat throw NumberFormatException.
                float totalCommodity = Float.parseFloat(order.optString("TotalCommodity", "0.0"));
                activity.showGoodsPrice(totalCommodity);

                float activityPrice = Float.parseFloat(order.optString("ActivityPreferencePrice", "0.0"));
                activity.showActivityPreference(activityPrice);

                float couponsPrice = Float.parseFloat(order.optString("CouponsPrice", "0.0"));
                activity.showCouponsPrice(couponsPrice);

                float freight = Float.parseFloat(order.optString("FreightPrice", "0.0"));
                activity.showFreightPrice(freight);

                float finalPrice = Float.parseFloat(order.optString("FinalPrice", "0.0"));
                activity.showFinalPrice(finalPrice);

                String downTime = order.optString("OrderTime");
                activity.showDownTime(downTime);

                String distributionMode = order.optString("DistributionMode");
                activity.setDistributionTitle(distributionMode);

                JSONObject logisticsObject = order.optJSONObject("LogisticsInfo");
                LogisticsInfo info = activity.parseLogistics(logisticsObject);
                activity.showLogistics(info);
            }
            // Focus moves to the order number text after every errCode 0 reply, even when the
            // order object is absent.
            activity.orderNumberText.setFocusable(true);
            activity.orderNumberText.requestFocus();
        }
    }

}

package com.android.motherlovestreet.activity;

import java.util.List;

import com.android.motherlovestreet.model.LogisticsInfo;
import com.android.motherlovestreet.model.ReceiverInfo;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class OrderDetailCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity ads;

    OrderDetailCallback(OrderDetailActivity ads) {
        ads.super();
        this.ads = ads;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            JSONObject order = response.optJSONObject("ORder");
            if (order != null) {
                ads.orderStatus = order.optInt("orderType", 0);
                ads.showOrderStatus();
                ads.createTime = order.optLong("OrderCountdown");
                ads.afterSaleStatus = order.optInt("FifteenValidityPeriod", -1);
                ads.reminderStatus = order.optInt("IsRemindered", -1);
                ads.reminderEnabled = order.optInt("CanRemindered", -1);
                ads.showButtonsForStatus(ads.orderStatus);
                ads.statusDesc = order.optString("Distribution_Reminder");
                ads.showReminder(ads.statusDesc);
                JSONArray goodsJson = order.optJSONArray("OrderItemArray");
                List goodsList = ads.parseSupplies(goodsJson);
                ads.showGoods(goodsList);

                String billTitle = order.optString("InvoiceTitle");
                ads.setBillTitle(billTitle);

                JSONObject payJson = order.optJSONObject("PayMethod");
                ads.payMethod = ads.parsePayMethod(payJson);
                ads.showPayMethod(ads.payMethod);

                JSONObject recvJson = order.optJSONObject("ReceiverInfo");
                ReceiverInfo receiverInfo = ads.parseAddress(recvJson);
                ads.showAddress(receiverInfo);

                float totalCommodity = Float.parseFloat(order.optString("TotalCommodity", "0.0"));
                ads.showGoodsPrice(totalCommodity);

                float activityPrice = Float.parseFloat(order.optString("ActivityPreferencePrice", "0.0"));
                ads.showActivityPreference(activityPrice);

                float couponsPrice = Float.parseFloat(order.optString("CouponsPrice", "0.0"));
                ads.showCouponsPrice(couponsPrice);

                float freight = Float.parseFloat(order.optString("FreightPrice", "0.0"));
                ads.showFreightPrice(freight);

                float discount = Float.parseFloat(order.optString("FinalPrice", "0.0"));
                ads.showFinalPrice(discount);

                String downTime = order.optString("OrderTime");
                ads.showDownTime(downTime);

                String distributionMode = order.optString("DistributionMode");
                ads.setDistributionTitle(distributionMode);

                JSONObject logisticsObject = order.optJSONObject("LogisticsInfo");
                LogisticsInfo info = ads.parseLogistics(logisticsObject);
                ads.showLogistics(info);
            }
            ads.orderNumberText.setFocusable(true);
            ads.orderNumberText.requestFocus();
        }
    }

}

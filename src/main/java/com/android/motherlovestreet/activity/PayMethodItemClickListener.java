/*
 * Handles a tap on a payment-method row in SelectPayWay and returns the chosen PayMethodId to the
 * caller. The tapped row's id is compared with the activity's selectedPayId. If the tapped row is
 * not already the selected one, every row in the adapter's list gets isSelected set to true only
 * where its id matches, and the adapter is refreshed. In every case the activity finishes with
 * RESULT_OK and the id under ResultPayId.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择订单支付方式
 */
class PayMethodItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectPayWay activity;

    PayMethodItemClickListener(SelectPayWay selectPayWay) {
        this.activity = selectPayWay;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row i of payMethods must line up with row i of the adapter's pay list, which both
        // branches update by the same index.
        String payId = activity.payMethods.get(i).get("PayMethodId");
        if (!TextUtils.isEmpty(activity.selectedPayId)) {
            if (activity.selectedPayId.equalsIgnoreCase(payId)) {
                // Re-selecting the current method only marks its own row. Other rows keep their
                // flags and no refresh is issued, since the screen closes right after.
                activity.payAdapter.getPayList().get(i).put("isSelected", "true");
            } else {
                for (int j = 0; j < activity.payMethods.size(); j++) {
                    String id = activity.payMethods.get(j).get("PayMethodId");
                    // A null or empty tapped id skips all marking, yet the result below still
                    // returns it.
                    if (!TextUtils.isEmpty(payId)) {
                        // Ids match ignoring case. For example, tapped "ali" against list ids
                        // ["wx", "ALI"] sets row 0 to false and row 1 to true.
                        if (payId.equalsIgnoreCase(id)) {
                            activity.payAdapter.getPayList().get(j).put("isSelected",
                                    "true");
                        } else {
                            activity.payAdapter.getPayList().get(j).put("isSelected",
                                    "false");
                        }
                        activity.selectedPayId = id;
                    }
                }
                activity.payAdapter.notifyDataSetChanged();
            }
            Intent intent = new Intent();
            intent.putExtra("ResultPayId", payId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // With nothing selected yet, this path marks rows the same way as the mismatch path
            // above.
            for (int j = 0; j < activity.payMethods.size(); j++) {
                String id = activity.payMethods.get(j).get("PayMethodId");
                if (!TextUtils.isEmpty(payId)) {
                    if (payId.equalsIgnoreCase(id)) {
                        activity.payAdapter.getPayList().get(j).put("isSelected", "true");
                    } else {
                        activity.payAdapter.getPayList().get(j).put("isSelected", "false");
                    }
                    activity.selectedPayId = id;
                }
            }
            activity.payAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("ResultPayId", payId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

/*
 * Handles the reply to an add-to-cart request made from GoodsDetailActivityAgain. Every reply
 * re-enables the buy button, whether it succeeds or fails. A zero result shows a success toast,
 * sets the cart count from "Amount" and starts the countdown from "Surplus_Time", while -1 starts
 * the login flow.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class CartAddResponseHandler extends BaseFragmentActivity.ResponseHandler {

    final GoodsDetailActivityAgain activity;

    CartAddResponseHandler(GoodsDetailActivityAgain activity, boolean showProgress) {
        // ResponseHandler is an inner class of BaseFragmentActivity, so its constructor must be
        // called on the enclosing activity instance.
        activity.super(showProgress);
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Header[] headers, JSONObject response) {
        // The button is re-enabled before the code is checked, so it is usable again for any
        // result code.
        activity.enableBuyButton();
        if (resultCode == 0) {
            activity.showToast(activity.getString(R.string.all_cart_success));
            // optInt gives 0 when "Amount" is missing, so the badge then shows "0".
            activity.cartCountView.setText(response.optInt("Amount") + "");
            int surplusTime = response.optInt("Surplus_Time");
            activity.startCountdown(surplusTime);
        } else if (resultCode == -1) {
            // 没有登录
            activity.loginManager.login();
        }
    }

    @Override
    public void handleErrorMessage(int statusCode, Header[] headers,
            String response) {
        super.handleErrorMessage(statusCode, headers, response);
        activity.enableBuyButton();
    }
}

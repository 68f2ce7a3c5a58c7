package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class CancelOrderCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity ads;

    CancelOrderCallback(OrderDetailActivity ads, boolean showIndicator) {
        ads.super(showIndicator);
        this.ads = ads;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            ads.showToast(ads.getString(R.string.cancel_order_success));
            Intent broadCastIntent = new Intent(
                    "motherlovestreet.cancel.order.success.to.refresh");
            ads.sendBroadcast(broadCastIntent);
            Intent i = new Intent();
            i.putExtra("Position",ads.listPosition);
            i.putExtra("Type", "cancle");
            ads.setResult(Activity.RESULT_OK, i);
            ads.finish();
        }
    }

}

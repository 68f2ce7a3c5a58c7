package com.android.motherlovestreet.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

class RepurchaseCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity ads;

    RepurchaseCallback(OrderDetailActivity ads, boolean showIndicator) {
        ads.super(showIndicator);
        this.ads = ads;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            Intent i = new Intent();
            i.setClass(ads, HomeActivity.class);
            i.putExtra("setTabIndex", 2);
            ads.startActivity(i);
        }
    }

}

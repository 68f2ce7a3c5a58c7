package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteOrderCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity ads;

    DeleteOrderCallback(OrderDetailActivity ads, boolean showIndicator) {
        ads.super(showIndicator);
        this.ads = ads;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            ads.showToast("删除成功");
            Intent intent = new Intent();
            intent.putExtra("Position",ads.listPosition);
            intent.putExtra("Type", "delete");
            ads.setResult(Activity.RESULT_OK, intent);
            ads.finish();
        }
    }

}

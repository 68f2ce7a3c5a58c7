package com.android.motherlovestreet.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.motherlovestreet.customview.ReminderDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

class RemindOrderCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity ads;

    RemindOrderCallback(OrderDetailActivity ads, boolean showIndicator) {
        ads.super(showIndicator);
        this.ads = ads;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            ads.progressIndicator = ReminderDialogFragment
                    .newInstance("催单成功！",response.optString("ErrMsg"));
            FragmentManager manager = ads.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ads.progressIndicator.show(ft, "REMINDER_DIALOG_TAG");
            ads.reminderEnabled = 1;
            ads.reminderStatus = 1;
            ads.showReminderButton();
        }
    }

}

/*
 * Handles the reply to a remind-order request from OrderDetailActivity. On errCode 0 it shows a
 * ReminderDialogFragment with a fixed title and the reply's ErrMsg, sets the reminder flags on the
 * activity, and refreshes the reminder button.
 */
package com.android.motherlovestreet.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.motherlovestreet.customview.ReminderDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

class RemindOrderCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity activity;

    RemindOrderCallback(OrderDetailActivity activity, boolean showIndicator) {
        activity.super(showIndicator);
        this.activity = activity;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            activity.reminderDialog = ReminderDialogFragment
                    .newInstance("催单成功！",response.optString("ErrMsg"));
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            activity.reminderDialog.show(ft, "REMINDER_DIALOG_TAG");
            // Both flags are set to 1 before showReminderButton is called.
            activity.reminderEnabled = 1;
            activity.reminderStatus = 1;
            activity.showReminderButton();
        }
    }

}

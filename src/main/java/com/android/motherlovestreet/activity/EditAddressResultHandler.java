/*
 * On code 0, returns the edited ReceiverInfo to the calling screen with RESULT_OK, along with
 * whether the default checkbox is ticked, and closes EditAddressActivity. Other codes leave the
 * screen open.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.motherlovestreet.model.ReceiverInfo;

import org.apache.http.Header;
import org.json.JSONObject;

class EditAddressResultHandler extends BaseFragmentActivity.ResponseHandler {
    final EditAddressActivity activity;
    final ReceiverInfo receiver;

    EditAddressResultHandler(EditAddressActivity activity, ReceiverInfo receiver) {
        activity.super();
        this.activity = activity;
        this.receiver = receiver;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            Intent data = new Intent();
            // The receiver passed to the constructor is sent back as is; no field of the reply is
            // read.
            data.putExtra("receiver", receiver);
            data.putExtra("is_default", activity.defaultCheckBox.isChecked());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}

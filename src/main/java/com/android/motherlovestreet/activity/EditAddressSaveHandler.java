/*
 * On code 0, takes the ReceiverInfoID the server assigned and stores it on the new ReceiverInfo.
 * It then returns that receiver and the default-checkbox state to the caller with RESULT_OK and
 * closes the screen. Other codes do nothing here.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.ReceiverInfo;

import org.apache.http.Header;
import org.json.JSONObject;

class EditAddressSaveHandler extends BaseFragmentActivity.ResponseHandler {
    final EditAddressActivity activity;
    final ReceiverInfo receiver;

    EditAddressSaveHandler(EditAddressActivity activity, ReceiverInfo receiver) {
        activity.super();
        this.activity = activity;
        this.receiver = receiver;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            int receiverInfoId = response.optInt("ReceiverInfoID");
            // optInt yields 0 when the key is missing or not a number, so 0 is treated as no id.
            // In that case the screen stays open and shows the no_get_consignee_info_id toast.
            if (receiverInfoId != 0) {
                receiver.setReceiverInfoId(receiverInfoId);
                Intent data = new Intent();
                data.putExtra("receiver", receiver);
                data.putExtra("is_default", activity.defaultCheckBox.isChecked());
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                activity.showToast(activity.getString(R.string.no_get_consignee_info_id));
            }
        }
    }

}

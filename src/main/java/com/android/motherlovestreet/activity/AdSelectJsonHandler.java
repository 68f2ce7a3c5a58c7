/*
 * Completes an address selection once the server confirms it. On a zero result code, the address
 * given at construction goes back to the caller as the "receiver" extra with RESULT_OK, and the
 * list screen closes.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.motherlovestreet.model.ReceiverInfo;

import org.apache.http.Header;
import org.json.JSONObject;

    class AdSelectJsonHandler extends BaseFragmentActivity.ResponseHandler {
        final AdListActivityL activity;
        final ReceiverInfo address;

        AdSelectJsonHandler(AdListActivityL activity, ReceiverInfo address) {
            activity.super();
            this.activity = activity;
            this.address = address;
        }

        @Override
        public void onResult(int resultCode, Header[] headers, JSONObject jsonObject) {
            // Any other result code leaves the screen open and sets no result.
            if (resultCode == 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("receiver", address);
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

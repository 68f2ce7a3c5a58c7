/*
 * Handles the result of submitting a return shipment's tracking number, dismissing loadingDialog3
 * on either outcome. When parseResultCode gives 0, it toasts success, cancels and clears the
 * countdown timer, broadcasts the input-success action and finishes the activity. Any other code,
 * or a failed request, re-enables commitButton and restores the look that
 * SubmitDeliverNoClickListener greyed out before sending.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class SubmitDeliverNoCallback extends JsonResponseHandler {

    SubmitDeliverNoCallback(InputReturnDeliverNo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog3.dismiss();
        String res = null;

        try {
            res = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // With an empty or undecodable body neither branch runs, so commitButton stays disabled.
        if (!TextUtils.isEmpty(res)) {
            int resultCode = activity.parseResultCode(res);
            if (resultCode == 0) {
                //成功
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.input_return_goods_deliver_num_success), Toast.LENGTH_SHORT).show();
                //取消timer
                if (activity.countDownTimer != null) {
                    // Cancelling before finish stops DeliverNoCountDownTimer from updating the
                    // closing screen. Nulling the field marks the timer as stopped.
                    activity.countDownTimer.cancel();
                    activity.countDownTimer = null;
                }
                //发广播通知输入物流单号成功
                Intent intent = new Intent("motherlovestreet.aftermarket.input.delivernum.success");
                activity.sendBroadcast(intent);
                activity.finish();
            } else {
                //失败
                activity.commitButton.setEnabled(true);
                // Undoes the grey background set on submit, so the button looks usable again for a
                // retry.
                activity.commitButton.setBackgroundResource(R.drawable.white_bg_lrc_alpha_black_border);
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.input_return_goods_deliver_num_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.loadingDialog3.dismiss();
        //提交失败，允许继续提交
        activity.commitButton.setEnabled(true);
        activity.commitButton.setBackgroundResource(R.drawable.white_bg_lrc_alpha_black_border);
    }

    final InputReturnDeliverNo activity;
}

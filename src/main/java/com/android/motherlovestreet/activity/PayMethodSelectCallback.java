/*
 * Handles the server reply after a payment method is chosen in PaymentMethodActivity. The body is
 * decoded as UTF-8 and parsed as JSON. ResultCode 0 returns the PayMethod given at construction
 * under the "payMent" key with RESULT_OK, then finishes. Any other code, a parse error or a
 * network failure shows a toast and keeps the screen open.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

class PayMethodSelectCallback extends JsonResponseHandler {

    private final PaymentMethodActivity activity;
    /**
     * The method the user chose; it is returned to the caller only after the server confirms it.
     */
    private final PayMethod payMethod;

    PayMethodSelectCallback(PaymentMethodActivity activity, PayMethod payMethod) {
        this.activity = activity;
        this.payMethod = payMethod;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = null;
        try {
            result = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("lbc", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing ResultCode defaults to 1, so such a reply counts as a failure.
            int resultCode = jsonObject.optInt("ResultCode", 1);
            if (resultCode == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("payMent", payMethod);
                activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                activity.finish();
            } else {
                Toast.makeText(activity, "选择失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
    }

}

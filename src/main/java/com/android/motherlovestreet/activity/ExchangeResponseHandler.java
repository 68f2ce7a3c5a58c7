/*
 * Handles the reply to a coupon exchange request. After dismissing the loading dialog, it decodes
 * the body as UTF-8 JSON. A zero ResultCode shows a success toast and reloads the coupon list with
 * loadCoupons("0"); any other code shows the server's ErrMsg or a fixed failure toast. A null or
 * empty body gets the abnormal-return toast, while JSON errors and network failures both get the
 * fixed failure toast.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

    class ExchangeResponseHandler extends JsonResponseHandler {
        final UsableCouponActivityL activity;

        ExchangeResponseHandler(UsableCouponActivityL activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            activity.loadingDialog.dismiss();
            if (responseBody == null) {
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
            } else {
                String jsonStr = null;
                try {
                    jsonStr = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            // getInt throws if ResultCode is missing, which sends control to the
                            // catch below and its failure toast.
                            int resultCode = jsonObject.getInt("ResultCode");
                            if (resultCode == 0) {
                                Toast.makeText(activity, "兑换优惠券成功!", Toast.LENGTH_SHORT).show();
                                // Reloading the list lets a newly redeemed coupon appear without a
                                // manual pull to refresh.
                                activity.loadCoupons("0");
                            } else {
                                // A missing ErrMsg also throws and ends in the catch; only a
                                // present but empty ErrMsg takes the fallback toast branch.
                                String errMsg = jsonObject.getString("ErrMsg");

                                if (TextUtils.isEmpty(errMsg)) {
                                    Toast.makeText(activity, "优惠券兑换失败!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "优惠券兑换失败!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, "优惠券兑换失败!", Toast.LENGTH_SHORT).show();
        }
    }

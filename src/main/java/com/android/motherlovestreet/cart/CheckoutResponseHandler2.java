/*
 * Interprets the server's reply to a checkout request made by CartFragment2. The body is decoded
 * as UTF-8 and parsed as JSON, and its ResultCode picks the next step: open
 * ConfirmOrderActivity_l, show the server's error text, reload the cart, or show tips and ask the
 * session to log in again. Empty bodies and JSON errors show the abnormal-return toast. The
 * loading indicator is hidden in both the success and failure callbacks.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.ConfirmOrderActivity_l;
import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.util.UserSession;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

class CheckoutResponseHandler2 extends JsonResponseHandler {
    final CartFragment2 owner;

    CheckoutResponseHandler2(CartFragment2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        this.owner.hideLoading();
        if(response.length == 0) {
            Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
        } else {
            // Stays null if decoding fails, which the isEmpty check below then treats as an
            // abnormal reply.
            String strBody = null;

            try {
                strBody = new String(response, "UTF-8");
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if(TextUtils.isEmpty(strBody)) {
                Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject json = new JSONObject(strBody);
                    if(json != null) {
                        // getInt throws JSONException when ResultCode is missing or not numeric,
                        // which ends in the catch that shows the abnormal-return toast.
                        int resultCode = json.getInt("ResultCode");
                        if(resultCode == 0) {
                            Intent intent = new Intent(this.owner.getActivity(), ConfirmOrderActivity_l.class);
                            this.owner.startActivity(intent);
                        } else if(resultCode == 1) {
                            String errMsg = json.getString("ErrMsg");
                            if(!TextUtils.isEmpty(errMsg)) {
                                Toast.makeText(this.owner.getActivity(), errMsg, Toast.LENGTH_LONG).show();
                            }
                        } else if(resultCode == 2) {
                            Toast.makeText(this.owner.getActivity(), "购物车中有已下架商品，请去已失效列表中查看", Toast.LENGTH_LONG).show();
                            this.owner.requestCart();
                        } else if(resultCode == -1) {
                            String tips = json.getString("tips");
                            if(!TextUtils.isEmpty(tips)) {
                                Toast.makeText(this.owner.getActivity(), tips, Toast.LENGTH_SHORT).show();
                            }

                            UserSession session = new UserSession(this.owner.getActivity());
                            session.relogin();
                        }
                    }
                } catch(ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
                } catch(JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        // On a network failure only the loading indicator is hidden; no message is shown.
        this.owner.hideLoading();
    }
}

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

    CheckoutResponseHandler2(CartFragment2 arg2) {
        super();
        this.owner = arg2;
    }

    @Override
    public void onSuccess(int arg5, Header[] arg6, byte[] response) {
        this.owner.hideLoading();
        if(response.length == 0) {
            Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, 1).show();
        } else {
            String strBody = null;

            try {
                strBody = new String(response, "UTF-8");
            } catch(UnsupportedEncodingException arg2_1) {
                arg2_1.printStackTrace();
            }

            if(TextUtils.isEmpty(strBody)) {
                Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, 1).show();
            } else {
                try {
                    JSONObject e = new JSONObject(strBody);
                    if(e != null) {
                        int resultCode = e.getInt("ResultCode");
                        if(resultCode == 0) {
                            Intent errMessage = new Intent(this.owner.getActivity(), ConfirmOrderActivity_l.class);
                            this.owner.startActivity(errMessage);
                        } else if(resultCode == 1) {
                            String arg7 = e.getString("ErrMsg");
                            if(!TextUtils.isEmpty(arg7)) {
                                Toast.makeText(this.owner.getActivity(), arg7, 1).show();
                            }
                        } else if(resultCode == 2) {
                            Toast.makeText(this.owner.getActivity(), "购物车中有已下架商品，请去已失效列表中查看", 1).show();
                            this.owner.requestCart();
                        } else if(resultCode == -1) {
                            String tips = e.getString("tips");
                            if(!TextUtils.isEmpty(tips)) {
                                Toast.makeText(this.owner.getActivity(), tips, 0).show();
                            }

                            UserSession session = new UserSession(this.owner.getActivity());
                            session.relogin();
                        }
                    }
                } catch(ParseException arg8) {
                    arg8.printStackTrace();
                    Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, 1).show();
                } catch(JSONException arg9) {
                    arg9.printStackTrace();
                    Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, 1).show();
                }
            }
        }

    }

    @Override
    public void onFailure(int arg3, Header[] arg4, byte[] errorResponse, Throwable error) {
        this.owner.hideLoading();
    }
}

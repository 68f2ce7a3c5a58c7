/*
 * Handles the server reply that decides whether the user may move on from CartFragment to
 * ConfirmOrderActivity_l. It hides the loading layout, decodes the body as UTF-8 JSON and branches
 * on ResultCode: 0 opens that activity, 1 toasts ErrMsg, 2 toasts a fixed message and reloads the
 * cart through refreshCart, and -1 toasts tips and logs out through UserSession. An empty body or
 * a reply that fails to parse shows the return_abnormal toast, while a transport failure only
 * hides the loading layout.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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

class CheckoutResponseHandler extends JsonResponseHandler
{
    final CartFragment cartFragment;

    CheckoutResponseHandler(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        cartFragment.loadingLayout.setVisibility(View.GONE);
        // An empty body is treated as failure and no JSON parsing is attempted.
        boolean requestFailed = responseBody.length == 0;
        if (requestFailed)
        {
            Toast.makeText(cartFragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
        }
        else
        {
            String responseString = null;
            try
            {
                responseString = new String(responseBody, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            JSONObject json = null;
            try
            {
                json = new JSONObject(responseString);
                if (json != null)
                {
                    int resultCode = json.getInt("ResultCode");
                    // The intent carries no extras, so nothing from this reply is passed to the
                    // next screen.
                    if (resultCode == 0)
                    {
                        Intent payIntent = new Intent(cartFragment.getActivity(), ConfirmOrderActivity_l.class);
                        cartFragment.startActivity(payIntent);
                    }
                    else if (resultCode == 1)
                    {
                        String errMsg = json.getString("ErrMsg");
                        if (!TextUtils.isEmpty(errMsg))
                        {
                            Toast.makeText(cartFragment.getActivity(), errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if (resultCode == 2)
                    {
                        // Code 2 edits no local list; refreshCart reloads the whole cart, taking a
                        // fixed text argument.
                        Toast.makeText(cartFragment.getActivity(), "购物车中有已下架商品，请去已失效列表中查看", Toast.LENGTH_LONG).show();
                        cartFragment.refreshCart("重新加载购物车");
                    }
                    else if (resultCode == -1)
                    {
                        // The tips text is optional; logout happens either way.
                        String errMsg = json.getString("tips");
                        if (!TextUtils.isEmpty(errMsg))
                        {
                            Toast.makeText(cartFragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }

                        UserSession session = new UserSession(cartFragment.getActivity());
                        session.logout();
                    }
                }

            }
            catch (ParseException e)
            {
                // Parse errors, including a missing ResultCode, show the generic toast, unlike
                // CartItemCheckHandler, which only prints them.
                e.printStackTrace();
                Toast.makeText(cartFragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(cartFragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        // A transport failure shows no toast; the user only sees the loading layout disappear.
        cartFragment.loadingLayout.setVisibility(View.GONE);
    }
}

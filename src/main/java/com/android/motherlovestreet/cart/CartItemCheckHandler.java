/*
 * Handles the server reply that confirms a new amount for one row of CartFragment's goods list.
 * The row index and requested amount are kept until the reply arrives. Only a ResultCode of 0
 * writes that amount into the row, redraws the list, recomputes the promotion view and broadcasts
 * cartUpdateIntent. Code 1 toasts ErrMsg, and -1 toasts tips and then logs the user out through
 * UserSession. Both callbacks first hide CartFragment's loading layout.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.util.UserSession;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

class CartItemCheckHandler extends JsonResponseHandler
{
    final CartFragment cartFragment;
    /**
     * Index into goodsAdapter's items, read again only when the reply arrives, so the intended row
     * must still sit at this position then.
     */
    final int position;
    /**
     * Applied locally only after the server accepts it with ResultCode 0; otherwise the row keeps
     * its old amount.
     */
    final int amount;

    CartItemCheckHandler(CartFragment fragment, int pos, int amount)
    {
        cartFragment = fragment;
        position = pos;
        this.amount = amount;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        cartFragment.loadingLayout.setVisibility(View.GONE);
        // An empty body counts as a failed request: a toast is shown and no parsing is tried.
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
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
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
                    // A missing ResultCode makes getInt throw JSONException, which lands in the
                    // catch below with no toast; codes other than 0, 1 and -1 are silently
                    // ignored.
                    int resultCode = json.getInt("ResultCode");
                    if (resultCode == 0)
                    {
                        // The row is updated before notifyDataSetChanged and updatePromotionView
                        // so that both read the new amount.
                        cartFragment.goodsAdapter.getItems().get(position).setAmount(amount);
                        cartFragment.goodsAdapter.notifyDataSetChanged();
                        cartFragment.updatePromotionView();
                        cartFragment.getActivity().sendBroadcast(cartFragment.cartUpdateIntent);
                    }
                    else if (resultCode == 1)
                    {
                        String errMsg = json.getString("ErrMsg");
                        if (!TextUtils.isEmpty(errMsg))
                        {
                            Toast.makeText(cartFragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (resultCode == -1)
                    {
                        String errMsg = json.getString("tips");
                        if (!TextUtils.isEmpty(errMsg))
                        {
                            Toast.makeText(cartFragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }

                        // Code -1 ends the local session after the server's tips text, if any, has
                        // been shown.
                        UserSession session = new UserSession(cartFragment.getActivity());
                        session.logout();
                    }
                }

            }
            catch (ParseException e)
            {
                cartFragment.loadingLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                cartFragment.loadingLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        cartFragment.loadingLayout.setVisibility(View.GONE);
    }
}

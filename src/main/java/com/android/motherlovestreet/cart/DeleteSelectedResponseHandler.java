/*
 * Handles a server reply for CartFragment2 after hiding its loading state. On ResultCode 0 it
 * toasts delete_success_cart, broadcasts cartUpdateIntent, empties expiredAdapter if one exists
 * and reloads through requestCart. On -1 it toasts tips and logs out through the fragment's
 * userState. Other codes, including 1, show no message, while empty bodies and parse errors show
 * return_abnormal.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteSelectedResponseHandler extends JsonResponseHandler
{
    final CartFragment2 invalidFragment;

    DeleteSelectedResponseHandler(CartFragment2 fragment)
    {
        super();
        invalidFragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        invalidFragment.hideLoading();
        // An empty body shows the toast and stops.
        boolean requestFailed = responseBody.length == 0;
        if (requestFailed)
        {
            Toast.makeText(invalidFragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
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
                    if (resultCode == 0)
                    {
                        Toast.makeText(invalidFragment.getActivity(), invalidFragment.getString(R.string.delete_success_cart), Toast.LENGTH_SHORT).show();
                        invalidFragment.getActivity().sendBroadcast(invalidFragment.cartUpdateIntent);

                        // The adapter may not exist yet, so it is null-checked; clearing it before
                        // requestCart leaves the list empty until the reload fills it.
                        if (invalidFragment.expiredAdapter != null)
                        {
                            invalidFragment.expiredAdapter.getItems().clear();
                            invalidFragment.expiredAdapter.notifyDataSetChanged();
                        }

                        invalidFragment.requestCart();

                    }
                    else if (resultCode == -1)
                    {
                        String errMsg = json.getString("tips");
                        if (!TextUtils.isEmpty(errMsg))
                        {
                            Toast.makeText(invalidFragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }

                        // Logout goes through the fragment's shared userState rather than a new
                        // UserSession.
                        invalidFragment.userState.logout();
                    }
                }

            }
            catch (ParseException e)
            {
                e.printStackTrace();
                Toast.makeText(invalidFragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(invalidFragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        // A transport failure only hides loading, with no message.
        invalidFragment.hideLoading();
    }
}

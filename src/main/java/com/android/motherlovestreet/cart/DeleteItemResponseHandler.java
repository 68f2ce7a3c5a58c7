/*
 * Handles the server reply for one row of CartFragment2's expired list. On ResultCode 0 it removes
 * the row at the stored position from expiredAdapter, redraws it, broadcasts cartUpdateIntent and
 * calls requestCart. Code 1 toasts ErrMsg, and -1 toasts tips and logs out. An empty body, a parse
 * error or a transport failure each show the return_abnormal toast. Unlike the other CartFragment2
 * handlers here, it never calls hideLoading.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.util.UserSession;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteItemResponseHandler extends JsonResponseHandler
{
    final CartFragment2 invalidFragment;
    /**
     * Index into expiredAdapter's items, read when the reply arrives, so it must still point at
     * the same row then.
     */
    final int position;

    DeleteItemResponseHandler(CartFragment2 fragment, int position)
    {
        super();
        invalidFragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        // An empty body gets the generic toast and no parsing.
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
                        // The item is looked up by index and then removed by value, so later rows
                        // shift down; e.g. position 1 of [a, b, c] leaves [a, c].
                        invalidFragment.expiredAdapter.getItems().remove(invalidFragment.expiredAdapter.getItems().get(position));
                        invalidFragment.expiredAdapter.notifyDataSetChanged();
                        invalidFragment.getActivity().sendBroadcast(invalidFragment.cartUpdateIntent);
                        // requestCart follows the local removal, so the list changes at once and
                        // is then reloaded from the server.
                        invalidFragment.requestCart();

                    }
                    else if (resultCode == 1)
                    {
                        String errMsg = json.getString("ErrMsg");
                        if (!TextUtils.isEmpty(errMsg))
                        {
                            Toast.makeText(invalidFragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (resultCode == -1)
                    {
                        // The tips text may be empty; logout still happens.
                        String errMsg = json.getString("tips");
                        if (!TextUtils.isEmpty(errMsg))
                        {
                            Toast.makeText(invalidFragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }

                        UserSession session = new UserSession(invalidFragment.getActivity());
                        session.logout();
                    }
                }

            }
            catch (ParseException e)
            {
                // Parse failures, including a missing ResultCode, also show the generic toast.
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
        // Transport failures show the toast too, unlike the handlers that only hide loading.
        Toast.makeText(invalidFragment.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
    }
}

/*
 * Handles the reply to a cart delete request for CartActivity6. Every reply, success or failure,
 * first dismisses loadingDialog2. A body is decoded as UTF-8 JSON and branched on ResultCode: 0
 * removes the entry at the stored position from the expired-goods adapter, broadcasts the cart
 * update and reloads the cart; 1 shows ErrMsg; -1 shows tips and logs the user out. An empty body
 * or unreadable JSON shows the return_abnormal toast.
 */
package com.android.motherlovestreet.activity;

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

/**
 * The handler that receives a response from a cart-delete request.
 */
class CartDeleteHandler extends JsonResponseHandler {
    /**
     * Creates a handler that removes an item with a known position in the adapter.
     */
    CartDeleteHandler(CartActivity6 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Reference to the activity that contains this handler.
     */
    final CartActivity6 activity;

    /**
     * Position from the adapter.
     */
    final int position;

    @Override
    public void onSuccess(int statusCode, Header[] header, byte[] content) {
        activity.loadingDialog2.dismiss();

        // Only a zero-length body is handled here; content is used as non-null.
        if (content.length == 0) {
            Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG).show();
        } else {
            String json = null;
            try {
                json = new String(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {

                JSONObject obj = new JSONObject(json);
                if (obj != null) {
                    // A missing ResultCode makes getInt throw JSONException, which the catch below
                    // turns into the abnormal toast; codes other than 0, 1 and -1 do nothing.
                    int result = obj.getInt("ResultCode");

                    if (result == 0) {
                        // position indexes expiredAdapter's items, not cartAdapter's, and is read
                        // only when the reply arrives, so it must still point at the deleted entry
                        // then.
                        activity.expiredAdapter.getItems().remove(
                                activity.expiredAdapter.getItems().get(position));
                        activity.expiredAdapter.notifyDataSetChanged();

                        activity.sendBroadcast(activity.cartUpdateIntent);

                        // Reloading after the local removal brings the live cart back in line with
                        // the server.
                        activity.loadCart(activity.getString(R.string.shopping_cart_load));
                    } else if (result == 1) {
                        String errorMessage = obj.getString("ErrMsg");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else if (result == -1) {
                        // getString throws when tips is absent, so the logout below is skipped in
                        // that case.
                        String tips = obj.getString("tips");
                        if (!TextUtils.isEmpty(tips)) {
                            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                        }
                        new UserSession(activity).logout();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] header, byte[] content, Throwable error) {
        // A failed request only dismisses the dialog; no message is shown.
        activity.loadingDialog2.dismiss();
    }
}

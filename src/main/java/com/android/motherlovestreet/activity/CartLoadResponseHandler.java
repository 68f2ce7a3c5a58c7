/*
 * Processes a cart reply whose success code starts a fresh cart load and broadcasts the cart
 * update intent; code 1 shows the server's ErrMsg and -1 shows the tips text and expires the
 * session.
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

class CartLoadResponseHandler extends JsonResponseHandler {
	final CartActivity6 activity;

	CartLoadResponseHandler(CartActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The loading dialog is closed first, whatever the reply contains.
		if (activity.loadingDialog2 != null) {
			activity.loadingDialog2.dismiss();
		}
		// An empty body only shows the generic abnormal-return toast.
		boolean isEmpty = responseBody.length == 0;
		if (isEmpty) {
			Toast.makeText(activity, R.string.return_abnormal,
					Toast.LENGTH_LONG).show();
		} else {
			String jsonString = null;
			try {
				jsonString = new String(responseBody, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonString);

				if (jsonObject != null) {
					// 取出返回码
					int returnCode = jsonObject.getInt("ResultCode");
					// Code 0 passes the shopping_cart_load string to loadCart, then notifies
					// listeners of cart changes through the activity's update intent.
					if (returnCode == 0) {
						activity.loadCart(activity.getResources().getString(R.string.shopping_cart_load));
						activity.sendBroadcast(activity.cartUpdateIntent);
					} else if (returnCode == 1) {
						String errString = jsonObject.getString("ErrMsg");
						if (!TextUtils.isEmpty(errString)) {
							Toast.makeText(activity, errString,
									Toast.LENGTH_SHORT).show();
						}

					} else if(returnCode == -1){
						String errString = jsonObject.getString("tips");
						if (!TextUtils.isEmpty(errString)) {
							Toast.makeText(activity, errString,
									Toast.LENGTH_SHORT).show();
						}
						new UserSession(activity).handleSessionExpired();
					}
				}
			} catch (ParseException e) {
				// Parse failures dismiss the loading dialog again and show nothing to the user,
				// unlike the checkout and delete handlers, which toast.
				activity.loadingDialog2.dismiss();
				e.printStackTrace();
			} catch (JSONException e) {
				activity.loadingDialog2.dismiss();
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A network failure closes the loading dialog without any message.
		activity.loadingDialog2.dismiss();
	}
}

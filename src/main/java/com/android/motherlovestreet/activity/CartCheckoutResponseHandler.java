/*
 * Handles the checkout reply for the cart screen: it closes the loading dialog, decodes the body
 * as UTF-8 JSON and branches on ResultCode. Zero opens the order confirmation screen, 1 shows the
 * server's ErrMsg, 2 warns that the cart holds delisted goods and reloads the cart, and -1 shows
 * the tips text and then runs session-expiry handling.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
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

class CartCheckoutResponseHandler extends JsonResponseHandler {
	final CartActivity6 activity;

	CartCheckoutResponseHandler(CartActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		this.activity.loadingDialog2.dismiss();
		// An empty body counts as an abnormal reply and only shows the generic abnormal-return
		// toast.
		boolean isEmpty = responseBody.length == 0;
		if (isEmpty) {
			Toast.makeText(this.activity, R.string.return_abnormal,
					Toast.LENGTH_LONG).show();
		} else {
			String jsonString = null;
			try {
				jsonString = new String(responseBody, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(jsonString)) {
				Toast.makeText(this.activity, R.string.return_abnormal,
						Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject != null) {
						// getInt throws JSONException when ResultCode is absent or not numeric,
						// which reaches the catch below and its abnormal toast.
						int returnCode = jsonObject.getInt("ResultCode");
						// Codes other than 0, 1, 2 and -1 end here with no message, the loading
						// dialog already closed.
						if (returnCode == 0) {
							Intent orderIntent = new Intent(this.activity,
									ConfirmOrderActivity_l.class);
							this.activity.startActivity(orderIntent);
						} else if (returnCode == 1) {
							String errString = jsonObject.getString("ErrMsg");
							if (!TextUtils.isEmpty(errString)) {
								Toast.makeText(this.activity, errString,
										Toast.LENGTH_LONG).show();
							}
						} else if (returnCode == 2) {
							Toast.makeText(this.activity, "购物车中有已下架商品，请去已失效列表中查看",
									Toast.LENGTH_LONG).show();
							this.activity.loadCart(this.activity
									.getResources().getString(
											R.string.shopping_cart_ago_load));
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
					e.printStackTrace();
					Toast.makeText(this.activity, R.string.return_abnormal,
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this.activity, R.string.return_abnormal,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		this.activity.loadingDialog2.dismiss();
	}
}

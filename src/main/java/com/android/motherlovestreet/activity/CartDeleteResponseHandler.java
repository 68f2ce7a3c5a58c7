/*
 * Handles the reply to a cart deletion: it closes the loading dialog, parses the UTF-8 body as
 * JSON and acts on ResultCode. On 0 it confirms the deletion, broadcasts the cart update intent,
 * empties the expired-goods list and reloads the cart; on -1 it shows the tips text and runs
 * session-expiry handling. The dialog given at construction is dismissed here only when the reply
 * cannot be parsed.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;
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

class CartDeleteResponseHandler extends JsonResponseHandler {
	final CartActivity6 cartActivity;
	final DialogInterface dialog;

	CartDeleteResponseHandler(CartActivity6 activity, DialogInterface dialog) {
		this.cartActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		this.cartActivity.loadingDialog2.dismiss();
		boolean isEmpty = responseBody.length == 0;
		if (isEmpty) {
			Toast.makeText(this.cartActivity, R.string.return_abnormal, Toast.LENGTH_LONG).show();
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
					// Any code besides 0 and -1, including 1, produces no message.
					int returnCode = jsonObject.getInt("ResultCode");
					if (returnCode == 0) {
						Toast.makeText(this.cartActivity,
								this.cartActivity.getResources().getString(R.string.delete_success_cart),
								Toast.LENGTH_SHORT).show();
						this.cartActivity.sendBroadcast(this.cartActivity.cartUpdateIntent);
						// Clearing the adapter's list and notifying it empties the expired rows on
						// screen right away; the null check covers a cart screen with no expired
						// adapter set.
						if (this.cartActivity.expiredAdapter != null) {
							this.cartActivity.expiredAdapter.getItems().clear();
							this.cartActivity.expiredAdapter.notifyDataSetChanged();
						}
						this.cartActivity.loadCart(this.cartActivity.getResources().getString(R.string.shopping_cart_ago_load));
					} else if(returnCode == -1){
						String errString = jsonObject.getString("tips");
						if (!TextUtils.isEmpty(errString)) {
							Toast.makeText(cartActivity, errString, Toast.LENGTH_SHORT).show();
						}
						new UserSession(this.cartActivity).handleSessionExpired();
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
				this.dialog.dismiss();
				Toast.makeText(this.cartActivity, R.string.return_abnormal,
						Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
				this.dialog.dismiss();
				Toast.makeText(this.cartActivity, R.string.return_abnormal,
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Unlike onSuccess, this checks for a missing loading dialog before dismissing it.
		if (this.cartActivity.loadingDialog2 != null) {
			this.cartActivity.loadingDialog2.dismiss();
		}
	}
}

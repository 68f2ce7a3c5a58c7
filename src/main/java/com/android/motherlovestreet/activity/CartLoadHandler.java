/*
 * Handles the reply to a cart loading request. Each reply first dismisses loadingDialog2 when it
 * exists. A non-empty body is decoded as UTF-8 and the current adapter items are cleared and
 * redrawn. The parsed cart is then stored on the activity before updateCart shows it. A parse
 * error or a failed request shows the empty-cart layout and hides the scroll view.
 */
package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * The handler that receives a response from a cart loading request.
 */
class CartLoadHandler extends JsonResponseHandler {
    /**
     * Creates a handler for the given activity.
     */
    CartLoadHandler(CartActivity6 activity) {
        this.activity = activity;
    }

    /**
     * Reference to the containing activity.
     */
    final CartActivity6 activity;

    @Override
    public void onSuccess(int statusCode, Header[] header, byte[] content) {
        if (activity.loadingDialog2 != null)
            activity.loadingDialog2.dismiss();

        // An empty body only shows a toast and leaves the current cart on screen.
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
                if (activity.cartAdapter != null) {
                    // Items are cleared before parsing, so if parseCartResponse throws, the list
                    // stays empty while the empty-cart view is shown.
                    activity.cartAdapter.getItems().clear();
                    activity.cartAdapter.notifyDataSetChanged();
                }

                // cart is replaced only when parsing succeeds; on an exception the earlier cart
                // object stays on the activity.
                activity.cart = activity.parseCartResponse(json);

                activity.updateCart();
            } catch (ParseException e) {
                e.printStackTrace();
                activity.emptyCartLayout.setVisibility(View.VISIBLE);
                activity.scrollView.setVisibility(View.GONE);
                activity.showEmptyCart();
            } catch (JSONException e) {
                e.printStackTrace();
                activity.emptyCartLayout.setVisibility(View.VISIBLE);
                activity.scrollView.setVisibility(View.GONE);
                activity.showEmptyCart();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
        if (activity.loadingDialog2 != null) activity.loadingDialog2.dismiss();

        activity.showEmptyCart();
        activity.emptyCartLayout.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.GONE);
    }
}

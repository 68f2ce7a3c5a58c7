/*
 * Handles the cart download response for CartFragment2. It hides the loading indicator first in
 * both callbacks, then either hands the UTF-8 body to onCartLoaded or falls back to the empty
 * view.
 */
package com.android.motherlovestreet.cart;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class CartLoadHandler extends JsonResponseHandler {
    final CartFragment2 owner;

    CartLoadHandler(CartFragment2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.owner.hideLoading();
        // An empty body counts as an abnormal reply, so a long toast is shown along with the empty
        // view.
        if(responseBody.length == 0) {
            Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, Toast.LENGTH_LONG).show();
            this.owner.showEmptyView();
        } else {
            try {
                String json = new String(responseBody, "UTF-8");
                // Old rows are cleared and the list is refreshed before the new JSON is handed
                // over, so stale goods are not shown beside the new cart; the adapter can still be
                // null on the first load.
                if(this.owner.cartAdapter != null) {
                    this.owner.cartAdapter.getItems().clear();
                    this.owner.cartAdapter.notifyDataSetChanged();
                }

                this.owner.onCartLoaded(json);
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
                this.owner.showEmptyView();
            }
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A network failure skips parsing and just shows the empty view.
        this.owner.hideLoading();
        this.owner.showEmptyView();
    }
}

/*
 * Handles the cart-load reply for CartFragment. It hides the loading layout, decodes the body as
 * UTF-8 and hands the text to parseCartData, storing the result in cartData. Non-null data is
 * drawn by updateCartView, while null data or a parse error switches the screen to the empty-cart
 * layout and hides the edit button. A transport failure clears the item lists of both goods
 * adapters.
 */
package com.android.motherlovestreet.cart;

import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class LoadCartResponseHandler extends JsonResponseHandler
{
    final CartFragment cartFragment;

    LoadCartResponseHandler(CartFragment cartFragment)
    {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        cartFragment.loadingLayout.setVisibility(View.GONE);
        // An empty body shows return_abnormal and leaves the views as they were.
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

            try
            {
                // cartData is overwritten before the null check, so a null parse result replaces
                // any earlier cart.
                cartFragment.cartData = cartFragment.parseCartData(responseString);
                // The scroll view is shown first and hidden again below when there is nothing to
                // draw.
                cartFragment.scrollView.setVisibility(View.VISIBLE);
                if (cartFragment.cartData != null)
                {
                    cartFragment.updateCartView();
                }
                else
                {
                    cartFragment.scrollView.setVisibility(View.GONE);
                    cartFragment.emptyCartLayout.setVisibility(View.VISIBLE);
                    cartFragment.editButton.setVisibility(View.GONE);
                }
            }
            catch (ParseException e)
            {
                // Parse failures get the same empty-cart layout as a null result, not an error
                // toast.
                e.printStackTrace();
                cartFragment.scrollView.setVisibility(View.GONE);
                cartFragment.emptyCartLayout.setVisibility(View.VISIBLE);
                cartFragment.editButton.setVisibility(View.GONE);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                cartFragment.scrollView.setVisibility(View.GONE);
                cartFragment.emptyCartLayout.setVisibility(View.VISIBLE);
                cartFragment.editButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        cartFragment.loadingLayout.setVisibility(View.GONE);
        // Each adapter and its list are null-checked because they may not exist yet.
        if (cartFragment.goodsAdapter != null
            && cartFragment.goodsAdapter.getItems() != null)
        {
            cartFragment.goodsAdapter.getItems().clear();
        }
        if (cartFragment.expiredGoodsAdapter != null
            && cartFragment.expiredGoodsAdapter.getItems() != null)
        {
            cartFragment.expiredGoodsAdapter.getItems().clear();
        }
        cartFragment.loadingLayout.setVisibility(View.GONE);
    }
}

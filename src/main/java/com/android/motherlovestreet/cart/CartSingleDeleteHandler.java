/*
 * Handles the reply to deleting one expired cart entry at a given position. It hides the loading
 * layout, decodes the UTF-8 JSON body and branches on ResultCode: 0 removes the entry locally,
 * broadcasts the cart update and reloads the cart; 1 shows the server's ErrMsg; -1 shows tips and
 * opens login. Empty or unparsable replies show the abnormal-return toast.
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

class CartSingleDeleteHandler extends JsonResponseHandler {
    final CartFragment cartFragment;
    /**
     * Index into the expired-goods adapter's items, read when the reply arrives, so it removes
     * whatever sits at that index at that moment.
     */
    final int position;

    CartSingleDeleteHandler(CartFragment cartFragment, int position) {
        this.cartFragment = cartFragment;
        this.position = position;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        cartFragment.loadingLayout.setVisibility(View.GONE);
        boolean isEmpty =  bytes.length == 0;
        if (isEmpty) {
            Toast.makeText(cartFragment.getActivity(),
                    R.string.return_abnormal,
                    Toast.LENGTH_LONG).show();
        } else {
            String result = null;
            try {
                result = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject != null) {
                    int reCode = jsonObject.getInt("ResultCode");
                    // 成功
                    if (reCode == 0) {
                        // Looks up the element at position and then removes it by object, so with
                        // equal duplicates the first equal element is the one removed.
                        cartFragment.expiredGoodsAdapter.getItems().remove(
                                cartFragment.expiredGoodsAdapter.getItems().get(position));
                        cartFragment.expiredGoodsAdapter.notifyDataSetChanged();
                        cartFragment.getActivity().sendBroadcast(cartFragment.cartUpdateIntent);
                        // A full cart reload follows the local removal and broadcast.
                        cartFragment.refreshCart("购物车数据加载中...");
                    }
                    // 失败
                    else if (reCode == 1) {
                        // A reply of 1 without ErrMsg makes getString throw, ending in the
                        // abnormal-return toast.
                        String errMsg = jsonObject.getString("ErrMsg");
                        if (!TextUtils.isEmpty(errMsg)) {
                            Toast.makeText(cartFragment.getActivity(), errMsg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    // 未登录
                    else if(reCode == -1){
                        String tips = jsonObject.getString("tips");
                        if (!TextUtils.isEmpty(tips)) {
                            Toast.makeText(cartFragment.getActivity(), tips, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        new UserSession(cartFragment.getActivity()).gotoLogin();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(cartFragment.getActivity(),
                        R.string.return_abnormal,
                        Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(cartFragment.getActivity(),
                        R.string.return_abnormal,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A transport failure only hides the loading layout.
        cartFragment.loadingLayout.setVisibility(View.GONE);
    }
}

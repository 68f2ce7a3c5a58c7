/*
 * Handles the server reply to a request that deletes several cart groups at once. It hides the
 * fragment's loading layout and decodes the UTF-8 JSON body. When ResultCode is 0 it broadcasts
 * the cart update intent, removes the deleted groups from the adapter chosen by the delete mode,
 * and recomputes layout visibility. ResultCode -1 shows the server's tips and opens login, and
 * other codes change nothing. Empty or unparsable bodies show the abnormal-return toast.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.CartGroup;
import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.util.UserSession;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

class CartBatchDeleteHandler extends JsonResponseHandler{
    final CartFragment cartFragment;
    /**
     * Selects which list the deletion touches: 0 removes the given groups from the expired-goods
     * adapter, 1 removes them from the goods adapter and redraws promotions, 2 clears the
     * expired-goods adapter entirely; any other value leaves every list as it is.
     */
    final int deleteMode;
    /**
     * Raw list, cast to List<CartGroup> where it is used; removal goes through
     * List.remove(Object), so each element must equal a group held by the adapter to be removed.
     */
    final List items;
    /**
     * Dismissed only when parsing fails; on the other paths the dialog is left as it is.
     */
    final DialogInterface dialog;

    CartBatchDeleteHandler(CartFragment cartFragment, int deleteMode, List items, DialogInterface dialog) {
        this.cartFragment = cartFragment;
        this.deleteMode = deleteMode;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        cartFragment.loadingLayout.setVisibility(View.GONE);
        // A zero-length body counts as an abnormal reply and nothing is parsed.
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
                    // getInt throws JSONException when ResultCode is missing or not numeric, which
                    // lands in the catch below.
                    int reCode = jsonObject.getInt("ResultCode");
                    // 成功
                    if (reCode == 0) {
                        Toast.makeText(cartFragment.getActivity(), "删除成功", Toast.LENGTH_SHORT)
                                .show();
                        cartFragment.getActivity().sendBroadcast(cartFragment.cartUpdateIntent);
                        if (deleteMode == 0) {
                            for (CartGroup group : (List<CartGroup>) items) {
                                cartFragment.expiredGoodsAdapter.getItems().remove(group);
                            }
                            cartFragment.expiredGoodsAdapter.notifyDataSetChanged();
                        } else if (deleteMode == 1) {
                            for (CartGroup group : (List<CartGroup>) items) {
                                cartFragment.goodsAdapter.getItems().remove(group);
                            }
                            cartFragment.goodsAdapter.notifyDataSetChanged();
                            // Only mode 1 changes the valid goods list, so only it recomputes the
                            // promotion view.
                            cartFragment.updatePromotionView();
                        } else if (deleteMode == 2) {
                            cartFragment.expiredGoodsAdapter.getItems().clear();
                            cartFragment.expiredGoodsAdapter.notifyDataSetChanged();
                        }
                        // Runs after whichever adapter changed, so visibility is computed from the
                        // updated lists.
                        cartFragment.updateLayoutVisibility();
                    } else if(reCode == -1) {
                        // getString throws when "tips" is absent, so a -1 reply without tips ends
                        // in the abnormal-return toast and never reaches gotoLogin.
                        String tips = jsonObject.getString("tips");
                        if (!TextUtils.isEmpty(tips)) {
                            Toast.makeText(cartFragment.getActivity(), tips, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        //***未登录
                        new UserSession(cartFragment.getActivity()).gotoLogin();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                dialog.dismiss();
                Toast.makeText(cartFragment.getActivity(),
                        R.string.return_abnormal,
                        Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                dialog.dismiss();
                Toast.makeText(cartFragment.getActivity(),
                        R.string.return_abnormal,
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A transport failure only hides the loading layout; no message is shown and no list
        // changes.
        cartFragment.loadingLayout.setVisibility(View.GONE);
    }
}

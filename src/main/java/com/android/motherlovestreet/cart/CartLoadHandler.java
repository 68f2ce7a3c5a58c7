package com.android.motherlovestreet.cart;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class CartLoadHandler extends JsonResponseHandler {
    final CartFragment2 owner;

    CartLoadHandler(CartFragment2 arg2) {
        super();
        this.owner = arg2;
    }

    @Override
    public void onSuccess(int arg2, Header[] arg3, byte[] carReturnJson) {
        this.owner.hideLoading();
        if(carReturnJson.length == 0) {
            Toast.makeText(this.owner.getActivity(), R.string.return_abnormal, 1).show();
            this.owner.showEmptyView();
        } else {
            try {
                String e = new String(carReturnJson, "UTF-8");
                if(this.owner.cartAdapter != null) {
                    this.owner.cartAdapter.getItems().clear();
                    this.owner.cartAdapter.notifyDataSetChanged();
                }

                this.owner.onCartLoaded(e);
            } catch(UnsupportedEncodingException arg4) {
                arg4.printStackTrace();
                this.owner.showEmptyView();
            }
        }

    }

    @Override
    public void onFailure(int arg2, Header[] arg3, byte[] arg4, Throwable arg5) {
        this.owner.hideLoading();
        this.owner.showEmptyView();
    }
}

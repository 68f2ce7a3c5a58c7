/*
 * Handles the back key for the payment fragment's web view: on key-down it steps back through web
 * history, or has the hosting activity swap in the pay-order fragment once no history remains.
 */
package com.android.motherlovestreet.cart;

import android.view.KeyEvent;
import android.view.View;

import com.android.motherlovestreet.activity.PayAndBackActivity;

class PayWebKeyListener implements View.OnKeyListener {
    final PayWebFragment fragment;

    PayWebKeyListener(PayWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            //网页无法后退时交给PayAndBackActivity处理
            case KeyEvent.KEYCODE_BACK:
                // The back key-up is consumed too, so the activity never handles that back press
                // itself.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                } else {
                    ((PayAndBackActivity) fragment.getActivity()).replacePayOrderFragment();
                }
                return true;
        }
        // Any other key is not consumed and falls through to default handling.
        return false;
    }
}

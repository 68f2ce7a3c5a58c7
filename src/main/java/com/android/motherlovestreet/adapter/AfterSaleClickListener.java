/*
 * Forwards a click on an after-sale row's button to the adapter's OnRemarkClickListener, passing
 * the row position stored as the view's tag; clicks are ignored while no listener is set.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

class AfterSaleClickListener implements View.OnClickListener {
    final AfterSaleAdapter afterSaleAdapter;

    AfterSaleClickListener(AfterSaleAdapter afterSaleAdapter) {
        this.afterSaleAdapter = afterSaleAdapter;
    }

    @Override
    public void onClick(View v) {
        if (afterSaleAdapter.listener != null) {
            int index = (Integer) v.getTag();
            afterSaleAdapter.listener.onRemarkClick(index);
        }
    }

}

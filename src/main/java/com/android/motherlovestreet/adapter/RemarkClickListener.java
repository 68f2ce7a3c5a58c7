/*
 * Forwards a click on a remark status view to the adapter's item-click listener, passing the row
 * position stored in the view's tag, and does nothing when no listener is set.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

class RemarkClickListener implements View.OnClickListener {

    final RemarkGoodsAdapter adapter;

    RemarkClickListener(RemarkGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (adapter.listener != null) {
            // The tag must be the Integer set during getView; any other tag makes this cast fail.
            int position = (Integer) view.getTag();
            adapter.listener.onItemClick(position);

        }
    }

}

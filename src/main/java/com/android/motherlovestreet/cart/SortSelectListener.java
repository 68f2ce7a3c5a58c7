/*
 * Forwards the adapter's onAgain callback to CartFragment2.removeGoods with the same position.
 */
package com.android.motherlovestreet.cart;

import com.android.motherlovestreet.adapter.CartAdapter;

class SortSelectListener implements CartAdapter.AgainListener {
    final CartFragment2 owner;

    SortSelectListener(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAgain(int position) {
        this.owner.removeGoods(position);
    }
}

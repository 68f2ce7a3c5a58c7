package com.android.motherlovestreet.cart;

import com.android.motherlovestreet.adapter.CartAdapter;

class SortSelectListener implements CartAdapter.AgainListener {
    final CartFragment2 owner;

    SortSelectListener(CartFragment2 arg1) {
        this.owner = arg1;
    }

    @Override
    public void onAgain(int position) {
        CartFragment2.access$3900(this.owner, position);
    }
}

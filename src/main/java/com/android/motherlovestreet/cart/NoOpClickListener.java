package com.android.motherlovestreet.cart;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
    final CollectionFragment.CollectionAdapter holder;
    NoOpClickListener(CollectionFragment.CollectionAdapter arg1) {
        this.holder = arg1;
    }

    @Override
    public void onClick(View v) {
    }
}

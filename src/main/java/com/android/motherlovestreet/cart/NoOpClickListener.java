/*
 * Click handler that ignores the click; the adapter reference is kept but not used.
 */
package com.android.motherlovestreet.cart;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
    final CollectionFragment.CollectionAdapter adapter;
    NoOpClickListener(CollectionFragment.CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}

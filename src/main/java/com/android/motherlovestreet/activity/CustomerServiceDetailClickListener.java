/*
 * Click listener tied to a CustomerServiceDetail screen; its onClick takes no action for any view.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class CustomerServiceDetailClickListener implements View.OnClickListener {
    final CustomerServiceDetail activity;

    CustomerServiceDetailClickListener(CustomerServiceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Handles a click on an address row by opening the address edit screen for that row's entry. It
 * reads the owning adapter's context and item list, packs the item at the stored position into a
 * bundle under the "receiver" key, and starts the edit screen for a result with the edit request
 * code.
 */
package com.android.motherlovestreet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.motherlovestreet.activity.AdListActivity;
import com.android.motherlovestreet.activity.EditAddressActivity;

class EditAddressClickListener implements View.OnClickListener {

    final AddressAdapter owner;
    /**
     * Row index into the adapter's items, fixed when the listener is built.
     */
    final int position;

    EditAddressClickListener(AddressAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        // The context is used both to build the intent and to start the screen, so it must be an
        // Activity or the cast below throws.
        intent.setClass(owner.context, EditAddressActivity.class);
        Bundle data = new Bundle();
        // The entry is looked up at click time, not at construction, and it must be Serializable
        // to go into the bundle.
        data.putSerializable("receiver", owner.items.get(position));
        intent.putExtras(data);
        ((Activity) owner.context).startActivityForResult(intent, AdListActivity.REQUEST_CODE_EDIT);
    }

}

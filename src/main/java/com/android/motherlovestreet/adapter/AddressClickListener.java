/*
 * Click handler for an address row's arrow icon that forwards the bound position and ReceiverInfo
 * to the adapter's callback. It reads the callback only when tapped, so a null callback makes the
 * tap a no-op.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.ReceiverInfo;

class AddressClickListener implements View.OnClickListener {
	final AddressAdapter2 adapter;
	final int position;
    final ReceiverInfo address;

    AddressClickListener(AddressAdapter2 adapter, int position, ReceiverInfo address) {
        this.adapter = adapter;
        this.position = position;
        this.address = address;
    }

	@Override
	public void onClick(View v) {
        if (adapter.callback != null) {

            adapter.callback.onAction(position, address);

        }
	}

}

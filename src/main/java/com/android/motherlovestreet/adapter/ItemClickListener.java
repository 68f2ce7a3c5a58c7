/*
 * On a tap, closes whichever swipe list item the adapter marks as opened. If the adapter has a
 * handler, it then posts a message with arg1 0 and arg2 the id of the entry at the bound position,
 * delivered after 600 ms.
 */
package com.android.motherlovestreet.adapter;

import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final AddressAdapter adapter;
    final int position;

    ItemClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	@Override
	public void onClick(View arg0) {

		adapter.swipeListView.closeItem(adapter.swipeListView.openedItem);
		if (adapter.handler != null) {

			Message message = adapter.handler.obtainMessage();
			message.arg1 = 0;
			message.arg2 = adapter.items.get(position).getId();
			adapter.handler.sendMessageDelayed(message, 600L);
		}
	}
}

/*
 * Makes the delivery list single-choice. On a tap it sets every recorded position to false and
 * stores the tapped button's checked state for its own position. It then rebinds the rows from the
 * map and sends the adapter's handler an empty message whose what is that position.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;
import android.widget.RadioButton;

class DeliverMethodClickListener implements android.view.View.OnClickListener  {
	
	final DeliverMethodAdapter adapter;
	final int position;
	final RadioButton button;

    DeliverMethodClickListener(DeliverMethodAdapter adapter, int position, RadioButton button) {
        this.adapter = adapter;
        this.position = position;
        this.button = button;
    }

    public void onClick(View v) {
		for (String key : adapter.checkedMap.keySet()) {
			adapter.checkedMap.put(key, false);
		}
		adapter.checkedMap.put(String.valueOf(position), button.isChecked());
		adapter.notifyDataSetChanged();
		
		adapter.handler.sendEmptyMessage(position);
    }
}

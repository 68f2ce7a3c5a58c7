package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.ReceiverInfo;

/**
 * 点击收货人的编辑图标
 */
class ReceiverEditClickListener implements View.OnClickListener {
	/**
	 * Position and receiver are the values from bind time.
	 */
	final ReceiverAdapter adapter;
	final int position;
	final ReceiverInfo receiver;

	ReceiverEditClickListener(ReceiverAdapter adapter, int position, ReceiverInfo receiver) {
		this.adapter = adapter;
		this.position = position;
		this.receiver = receiver;
	}

	@Override
	public void onClick(View v) {
		// The tap is ignored when no listener is set.
		if (adapter.receiverListener != null) {
			adapter.receiverListener.onAction(position, receiver);
		}
	}
}

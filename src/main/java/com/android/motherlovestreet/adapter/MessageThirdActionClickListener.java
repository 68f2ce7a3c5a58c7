/*
 * Reports a tap on an other-type message that has a primary link as code 3 to MessageAdapter's
 * actionListener; without a listener nothing happens.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.MessageItem;

class MessageThirdActionClickListener implements View.OnClickListener {

	final MessageItem message;

	final MessageAdapter adapter;

	MessageThirdActionClickListener(MessageAdapter adapter,
			MessageItem message) {

		this.adapter = adapter;
		this.message = message;

	}

	@Override
	public void onClick(View view) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onAction(3, this.message);
		}
	}
}

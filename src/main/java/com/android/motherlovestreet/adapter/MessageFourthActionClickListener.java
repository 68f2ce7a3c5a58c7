/*
 * Reports a tap on an other-type message whose only link is the alternative one as code 4 to
 * MessageAdapter's actionListener; without a listener nothing happens.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.MessageItem;

class MessageFourthActionClickListener implements View.OnClickListener {

	final MessageItem message;

	final MessageAdapter adapter;

	MessageFourthActionClickListener(MessageAdapter adapter,
			MessageItem message) {

		this.adapter = adapter;
		this.message = message;

	}

	@Override
	public void onClick(View view) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onAction(4, this.message);
		}
	}
}

/*
 * Reloads MyMessage's messages when any of the three "readed" broadcasts arrives, whether for
 * system, logistics or discount messages. Any other action is ignored.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReadReceiver extends BroadcastReceiver
{
	final MyMessage myMessage;

	MessageReadReceiver(MyMessage message)
	{
		this.myMessage = message;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The first two actions are compared case-insensitively; the discount action must match
		// exactly.
		String action = intent.getAction();
		if (action.equalsIgnoreCase("com.android.motherlovestreet.sysmessage.readed"))
			this.myMessage.loadMessages();
		else if (action.equalsIgnoreCase("com.android.motherlovestreet.logisticsmessage.readed"))
			this.myMessage.loadMessages();
		else if ("com.android.motherlovestreet.discountmessage.readed".equals(action))
			this.myMessage.loadMessages();
	}
}

package com.android.motherlovestreet.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 收货人列表中的操作：arg1 为 0 时删除 arg2 指定的收货地址
 */
class AddressHandler extends Handler {
	final AdListActivity activity;

	AddressHandler(AdListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only arg1 == 0 acts; other values are ignored. arg2 carries the address id as an int.
		if (msg.arg1 == 0) {
			activity.deleteAddress(String.valueOf(msg.arg2));
		}
	}
}

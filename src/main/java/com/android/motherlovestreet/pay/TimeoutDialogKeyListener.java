package com.android.motherlovestreet.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 订单超时已取消：返回键同“知道了”，离开支付界面
 */
class TimeoutDialogKeyListener implements DialogInterface.OnKeyListener {
	final MyPayActivity owner;

	TimeoutDialogKeyListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back is consumed and also closes the page; other keys return false and reach the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			owner.finish();
			return true;
		}
		return false;
	}
}

package com.android.motherlovestreet.pay;

import android.view.KeyEvent;
import android.view.View;

/**
 * 标题栏返回：同返回键
 */
class TitleBackClickListener implements View.OnClickListener {
	final MyPayActivity owner;

	TitleBackClickListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}

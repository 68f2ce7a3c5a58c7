package com.android.motherlovestreet.pay;

import android.view.View;

/**
 * 支付失败：回到支付信息继续支付
 */
class ContinuePayClickListener implements View.OnClickListener {
	final MyPayActivity owner;

	ContinuePayClickListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Only the page switches; no request is sent here.
		owner.showResultPage(false);
	}
}

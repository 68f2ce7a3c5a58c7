package com.android.motherlovestreet.pay;

import android.os.CountDownTimer;

/**
 * 订单支付倒计时：时间到时若还在支付界面，提示订单已超时取消
 */
class PayCountDownTimer extends CountDownTimer {
	final MyPayActivity owner;

	PayCountDownTimer(MyPayActivity owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 支付界面不显示剩余时间，只在结束时提示
	}

	@Override
	public void onFinish() {
		// A timeout after the payment content is hidden shows nothing.
		if (owner.contentVisible) {
			owner.showTimeoutDialog();
		}
	}
}

package com.android.motherlovestreet.activity;

import android.os.CountDownTimer;

import com.android.motherlovestreet.R;

/**
 * 待付款订单的支付倒计时，到时后不能再去支付
 */
class OrderCountDownTimer extends CountDownTimer {
	final OrderDetail activity;

	OrderCountDownTimer(OrderDetail activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Milliseconds are floored to whole seconds, e.g. 61999 ms becomes 61.
		activity.timeCountDownText.setText(activity.formatCountDown(millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.timeCountDownText.setText(activity.getString(R.string.out_of_date));
		// After expiry the pay area stops taking clicks and turns grey.
		activity.toPayLayout.setClickable(false);
		activity.toPayLayout.setBackgroundResource(R.drawable.grey_bg_lrc_no_border);
	}
}

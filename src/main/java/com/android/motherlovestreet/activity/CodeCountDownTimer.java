package com.android.motherlovestreet.activity;

import android.os.CountDownTimer;

import com.android.motherlovestreet.R;

/**
 * 获取验证码倒计时：倒计时期间显示剩余秒数，结束后恢复获取验证码按钮
 */
class CodeCountDownTimer extends CountDownTimer {

	final ForgetPasswordActivity activity;

	CodeCountDownTimer(ForgetPasswordActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// The button becomes clickable again so a new code can be requested.
		activity.getCodeText.setText(R.string.get_verification_code);
		activity.getCodeText.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59999 ms left shows as 59 seconds.
		activity.getCodeText.setText(activity.getString(R.string.please_wait)
				+ millisUntilFinished / 1000 + activity.getString(R.string.second));
	}
}

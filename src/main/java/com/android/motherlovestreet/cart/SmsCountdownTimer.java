/*
 * Countdown shown in the cart's timerText. Each tick shows the remaining seconds through
 * formatCountdown, and at the end it reloads the cart, broadcasts cartUpdateIntent and resets the
 * text.
 */
package com.android.motherlovestreet.cart;

import android.os.CountDownTimer;

import com.android.motherlovestreet.R;

class SmsCountdownTimer extends CountDownTimer {
    final CartFragment2 owner;

    SmsCountdownTimer(CartFragment2 owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // An empty cart stops the countdown early and restores the default text, so the reload and
        // broadcast in onFinish do not happen.
        if(this.owner.cartAdapter != null && this.owner.cartAdapter.getCount() == 0) {
            this.owner.timerText.setText(this.owner.getResources().getString(R.string.default_timer));
            this.owner.countDownTimer.cancel();
        } else {
            this.owner.timerText.setText(this.owner.formatCountdown(millisUntilFinished / 1000L));
        }

    }

    @Override
    public void onFinish() {
        this.owner.requestCart();
        this.owner.getActivity().sendBroadcast(this.owner.cartUpdateIntent);
        this.owner.timerText.setText(this.owner.getResources().getString(R.string.default_timer));
    }
}

/*
 * Counts down the cart hold time on the detail page. Each tick writes formatCountdown of the
 * remaining seconds to countdownView. When the timer ends it shows "00:00" and sets the cart count
 * to "0".
 */
package com.android.motherlovestreet.activity;

import android.os.CountDownTimer;

/**
 * 购物车倒计时器。
 */
class SaleCountDownTimer extends
        CountDownTimer {

    final GoodsDetailActivityAgain activity;

    SaleCountDownTimer(GoodsDetailActivityAgain activity, long startTime,
            long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds only: 59999 ms remaining is formatted as 59 seconds.
        long seconds = millisUntilFinished / 1000;
        this.activity.countdownView.setText(activity.formatCountdown(seconds));
    }

    @Override
    public void onFinish() {
        this.activity.countdownView.setText("00" + ":" + "00");
        this.activity.cartCountView.setText("0");
    }
}

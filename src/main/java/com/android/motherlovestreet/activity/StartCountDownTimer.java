/*
 * Counts down to the start of a sale on the detail page. Each tick shows the remaining time, with
 * days, followed by the after_the_start string in timerView. When the time runs out it reloads the
 * goods detail for the current goodsId.
 */
package com.android.motherlovestreet.activity;

import android.os.CountDownTimer;

import com.android.motherlovestreet.R;

/**
 * 开始倒计时器。
 */
class StartCountDownTimer extends
        CountDownTimer {

    final GoodsDetailActivityAgain activity;

    StartCountDownTimer(GoodsDetailActivityAgain activity, long startTime,
            long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        // The prefix is empty here and the wording goes after the time, whereas
        // OverplusCountDownTimer puts its label first.
        String countdown = activity.formatCountdownWithDays("", seconds) + activity.getString(R.string.after_the_start);
        this.activity.timerView.setText(countdown);
    }

    @Override
    public void onFinish() {
        activity.loadGoodsDetail(activity.goodsId);
    }
}

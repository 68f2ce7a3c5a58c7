/*
 * Counts down the time left in a sale on the detail page. On each tick it writes the overplus
 * string plus the remaining time, with days, to timerView. When the time runs out it loads the
 * goods detail again for the current goodsId.
 */
package com.android.motherlovestreet.activity;

import android.os.CountDownTimer;

import com.android.motherlovestreet.R;

/**
 * 结束倒计时器。
 */
class OverplusCountDownTimer extends
        CountDownTimer {

    final GoodsDetailActivityAgain activity;

    OverplusCountDownTimer(GoodsDetailActivityAgain activity, long overTime,
            long interval) {
        super(overTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String overplus = this.activity.getString(R.string.overplus);
        // Milliseconds are cut down to whole seconds, so 90500 ms is shown as 90 seconds.
        long seconds = millisUntilFinished / 1000;
        String countdown = this.activity.formatCountdownWithDays(overplus,
                seconds);
        this.activity.timerView.setText(countdown);
    }

    @Override
    public void onFinish() {
        activity.loadGoodsDetail(this.activity.goodsId);
    }
}

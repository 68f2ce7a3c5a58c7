/*
 * Counts down the deadline on InputReturnDeliverNo. On each tick it writes the remaining time into
 * countDownRemind. At the end it replaces that text with a timeout message and disables
 * commitButton, giving it the grey background.
 */
package com.android.motherlovestreet.activity;

import android.os.CountDownTimer;

import com.android.motherlovestreet.R;

class DeliverNoCountDownTimer extends CountDownTimer {

    DeliverNoCountDownTimer(InputReturnDeliverNo activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 125400 ms left gives 125 seconds, which formatCountDown
        // turns into the displayed text.
        long time = millisUntilFinished / 1000;
        activity.countDownRemind.setText(activity.formatCountDown(time));
    }

    @Override
    public void onFinish() {
        activity.countDownRemind.setText(activity.getString(R.string.input_deliver_num_timeout));

        //disable提交按钮
        activity.commitButton.setEnabled(false);
        activity.commitButton.setBackgroundResource(R.drawable.grey_bg_lrc_no_border);
    }

    final InputReturnDeliverNo activity;
}

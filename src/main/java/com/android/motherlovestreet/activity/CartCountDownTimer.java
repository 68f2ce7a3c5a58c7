/*
 * Drives the cart's countdown label. Each tick shows the remaining whole seconds through
 * formatCountdown, unless the cart adapter is empty; then it shows the default text and cancels
 * the activity's timer. On finish it reloads the cart, broadcasts the cart update and resets the
 * label.
 */
package com.android.motherlovestreet.activity;

import android.os.CountDownTimer;

import com.android.motherlovestreet.R;

class CartCountDownTimer extends CountDownTimer {
  CartCountDownTimer(CartActivity6 activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  final CartActivity6 activity;

  @Override
  public void onTick(long millisUntilFinished) {
    if (activity.cartAdapter != null && activity.cartAdapter.getCount() == 0) {
      activity.timerText.setText(activity.getResources().getString(R.string.default_timer));

      activity.countDownTimer.cancel();
    } else {
      // Integer division drops the fraction, so 5999 ms left shows as 5 seconds.
      activity.timerText.setText(activity.formatCountdown((millisUntilFinished / 1000L)));
    }
  }

  @Override
  public void onFinish() {
    activity.loadCart(activity.getString(R.string.shopping_cart_ago_load));

    activity.sendBroadcast(activity.cartUpdateIntent);

    activity.timerText.setText(activity.getResources().getString(R.string.default_timer));
  }
}

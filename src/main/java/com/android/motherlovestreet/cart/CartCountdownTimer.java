/*
 * Counts down the cart's remaining time in the fragment's timer text, formatting the remaining
 * seconds on each tick. It stops early at 00:00 once the goods adapter is empty, and on expiry
 * reloads the cart and hides the promotion container.
 */
package com.android.motherlovestreet.cart;

import android.os.CountDownTimer;
import android.view.View;

class CartCountdownTimer extends CountDownTimer {
    final CartFragment cartFragment;

    CartCountdownTimer(CartFragment cartFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.cartFragment = cartFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (cartFragment.goodsAdapter != null && cartFragment.goodsAdapter.getCount() == 0) {
            cartFragment.timerText.setText("00:00");
            // Cancels through the fragment's countDownTimer field, so this instance must be the
            // one stored there for the stop to take effect.
            cartFragment.countDownTimer.cancel();
            return;
        }
        // Integer division drops leftover milliseconds, e.g. 65999 ms becomes 65 seconds before
        // formatting.
        cartFragment.timerText.setText(cartFragment.formatTime(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        cartFragment.timerText.setText("00:00");
        cartFragment.refreshCart("购物车数据重新加载中...");
        cartFragment.promotionContainer.setVisibility(View.GONE);
    }
}

/*
 * Routes a tap on the coupon entry of the account fragment by login state. A logged-out user goes
 * to the session's login flow and a logged-in user gets the coupon screen.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.MyCouponActivity;

class CouponClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    CouponClickListener(MyAccountFragment o) {
        owner = o;
    }

    @Override
    public void onClick(View view) {
        // 判断当前用户登录状态
        if (!owner.session.isLoggedIn()) {
            owner.session.toLogin();
        } else {
            // 跳转到优惠券页面
            Intent couponIntent = new Intent();
            couponIntent.setClass(owner.getActivity(), MyCouponActivity.class);
            owner.startActivity(couponIntent);
        }
    }
}

/*
 * Pull-to-refresh listener for the coupon list: each pull reloads coupons through
 * loadCoupons("0"), the same call the exchange handler makes after a successful exchange.
 */
package com.android.motherlovestreet.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

    class CouponListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final UsableCouponActivityL activity;

        CouponListRefreshListener(UsableCouponActivityL activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.loadCoupons("0");
        }
    }

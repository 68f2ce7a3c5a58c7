/*
 * On pull to refresh, issues three separate coupon requests, one for each of the activity's types:
 * unused, used and expired.
 */
package com.android.motherlovestreet.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyCouponRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final MyCouponActivity activity;
	
	MyCouponRefreshListener(MyCouponActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestCoupons(activity.unUseType);
		activity.requestCoupons(activity.useType);
		activity.requestCoupons(activity.outTimeType);
	}

}

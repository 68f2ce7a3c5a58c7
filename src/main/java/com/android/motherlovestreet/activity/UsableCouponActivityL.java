/*
 * Shows usable cash coupons in a pull-to-refresh list and lets the user redeem an exchange code.
 * onCreate builds the views and requests the list with an amount of "0". Pulling down goes through
 * CouponListRefreshListener, and CouponJsonHandler receives the reply. parseCoupons turns a JSON
 * array into coupons, setCoupons hands them to the adapter, and selectCoupon marks one as chosen.
 * A single lazily inflated failure layout, emptyView, is reconfigured and swapped in as the list's
 * empty view when there is no data, a network failure or a data error.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CouponLineAdapter;
import com.android.motherlovestreet.customview.InputDialog;
import com.android.motherlovestreet.model.Coupon;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description: 可选择的现金劵列表
 * 
 */
public class UsableCouponActivityL extends BaseTitleActivity implements View.OnClickListener {

	PullToRefreshListView couponListView;
	CouponLineAdapter couponListAdapter;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_usablecoupon_list_l);

		initViews();
		bindItemClick();

		// Sends "0" as PayOffAmount, whereas UsableCouponActivity sends the amount from its
		// intent.
		loadCoupons("0");
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleWithIconAndReturn(R.string.usuable_coupon,
				R.string.cash_coupon, this, this);
		couponListView = (PullToRefreshListView) findViewById(R.id.lv_coupon_l);
		// This is the initial empty view; the show methods below hide it and put emptyView in its
		// place.
		View emptyLayout = LayoutInflater.from(this).inflate(R.layout.data_empty_layout, null);
		couponListView.setEmptyView(emptyLayout);
		couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		couponListView.setOnRefreshListener(new CouponListRefreshListener(this));

		// The adapter is not attached here; setCoupons attaches it, so the list has no adapter
		// until coupons arrive.
		couponListAdapter = new CouponLineAdapter(this);
	}

	private void bindItemClick() {
		couponListView.setOnItemClickListener(new CouponItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_return:
			// Returns RESULT_OK with no data; a first back press sets the same result.
			this.setResult(Activity.RESULT_OK, null);
			finish();
			break;
		case R.id.button_right:
			showExchangeDialog();
			break;
		default:
			break;
		}
	}

	// 加载可用优惠券列表
	void loadCoupons(String payOffAmount) {

		// With no connection, the error view is shown. onRefreshComplete stops a pull in progress,
		// since no reply will arrive to stop it.
		if(!isNetworkConnected(this))
		{
			showNetworkError();
			couponListView.onRefreshComplete();
			return;
		}

		String urlString = ApiUrls.usableCouponListUrl;

		UserSession session = new UserSession(this);
		if (!session.isLoggedIn()) {
			session.startLogin();

		} else {
			String key = session.getKey();
			// The loading indicator appears only for loads not started by a pull, which shows its
			// own progress.
			if (!couponListView.isRefreshing()) {
				showLoading(true);
			}
			HttpClient.get(urlString, this, new RequestParams().add("Key", key).add("PayOffAmount", payOffAmount),
					new CouponJsonHandler(this));
		}

	}

	// 显示兑换码输入框dialog
	private void showExchangeDialog() {
		InputDialog.CustomDialogBuilder ib = new InputDialog.CustomDialogBuilder(this);
		
		ib.setNegativeButton(new DismissClickListener(this));
		ib.setTitle("兑换");
		
		// The confirm listener gets the builder itself. The builder's edit text is read after
		// create, and its hint is set before show.
		ib.setPositiveButton(new ExchangeConfirmClickListener(this, ib));

		InputDialog dialog = ib.create();
		
		EditText editText = ib.getEditText();
		editText.setHint("请输入兑换码");
		dialog.show();

	}

	// 优惠券兑换
	final void exchangeCoupon(String couponNum) {
		if(!isNetworkConnected(this))
		{
			this.showNetworkError();
			return;
		}
		String urlString = ApiUrls.exchangeCouponUrl;

		UserSession session = new UserSession(this);
		if (!session.isLoggedIn()) {
			session.startLogin();
		} else {
			String key = session.getKey();
			showLoading(true);
			HttpClient.get(urlString, this, new RequestParams().add("Key", key).add("CouponNum",
					couponNum), new ExchangeResponseHandler(this));
		}
	}

	/**
	 * Returns true only for a valid index, which then gets flag 1 while every other coupon gets 0.
	 * With four coupons, pos 2 gives 0, 0, 1, 0. pos 4 changes nothing and returns false. A
	 * negative pos clears every flag and returns false.
	 */
	boolean selectCoupon(int pos) {
		boolean isSelected = false;
		if (couponListAdapter != null) {
			List<Coupon> coupons = couponListAdapter.getCoupons();
			if (coupons != null && pos < coupons.size()) {
				int len = coupons.size();
				for (int i = 0; i < len; i++) {
					if (pos == i) {
						coupons.get(i).setSelected(1);
						isSelected = true;
					} else {
						coupons.get(i).setSelected(0);
					}
				}
				couponListAdapter.notifyDataSetChanged();
			}
		}
		return isSelected;
	}

	void setCoupons(List<Coupon> coupons) {
		if (couponListAdapter != null) {
			couponListAdapter.setCoupons(coupons);
			// Setting the adapter here is what first attaches it to the list.
			couponListView.setAdapter(couponListAdapter);
		}
	}

	/**
	 * Missing fields never fail the parse: optString gives "" and optInt gives 0, and null or
	 * empty entries are skipped. For [{}, {"CouponId":"7"}] the result is one coupon with id "7",
	 * kind 0 and status 0.
	 */
	List<Coupon> parseCoupons(JSONArray jsonArray) {
		List<Coupon> coupons = new ArrayList<Coupon>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject couponData = jsonArray.optJSONObject(i);
			if (couponData != null && couponData.length() != 0) {
				Coupon coupon = new Coupon();
				coupon.setCouponId(couponData.optString("CouponId"));
				coupon.setKind(couponData.optInt("Kind"));
				coupon.setCouponName(couponData.optString("CouponName"));
				coupon.setStartDate(couponData.optString("StartDate"));
				coupon.setEndDate(couponData.optString("EndDate"));
				coupon.setRangeStart(couponData.optString("RangeStart"));
				coupon.setValue(couponData.optString("Value"));
				coupon.setStatus(couponData.optInt("Status"));
				coupons.add(coupon);
			}
		}
		return coupons;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Both branches pass the key on; only a first press, with repeat count 0, sets the
			// RESULT_OK result.
			if (event.getRepeatCount() == 0) {
				this.setResult(Activity.RESULT_OK, null);
				return super.onKeyDown(keyCode, event);
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 无数据
		@Override
		public void showEmptyView() {
			super.showEmptyView();
			// The three show methods share this view, so each sets the visibility of the children
			// it uses instead of trusting what the previous call left behind.
			if(emptyView == null)
			{
				emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
			}
			emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
			emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
			((ImageView)emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.no_result_coupon);
			((TextView)emptyView.findViewById(R.id.error_text)).setText(getString(R.string.empty_data));
			try {
				// Hides the list's current empty view before the swap. If there is none, the
				// exception is caught and printed so the swap still happens.
				couponListView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			couponListView.setEmptyView(emptyView);
		}

		// 网络差
		@Override
		public void showNetworkError() {
			super.showNetworkError();
			if(emptyView == null)
			{
				emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
			}
			emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
			emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
			((ImageView)emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
			((TextView)emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
			((TextView)emptyView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
			try {
				couponListView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			couponListView.setEmptyView(emptyView);
		}

		// 无法访问服务器
		@Override
		public void showDataError() {
			super.showDataError();
			if(emptyView == null)
			{
				emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
			}
			emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
			emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
			((ImageView)emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
			((TextView)emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
			// This runs after error_des was made visible above, so the data-error view ends with
			// error_des hidden.
			emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
			try {
				couponListView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			couponListView.setEmptyView(emptyView);
		}

}

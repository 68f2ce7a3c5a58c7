/*
 * Binds Coupon objects to rows inflated from ubcoupon_list_item, each showing an amount, a
 * threshold condition, the coupon name, a validity range and a radio button for the selected
 * state. Child views are cached in a CouponViewHolder tag for recycled rows. setCoupons replaces
 * the list and triggers a redraw, and a null list reads as empty.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter2 extends BaseAdapter {

	private Context context;

	private List<Coupon> coupons = new ArrayList<Coupon>();

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	public CouponAdapter2(Context context, List<Coupon> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons == null ? null : coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return coupons == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ubcoupon_list_item,
					null);
			holder = new CouponViewHolder();
			holder.amountText = (TextView) convertView
					.findViewById(R.id.coupon_amount);
			holder.conditionText = (TextView) convertView
					.findViewById(R.id.coupon_condition);
			holder.saleBelongText = (TextView) convertView
					.findViewById(R.id.coupon_sale_belong);
			holder.validDateText = (TextView) convertView
					.findViewById(R.id.coupon_validdate);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.coupon_radion);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		Coupon coupon = coupons.get(position);

		if (coupon != null) {
			// Concatenating with "" passes the value's string form. If getValue returns an int,
			// setText(int) would instead treat it as a string resource id.
			holder.amountText.setText("" + coupon.getValue());

			// The condition is the full string, the range start and the yuan_use string joined
			// with no separator. The date line joins the start date, the until string and the end
			// date the same way.
			holder.conditionText.setText(context.getString(R.string.full)
					+ coupon.getRangeStart()
					+ context.getString(R.string.yuan_use));
				holder.saleBelongText.setText(coupon.getCouponName());
				
				holder.validDateText.setText(coupon.getStartDate() + context.getString(R.string.until) + coupon.getEndDate());

			// Both branches set the radio state, so a recycled row never keeps the checked state
			// of the coupon it showed before. Only a selected value of exactly 1 checks it.
			if (coupon.getSelected() == 1) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}

		}

		return convertView;
	}

	static class CouponViewHolder {
		private TextView amountText;
		private TextView conditionText;
		private TextView saleBelongText;
		private TextView validDateText;
		private RadioButton radioButton;
	}
}

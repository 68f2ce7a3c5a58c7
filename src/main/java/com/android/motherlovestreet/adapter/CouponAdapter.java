/*
 * Binds Coupon entries to coupon_list_item rows and reuses rows through a CouponViewHolder tag.
 * Each bind writes the value with trailing zero decimals trimmed, a condition text built from the
 * full and yuan_use strings around the trimmed range start, the tip, the name and a
 * start-until-end date line. It then picks a status icon from the coupon status. The type field,
 * set through setType, switches a row between a grey colour set for type 2 and the normal one. A
 * null list reads as empty.
 */
package com.android.motherlovestreet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.Coupon;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private Context context;

	private List<Coupon> coupons = null;

	/**
	 * Selects the colour scheme: 2 greys the row, and any other value, including the default 0,
	 * uses the normal colours.
	 */
	private int type;

	public CouponAdapter(Context context, List<Coupon> coupons) {
		super();
		this.context = context;
		this.coupons = coupons;
		type = 0;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
		this.notifyDataSetChanged();
	}

	public List<Coupon> getCoupons() {
		return coupons;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CouponViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.coupon_list_item, null);
			holder = new CouponViewHolder();

			holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.left);

			holder.amountView = (TextView) convertView.findViewById(R.id.coupon_amount);
			holder.conditionView = (TextView) convertView.findViewById(R.id.coupon_condition);
			holder.tipView = (TextView) convertView.findViewById(R.id.tip_text);
			holder.saleBelongView = (TextView) convertView.findViewById(R.id.coupon_sale_belong);
			holder.validDateTitleView = (TextView) convertView.findViewById(R.id.coupon_validdate_title);
			holder.validDateView = (TextView) convertView.findViewById(R.id.coupon_validdate);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
			holder.lineView = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		Coupon coupon = coupons.get(position);

		if (coupon != null) {

			// Appending an empty string keeps the value as text. For example, a value of "20.00"
			// is shown as "20".
			holder.amountView.setText(formatAmount(coupon.getValue())+"");
			
			// Places the trimmed range start between the full and yuan_use strings. A range start
			// of "100.0" contributes "100".
			holder.conditionView.setText(context.getString(R.string.full)
					+ (formatAmount(coupon.getRangeStart()) + context.getString(R.string.yuan_use)));

			holder.tipView.setText(coupon.getCouponTip()+"");
			holder.saleBelongView.setText(coupon.getCouponName());

			holder.validDateView.setText(coupon.getStartDate() + context.getString(R.string.until)
					+ coupon.getEndDate());

			// Status 3 shows the overdue icon and status 2 the used icon. Any other status hides
			// the icon, which also clears one left from a recycled row.
			int status = coupon.getStatus();
			if (status==3) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.overdue_icon));
			} else if (status == 2) {

				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.used_icon));
			} else {

				holder.statusIcon.setVisibility(View.GONE);
			}
			
			// Layer types exist from API 11. This renders the divider view in software instead of
			// with hardware acceleration, but only on API 12 and later.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				holder.lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			
			// Both branches set every colour, so a row recycled from the other scheme does not
			// keep old colours.
			if(type==2){
				holder.leftLayout.setBackgroundColor(context.getResources().getColor(R.color.unuse_coupon_bg));
				holder.saleBelongView.setTextColor(context.getResources().getColor(R.color.unuse_coupon_bg));
				holder.tipView.setTextColor(context.getResources().getColor(R.color.unuse_coupon_bg));
				holder.validDateTitleView.setTextColor(context.getResources().getColor(R.color.unuse_coupon_bg));
				holder.validDateView.setTextColor(context.getResources().getColor(R.color.unuse_coupon_bg));
			}else{
				holder.leftLayout.setBackgroundColor(context.getResources().getColor(R.color.use_coupon_bg));
				holder.saleBelongView.setTextColor(context.getResources().getColor(R.color.top_center_text_color));
				holder.tipView.setTextColor(context.getResources().getColor(R.color.top_right_text_color));
				holder.validDateTitleView.setTextColor(context.getResources().getColor(R.color.tip_text_color));
				holder.validDateView.setTextColor(context.getResources().getColor(R.color.tip_text_color));
			}
		}

		return convertView;
	}

	/**
	 * Removes one trailing ".00" or ".0": "15.00" and "15.0" both give "15", while "15.50" and
	 * "15" come back unchanged. Null or empty input is returned as it is.
	 */
	private String formatAmount(String amount) {
		if (!TextUtils.isEmpty(amount)) {
			if (amount.endsWith(".00")) {
				amount = amount.substring(0, amount.lastIndexOf(".00"));
			} else if (amount.endsWith(".0")) {
				amount = amount.substring(0, amount.lastIndexOf(".0"));
			}
		}
		return amount;
	}

	class CouponViewHolder {

		private LinearLayout leftLayout;
		private TextView amountView;
		private TextView conditionView;
		private TextView tipView;
		private TextView saleBelongView;
		private TextView validDateTitleView;
		private TextView validDateView;
		private ImageView statusIcon;
		private View lineView;
	}

	public int getType() {
		return type;
	}

	/**
	 * Changing the type does not refresh the list, so rows take the new colours only when they are
	 * next bound.
	 */
	public void setType(int type) {
		this.type = type;
	}

}

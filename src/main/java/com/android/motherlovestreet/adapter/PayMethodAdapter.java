/*
 * Binds PayMethod objects to rows with a logo, a name, tip text and a radio button that is checked
 * for the default method. The list comes in through the constructor or through setPayMethods, and
 * only setPayMethods triggers a refresh.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择
 */
public class PayMethodAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list, possibly with null, which getCount, getItem and
	 * getItemId treat as no rows.
	 */
	private List<PayMethod> payMethods = new ArrayList<PayMethod>();
	private LayoutInflater inflater;
	private ImageHelper imageLoader = null;

	public PayMethodAdapter(Context context, List<PayMethod> payMethods) {
		this.inflater = LayoutInflater.from(context);
		this.payMethods = payMethods;
		this.imageLoader = new ImageHelper(context);
	}

	@Override
	public int getCount() {
		return payMethods == null ? 0 : payMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return payMethods == null ? null : payMethods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return payMethods == null ? 0 : position;
	}

	public void setPayMethods(List<PayMethod> payMethods) {
		this.payMethods = payMethods;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayMethodViewHolder holder;
		// Only a fresh row inflates the layout and caches its views; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new PayMethodViewHolder();
			convertView = inflater.inflate(R.layout.lay_paymethod_item, null);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.paymethod_logo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.paymethod_name_tv);
			holder.tipView = (TextView) convertView
					.findViewById(R.id.pay_method_tip_tv);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.paymethod_radio_btn);
			convertView.setTag(holder);
		} else {
			holder = (PayMethodViewHolder) convertView.getTag();
		}
		// No null-list guard is needed here, since getView is only called for positions below
		// getCount, and getCount is 0 when the list is null.
		PayMethod payMethod = payMethods.get(position);
		if (payMethod != null) {
			String url = payMethod.getIconUrl();
			imageLoader.displayImage(url, holder.logoView);

			holder.nameView.setText(payMethod.getPayMethodName());
			// Concatenating with "" shows a null tip as the text "null".
			holder.tipView.setText("" + payMethod.getPayMethodTip());
			// Only an isDefault of 1 checks the button; both states are set so a recycled row does
			// not keep the previous check.
			if (payMethod.getIsDefault() == 1) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
		}
		return convertView;
	}

	static class PayMethodViewHolder {
		private ImageView logoView;
		private TextView nameView, tipView;
		private RadioButton radioButton;
	}
}

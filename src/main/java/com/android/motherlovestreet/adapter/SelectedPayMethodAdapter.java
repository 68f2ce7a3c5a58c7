/*
 * Binds PayMethod objects to compact rows with a radio button, a logo and a name, checking the
 * button for the default method. The list is set through setPayMethods after construction, and the
 * adapter has no rows until then.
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

/**
 * 选择支付方式的适配器。
 */
public class SelectedPayMethodAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PayMethod> payMethods;
	private ImageHelper imageLoader = null;

	public SelectedPayMethodAdapter(Context context) {
		this.context = context;
		this.imageLoader = new ImageHelper(context);
	}

	@Override
	public int getCount() {
		return payMethods == null ? 0 : payMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return getPayMethodAt(position);
	}

	/**
	 * A null entry becomes a new PayMethod so binding never dereferences null; a position outside
	 * the list still throws.
	 */
	public PayMethod getPayMethodAt(int position) {
		return payMethods.get(position) == null ? new PayMethod() : payMethods
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectedPayMethodViewHolder holder;
		// Only a fresh row inflates the layout and caches its three views; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new SelectedPayMethodViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lay_paymethod_item_l, null);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.paymethod_radio_btn_l);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.paymethod_logo_l);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.paymethod_name_tv_l);
			convertView.setTag(holder);
		} else {
			holder = (SelectedPayMethodViewHolder) convertView.getTag();
		}
		PayMethod payMethod = getPayMethodAt(position);
		// An isDefault of 1 checks the button and any other value unchecks it; both states are set
		// because rows are recycled.
		if(payMethod.getIsDefault() == 1){
			holder.radioButton.setChecked(true);
		}else {
			holder.radioButton.setChecked(false);
		}
		imageLoader.displayImage(payMethod.getIconUrl(), holder.logoView);
		holder.nameView.setText(payMethod.getPayMethodName());
		return convertView;
	}

	public ArrayList<PayMethod> getPayMethods() {
		return payMethods;
	}

	/**
	 * Stores the reference only; unlike PayMethodAdapter it does not call notifyDataSetChanged, so
	 * callers must refresh the list themselves.
	 */
	public void setPayMethods(ArrayList<PayMethod> payMethods) {
		this.payMethods = payMethods;
	}

	private static class SelectedPayMethodViewHolder {
		private RadioButton radioButton;
		private ImageView logoView;
		private TextView nameView;
	}

}

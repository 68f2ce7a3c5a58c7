/*
 * Shows a list of ReceiverInfo entries in rows inflated from view_address_list_item_l, each with a
 * right-arrow icon that reports the tapped row to a MessageActionListener. getView binds name,
 * phone and address text and toggles the default-address marks from the isDefault flag. It also
 * attaches a new AddressClickListener to the arrow, which reads the callback field when clicked.
 * The list comes from setAddresses and the listener from setCallback, and a null list counts as
 * empty.
 */
package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.listener.MessageActionListener;
import com.android.motherlovestreet.model.ReceiverInfo;

import java.util.ArrayList;

public class AddressAdapter2 extends BaseAdapter {

	private Context context;

	/**
	 * Null until setAddresses is called; getCount returns 0 while it is null.
	 */
	private ArrayList<ReceiverInfo> addresses;
	
	/**
	 * Package-private so AddressClickListener can read it at click time. It may stay null, in
	 * which case taps on the arrow do nothing.
	 */
	MessageActionListener<ReceiverInfo> callback;


	public AddressAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	/**
	 * Replaces a null element with a fresh ReceiverInfo, so getItem and getView never receive null
	 * for an index in range. The list itself must be non-null when this runs.
	 */
	public ReceiverInfo getAddress(int position) {
		return addresses.get(position) == null ? new ReceiverInfo() : addresses
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		if (convertView == null) {
			holder = new AddressViewHolder();
			convertView = View.inflate(context,
					R.layout.view_address_list_item_l, null);
			holder = new AddressViewHolder();
			holder.topLine = (ImageView) convertView.findViewById(R.id.line_top);
			holder.bottomLine = (ImageView) convertView
					.findViewById(R.id.line_bottom);
			holder.defaultBackground = (ImageView) convertView.findViewById(R.id.default_address_bg);
			holder.addressLayout = (LinearLayout) convertView
					.findViewById(R.id.address_ll);
			holder.editIcon = (ImageView) convertView
					.findViewById(R.id.iv_ad_edit);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.receiver_name);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.receiver_phone);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.receiver_address);
			holder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.receiver_info_lay);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.right_arrowhead_iv_l);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		// Because getAddress never returns null, the check below always passes, and a null
		// element's row binds the values of a fresh ReceiverInfo.
		ReceiverInfo address = getAddress(position);

		holder.arrowIcon.setVisibility(View.VISIBLE);

		// A new listener is attached on every bind, so a recycled row reports its current position
		// and address, not those of the row it first showed.
		holder.arrowIcon.setOnClickListener(new AddressClickListener(this, position, address));

		if (address != null) {
			holder.nameText.setText(address.getName());
			holder.phoneText.setText(address.getPhone());
			holder.addressText.setText(address.getAddress());
			String checked = address.getIsDefault();

			if (!TextUtils.isEmpty(checked)) {
				if ("0".equals(checked)) {
					holder.topLine.setVisibility(View.GONE);
					holder.bottomLine.setVisibility(View.GONE);
					holder.defaultBackground.setVisibility(View.GONE);
				} else if ("1".equals(checked)) {
					holder.topLine.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.VISIBLE);
					holder.defaultBackground.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}
	

	public ArrayList<ReceiverInfo> getAddresses() {
		return addresses;
	}

	/**
	 * Stores the list by reference without calling notifyDataSetChanged, so callers refresh the
	 * list view themselves after changing it.
	 */
	public void setAddresses(ArrayList<ReceiverInfo> addresses) {
		this.addresses = addresses;
	}


	public void setCallback(MessageActionListener<ReceiverInfo> callback) {
		this.callback = callback;
	}



	private static class AddressViewHolder {
		private ImageView topLine;
		private ImageView bottomLine;
		private ImageView defaultBackground;
		private LinearLayout addressLayout;
		private RelativeLayout infoLayout;
		private ImageView editIcon;
		private TextView nameText;
		private TextView phoneText;
		private TextView addressText;
		private ImageView arrowIcon;
	}
}

/*
 * Binds a list of ReceiverInfo entries to rows inflated from view_admag_list_item, showing name,
 * phone and address text and marking the default entry. Each row's child views are looked up once
 * and cached in an AdListViewHolder stored as the row's tag, so recycled rows skip the lookups.
 * setAddresses replaces the list and triggers a redraw, and the count, item and id methods treat a
 * null list as empty.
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
import com.android.motherlovestreet.model.ReceiverInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理列表适配器
 */
public class AdListAdapter extends BaseAdapter {

	private Context context;

    /**
     * Starts as an empty list, but the constructor or setAddresses may replace it with null.
     * getCount, getItem and getItemId check for that and getView does not; getView is only asked
     * for positions below getCount, which is zero for a null list.
     */
    private List<ReceiverInfo> addresses = new ArrayList<>();

    /**
     * Keeps the caller's list by reference and calls notifyDataSetChanged so the attached list
     * view rebuilds its rows.
     */
    public void setAddresses(List<ReceiverInfo> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

	public AdListAdapter(Context context, List<ReceiverInfo> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
        return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
        return addresses == null ? null : addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
        // Ids are the row positions, so an entry's id changes when entries before it are inserted
        // or removed.
        return addresses == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AdListViewHolder holder;
		// A null convertView means no recycled row is available, so inflate with a null root and
		// cache the looked-up children in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_admag_list_item,
					null);
			holder = new AdListViewHolder();
            holder.topLine = (ImageView) convertView.findViewById(R.id.line_top);
            holder.bottomLine = (ImageView) convertView
                    .findViewById(R.id.line_bottom);
            holder.defaultBackground = (ImageView) convertView
                    .findViewById(R.id.default_address_bg);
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
			convertView.setTag(holder);
		} else {
			holder = (AdListViewHolder) convertView.getTag();
		}
        ReceiverInfo address = addresses.get(position);

        if (address != null) {
            holder.nameText.setText(address.getName());
            holder.phoneText.setText(address.getPhone());
            holder.addressText.setText(address.getAddress());
            // isDefault is a string flag: "0" hides the two lines and the default background, and
            // "1" shows them. An empty value or any other string leaves those three views with
            // whatever visibility the recycled row last had.
            String checked = address.getIsDefault();

            if (!TextUtils.isEmpty(checked)) {
                if ("0".equals(checked)) {
                    holder.topLine.setVisibility(View.GONE);
                    holder.bottomLine.setVisibility(View.GONE);
                    holder.defaultBackground.setVisibility(View.GONE);
                } else if ("1".equals(checked)) {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                    holder.defaultBackground
                            .setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
	}

	/**
	 * Caches the row's child views. It is a non-static inner class, so each holder keeps a
	 * reference to its adapter.
	 */
	class AdListViewHolder {
        private ImageView topLine;

        private ImageView bottomLine;

        private ImageView defaultBackground;
		private LinearLayout addressLayout;
		private RelativeLayout infoLayout;
		private ImageView editIcon;
		private TextView nameText;
		private TextView phoneText;
		private TextView addressText;
	}

}

package com.android.motherlovestreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.listener.MessageActionListener;
import com.android.motherlovestreet.model.ReceiverInfo;

import java.util.ArrayList;

/**
 * 选择收货人列表：当前选中的收货人带选中标记，点编辑图标交给 receiverListener
 */
public class ReceiverAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list starts empty rather than null because getCount reads its size directly.
	 */
	private ArrayList<ReceiverInfo> receivers = new ArrayList<ReceiverInfo>();
	// 选中的收货信息Id
	private String selectedId = "0";
	MessageActionListener<ReceiverInfo> receiverListener;

	public ReceiverAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is not copied. A null list makes getCount throw.
	 */
	public void setReceivers(ArrayList<ReceiverInfo> receivers) {
		this.receivers = receivers;
		notifyDataSetChanged();
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}

	public void setReceiverListener(MessageActionListener<ReceiverInfo> listener) {
		this.receiverListener = listener;
	}

	@Override
	public int getCount() {
		return receivers.size();
	}

	@Override
	public Object getItem(int position) {
		return receivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ReceiverHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.address_receive_item, null);
			holder = new ReceiverHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.receiver_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.receiver_phone);
			holder.addressText = (TextView) convertView.findViewById(R.id.receiver_address);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_ad_selected);
			holder.editIcon = (ImageView) convertView.findViewById(R.id.iv_ad_edit);
			convertView.setTag(holder);
		} else {
			holder = (ReceiverHolder) convertView.getTag();
		}
		ReceiverInfo receiver = receivers.get(position);
		holder.nameText.setText(receiver.getName());
		holder.phoneText.setText(receiver.getTel());
		holder.addressText.setText(receiver.getAreaText() + " " + receiver.getAddress());
		// Ids are compared as strings, so selectedId must match String.valueOf of the receiver id
		// exactly.
		holder.selectedIcon.setVisibility(String.valueOf(receiver.getReceiverInfoId()).equals(selectedId)
				? View.VISIBLE : View.GONE);
		// A focusable child in a list row stops the row from receiving item clicks. Turning focus
		// off keeps the row clickable while the icon still takes its own taps.
		holder.editIcon.setFocusable(false);
		// A new listener is made on every bind, so a recycled row always reports its current
		// position and receiver.
		holder.editIcon.setOnClickListener(new ReceiverEditClickListener(this, position, receiver));
		return convertView;
	}

	static class ReceiverHolder {
		TextView nameText;
		TextView phoneText;
		TextView addressText;
		ImageView selectedIcon;
		ImageView editIcon;
	}
}

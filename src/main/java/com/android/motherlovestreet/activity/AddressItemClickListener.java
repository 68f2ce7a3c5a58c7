package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.model.ReceiverInfo;

/**
 * 选择收货地址：设为默认地址后返回下单页
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AdListActivity activity;

	AddressItemClickListener(AdListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// receiverList must hold ReceiverInfo objects in list order. Any other element type throws
		// ClassCastException.
		activity.setDefaultAddress((ReceiverInfo) activity.receiverList.get(position));
	}
}

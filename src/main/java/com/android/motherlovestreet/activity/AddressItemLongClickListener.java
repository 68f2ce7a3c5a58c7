package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.model.ReceiverInfo;

/**
 * 编辑收货地址
 */
class AddressItemLongClickListener implements AdapterView.OnItemClickListener {
	final AdListActivity activity;

	AddressItemLongClickListener(AdListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, EditAddressActivity.class);
		// The cast picks the putExtra overload, so ReceiverInfo must be Serializable or
		// Parcelable.
		intent.putExtra("receiver", (ReceiverInfo) activity.receiverList.get(position));
		// REQUEST_CODE_EDIT keeps this result apart from an add.
		activity.startActivityForResult(intent, AdListActivity.REQUEST_CODE_EDIT);
	}
}

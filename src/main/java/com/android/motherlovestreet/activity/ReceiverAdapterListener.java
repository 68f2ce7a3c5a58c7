package com.android.motherlovestreet.activity;

import android.content.Intent;

import com.android.motherlovestreet.listener.MessageActionListener;
import com.android.motherlovestreet.model.ReceiverInfo;

/**
 * 编辑收货人：打开收货人编辑页
 */
class ReceiverAdapterListener implements MessageActionListener<ReceiverInfo> {
	final AddressReceiveListActivity activity;

	ReceiverAdapterListener(AddressReceiveListActivity activity) {
		this.activity = activity;
	}

	/**
	 * position is unused. The receiver goes into the "AddressReceiveData" extra, and the edited
	 * result returns under REQUEST_EDIT_ADDRESS.
	 */
	@Override
	public void onAction(int position, ReceiverInfo receiver) {
		Intent intent = new Intent(activity, AddressReceiveEditActivity.class);
		intent.putExtra("AddressReceiveData", receiver);
		activity.startActivityForResult(intent, AddressReceiveListActivity.REQUEST_EDIT_ADDRESS);
	}
}

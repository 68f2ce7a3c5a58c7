package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.model.ReceiverInfo;

/**
 * 选中收货人：返回选中的收货信息
 */
class ReceiverItemClickListener implements AdapterView.OnItemClickListener {
	final AddressReceiveListActivity activity;

	ReceiverItemClickListener(AddressReceiveListActivity activity) {
		this.activity = activity;
	}

	/**
	 * position indexes activity.receivers directly, so that list must be in the same order as the
	 * adapter's items. The chosen receiver goes back with RESULT_OK as "AddressReceiveData", and
	 * the page closes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReceiverInfo receiver = activity.receivers.get(position);
		activity.selectedReceiveId = String.valueOf(receiver.getReceiverInfoId());
		activity.adapter.setSelectedId(activity.selectedReceiveId);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("AddressReceiveData", receiver);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

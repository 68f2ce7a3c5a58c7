package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.R;

/**
 * 收货人列表按钮：返回、编辑、完成、添加新地址
 */
class AddressClickListener implements View.OnClickListener {
	final AdListActivity activity;

	AddressClickListener(AdListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return:
			activity.finish();
			break;
		case R.id.button_right:
			// 编辑模式
			activity.adapter.setEditMode(true);
			activity.editButton.setVisibility(View.GONE);
			activity.completeButton.setVisibility(View.VISIBLE);
			break;
		case R.id.button_right_second:
			// 完成编辑
			activity.adapter.setEditMode(false);
			activity.completeButton.setVisibility(View.GONE);
			activity.editButton.setVisibility(View.VISIBLE);
			break;
		case R.id.add_new_address_rel:
			// The result comes back under REQUEST_CODE_ADD, apart from REQUEST_CODE_EDIT used for
			// editing.
			activity.startActivityForResult(new Intent(activity, EditAddressActivity.class),
					AdListActivity.REQUEST_CODE_ADD);
			break;
		default:
			break;
		}
	}
}

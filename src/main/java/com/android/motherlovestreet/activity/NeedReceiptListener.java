package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.android.motherlovestreet.R;

/**
 * 是否需要发票：需要时显示发票抬头
 */
class NeedReceiptListener implements RadioGroup.OnCheckedChangeListener {
	final ReceiptInfoActivity activity;

	NeedReceiptListener(ReceiptInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including -1 when the group is cleared, leaves the title layout as it is.
		if (checkedId == R.id.invoice_btn) {
			activity.titleLayout.setVisibility(View.VISIBLE);
		} else if (checkedId == R.id.noinvoice_btn) {
			activity.titleLayout.setVisibility(View.GONE);
		}
	}
}

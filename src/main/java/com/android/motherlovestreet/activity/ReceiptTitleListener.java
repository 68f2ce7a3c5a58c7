package com.android.motherlovestreet.activity;

import android.widget.RadioGroup;

import com.android.motherlovestreet.R;

/**
 * 发票抬头：个人时抬头为“个人”不可编辑，单位时填写单位名称
 */
class ReceiptTitleListener implements RadioGroup.OnCheckedChangeListener {
	final ReceiptInfoActivity activity;

	ReceiptTitleListener(ReceiptInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Choosing company clears the title, so the personal text is never left behind as a company
	 * name. Any other checked id leaves the field unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.personal_btn) {
			activity.titleEdit.setText("个人");
			activity.titleEdit.setEnabled(false);
		} else if (checkedId == R.id.company_btn) {
			activity.titleEdit.setText("");
			activity.titleEdit.setEnabled(true);
		}
	}
}

package com.android.motherlovestreet.pay;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择支付方式：选中后请服务器更换订单的支付方式
 */
class PayMethodItemClickListener implements AdapterView.OnItemClickListener {
	final MyPayActivity owner;

	PayMethodItemClickListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When selectPayMethod returns false, nothing is changed or sent.
		if (owner.selectPayMethod(position)) {
			owner.payMethodId = owner.payMethods.get(position).getPayMethodId();
			owner.changePayMethod();
		}
	}
}

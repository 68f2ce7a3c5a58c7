package com.android.motherlovestreet.listener;

import android.os.Bundle;

/**
 * 支付界面的宿主Activity：支付状态、支付信息准备好时回调
 */
public interface BaseActivity {

	/**
	 * 支付状态已得到
	 * @param bundle
	 */
	void onPayStatusReady(Bundle bundle);

	/**
	 * 支付信息已得到
	 * @param bundle
	 */
	void onPayInfoReady(Bundle bundle);
}

package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.PayChannelAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择支付方式：选中后把支付方式ID返回
 */
public class SelectPayWay extends BaseTitleActivity {

	/** 支付方式列表 */
	ArrayList<HashMap<String, String>> payMethods;
	/** 已选中的支付方式ID */
	String selectedPayId;
	PayChannelAdapter payAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_select_pay_method);
		// Unchecked cast: the caller must put an ArrayList<HashMap<String, String>> under
		// PayMethodList. It is null if the extra is absent.
		payMethods = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("PayMethodList");
		selectedPayId = getIntent().getStringExtra("PayMethodId");
		// Must run after the extras are read so the adapter receives the list.
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly("选择支付方式");
		ListView payListView = (ListView) findViewById(R.id.pay_method_lv);
		payAdapter = new PayChannelAdapter(this, payMethods);
		payListView.setAdapter(payAdapter);
		// The chosen payment method is handled by PayMethodItemClickListener.
		payListView.setOnItemClickListener(new PayMethodItemClickListener(this));
	}
}

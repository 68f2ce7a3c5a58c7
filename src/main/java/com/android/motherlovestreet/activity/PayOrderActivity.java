package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.AppLogger;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

public class PayOrderActivity extends BaseTitleActivity {
	private String orderNo = "";
	String payMethodId = "";
	String payMethodName = "";
	private String isFreeOrder = "";
	Button payButton = null;
	Button otherPayButton = null;
	String payType = "";
	String submitUrl = "";
	String payInfo = "";
	String priceText = "0.00元";
	String paySdk = "";
	private AlertHelper dialogHelper = null;
	// 初始值表示尚未得到支付结果
	private int resultCode = -110;
	ArrayList<HashMap<String, String>> payMethodList = new ArrayList<>();
	private TextView orderNumView;
	TextView orderPriceView;
	TextView  payWayView;

	String wxPayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payorder);
		initViews();
		parseIntent();
		bindListeners();
		requestPayMethods();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.pay_info);

		payButton = (Button) findViewById(R.id.pay_btn);
		otherPayButton = (Button) findViewById(R.id.other_paymethod);
		orderNumView = (TextView) findViewById(R.id.order_num_tv);
		orderPriceView = (TextView) findViewById(R.id.order_price_tv);
		payWayView = (TextView)findViewById(R.id.pay_way_tv);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			payMethodId = data.getStringExtra("ResultPayId");
			if (payMethodId != null) {
				requestPayInfo();
			}
		}
	}

	final void navigateToResult() {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("resultStatus", resultCode == 0 ? "9000" : String.valueOf(resultCode));
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("PayMethodId", payMethodId);
		intent.putExtra("PaymethodName", payMethodName);
		intent.putExtra("PaySdk", paySdk);
		intent.putExtra("PayType", payType);
		intent.putExtra("payInfo", payInfo);
		intent.putExtra("SubmitUrl", submitUrl);
		intent.putExtra("wxJsonPayInfo", wxPayInfo);
		AppLogger.debug("payResultCode:" + resultCode + "===order:" + orderNo);
		startActivity(intent);
		finish();
	}

	// 解析intent
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// 获取是否是0元购
			isFreeOrder = intent.getStringExtra("isFreeOrder");
			if ("freeOrder".equals(isFreeOrder)) {
				// 获取订单号
				orderNo = intent.getStringExtra("OrderNo");
				finishFreeOrder();
				return;
			}
			if (intent.getIntExtra("isZeroPurchase", 0) == 1) {
				// 获取订单号
				orderNo = intent.getStringExtra("OrderNo");
				finishFreeOrder();
				return;
			}

			// 获取订单号
			orderNo = intent.getStringExtra("OrderNo");
			payMethodId = intent.getStringExtra("PayMethodId");
			payMethodName = intent.getStringExtra("PaymethodName");
			refreshPayView();
		}

	}

	private void bindListeners() {
		// 付款
		payButton.setOnClickListener(new PaySubmitListener(this));
		// 选择其他支付方式
		otherPayButton.setOnClickListener(new OtherPayListener(this));
	}

	private void refreshPayView() {
		if (TextUtils.isEmpty(payMethodId)) {
			payButton.setVisibility(View.GONE);
		} else if (!"13".equals(payMethodId) && !"14".equals(payMethodId)) {
			payButton.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(orderNo)) {
			Toast.makeText(this, "订单号为空,无法获取支付信息", Toast.LENGTH_SHORT).show();
		} else {
			// 刷新订单号
			orderNumView.setText(orderNo);
			payWayView.setText(payMethodName);
			requestPayInfo();
		}
	}

	private void finishFreeOrder() {
		resultCode = 0;
		navigateToResult();
	}

	/**
	 * 从服务器获取paytype payinfo payurl等信息
	 */
	private void requestPayInfo() {
		UserSession userSession = new UserSession(this);
		if (!userSession.isLoggedIn()) {
			return;
		}
		String key = userSession.getKey();
		showLoading(true);
		RequestParams params = new RequestParams().put("Key", key)
				.put("OrderNo", orderNo).put("PayMethodId", payMethodId);
		HttpClient.request(ApiUrls.PAY_INFO_URL, this, params,
				new PayInfoCallback(this));
	}

	/**
	 * 获取支付方式列表
	 */
	private void requestPayMethods() {
		if (payMethodList != null && !payMethodList.isEmpty()) {
			payMethodList.clear();
		}

		String url = ApiUrls.PAY_METHODS_URL;
		UserSession userSession = new UserSession(this);
		if (!userSession.isLoggedIn()) {
			userSession.goLogin();
			return;
		}
		String key = userSession.getKey();
		RequestParams params = new RequestParams().put("Key", key);
		HttpClient.request(url, this, params,new PayMethodsCallback(this));
	}

}

package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.PayAndBackActivity;
import com.android.motherlovestreet.adapter.PayChannelAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息界面：显示订单号、应付金额和支付方式；
 * 支付宝在线程中调用PayTask，微信调起微信支付，网页支付交给PayWebFragment，支付成功后由服务器确认结果
 */
public class PayOrderFragment extends Fragment implements View.OnClickListener {

	/** 微信支付结果广播 */
	static final String WX_PAY_RESULT_ACTION = "motherlovestreet.wxpay.result.code";

	/**
	 * Created in bindViews, so requestPayInfo and onPaySuccess must run only after the views are
	 * bound.
	 */
	LoadingDialog progressHelper = null;

	TextView priceText;
	TextView payNameText;
	private TextView orderNoText;
	Button payButton;
	Button confirmButton;

	/** 订单编号 */
	private String orderNo = "";
	/** 支付方式的ID */
	private String payMethodId = "";
	/** 支付方式的名称 */
	private String payMethodName = "";

	/** 实付金额 */
	String realPayPrice;
	/** 支付类型：mobile 手机支付，web 网页支付 */
	String payType;
	/** 网页支付地址 */
	String submitUrl;
	/** 支付SDK：mobile_alipay、weixin */
	String paySdk;
	String payName;
	/** 支付宝支付信息 */
	String alipayInfo;
	/** 微信支付信息 */
	PayReq wxPayInfo;

	/** 服务器确认支付的结果 */
	int confirmResult = -1;
	/** 支付状态：0 支付成功，1 支付结果确认中，2 支付失败，-1 尚未得到支付结果 */
	int payStatus = -1;

	/** 支付方式列表 */
	ArrayList<HashMap<String, String>> payMethods = new ArrayList<HashMap<String, String>>();

	/** 支付宝支付结果 */
	Handler payHandler = new PayResultHandler(this);

	private BroadcastReceiver wxPayReceiver = new WxPayResultReceiver(this);

	/**
	 * 网页支付地址回调
	 */
	public interface PayMessageListener {
		void onMessage(String url);
	}

	/**
	 * 支付结果回调
	 */
	public interface PayResultListener {
		void onPayResult(int status, String paymentId, String paymentName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_pay_order, container, false);
		// Order matters. bindViews creates the text views and the loading dialog that
		// readArguments and requestPayInfo use. readArguments must then set orderNo before
		// requestPayInfo checks it.
		bindViews(view);
		readArguments(getArguments());
		requestPayMethods();
		requestPayInfo();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		IntentFilter filter = new IntentFilter(WX_PAY_RESULT_ACTION);
		// Registered on the activity, so onDetach must unregister from that same activity.
		activity.registerReceiver(wxPayReceiver, filter);
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(wxPayReceiver);
		super.onDetach();
	}

	private void bindViews(View view) {
		progressHelper = new LoadingDialog(getActivity());
		orderNoText = (TextView) view.findViewById(R.id.order_num_tv);
		priceText = (TextView) view.findViewById(R.id.order_price_tv);
		payNameText = (TextView) view.findViewById(R.id.pay_way_tv);
		payButton = (Button) view.findViewById(R.id.pay_btn);
		confirmButton = (Button) view.findViewById(R.id.confirm_pay_btn);

		payNameText.setOnClickListener(this);
		payButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this line must come after it to keep the
		// button disabled.
		confirmButton.setClickable(false);
	}

	private void readArguments(Bundle args) {
		if (args != null) {
			// A missing key gives null and replaces the "" default. requestPayInfo treats a null
			// order number as empty.
			orderNo = args.getString("OrderNo");
			payMethodId = args.getString("PayMethodId");
			payMethodName = args.getString("PaymethodName");
		}
		orderNoText.setText(orderNo);
		payNameText.setText(payMethodName);
	}

	/**
	 * 获取支付方式列表
	 */
	private void requestPayMethods() {
		// The list is cleared first, so a skipped or failed request leaves it empty. onClick then
		// does not open the selector.
		payMethods.clear();
		UserSession userSession = new UserSession(getActivity());
		if (!userSession.isLoggedIn()) {
			userSession.goLogin();
			return;
		}
		RequestParams params = new RequestParams().put("Key", userSession.getKey());
		HttpClient.request(ApiUrls.PAY_METHODS_URL, getActivity(), params, new PayMethodCallback(this));
	}

	/**
	 * 从服务器获取实付金额、支付类型、支付信息
	 */
	private void requestPayInfo() {
		// Without an order number no request is sent, and the loading dialog is not shown.
		if (TextUtils.isEmpty(orderNo)) {
			Toast.makeText(getActivity(), "订单号为空,无法获取支付信息", Toast.LENGTH_SHORT).show();
			return;
		}
		UserSession userSession = new UserSession(getActivity());
		if (!userSession.isLoggedIn()) {
			userSession.goLogin();
			return;
		}
		progressHelper.show("");
		RequestParams params = new RequestParams().put("Key", userSession.getKey())
				.put("OrderNo", orderNo).put("PayMethodId", payMethodId);
		HttpClient.request(ApiUrls.PAY_INFO_URL, getActivity(), params, new PayInfoCallback(this));
	}

	/**
	 * 解析微信支付信息
	 */
	PayReq parseWxPayInfo(JSONObject jsonObject) {
		PayReq req = null;
		try {
			// "Info" holds a JSON object encoded as a string, so it is parsed a second time. Any
			// missing field makes the whole result null.
			JSONObject info = new JSONObject(jsonObject.getString("Info"));
			req = new PayReq();
			req.appId = info.getString("appid");
			req.partnerId = info.getString("partnerid");
			req.prepayId = info.getString("prepayid");
			req.nonceStr = info.getString("noncestr");
			req.timeStamp = info.getString("timestamp");
			req.packageValue = info.getString("package");
			req.sign = info.getString("sign");
		} catch (JSONException e) {
			e.printStackTrace();
			req = null;
		}
		return req;
	}

	/**
	 * 调起微信支付，结果由微信支付结果广播返回
	 */
	void startWxPay(PayReq req) {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), req.appId);
		wxApi.registerApp(req.appId);
		// If sendReq returns false, the request was not handed to WeChat and no result broadcast
		// will arrive.
		if (!wxApi.sendReq(req)) {
			Toast.makeText(getActivity(), R.string.set_winxin, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 支付宝在线程中支付，结果交给payHandler
	 */
	private void startAlipay() {
		// The Alipay call runs off the main thread. Its result reaches the UI through payHandler.
		Thread payThread = new Thread(new PayRunnable(this, alipayInfo));
		payThread.start();
	}

	/**
	 * 付款：手机支付调用支付SDK，网页支付打开支付网页
	 */
	private void pay() {
		// payType is matched ignoring case, but paySdk must match exactly.
		if ("mobile".equalsIgnoreCase(payType)) {
			if ("mobile_alipay".equals(paySdk) && !TextUtils.isEmpty(alipayInfo)) {
				startAlipay();
			} else if ("weixin".equals(paySdk) && wxPayInfo != null) {
				startWxPay(wxPayInfo);
			} else {
				Toast.makeText(getActivity(), "不可支付,支付信息错误", Toast.LENGTH_SHORT).show();
			}
		} else if ("web".equalsIgnoreCase(payType) && !TextUtils.isEmpty(submitUrl)) {
			((PayAndBackActivity) getActivity()).bindWebPayListener();
		} else {
			Toast.makeText(getActivity(), "不可支付,支付信息错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 支付成功，请服务器确认支付结果
	 */
	void onPaySuccess() {
		UserSession userSession = new UserSession(getActivity());
		if (!userSession.isLoggedIn()) {
			userSession.goLogin();
			return;
		}
		progressHelper.show("");
		RequestParams params = new RequestParams().put("Key", userSession.getKey())
				.put("OrderNo", orderNo);
		HttpClient.request(ApiUrls.ORDER_PAY_STATUS, getActivity(), params, new PayConfirmCallback(this));
	}

	/**
	 * 选择支付方式
	 */
	private void showPayMethods() {
		for (HashMap<String, String> payMethod : payMethods) {
			// isSelected is stored as the string "true" or "false". Every method must have a
			// PayMethodId, or this line throws.
			payMethod.put("isSelected", String.valueOf(payMethod.get("PayMethodId").equals(payMethodId)));
		}
		new AlertDialog.Builder(getActivity())
				.setAdapter(new PayChannelAdapter(getActivity(), payMethods), new PayMethodChoiceListener(this))
				.show();
	}

	/**
	 * 换成第position个支付方式，重新获取支付信息
	 */
	void selectPayMethod(int position) {
		// position must be a valid index into payMethods.
		payMethodId = payMethods.get(position).get("PayMethodId");
		payMethodName = payMethods.get(position).get("PayName");
		payNameText.setText(payMethodName);
		// Payment info depends on the method, so it is fetched again after switching.
		requestPayInfo();
	}

	/**
	 * 网页支付：把支付地址交给Activity
	 */
	public void setCallback(PayMessageListener listener) {
		// The listener is called right away with the current submitUrl and is not kept. Called
		// before the pay info arrives, it gets null.
		listener.onMessage(submitUrl);
	}

	/**
	 * 支付结束：把支付状态和支付方式交给Activity
	 */
	public void setCallback(PayResultListener listener) {
		// The listener is called right away with the current status, which is still -1 if no
		// result has arrived yet.
		listener.onPayResult(payStatus, payMethodId, payMethodName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_btn:
		// Both buttons start the same payment path.
		case R.id.confirm_pay_btn:
			pay();
			break;
		case R.id.pay_way_tv:
			if (!payMethods.isEmpty()) {
				showPayMethods();
			}
			break;
		default:
			break;
		}
	}
}

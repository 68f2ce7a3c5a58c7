/*
 * Shows the payment page for one order, then a result page in its place. onCreate reads the order
 * number from the launching intent and requests the order's payment info and recommended goods.
 * Each request carries the logged-in user's key and is answered by a callback class given this
 * activity. Payment outcomes from onActivityResult and onPayResult become PayResultHandler
 * messages, which switch between the content and result layouts. The result icon's tag records the
 * outcome shown last and decides what Back does. onDestroy releases the receiver registered in
 * onCreate and any running countdown timer.
 */
package com.android.motherlovestreet.pay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.GoodsAdapter;
import com.android.motherlovestreet.adapter.PayMethodAdapter;
import com.android.motherlovestreet.activity.BaseTitleActivity;
import com.android.motherlovestreet.activity.GoodsDetailActivityAgain;
import com.android.motherlovestreet.customview.CartDeleteDialogFragment;
import com.android.motherlovestreet.customview.MyGridView;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.utils.DensityUtil;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPayActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, PayResultListener {

	public static final int PAY_REQUEST_CODE = 201;

	private Button goOnBuyButton;

	

	private DensityUtil densityUtil;
	GoodsAdapter recommendAdapter;

	/**
	 * Created on the thread running onCreate, so messages sent from onActivityResult or
	 * onPayResult are handled on that thread in queue order.
	 */
	public PayResultHandler resultHandler;

	private CartDeleteDialogFragment confirmDialog;

	TwoTextViewAsLinearLayout orderLayout, priceLayout;
	PayMethodAdapter payMethodAdapter;

	/**
	 * Set by readIntent and resent as OrderNo by the payment-info, change-method, status and
	 * detail requests; it stays null if there was no intent.
	 */
	String orderNo;
	/**
	 * payMethodId is the value changePayMethod sends as PayMethodId.
	 */
	String payMethodId, payDetail; 

	private RelativeLayout contentLayout;
	private ScrollView resultLayout;

	ImageView resultIcon;
	private TextView resultTip, afterPayTip;
	private Button returnOrderDetailButton;
	
	/**
	 * The adapters in initViews are built over these same list objects, and onItemClick indexes
	 * recommendList with grid positions, so the list order and the grid order have to agree.
	 */
	ArrayList<HashMap<String, String>> recommendList = new ArrayList<HashMap<String, String>>();
	ArrayList<PayMethod> payMethods = new ArrayList<PayMethod>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pay);

		// The handler and receiver are set up before the views. readIntent runs after initViews
		// because its zero-purchase branch immediately uses the result views.
		resultHandler = new PayResultHandler(this);

		registerPayReceiver();

		initViews();

		readIntent();

		requestRecommendGoods();
	}

	@Override
	protected void initViews() {
		super.initViews();

		setTitleAndReturn(R.string.pay_info, new TitleBackClickListener(this));

		// 信息
		orderLayout = (TwoTextViewAsLinearLayout) findViewById(R.id.my_pay_order_ll);
		priceLayout = (TwoTextViewAsLinearLayout) findViewById(R.id.my_pay_price_ll);

		// 支付按钮
		((TextView) (findViewById(R.id.my_pay_go_pay)))
				.setOnClickListener(new GoPayClickListener(this));

		// 支付方式
		payMethodAdapter = new PayMethodAdapter(this, payMethods);
		ListView payMethodList = (ListView) findViewById(R.id.my_pay_list_view);
		payMethodList.setAdapter(payMethodAdapter);
		payMethodList.setOnItemClickListener(new PayMethodItemClickListener(this));

		// 支付相关布局
		contentLayout = (RelativeLayout) findViewById(R.id.my_pay_content); // 支付内容区
		resultLayout = (ScrollView) findViewById(R.id.my_pay_request); // 支付请求返回信息反馈区

		resultIcon = (ImageView) findViewById(R.id.result_icon);
		resultTip = (TextView) findViewById(R.id.result_tip_tv);
		afterPayTip = (TextView) findViewById(R.id.after_pay_tip_tv);
		MyGridView recommendGrid = (MyGridView) findViewById(R.id.more_sales_lv);
		returnOrderDetailButton = (Button) findViewById(R.id.return_order_detail_btn);

		goOnBuyButton = (Button) findViewById(R.id.go_on_buy_btn);
		goOnBuyButton.setOnClickListener(new GoOnBuyClickListener(this));

		/*
		 * 数据适配器
		 */
		densityUtil = new DensityUtil(this);
		// 推荐商品
		recommendAdapter = new GoodsAdapter(this, recommendList);
		recommendGrid.setAdapter(recommendAdapter);
		recommendGrid.setOnItemClickListener(this);
		recommendGrid.setOnItemClickListener(this);

	}

	private void readIntent() {
		Intent intent = getIntent();
		// Without an intent only an error toast is shown; no request is made and orderNo stays
		// null.
		if (intent == null) {
			Toast.makeText(this, R.string.order_error,
					Toast.LENGTH_SHORT).show();
		} else {

			orderNo = intent.getStringExtra("OrderNo");

			// An isZeroPurchase extra of exactly 1 skips the payment request and shows the success
			// page directly, even without an OrderNo. A missing extra reads as 0 and falls through
			// to the order-number check.
			boolean isZeroPurchase = intent.getIntExtra("isZeroPurchase", 0) == 1;
			if (isZeroPurchase) {
				showResultPage(true);
				showPaySuccess();

			} else if (orderNo == null || "".equals(orderNo)) {
				// A null or empty OrderNo stops here with a toast, before any request is sent.
				Toast.makeText(this, R.string.order_error,
						Toast.LENGTH_SHORT).show();
			} else {
				// 请求支付信息
				requestPay(orderNo);
			}
		}
	}

	private void requestPay(String orderNo) {
		UserSession loginManager = new UserSession(this);
		// Without a login the user is sent to log in and nothing is requested; the status,
		// recommendation and detail requests below follow the same pattern.
		if (!loginManager.isLoggedIn()) {
			// 用户未登录
			loginManager.goLogin();
		} else {
			String key = loginManager.getKey();
			showLoading(true);
			RequestParams params = new RequestParams();
			params.put("Key", key);
			params.put("OrderNo", orderNo);
			// The callback receives the order number as well as the activity.
			HttpClient.request(ApiUrls.ORDER_PAY_INFO, this, params,
					new PayInfoCallback(this,orderNo));
		}
	}

	ArrayList<PayMethod> parsePayMethods(JSONArray list) {
		ArrayList<PayMethod> payMethods = new ArrayList<PayMethod>();
		// A null array yields an empty list, never null, and null entries are skipped.
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);

				if (item != null) {
					String paySdk = item.optString("PaySdk");
					// Entries whose PaySdk is "applepay" are dropped. For example, an array of
					// three methods with one such entry gives back two PayMethod objects, in their
					// original order.
					if (!"applepay".equals(paySdk)) {
						PayMethod method = new PayMethod();
						method.setIsDefault(item.optInt("isDefault"));
						method.setPayMethodName(item.optString("PayName"));
						String iconUrl = item.optString("PayLogo");
						method.setIconUrl(iconUrl);
						method.setPayMethodId(item.optString("PayMethodId"));
						method.setIsCanBeUsed(item.optString("IsCanBeUsed"));
						method.setPayMethodTip(item.optString("PayDetail"));
						method.setPaySdk(paySdk);
						payMethods.add(method);
					}
				}
			}
		}
		return payMethods;
	}

	// 更换支付方式
	final void changePayMethod() {
		UserSession loginManager = new UserSession(this);
		// Unlike the other requests, a missing login here does nothing at all: there is no
		// redirect and no loading indicator.
		if (loginManager.isLoggedIn()) {
			showLoading(true);
			RequestParams params = new RequestParams().put("Key", loginManager.getKey())
					.put("OrderNo", this.orderNo)
					.put("PayMethodId", payMethodId);

			HttpClient.request(ApiUrls.CHANGE_PAY_METHOD, this, params,
					new ChangePayMethodCallback(this));
		}
	}

	final void requestOrderStatus() {
		UserSession loginManager = new UserSession(this);
		if (!loginManager.isLoggedIn()) {
			// 用户未登录
			loginManager.goLogin();
		} else {
			String key = loginManager.getKey();
			showLoading(true);
			RequestParams params = new RequestParams().put("Key", key)
					.put("OrderNo", this.orderNo);
			HttpClient.request(ApiUrls.ORDER_PAY_STATUS, this, params,
					new OrderStatusCallback(this));
		}
	}

	private void requestRecommendGoods() {
		UserSession loginManager = new UserSession(this);
		if (!loginManager.isLoggedIn()) {
			// 用户未登录
			loginManager.goLogin();
		} else {
			String key = loginManager.getKey();
			showLoading(true);
			RequestParams params = new RequestParams().put("Key", key);
			HttpClient.request(ApiUrls.RECOMMEND_GOODS, this, params,
					new RecommendGoodsCallback(this));
		}
	}

	public ArrayList<HashMap<String, String>> parseRecommendGoods(JSONObject json) {
		ArrayList<HashMap<String, String>> goodsList = new ArrayList<HashMap<String, String>>();
		// json must not be null. A missing or empty RecommendGoodsArray gives an empty list, and
		// each kept item maps the eight listed keys to strings, with optString's default used for
		// any absent key.
		JSONArray jsonArray = json.optJSONArray("RecommendGoodsArray");
		if (jsonArray != null && jsonArray.length() > 0) {
			HashMap<String, String> item;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				if (obj != null) {
					if (obj != null) {
						item = new HashMap<String, String>();
						item.put("GoodsId", obj.optString("GoodsId"));
						item.put("GoodsName", obj.optString("GoodsName"));
						item.put("MarketPrice", obj.optString("MarketPrice"));
						item.put("OnSalePrice", obj.optString("OnSalePrice"));
						item.put("Discount", obj.optString("Discount"));
						item.put("IsSellOut", obj.optString("IsSellOut"));
						item.put("ImageUrl", obj.optString("ImageUrl"));
						item.put("ActivityId", obj.optString("ActivityId"));

						goodsList.add(item);
					}
				}
			}
		}
		return goodsList;
	}

	private void registerPayReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this exact action reach payResultReceiver, so the sender has to use
		// the same string.
		filter.addAction("com.android.motherlovestreet.payresult");

		registerReceiver(payResultReceiver, filter);
	}

	// 获取完整的订单详情
	private void requestOrderDetail() {
		UserSession loginManager = new UserSession(this);
		if (!loginManager.isLoggedIn()) {
			// 用户未登录
			loginManager.goLogin();
		} else {
			showLoading(true);
			RequestParams params = new RequestParams().put("Key", loginManager.getKey())
					.put("OrderNo", this.orderNo);
			HttpClient.request(ApiUrls.ORDER_DETAIL, this, params,
					new OrderDetailCallback(this, false));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored. pay_result is compared case-insensitively, so
		// "SUCCESS" and "success" both send PAY_SUCCESS; any other value, or none, sends no
		// message. requestCode and resultCode are not checked.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");

			if ("success".equalsIgnoreCase(result))
				resultHandler.sendEmptyMessage(PayResultHandler.PAY_SUCCESS);
			else if ("fail".equalsIgnoreCase(result))
				resultHandler.sendEmptyMessage(PayResultHandler.PAY_FAIL);
			else if ("cancel".equalsIgnoreCase(result))
				resultHandler.sendEmptyMessage(PayResultHandler.PAY_CANCEL);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks from reaching a destroyed activity, and the
		// receiver registered in onCreate is released so it is not leaked.
		if (countDown != null) {
			countDown.cancel();
			countDown = null;
		}
		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
		}
	}

	boolean selectPayMethod(int pos) {
		boolean result = false;
		if (payMethodAdapter != null) {
			// Marks exactly the item at pos as default and clears the rest; for example, pos 1 of
			// three methods gives flags 0,1,0 and returns true. A pos at or beyond the size
			// changes nothing and returns false. A negative pos clears every flag and also returns
			// false. The adapter is refreshed whenever the flags were rewritten.
			if (payMethods != null && pos < payMethods.size()) {
				result = false;
				for (int i = 0; i < payMethods.size(); i++) {
					if (pos == i) {
						payMethods.get(i).setIsDefault(1);
						result = true;
					} else {
						payMethods.get(i).setIsDefault(0);
					}
				}
				payMethodAdapter.notifyDataSetChanged();
			}
		}
		return result;
	}

	void showResultPage(boolean show) {
		Log.d("FLAGFLAG", show+"");
		// true swaps the payment content for the result area and retitles the page; false restores
		// the content. contentVisible mirrors which one is shown, and the right title button is
		// hidden in both cases.
		if (show) {
			titleText.setText("支付结果");
			contentLayout.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			rightTextButton.setVisibility(View.GONE);					
			contentVisible = false;
			
		} else {
			titleText.setText(R.string.pay_info);
			contentLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			rightTextButton.setVisibility(View.GONE);				
			contentVisible = true;
		}
	}

	final void showPaySuccess() {
		// 显示对应布局
		resultIcon.setImageResource(R.mipmap.pay_success_icon);
		// The tag records which outcome is on screen; onKeyDown reads it to decide whether Back
		// closes the page.
		resultIcon.setTag(PayResultHandler.PAY_SUCCESS);
		afterPayTip.setText("恭喜您，支付成功！");
		returnOrderDetailButton.setText("查看订单");
		returnOrderDetailButton.setOnClickListener(new ViewOrderClickListener(
				this));
		LinearLayout.LayoutParams layoutParmas1 = (LinearLayout.LayoutParams) returnOrderDetailButton
				.getLayoutParams();
		// setMargins takes pixels, not dp, so the 20 here and on goOnBuyButton below is not scaled
		// by screen density.
		layoutParmas1.setMargins(0, 0, 20, 0);
		returnOrderDetailButton.setLayoutParams(layoutParmas1);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) goOnBuyButton
				.getLayoutParams();
		layoutParams2.setMargins(20, 0, 0, 0);
		goOnBuyButton.setLayoutParams(layoutParams2);
	}

	final void showPayPending() {
		// 显示对应布局
		resultIcon.setImageResource(R.mipmap.pay_unsure_icon);
		resultIcon.setTag(PayResultHandler.PAY_PENDING);
		afterPayTip.setText("支付结果确认中，请耐心等待...");
		// While the result is pending, neither follow-up button is offered.
		returnOrderDetailButton.setVisibility(View.GONE);
		goOnBuyButton.setVisibility(View.GONE);
	}

	private void showPayFailed() {
		// 显示对应布局
		resultIcon.setImageResource(R.mipmap.pay_fail_icon);
		resultIcon.setTag(PayResultHandler.PAY_FAIL);
		afterPayTip.setText("很抱歉，支付失败！");
		// On failure the order button is reused as a continue-payment button with its own colour,
		// background and listener, and the keep-shopping button is hidden.
		returnOrderDetailButton.setText("继续支付");
		returnOrderDetailButton
				.setTextColor(getResources().getColor(R.color.main_color));
		returnOrderDetailButton
				.setBackgroundResource(R.drawable.activity_registerone_getverificationcode_btn_bg);
		returnOrderDetailButton.setOnClickListener(new ContinuePayClickListener(
				this));
		goOnBuyButton.setVisibility(View.GONE);
	}

	// 商品点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes recommendList directly; a null entry opens nothing.
		if (null != recommendList && !recommendList.isEmpty()) {
			if (recommendList.get(position) != null) {
				Intent intent = new Intent();
				intent.putExtra("ActivityId",
						recommendList.get(position).get("ActivityId"));
				intent.putExtra("GoodsId", recommendList.get(position)
						.get("GoodsId"));
				intent.setClass(this, GoodsDetailActivityAgain.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPayResult(int what, Object... obj) {
		// Only the code is used; the extra obj arguments are ignored. Going through the handler
		// queues the update on the thread the handler was created on instead of acting at once.
		resultHandler.sendEmptyMessage(what);
	}

	private BroadcastReceiver payResultReceiver = new PayResultReceiver(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A missing tag reads as -1, meaning no outcome has been shown yet. Success or pending
			// returns RESULT_OK and closes the page; failure, or no outcome yet, opens the leave
			// dialog instead. Auto-repeated presses, with a repeat count above 0, go to the
			// superclass.
			int status = resultIcon.getTag() == null ? -1 : (Integer) resultIcon
					.getTag();
			if (status == PayResultHandler.PAY_SUCCESS || status == PayResultHandler.PAY_PENDING) {
				setResult(RESULT_OK);
				finish();
			} else {
				showLeaveDialog();
			}
			// Returning true consumes the Back key so the default handling does not also finish
			// the activity.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void showLeaveDialog() {
		// Any exception while building or showing the dialog is only printed, and the page stays
		// as it is.
		try {
			com.android.motherlovestreet.customview.CustomDialog.Builder builder = new com.android.motherlovestreet.customview.CustomDialog.Builder(
					this);
			builder.setPositiveButton(
					"继续支付",
					new LeaveDialogContinueListener(this));
			builder.setMessage(
					"下单后30分钟订单将被取消，请尽快完成支付");
			builder.setNegativeButton(
					"确认离开",
					new LeaveDialogConfirmListener(this));
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CountDownTimer countDown = null;
	boolean contentVisible = true;

	void startCountDown(long remainTime) {
		// Any running timer is cancelled first, so at most one counts down. remainTime is in
		// seconds: 1800 gives a 1,800,000 ms timer ticking every 1000 ms. A value of 0 or less
		// starts nothing, although the old timer is still cancelled.
		if (this.countDown != null) {
			this.countDown.cancel();
			this.countDown = null;
		}

		if (remainTime > 0) {
			this.countDown = new PayCountDownTimer(this,
					remainTime * 1000, 1000);
			this.countDown.start();
		}
	}

	final void showTimeoutDialog() {
		try {
			com.android.motherlovestreet.customview.CustomDialog.Builder builder = new com.android.motherlovestreet.customview.CustomDialog.Builder(
					this);
			builder.setTitle("", false, null);
			builder.setMessage("好遗憾，超时订单已被取消！");
			builder.setPositiveButton(
					"知道了",
					new TimeoutDialogConfirmListener(this));
			final Dialog dialog = builder.create();
			// The timeout dialog cannot be dismissed by touching outside it, and its key presses
			// go to TimeoutDialogKeyListener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new TimeoutDialogKeyListener(this));
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static nested class holding an explicit activity reference and mapping five outcome codes to
	 * screens. Success, failure and pending open the result page. Cancel and missing-WeChat return
	 * to the payment content with a toast. Codes outside 0 to 4 are ignored.
	 */
	static class PayResultHandler extends Handler {
		static final int PAY_SUCCESS = 0;
		static final int PAY_FAIL = 1;
		static final int PAY_CANCEL = 2;
		static final int PAY_PENDING = 3;
		static final int PAY_NEED_WEIXIN = 4;

		MyPayActivity activity;

		PayResultHandler(MyPayActivity target) {
			this.activity = target;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PAY_SUCCESS:
				// Unlike the fail and pending cases, this branch sets no result layout itself; it
				// starts the order-detail request and opens the result page.
				this.activity.requestOrderDetail();
				this.activity.showResultPage(true);
				break;
			case PAY_FAIL:
				this.activity.showResultPage(true);
				this.activity.showPayFailed();
				break;
			case PAY_CANCEL:
				this.activity.showResultPage(false);
				Toast.makeText(this.activity, R.string.pay_cancel,
						Toast.LENGTH_SHORT).show();
				break;
			case PAY_PENDING:
				this.activity.showResultPage(true);
				this.activity.showPayPending();
				break;
			case PAY_NEED_WEIXIN:
				this.activity.showResultPage(false);
				Toast.makeText(this.activity,
						R.string.set_winxin,
						Toast.LENGTH_SHORT).show();
				;
				break;
			}
		}
	}
}

/*
 * Shows the details of one order and lets the user cancel it, pay before a countdown runs out, ask
 * for a refund, and request after-sales service or review each item. onCreate reads the order
 * number from the intent, finds the views and fires the order-info request. The parse methods turn
 * server JSON into OrderInfo and ExpressInfo. The show methods then render the shared fields
 * order, orderStatus, deliverId and logistics. orderStatus must be set before showGoods and
 * showStatus run, and deliverId before showStatus, because statuses 2 to 4 request logistics with
 * it.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.ExpressInfo;
import com.android.motherlovestreet.model.GoodsItem;
import com.android.motherlovestreet.model.OrderInfo;
import com.android.motherlovestreet.model.SpecialFieldGroup;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *订单详情页
 */
public class OrderDetail extends Activity {
	//申明广播监听类型
	private IntentFilter intentFilter = null;
	
	//申明全局的App对象
	private MainApplication app = null;
	
	//定义页面布局控件
	private ImageButton backButton = null;//返回按钮
	private TextView titleText = null;//页面标题文字
	private Button rightButton = null;//页面右边按钮
	/**
	 * Filled by showStatus with the first three characters of the matching status name.
	 */
	private TextView orderStatusText = null;
	private TextView orderNumText = null;
	private TextView userNameText = null;
	private TextView userPhoneText = null;
	private TextView userAddressText = null;
	/**
	 * Hidden in initListeners; only showLogistics makes it visible again, and only when a first
	 * trace exists.
	 */
	private LinearLayout logisticsInfoColumn = null;
	private TextView lastLogisticsInfoText = null;
	private TextView lastLogisticsTimeText = null;
	/**
	 * Cleared and refilled by showGoods, with one white block per group that has goods.
	 */
	private LinearLayout goodsContainer = null;
	
	//定义倒计时控件
	CountDownTimer countDownTimer = null;
	private TextView payWayText = null;
	private TextView deliverWayText = null;
	private TextView invoiceInfoText = null;
	private TextView invoiceHeaderText = null;
	private TextView invoiceContentText = null;
	private TextView noteInfoText = null;
	private TextView goodsTotalPriceText = null;
	private TextView returnPriceText = null;
	private TextView freightPriceText = null;
	private TextView realPayPriceText = null;
	private TextView orderTimeText = null;
	/**
	 * Hidden only for status 5 by showStatus.
	 */
	private Button cancelOrderButton = null;
	/**
	 * Hidden, together with aboveBottomLine, for statuses 2, 3 and 4.
	 */
	private RelativeLayout bottomColumn = null;
	private LinearLayout aboveBottomLine = null;
	
	//去支付栏及倒计时文字
	LinearLayout toPayLayout = null;
	private TextView toPayText = null;
	TextView timeCountDownText = null;
	
	//定义页面业务数据
	private UserSession session = null;
	/**
	 * Used in this class only for dpToPx conversions.
	 */
	private AlertHelper density = null;
	/**
	 * Null until set; while it is null, showOrderDetail does nothing.
	 */
	OrderInfo order = null;
	ExpressInfo logistics = null;
	/**
	 * Shown at the start of every request in this class.
	 */
	LoadingDialog loading = null;
	/**
	 * Set from the "orderNo" intent extra in onCreate, and sent unchanged as OrderNo in the
	 * order-info and cancel requests.
	 */
	String orderNo = "";
	/**
	 * Passed to loadDeliverInfo by showStatus, so it must hold the order's delivery id before
	 * showStatus runs.
	 */
	String deliverId = "";
	private ImageHelper imageLoader = null;
	/**
	 * Compared case-insensitively with "1" to "5" in showStatus and showGoods. Any other value
	 * matches no branch, so neither method changes the views.
	 */
	String orderStatus = "";
	
	
	/**
	 * 广播接收者
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	
	//获取全局App对象并登记当前页面
	private void initApp() {
		app = (MainApplication)(this.getApplication());
		// Paired with app.removeActivity in onDestroy.
		app.pushActivity(this);
	}
	
	/**
	 * 申请售后，售后原因取原因列表中的最后一项
	 * @param orderNo 订单号
	 * @param goodsId 商品号
	 * @param productId 产品号
	 */
	final void applyAftermarket(final String orderNo, final String goodsId,
			final String productId) {
		loading.show("");
		if (!session.isLogin()) {
			session.toLogin();
		} else {
			final String key = session.getKey();
			final String type = "2";
			final String[] reasons = getResources().getStringArray(R.array.customer_service_reasons_2);
			// The reason is always the last entry of customer_service_reasons_2. With three
			// entries it is reasons[2]. The array needs at least one entry, or the index -1
			// throws.
			final String reason = reasons[reasons.length - 1];
			// The free-text detail is always sent empty.
			String memo = "";
			
			// The outcome is handled by ApplyAftermarketResponseHandler, which is built with this
			// activity.
			HttpClient.request("https://www.shop.example/appapi/index?method=applyAftermarket", this,
					new RequestParams().put("Key", key).put("OrderNo", orderNo)
					.put("GoodsId", goodsId).put("ProductId", productId)
					.put("Type", type).put("AftermarketReason", reason)
					.put("AftermarketInfo", memo), new ApplyAftermarketResponseHandler(this));
		}
	}
	
	/**
	 * 按专场分组展示订单中的商品，并根据订单状态设置售后及评论按钮
	 */
	private void showGoods(ArrayList groups) {
		// A null or empty list returns at once, before removeAllViews, so whatever goods are
		// already shown stay on screen.
		if (groups != null && groups.size() > 0) {
			goodsContainer.removeAllViews();
			for (int i = 0; i < groups.size(); i++) {
				SpecialFieldGroup item = (SpecialFieldGroup) groups.get(i);
				// A group with a null or empty goods list is skipped, so it adds no block at all.
				if (item.goodsList != null && item.goodsList.size() > 0) {
					LayoutInflater inflater = LayoutInflater.from(this);
					LinearLayout layoutRoot = new LinearLayout(this);
					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					layoutRoot.setOrientation(LinearLayout.VERTICAL);
					// Pads the block by 10dp on the left, top and right, with no bottom padding.
					layoutRoot.setPadding(density.dpToPx(10), density.dpToPx(10), density.dpToPx(10), 0);
					
					// Both branches set a zero top margin, so consecutive group blocks sit flush.
					if (i == 0) {
						layoutParams.topMargin = density.dpToPx(0);
					} else {
						layoutParams.topMargin = density.dpToPx(0);
					}
					for (int m = 0; m < item.goodsList.size(); m++) {
						GoodsItem goods = (GoodsItem) item.goodsList.get(m);
						// Null goods entries are skipped, so they add no row.
						if (goods != null) {
				    		// Inflated without a parent; the row's layout params come from the
				    		// addView call below.
				    		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.lay_special_field_goods_item, null);
				    		ImageView goods_pic = (ImageView) rootView.findViewById(R.id.goods_pic);
					    	TextView goods_name = (TextView) rootView.findViewById(R.id.goods_name);
					    	TextView goods_count = (TextView) rootView.findViewById(R.id.goods_amount);
					    	TextView goods_price = (TextView) rootView.findViewById(R.id.goods_price);
					    	TextView goods_model = (TextView) rootView.findViewById(R.id.goods_model);
					    	ImageView bottomLine = (ImageView) rootView.findViewById(R.id.bottom_line);
					    	
					    	//申请售后及评论按钮
					    	LinearLayout other_action_column = (LinearLayout) rootView.findViewById(R.id.other_action_column);
					    	Button apply_customer_service = (Button) rootView.findViewById(R.id.apply_customer_service);
					    	Button to_remark = (Button) rootView.findViewById(R.id.to_remark);
					    	
					    	//设置商品图片
					    	String goodsUrl = goods.imgUrl;
					    	imageLoader.displayImage(goodsUrl, goods_pic);
					    	
					    	//设置商品名称，数量，价格，型号
					    	goods_name.setText(goods.name);
					    	// An amount of "2" shows as "X 2".
					    	goods_count.setText("X " + goods.amount);
					    	goods_price.setText("￥"+goods.salePrice);
					    	goods_model.setText(""+goods.detail);
					    	
					    	//5种不同状态下按钮的显示
					    	if ("1".equalsIgnoreCase(orderStatus)) {
					    		other_action_column.setVisibility(View.GONE);
					    	}
					    	else if ("2".equalsIgnoreCase(orderStatus)) {
					    		other_action_column.setVisibility(View.VISIBLE);
					    		apply_customer_service.setVisibility(View.GONE);
					    		to_remark.setVisibility(View.GONE);
					    	}
					    	else if ("3".equalsIgnoreCase(orderStatus)) {
					    		other_action_column.setVisibility(View.VISIBLE);
					    		to_remark.setVisibility(View.VISIBLE);
					    		//判断是否已评论
					    		if (goods.isRemark == 0) {
					    			to_remark.setTag(goods);
					    			to_remark.setOnClickListener(new RemarkClickListener(this));
					    		} else {
					    			to_remark.setText(getString(R.string.have_remark));
					    			to_remark.setOnClickListener(new RemarkedClickListener(this));
					    		}
					    		
					    		//判断售后时间是否已经过期
					    		if (order.aftermarketTimeout == 0) {
					    			apply_customer_service.setVisibility(View.VISIBLE);
									//判断是否申请过售后
					    			if (goods.isApplyAfterMarket == 0) {
					    				apply_customer_service.setTag(goods);
					    				apply_customer_service.setOnClickListener(new ApplyServiceClickListener(this));
					    			} else {
					    				apply_customer_service.setText(getString(R.string.apply_customer_service_already));
					    				apply_customer_service.setOnClickListener(new ApplyServiceAlreadyListener(this));
					    			}
					    		} else {
					    			apply_customer_service.setVisibility(View.GONE);
					    		}
					    	}
					    	else if ("4".equalsIgnoreCase(orderStatus)) {
					    		other_action_column.setVisibility(View.VISIBLE);
					    		to_remark.setVisibility(View.GONE);
					    		
					    		//判断售后时间是否已经过期
					    		if (order.aftermarketTimeout == 0) {
					    			apply_customer_service.setVisibility(View.VISIBLE);
									//判断是否申请过售后
					    			if (goods.isApplyAfterMarket == 0) {
					    				apply_customer_service.setTag(goods);
					    				apply_customer_service.setOnClickListener(new ApplyServiceRetryListener(this));
					    			} else {
					    				apply_customer_service.setText(getString(R.string.apply_customer_service_already));
					    				apply_customer_service.setOnClickListener(new ApplyServiceRetryAlreadyListener(this));
					    			}
					    		} else {
					    			apply_customer_service.setVisibility(View.GONE);
					    		}
					    	}
					    	else if ("5".equalsIgnoreCase(orderStatus)) {
					    		other_action_column.setVisibility(View.GONE);
					    		apply_customer_service.setVisibility(View.GONE);
					    	}
					    	LayoutParams childLayoutParams = new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
					    	//最后一件商品不显示底部分割线
							if((i==(groups.size()-1))&&(m==(item.goodsList.size()-1))){
								bottomLine.setVisibility(View.GONE);
							}
					    	layoutRoot.addView(rootView, childLayoutParams);
					    	// The tag carries the goods to OrderDetailGoodsClickListener when the
					    	// row is tapped.
					    	rootView.setTag(goods);
					    	rootView.setOnClickListener(new OrderDetailGoodsClickListener(this));
						}
					}
					layoutRoot.setBackgroundColor(Color.WHITE);
					goodsContainer.addView(layoutRoot, layoutParams);
				}
			}
		}
	}
	
	//初始化控件对象
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.button_return);
		titleText = (TextView) findViewById(R.id.alter_title);
		rightButton = (Button) findViewById(R.id.button_right);
		orderStatusText = (TextView) findViewById(R.id.order_status);
		orderNumText = (TextView) findViewById(R.id.order_num);
		userNameText = (TextView) findViewById(R.id.user_name);
		userPhoneText = (TextView) findViewById(R.id.user_phone_bumber);
		userAddressText = (TextView) findViewById(R.id.user_address);
		logisticsInfoColumn = (LinearLayout) findViewById(R.id.logistics_info_column);
		lastLogisticsInfoText = (TextView) findViewById(R.id.last_logistics_info);
		lastLogisticsTimeText = (TextView) findViewById(R.id.last_logistics_info_time);
		goodsContainer = (LinearLayout) findViewById(R.id.all_contains_goods);
		payWayText = (TextView) findViewById(R.id.pay_way);
		deliverWayText = (TextView) findViewById(R.id.deliver_way);
		invoiceInfoText = (TextView) findViewById(R.id.invoice_info);
		invoiceHeaderText = (TextView) findViewById(R.id.invoice_header);
		invoiceContentText = (TextView) findViewById(R.id.invoice_content);
		noteInfoText = (TextView) findViewById(R.id.note_info);
		goodsTotalPriceText = (TextView) findViewById(R.id.goods_total_price);
		returnPriceText = (TextView) findViewById(R.id.return_price);
		freightPriceText = (TextView) findViewById(R.id.freight_price);
		realPayPriceText = (TextView) findViewById(R.id.real_pay_price);
		orderTimeText = (TextView) findViewById(R.id.order_time);
		cancelOrderButton = (Button) findViewById(R.id.cancel_order);
		aboveBottomLine = (LinearLayout) findViewById(R.id.above_bottom_line);
		bottomColumn = (RelativeLayout) findViewById(R.id.bottom_column);
		
		toPayLayout = (LinearLayout) findViewById(R.id.to_pay);
		toPayText = (TextView) findViewById(R.id.to_pay_text);
		timeCountDownText = (TextView) findViewById(R.id.time_count_down);
	}
	
	//页面元素初始化以及监听器加载
	private void initListeners() {
		// The helpers are built here, before loadOrderInfo, because it uses loading and session at
		// once.
		imageLoader = new ImageHelper(this);
		loading = new LoadingDialog(this);
		session = new UserSession(this);
		density = new AlertHelper(this);
		backButton.setOnClickListener(new BackClickListener2(this));
		titleText.setText(getString(R.string.order_detail));
		rightButton.setVisibility(View.GONE);
		// Stays hidden until showLogistics finds a first trace.
		logisticsInfoColumn.setVisibility(View.GONE);
		// The request fires during onCreate, so orderNo must already be read from the intent.
		loadOrderInfo(orderNo);
		cancelOrderButton.setOnClickListener(new CancelOrderClickListener(this));
		toPayLayout.setOnClickListener(new ToPayClickListener(this));
	}
	
	//取消订单
	final void cancelOrder(final String orderNo) {
		// Unlike applyAftermarket, this sends the session key without checking login first.
		loading.show("");
		final String key = session.getKey();
		
		// The result goes to CancelOrderResponseHandler.
		HttpClient.request("https://www.shop.example/appapi/index?method=cancelOrders", this, 
				new RequestParams().put("Key", key).put("OrderNo", orderNo), 
				new CancelOrderResponseHandler(this));
	}
	
	/**
	 * 请求订单详情
	 */
	final void loadOrderInfo(final String orderNo) {
		loading.show("");
		final String key = session.getKey();
		// The response goes to OrderInfoResponseHandler.
		HttpClient.request("https://www.shop.example/appapi/index?method=oneOrderInfo", this, 
				new RequestParams().put("Key", key).put("OrderNo", orderNo), 
				new OrderInfoResponseHandler(this));
	}
	
	/**
	 * 根据订单状态显示状态文字及底部栏
	 */
	final void showStatus() {
		if ("1".equalsIgnoreCase(orderStatus)) {
			// 待付款订单
			String statusName = getString(R.string.pending_payment_orders);
			// Keeps the first three characters of the status name. The string must have at least
			// three characters, or substring throws.
			orderStatusText.setText(statusName.substring(0,3));
			
		} else if ("2".equalsIgnoreCase(orderStatus)) {
			// 待收货订单
			aboveBottomLine.setVisibility(View.GONE);
			bottomColumn.setVisibility(View.GONE);
			
			String statusName = getString(R.string.pending_receive_goods_orders);
			orderStatusText.setText(statusName.substring(0,3));
			// Runs a second request, showing the loading dialog again, while this status is
			// displayed.
			loadDeliverInfo(deliverId);
			
		} else if ("3".equalsIgnoreCase(orderStatus)) {
			// 待评价订单
			aboveBottomLine.setVisibility(View.GONE);
			bottomColumn.setVisibility(View.GONE);
			
			String statusName = getString(R.string.pending_remark_orders);
			orderStatusText.setText(statusName.substring(0,3));
			loadDeliverInfo(deliverId);
			
		} else if ("4".equalsIgnoreCase(orderStatus)) {
			// 完成订单
			aboveBottomLine.setVisibility(View.GONE);
			bottomColumn.setVisibility(View.GONE);
			
			String statusName = getString(R.string.complete_orders);
			orderStatusText.setText(statusName.substring(0,3));
			loadDeliverInfo(deliverId);
			
		} else if ("5".equalsIgnoreCase(orderStatus)) {
			//已经取消订单
			cancelOrderButton.setVisibility(View.GONE);
			String statusName = getString(R.string.cancel_orders);
			orderStatusText.setText(statusName.substring(0,3));
		}
	}
	
	
	/**
	 * 显示订单信息、商品及支付倒计时
	 */
	final void showOrderDetail() {
		if (order != null) {
			
			//待收货且未发货的订单可申请退款
			if ("2".equalsIgnoreCase(orderStatus) && TextUtils.isEmpty(order.deliverId)) {
				this.rightButton.setVisibility(View.VISIBLE);
				// An isApplyRefund of 0 makes the button clickable. Any other value shows the
				// already-applied text and disables it.
				if (order.isApplyRefund == 0) {
					this.rightButton.setText(getString(R.string.refund_no_reason));
					this.rightButton.setOnClickListener(new RefundClickListener(this));
				} else {
					this.rightButton.setText(getString(R.string.apply_refund_already));
					this.rightButton.setEnabled(false);
				}
			}
			
		  	//1.1显示订单编号
			orderNumText.setText(order.orderNo);
			
			//1.2显示收货人信息
			userNameText.setText(order.receiverName);
			userPhoneText.setText(order.receiverTel);
			userAddressText.setText(order.receiverAddress);
			
			//1.3显示支付及配送方式
			payWayText.setText(order.payMeasure);
			deliverWayText.setText(order.deliverMeasure);
			
			//1.4显示发票信息
			if ("0".equalsIgnoreCase(order.isInvoice)) {
				invoiceInfoText.setText(getString(R.string.no_invoice));
				RelativeLayout invoiceNameColumn = (RelativeLayout) invoiceHeaderText.getParent();
				RelativeLayout invoiceContentColumn = (RelativeLayout) invoiceContentText.getParent();
				invoiceNameColumn.setVisibility(View.GONE);
				invoiceContentColumn.setVisibility(View.GONE);
			} else {
				invoiceInfoText.setText(getString(R.string.general_invoice));
				invoiceHeaderText.setText(order.invoiceTitle);
			}
			
			//1.5显示备注
			noteInfoText.setText(order.orderRemark);
			
			//展示订单商品信息
			showGoods(order.groups);
			
			//1.6显示支付以及费用
			goodsTotalPriceText.setText(new StringBuilder().append(order.totalSalePrice).toString());
			// A freight of "10.00" shows as "+ 10.00"; the discount gets a "- " prefix the same
			// way.
			freightPriceText.setText("+ " + order.freightPrice);
			returnPriceText.setText("- " + order.totalDiscountPrice);
				
			//1.8显示待付款订单的支付倒计时
			try {
				// The value is read as seconds. "900" gives a timer of 900000 ms that ticks every
				// 1000 ms.
				long countDownTime = Integer.parseInt(order.countDownTime);
				if (countDownTime > 0) {
					countDownTimer = new OrderCountDownTimer(this, countDownTime*1000, 1000);
					countDownTimer.start();
				} else {
					timeCountDownText.setText(getString(R.string.out_of_date));
					toPayLayout.setClickable(false);
					toPayLayout.setBackgroundResource(R.drawable.grey_bg_lrc_no_border);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
			}
			
			//1.9显示实付金额
			realPayPriceText.setText(order.realPayPrice);
			
			//1.10显示订单创建时间
			orderTimeText.setText(order.date);
		}
	}
	
	/**
	 * 显示最新一条物流信息
	 */
	final void showLogistics() {
		// Only the first trace is shown. parseDeliverInfo keeps traces in response order, so this
		// is the first record of contentArray.
		if (logistics != null && logistics.traces.size() > 0) {
			ExpressInfo.ExpressTrace trace = logistics.traces.get(0);
			if (trace != null) {
				logisticsInfoColumn.setVisibility(View.VISIBLE);
				lastLogisticsInfoText.setText(trace.content);
				lastLogisticsTimeText.setText(trace.date);
				// The click listener is attached only once a trace is shown.
				logisticsInfoColumn.setOnClickListener(new LogisticsClickListener(this));
			} 
		}
	}
	
	// 请求物流信息
	private void loadDeliverInfo(final String deliverId) {
		loading.show("");
		final String key = session.getKey();
		// The result goes to DeliverInfoResponseHandler.
		HttpClient.request("https://www.shop.example/appapi/index?method=deliverinfo", this,
				new RequestParams().put("Key", key).put("DeliverId", deliverId),
				new DeliverInfoResponseHandler(this));
	}
	
	//注册评论成功及申请售后成功的广播监听
	private void registerReceivers() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("motherlovestreet.remark.success.to.refresh");
		intentFilter.addAction("motherlovestreet.apply.aftermarket.success.to.refresh");
		// Called once from onCreate; onDestroy unregisters the same receiver.
		this.registerReceiver(refreshReceiver, intentFilter);				
	}
	
	//不足两位时补零
	private String padZero(String time){
		// Only a length of 1 is padded. "7" becomes "07", while "12" and "" are returned
		// unchanged.
		switch(time.length()){
		case 1:
			time = "0"+time;
			break;
		default:
			break;
		}
		return time;
	}
	
	/**
	 * 将秒数格式化为“分:秒”
	 */
	public String formatCountDown(long second) {
		StringBuffer sb = new StringBuffer();
		// Keeps only minutes within the hour. For 3725 seconds, 3725 % 3600 = 125, so the minutes
		// are 2 and the seconds 5, giving "02:05". The hour is dropped.
		long minute = (second % 86400) % 3600 / 60;
		long seconds = (second % 86400) % 3600 % 60;
		
		String minuteText = padZero(String.valueOf(minute));
		String secondText = padZero(String.valueOf(seconds));
		sb.append(minuteText + ":" + secondText);
		return sb.toString();
	}
	
	/**
	 *解析返回的ResultCode，解析失败返回-1
	 */
	public int parseResponseCode(final String response) {
		// Returns -1 when the text is not JSON, or when ResultCode is missing or not convertible
		// to an int.
		int resultCode = -1;
		try {
			JSONObject resultObject = new JSONObject(response);
			resultCode = resultObject.getInt("ResultCode");
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			e.printStackTrace();
		}
		return resultCode;
	}
	
	/**
	 *解析返回的ResultCode，解析失败返回-1
	 */
	public int parseResultCode(final String response) {
		// Same contract as parseResponseCode: ResultCode, or -1 on any JSON error.
		int resultCode = -1;
		try {
			JSONObject resultObject = new JSONObject(response);
			resultCode = resultObject.getInt("ResultCode");
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			e.printStackTrace();
		}
		return resultCode;
	}
	
	/**
	 * 解析订单详情，解析失败返回null
	 */
	public OrderInfo parseOrderInfo(final String response) {
		// Every key read here is required, because getString and getInt throw when a key is
		// absent. Any missing key makes the whole result null.
		OrderInfo info = new OrderInfo();
		try {
			JSONObject objRoot = new JSONObject(response);
			info.orderNo = objRoot.getString("OrderNo");
			// A numeric Status of 3 becomes "3", the string form that showStatus and showGoods
			// compare against.
			info.status = new StringBuilder().append(objRoot.getInt("Status")).toString();
			info.deliverMeasure = objRoot.getString("DeliverMeasure");
			info.payMeasure = objRoot.getString("PayMeasure");
			info.date = objRoot.getString("Date");
			info.confirmDate = objRoot.getString("ConfirmDate");
			info.payDate = objRoot.getString("PayDate");
			info.aftermarketTimeout = objRoot.getInt("AftermarketTimeout");
			info.deliverId = objRoot.getString("DeliverId");
			info.deliverStatus = objRoot.getString("DeliverStatus");
			info.invoiceTitle = objRoot.getString("InvoiceTitle");
			info.isInvoice = objRoot.getString("IsInvoice");
			info.payStatus = objRoot.getString("PayStatus");
			info.orderRemark = objRoot.getString("OrderRemark");
			info.receiverId = objRoot.getString("ReceiverID");
			info.receiverName = objRoot.getString("ReceiverName");
			info.receiverTel = objRoot.getString("ReceiverTel");
			info.receiverProvince = objRoot.getString("ReceiverProvince");
			info.receiverCity = objRoot.getString("ReceiverCity");
			info.receiverDistrict = objRoot.getString("ReceiverDistrict");
			info.receiverAddress = objRoot.getString("ReceiverAddress");
			info.receiverPostCode = objRoot.getString("ReceiverPostCode");
			info.totalSalePrice = objRoot.getString("TotalSalePrice");
			info.realPayPrice = objRoot.getString("RealPayPrice");
			info.totalDiscountPrice = objRoot.getString("TotalDisCountPrice");
			info.freightPrice = objRoot.getString("FreightPrice");
			info.countDownTime = objRoot.getString("CountDownTime");
			info.isApplyRefund = objRoot.getInt("IsApplyRefund");
		
			JSONArray groupArray = objRoot.getJSONArray("ItemArray");
			if (groupArray != null && groupArray.length() > 0) {
				for (int i = 0; i < groupArray.length(); i++) {
					JSONObject itemRoot = (JSONObject)groupArray.get(i);
					if (itemRoot != null) {
						SpecialFieldGroup group = new SpecialFieldGroup();
						group.specialFieldName = itemRoot.getString("SpecialFieldName");
						group.specialFieldId = itemRoot.getString("SpecialFieldId");
						// A group is still added when its goods array is empty; showGoods later
						// skips such groups.
						JSONArray contentArray = itemRoot.getJSONArray("SpecialGoodsArray");
						if (contentArray != null && contentArray.length() > 0) {
							for (int j = 0; j < contentArray.length(); j++) {
								JSONObject contentRoot = (JSONObject)contentArray.get(j);
								if (contentRoot != null) {
									GoodsItem content = new GoodsItem();
									content.goodsId = contentRoot.getString("GoodsId");
									content.productId = contentRoot.getString("ProductId");
									content.isApplyAfterMarket = contentRoot.getInt("IsApplyAfterMarket");
									content.isRemark = contentRoot.getInt("IsRemark");
									content.amount = contentRoot.getString("Amount");
									content.imgUrl = contentRoot.getString("ImgUrl");
									content.name = contentRoot.getString("Name");
									content.salePrice = contentRoot.getString("SalePrice");
									content.discountPrice = contentRoot.getString("DisCountPrice");
									content.detail = contentRoot.getString("Detail");
									group.goodsList.add(content);
								}
							}
						}
						info.groups.add(group);
					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			// Any JSONException discards the partly filled object, so callers get either a
			// complete order or null.
			info = null;
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 解析物流详情，解析失败返回null
	 */
	public ExpressInfo parseDeliverInfo(String response) {
		// Unlike the order parser, this reads lowercase keys. A missing deliverCompany or
		// contentArray makes the whole result null.
		ExpressInfo deliverInfo = new ExpressInfo();
		try {
			JSONObject objRoot = new JSONObject(response);
			deliverInfo.deliverCompany = objRoot.getString("deliverCompany");
			JSONArray recordArray = objRoot.getJSONArray("contentArray");
			if (recordArray != null && recordArray.length() > 0) {
				for (int i = 0; i < recordArray.length(); i++) {
					JSONObject itemRoot = (JSONObject)recordArray.get(i);
					if (itemRoot != null) {
						ExpressInfo.ExpressTrace record = new ExpressInfo.ExpressTrace();
						record.date = itemRoot.getString("date");
						record.content = itemRoot.getString("content");
						deliverInfo.traces.add(record);
					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			deliverInfo = null;
			e.printStackTrace();
		}
		return deliverInfo;
	}
	
	/**
	 * 初始化一下页面元素，获取相应页面信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, whose findViewById calls need this layout.
		setContentView(R.layout.lay_order_detail);
		//得到上一个页面传过来的订单编号
		orderNo = getIntent().getStringExtra("orderNo");
		
		//初始化各个对象
		initApp();
		// Must come before initListeners, which sets text and listeners on these views and starts
		// the order request.
		initViews();
		initListeners();
		registerReceivers();
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the countdown so its ticks stop updating views after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
		// Pairs with registerReceivers in onCreate.
		unregisterReceiver(refreshReceiver);
		app.removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent's onPause and onResume calls are kept paired with the lifecycle.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

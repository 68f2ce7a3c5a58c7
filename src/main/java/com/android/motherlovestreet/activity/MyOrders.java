/*
 * Lists the user's orders under one of five tabs and lets the user delete them. onCreate reads the
 * orderType extra, then runs initApp, initViews and initListeners in that order. initListeners
 * picks the tab, title and translation line for orderType and calls loadOrders, which posts the
 * orderInfo request with the session key and that kind and leaves the reply to OrderInfoCallback.
 * parseOrders and parseResultCode turn response text into Order objects and a result code, and
 * addGoodsImages fills one order's row with goods thumbnails. confirmDelete asks before a delete
 * request, whose reply MyOrdersDeleteCallback handles, and a receiver registered in onCreate and
 * unregistered in onDestroy listens for cancel and remark broadcasts.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.Order;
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

public class MyOrders extends Activity {
	
	private MainApplication app;
	/**
	 * Null until registerRefreshReceiver runs; it then holds the two refresh actions the receiver
	 * is registered for.
	 */
	private IntentFilter refreshFilter = null; // 刷新请求
	
	// 顶部Banner栏
	private ImageButton backButton = null;
	private TextView titleView = null;
	private Button rightButton = null;
	
	// ListView关联的对象
	ListView orderListView = null; // 订单列表
	LinearLayout noOrdersLayout = null; // 无订单信息显示
	private Button goMainButton = null; // 去首页按钮
	/**
	 * Read from the orderType extra in onCreate before initListeners branches on it; values 0 to 4
	 * each select a tab and are sent as the OrderKind string "0" to "4".
	 */
	int orderType = 0; // 0表示所有订单,1表示待付款订单,其他表示其相应的状态
	
	// 几个按钮
	private Button allOrdersButton = null;
	private Button pendingPaymentButton = null;
	private Button pendingReceiveButton = null;
	private Button pendingRemarkButton = null;
	private Button completeButton = null;
	
	/**
	 * Set by initListeners to the button matching orderType, which is then coloured as the current
	 * tab.
	 */
	Button selectedTab = null;
	private OrderTabClickListener tabListener = null;
	
	// tab下面的平移线
	LinearLayout tabLine = null;
	
	// 订单list显示的Adapter
	OrderListAdapter orderAdapter = null;
	
	// 正在加载提示框
	LoadingDialog loadingDialog = null;
	
	// 当前用户的登陆session
	private UserSession loginSession = null;
	
	// 提示信息
	AlertHelper dialogHelper = null;
	
	// 图片加载器
	ImageHelper imageLoader = null;
	
	// 订单数组,每项是一个Order对象
	ArrayList orders = new ArrayList();
	
	// 初始化应用级成员
	private void initApp() {

		app = (MainApplication) getApplication();
		app.pushActivity(MyOrders.this);

	}
	
	/*
	 * -------------加载订单页面-------------
	 */
	// 初始化界面组件
	private void initViews() {
		
		// 取得界面组件
		backButton = (ImageButton) findViewById(R.id.button_return);
		titleView = (TextView) findViewById(R.id.alter_title);
		rightButton = (Button) findViewById(R.id.button_right);
		rightButton.setVisibility(View.GONE);
		allOrdersButton = (Button) findViewById(R.id.all_my_orders);
		pendingPaymentButton = (Button)findViewById(R.id.pending_payment_orders);
		pendingReceiveButton = (Button)findViewById(R.id.receive_goods_orders);
		pendingRemarkButton = (Button)findViewById(R.id.pending_remark);
		completeButton = (Button)findViewById(R.id.complete_orders);
		orderListView = (ListView) findViewById(R.id.list_orders);
		noOrdersLayout = (LinearLayout)findViewById(R.id.no_orders_column);
		goMainButton = (Button) findViewById(R.id.goto_main_page);
		
	}
	
	// 加载订单信息
	final void loadOrders(String orderKind) {
		
		// 显示加载提示框
		loadingDialog.show("");
		// Whatever was on screen before, each load starts with the list visible and the no-orders
		// layout hidden.
		noOrdersLayout.setVisibility(View.GONE);
		orderListView.setVisibility(View.VISIBLE);

		// loginSession is created in initListeners, which has to run before any call to this
		// method.
		String loginKey = loginSession.getKey(); // 取得当前的用户密钥
		// 提交订单查询请求
		RequestParams params = new RequestParams().add("Key", loginKey)
				.add("OrderKind", orderKind);
		HttpClient.request("http://www.shop.example/appapi/index?method=orderInfo", this, params, new OrderInfoCallback(this));
		
		return;
	}
	
	// 解析返回码

	final int parseResultCode(String response) {
		// Starts at -1 and stays -1 when the text is not JSON or lacks an integer ResultCode; for
		// example {"ResultCode":0} gives 0, while "abc" gives -1.
		int resultCode = -1;
		try {
			JSONObject jso = new JSONObject(response);
			resultCode = jso.getInt("ResultCode");
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			resultCode = -1;
			e.printStackTrace();
		}
		return resultCode;
	}
	
	// 初始化监听器等成员
	private void initListeners() {

		// The session, helpers and loadingDialog are created before the orderType branch below,
		// because loadOrders uses both loginSession and loadingDialog.
		loginSession = new com.android.motherlovestreet.util.UserSession(this);
		dialogHelper = new com.android.motherlovestreet.util.AlertHelper(this);
		
		// 初始化图片加载器
		imageLoader = new com.android.motherlovestreet.util.ImageHelper(this);
		
		// 初始化提示框
		loadingDialog = new LoadingDialog(this);

		// 顶部bar上的按钮监听
		backButton.setOnClickListener(new MyOrdersReturnClickListener(this));
		
		// 无订单页面的按钮监听
		goMainButton.setOnClickListener(new GoToMainClickListener(this));
		
		// 根据所传进来的订单页面位置选择相应的orderType请求数据
		if (orderType == 0) { // 显示所有订单页
			// 设定相应的平移线id
			tabLine = (LinearLayout)findViewById(R.id.translation_line0);
			
			// Each of the five branches sets tabLine, the title, selectedTab and the OrderKind
			// string in the same way; for example, orderType 3 picks translation_line3, the
			// pending-remark title and pendingRemarkButton, and loads kind "3".
			titleView.setText(getString(R.string.all_orders));
			// 设定选中的按钮为所有订单按钮
			selectedTab = allOrdersButton;
			// 加载所有订单信息
			loadOrders("0");
			
		}
		else if (orderType == 1) { // 显示待付款页
			// 设定相应的平移线id
			tabLine = (LinearLayout)findViewById(R.id.translation_line1);
			
			titleView.setText(getString(R.string.pending_payment_orders));
			// 设定选中的按钮为待付款按钮
			selectedTab = pendingPaymentButton;
			// 加载待付款订单信息
			loadOrders("1");
			
		}
		else if (orderType == 2) { // 显示待收货页
			// 设定相应的平移线id
			tabLine = (LinearLayout)findViewById(R.id.translation_line2);
			
			titleView.setText(getString(R.string.pending_receive_goods_orders));
			// 设定选中的按钮为待收货按钮
			selectedTab = pendingReceiveButton;
			// 加载待收货信息
			loadOrders("2");
		}
		else if (orderType == 3) { // 显示待评价页
			// 设定相应的平移线id
			tabLine = (LinearLayout)findViewById(R.id.translation_line3);
			
			titleView.setText(getString(R.string.pending_remark_orders));
			// 设定选中的按钮为待评价按钮
			selectedTab = pendingRemarkButton;
			// 加载待评价信息
			loadOrders("3");
		}
		else if (orderType == 4) { // 显示已完成页
			// 设定相应的平移线id
			tabLine = (LinearLayout)findViewById(R.id.translation_line4);
			// 设定选中的按钮为已完成按钮
			selectedTab = completeButton;
			// The completed tab (4) uses the customer_service_orders string as its title.
			titleView.setText(getString(R.string.customer_service_orders));
			// 加载已完成订单信息
			loadOrders("4");
		}
		// 以洋红色字体标注当前选中的tab
		selectedTab.setTextColor(Color.rgb(0xff, 0x64, 0x8c));
		tabLine.setBackgroundColor(Color.rgb(0xff, 0x64, 0x8c)); // 设置选中tab的平移线颜色

		// 设置tab button的tag
		allOrdersButton.setTag(0);
		pendingPaymentButton.setTag(1);
		pendingReceiveButton.setTag(2);
		pendingRemarkButton.setTag(3);
		completeButton.setTag(4);
		
		// One OrderTabClickListener serves all five tab buttons; the tags 0 to 4 set above match
		// the orderType values used in the branches.
		tabListener = new OrderTabClickListener(this);
		allOrdersButton.setOnClickListener(tabListener);
		pendingPaymentButton.setOnClickListener(tabListener);
		pendingReceiveButton.setOnClickListener(tabListener);
		pendingRemarkButton.setOnClickListener(tabListener);
		completeButton.setOnClickListener(tabListener);

		// 设置listView的adapter
		orderAdapter = new OrderListAdapter(this, this);
		orderListView.setAdapter(orderAdapter);
		
		// 设置listView点击查看订单详情的监听器
		orderListView.setOnItemClickListener(new MyOrdersItemClickListener(this));
		
	}
	
	/*
	 * -------------为刷新订单状态而注册Receiver-------------
	 */
	private BroadcastReceiver refreshReceiver = new MyOrdersRefreshReceiver(this);
	
	/**
	 * Registration happens once, in onCreate, and matches the single unregisterReceiver call in
	 * onDestroy; the filter covers the cancel-order and remark success actions.
	 */
	private void registerRefreshReceiver() {
		refreshFilter = new IntentFilter();
		refreshFilter.addAction("motherlovestreet.cancel.order.success.to.refresh");
		refreshFilter.addAction("motherlovestreet.remark.success.to.refresh");
		
		// 注册接收器
		registerReceiver(refreshReceiver, refreshFilter);
	}
	
	/*
	 * -------------解析订单相关-------------
	 */
	// 解析订单信息
	public ArrayList parseOrders(String response) {

		// 初始化订单数组
		ArrayList orders = new ArrayList();

		// The local orders list shadows the field of the same name; this method only returns the
		// parsed list and leaves the field untouched.
		try {
			JSONObject jso = new JSONObject(response);
			// Any missing key, including OrderInfoArray or an order's ItemArray, throws into the
			// catch, so one malformed order empties the whole result; for example, two good orders
			// followed by one without DeliverId return an empty list.
			JSONArray itemsArray = jso.getJSONArray("OrderInfoArray");
			if (itemsArray != null && itemsArray.length() > 0) {

				for (int i = 0; i < itemsArray.length(); i++) {

					// 取得当前项
					JSONObject item = (JSONObject) itemsArray.get(i);
					if (item != null) {
						
						Order oneOrder = new Order();

						oneOrder.orderNo = item.getString("OrderNo"); 		// 0.设置订单序号
						oneOrder.totalPrice = item.getString("TotalPrice"); 		// 1.设置总额
						oneOrder.totalAmount = item.getString("TotalAmount"); 	// 2.设置商品数量
						oneOrder.date = item.getString("Date"); 			// 3.设置时间
						oneOrder.preferentialPrice = item.getString("PreferentialPrice");// 4.设置优惠价
						oneOrder.countDownTime = item.getString("CountDownTime");	// 5.设置倒计时
						oneOrder.orderKind = item.getString("OrderKind"); 		// 6.设置订单种类
						oneOrder.sendDate = item.getString("SendDate");		// 7.设置配送时间
						oneOrder.deliverId = item.getString("DeliverId");		// 8.设置配送id
						
						// 商品数组
						JSONArray orderItemsArray = item.getJSONArray("ItemArray");
						if (orderItemsArray != null && orderItemsArray.length() > 0) {
							
							for (int j = 0; j < orderItemsArray.length(); j++) {
								// 取得当前项
								JSONObject orderItem = (JSONObject) orderItemsArray.get(j);
								if (orderItem != null) {
									// Each goods entry becomes an Order.OrderGoods appended to
									// that order's goodsList in response order.
									Order.OrderGoods goods = new Order.OrderGoods();
									goods.goodsId = orderItem.getString("GoodsId");
									goods.name = orderItem.getString("Name"); // 商品名称
									goods.amount = orderItem.getString("Amount");
									goods.price = orderItem.getString("Price");
									goods.imageUrl = orderItem.getString("ImageUrl");
									goods.detail = orderItem.getString("Detail");
									// 加入订单
									oneOrder.goodsList.add(goods);
								}
							}
						}
						// 加入订单数组
						orders.add(oneOrder);
					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			orders = new ArrayList();
			e.printStackTrace();
		}

		return orders;
	}
	
	// 为指定Layout添加对应商品的图片
	public void addGoodsImages(LinearLayout oneOrderLin, ArrayList goodsArr, int pos) {
		// Nothing happens when either argument is null; otherwise the old image views are removed
		// first, so a reused row layout does not keep thumbnails from an earlier order.
		if (goodsArr != null && oneOrderLin != null) {
			// 首先清空底层Layout容器里的所有view
			oneOrderLin.removeAllViews();
			
			for (int i = 0; i < goodsArr.size(); i++) {
				// The layout is made visible only when there is at least one goods item; with an
				// empty list it is just cleared and keeps its previous visibility.
				oneOrderLin.setVisibility(LinearLayout.VISIBLE);
				// 得到该商品的图片URL
				String goodsUrl = ((Order.OrderGoods) goodsArr.get(i)).imageUrl;
				ImageView goodsImage = null;

				// 为每一个图片要显示的地方创建一个ImageView加到Layout内
				goodsImage = new ImageView(this);
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				// 设置允许拉伸
				goodsImage.setAdjustViewBounds(true);
				// 并为当前图片设定其相对应的订单项从0开始的索引
				goodsImage.setTag(pos);
				// 在每张商品图之间间隔一点距离
				params.leftMargin = 20;
				// Each image carries pos, the order's index, as its tag and gets its own
				// GoodsImageClickListener; leftMargin is in pixels, so three goods give three
				// images, each with a 20-pixel gap on its left.
				oneOrderLin.addView(goodsImage, params);
				// 根据图片URL加载图片
				imageLoader.displayImage(goodsUrl, goodsImage);
				
				// 设置商品图片点击的监听
				goodsImage.setClickable(true);
				goodsImage.setOnClickListener(new GoodsImageClickListener(this));
			}
		}
	}

	/*
	 * -------------删除订单请求
	 */
	// 请求删除相应订单
	public void deleteOrder(String orderId, int index) {
		
		// 显示加载提示框
		loadingDialog.show("");
		// Same visibility reset as loadOrders. The index goes to MyOrdersDeleteCallback along with
		// this activity, while only Key and OrderNo are sent in the request.
		noOrdersLayout.setVisibility(View.GONE);
		orderListView.setVisibility(View.VISIBLE);

		String loginKey = loginSession.getKey(); // 取得当前的用户密钥
		// 提交删除订单请求
		RequestParams params = new RequestParams().add("Key", loginKey).add("OrderNo", orderId);
		HttpClient.request("http://www.shop.example/appapi/index?method=deleteOrder", this, params, new MyOrdersDeleteCallback(this, index));
		
		return;
	}
	
	// 弹出询问框确认是否删除订单
	@SuppressLint("NewApi")
	public void confirmDelete(String orderId, int index) {
		/**
		 * 设置警告对话框并显示
		 */
		AlertDialog.Builder builder = null;
		// THEME_HOLO_LIGHT and the two-argument Builder need API 11 (Honeycomb); older systems get
		// the default theme, which is why NewApi is suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		builder.setTitle(R.string.notice_login_title);
		builder.setMessage(R.string.notice_delete_msg);
		// orderId and index travel to DeleteConfirmListener; the cancel button gets its own
		// CancelDeleteListener.
		builder.setPositiveButton(R.string.dialog_ok, new DeleteConfirmListener(this, orderId, index));
		builder.setNegativeButton(R.string.dialog_cancel, new CancelDeleteListener(this));

		builder.create().show();
	}
	
	
	/*
	 * --------------初始操作-------------
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前页面的布局
		setContentView(R.layout.lay_my_orders);
		
		// 取得传入的Extra中的订单类型
		Intent fromIntent = getIntent();
		// Defaults to 0 (all orders) when the extra is absent; it has to be read before
		// initListeners, which branches on it.
		orderType = fromIntent.getIntExtra("orderType", 0);
		Log.i("test", "orderType = " + orderType);
		
		// 初始化成员
		initApp();
		// 初始界面组件
		initViews();
		// 初始化成员事件监听器等
		initListeners();
		
		// 为刷新订单状态而注册Receiver
		registerRefreshReceiver();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerRefreshReceiver in onCreate; refreshReceiver is assigned once at
		// construction, so the object unregistered here is the one that was registered.
		unregisterReceiver(refreshReceiver);
		app.removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

/*
 * Shows the signed-in user's coupons on a two-tab screen. onCreate sets the layout, then runs
 * initApp, initViews and initListeners in that order; the last of these sends the couponInfo
 * request through HttpClient with a CouponInfoCallback. parseCoupons turns a JSON result into
 * Coupon objects, and showListOrEmpty switches between a list and its empty-text view. Both tab
 * lists get a CouponAdapter over the same coupons list. The back button closes the screen and the
 * right button opens the usage rules in WebViewActivity; the activity is pushed onto
 * MainApplication in initApp, removed in onDestroy, and Umeng analytics are told of each pause and
 * resume.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CouponAdapter;
import com.android.motherlovestreet.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCoupon extends Activity implements OnClickListener {

	/**
	 * Set to this activity in initApp; initViews and loadCoupons both read it, so initApp has to
	 * run before them.
	 */
	Context context = null;
	com.android.motherlovestreet.util.AlertHelper dialogHelper = null;
	com.android.motherlovestreet.util.LoadingDialog loadingDialog = null;
	private MainApplication app;

	// 顶部Banner栏
	private ImageButton backButton = null;
	private TextView titleView = null;
	private Button rightButton = null;

	// 两个Tab button
	private Button allCouponsButton = null;
	private Button unclaimedCouponsButton = null;
	
	// ListView及其适配器
	ListView couponListView = null;
	private ListView unclaimedListView = null;

	// ListView为空时的提示TextView
	TextView noCouponInfoView = null;
	private TextView noUnclaimedInfoView = null;
	
	com.android.motherlovestreet.adapter.CouponAdapter couponAdapter = null;
	private com.android.motherlovestreet.adapter.CouponAdapter unclaimedAdapter = null;

	ViewFlipper viewFlipper = null;

	// 平移线
	LinearLayout tabLine = null;
	
	// 当前选中的tab
	Button selectedTab = null;
	private TabClickListener tabListener = null;

	// 优惠券Coupon数组
	List coupons = new ArrayList();

	// 初始化成员变量
	private void initApp() {
		context = this; // 当前context指向这里，以方便调用
		dialogHelper = new com.android.motherlovestreet.util.AlertHelper(context);

		app = (MainApplication) getApplication();
		// Registers this screen with the application; onDestroy makes the matching removeActivity
		// call.
		app.pushActivity(MyCoupon.this);
	}
	
	/*
	 * -------------加载优惠券屏-------------
	 */
	
	// 如果List不为空，设置listView正常显示，否则就显示emptyText
	final void showListOrEmpty (boolean listValid, ListView listView,
			TextView emptyText) {
		// Exactly one of the two views ends up visible; the empty branch also rewrites the hint
		// text every time it runs.
		if (listValid) {
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("无优惠券信息");
		}
	}

	// 初始化组件, 在创建页面时调用
	private void initViews() {

		// 取得顶部栏组件
		backButton = (ImageButton) findViewById(R.id.button_return);
		titleView = (TextView) findViewById(R.id.alter_title);
		rightButton = (Button) findViewById(R.id.button_right);
		titleView.setText(getString(R.string.coupons_title));
		rightButton.setText(getString(R.string.use_construction));
		
		// 取得tab button
		allCouponsButton = (Button) findViewById(R.id.all_my_coupons_btn);
		unclaimedCouponsButton = (Button) findViewById(R.id.unclaimed_coupons_btn);

		// tab平移线
		tabLine = (LinearLayout) findViewById(R.id.translation_line);
		
		// 列表翻页容器
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		// 两个Tab对应的ListView
		couponListView = (ListView) findViewById(R.id.my_coupons_list);
		unclaimedListView = (ListView) findViewById(R.id.unclaimed_coupons_list);
		
		// ListView为空时的提示TextView对象
		noCouponInfoView = (TextView) findViewById(R.id.no_coupon_info);
		noUnclaimedInfoView = (TextView) findViewById(R.id.no_unclaimed_info);
		
		// 初始化加载中提示框
		loadingDialog = new LoadingDialog(context);
		
	}

	// 初始化组件点击事件监听器
	private void initListeners() {

		// 为顶部bar上的Button设置点击监听器
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		// One TabClickListener instance serves both tab buttons; the tags 0 and 1 set just below
		// are the only thing here that tells the buttons apart.
		tabListener = new TabClickListener(this);
		allCouponsButton.setOnClickListener(tabListener);
		unclaimedCouponsButton.setOnClickListener(tabListener);
		
		// 设置Tab button的tag
		allCouponsButton.setTag(0);
		unclaimedCouponsButton.setTag(1);
		
		// 设置初始选中的Tab
		selectedTab = allCouponsButton;
		
		// 加载优惠券记录
		loadCoupons();
		
		selectedTab.setTextColor(Color.rgb(0xff, 0x64, 0x8c)); // 设置选中的tab字体颜色
		tabLine.setBackgroundColor(Color.rgb(0xff, 0x64, 0x8c)); // 设置选中tab的平移线颜色
		
		// 设置listView的adapter, 初始显示所有优惠券
		couponAdapter = new CouponAdapter(this, coupons);
		// Both adapters wrap the very same coupons list object, so both lists show the same
		// entries unless one adapter is later given other data.
		unclaimedAdapter = new CouponAdapter(this, coupons);
		couponListView.setAdapter(couponAdapter);
		unclaimedListView.setAdapter(unclaimedAdapter);
		
	}
	
	/**
	 * Shows the loading dialog first, then checks the login session. With a session, the stored
	 * key is sent as the Key parameter of the couponInfo request and CouponInfoCallback handles
	 * the reply. Without one, toLogin is called and no request is made. The dialog is shown before
	 * the check, so it appears on both paths; loadingDialog must already exist, which initViews
	 * ensures.
	 */
	final void loadCoupons() {
		
		// 显示加载提示框
		loadingDialog.show("");
		
		com.android.motherlovestreet.util.UserSession loginSession = new com.android.motherlovestreet.util.UserSession(
				context);
		if (loginSession.isLoggedIn()) {
			String loginKey = loginSession.getKey();
			// 发起一个request
			com.android.motherlovestreet.net.RequestParams params = new com.android.motherlovestreet.net.RequestParams()
					.add("Key", loginKey);

			// 提交优惠券查询请求
			com.android.motherlovestreet.net.HttpClient.request("http://www.shop.example/appapi/index?method=couponInfo", context,
					params, new CouponInfoCallback(this));

		} else {
			loginSession.toLogin();
		}

	}
	
	// 解析优惠券记录

	public ArrayList parseCoupons(JSONObject result) {
		
		ArrayList couponArray = new ArrayList();
		
		try {
			// getJSONArray throws when CouponArray is absent or not an array; that lands in the
			// catch below and yields an empty list.
			JSONArray itemsArray = result.getJSONArray("CouponArray");
			if (itemsArray != null && itemsArray.length() > 0) {

				for (int i = 0; i < itemsArray.length(); i++) {
					JSONObject item = (JSONObject) itemsArray.get(i);
					if (item != null) {

						com.android.motherlovestreet.model.Coupon oneCoupon = new com.android.motherlovestreet.model.Coupon();
						// Each getString/getInt throws on a missing or mistyped key. For example,
						// if the third item lacks Kind, the catch replaces the whole list, so the
						// two coupons already parsed are dropped as well.
						oneCoupon.setCouponId(item.getString("CouponId")); // 设置CouponId
						oneCoupon.setKind(item.getInt("Kind")); // 设置Kind
						oneCoupon.setCouponName(item.getString("CouponName")); // 设置CouponName
						oneCoupon.setStartDate(item.getString("StartDate")); // 设置StartDate
						oneCoupon.setEndDate(item.getString("EndDate")); // 设置EndDate
						oneCoupon.setRangeStart(item.getString("RangeStart")); // 设置RangeStart
						oneCoupon.setValue(item.getString("Value")); // 设置Value
						oneCoupon.setStatus(item.getInt("Status")); // 设置Status
						
						// 加入优惠券数组
						couponArray.add(oneCoupon);

					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			// A fresh empty list is returned on any parse error, so callers get a list, not null.
			couponArray = new ArrayList();
			e.printStackTrace();
		}
		
		return couponArray;
	}

	/*
	 * --------按钮点击监听器----------
	 */

	@Override
	public void onClick(View view) {

		// Only the two top-bar ids are handled; a click from any other view falls through and does
		// nothing.
		switch (view.getId()) {
		// ---------- 顶部bar上的Button ------------
		case R.id.button_return: // 返回按钮
			finish();
			break;
		case R.id.button_right: // 使用说明
		 {
				 // WebViewActivity receives the rules page under the extra "link" and the screen
				 // title under "title".
				 Intent tempIntent = new Intent(this,WebViewActivity.class);
				 tempIntent.putExtra("link","http://www.shop.example/appindex/couponrules");
				 tempIntent.putExtra("title", getString(R.string.use_construction));
				 this.startActivity(tempIntent);		 
			 }
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up views, and initListeners uses both
		// those views and the loadingDialog that initViews creates, so the three init calls below
		// cannot be reordered.
		super.onCreate(savedInstanceState);

		// 加载页面
		setContentView(R.layout.lay_my_coupons);

		// 初始化成员变量
		initApp();

		// 初始化组件
		initViews();

		// 初始化组件点击监听器
		initListeners();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

/*
 * Shows the outcome of a payment along with a horizontal strip of further promotions. onCreate
 * registers the activity with the application and finds the views. It then binds the listeners and
 * reads the "resultStatus" and "orderNo" extras to reshape the icon and texts. Last, it starts the
 * promotions request, which needs a logged-in session key and hands the reply to
 * MoreActivitiesCallback. parseActivities turns such a reply into PromotionActivityItem objects.
 * The two bottom buttons lead to order detail or the home screen and finish this page. A promotion
 * click opens its goods list and leaves this page open.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.MoreSalesAdapter;
import com.android.motherlovestreet.customview.HorizontalListView;
import com.android.motherlovestreet.model.PromotionActivityItem;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 支付结果页
 * 
 */
public class PayResultActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	// 记录上下文对象
	Context context;
	// 顶层对象
	private MainApplication mainApp;
	//标题
	private TextView titleText = null;
	//右侧按扭
	private Button rightButton = null;
	//返回按钮
	private ImageButton returnButton = null;
	//支付状态提示文本
	private TextView resultTipText = null;
	//支付后续提示文本
	private TextView afterPayTipText= null;
	// 支付状态图标
	private ImageView resultIcon = null;
	//返回订单详情按钮
	private Button returnOrderDetailButton = null;
	// 继续购物按钮
	private Button goOnBuyButton = null;
	//更多促销活动列表
	private HorizontalListView moreSalesListView = null;
	/**
	 * Built over activityList itself, so onItemClick can index that same list by the clicked
	 * position.
	 */
	MoreSalesAdapter moreSalesAdapter = null;



	/** 加载动画 */
	LoadingDialog dialogHelper = null;
	// alert提示
	private AlertHelper networkHelper = null;

	// 促销活动信息集合
	ArrayList<PromotionActivityItem> activityList = new ArrayList<PromotionActivityItem>();
	// 订单状态
	private String resultStatus = "";
	/** 客户订单号 */
	private String orderNo = "";	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_payresult);
		// 加载完View后，加载各个控件 
		initContext();
		// Must follow initContext, because the adapter and loading dialog created here take
		// networkHelper and context.
		initViews();// 初始化界面控件
		bindListeners();// 给控件绑定时间处理函数
		// Runs after initViews because it writes into resultIcon, resultTipText, afterPayTipText
		// and returnOrderDetailButton.
		applyResultStatus();//应用结果状态
		// Runs last because requestMoreActivities shows dialogHelper, which only exists after
		// initViews.
		startLoad();// 开始加载更多商品数据
		
	}
	
	/**
	 * 初始化上下文对象
	 */
	private void initContext() {
		// 把当前Activity对象的上下文传过来
		context = this;
		networkHelper = new AlertHelper(context);

		// 初始化全局对象
		mainApp = (MainApplication) this.getApplication();
		// Paired with removeActivity in onDestroy, so the application's record of this page is
		// dropped when it is destroyed.
		mainApp.pushActivity(this);
	}
	
	/**
	 * 初始化页面所有控件
	 */
	private void initViews() {
		//标题
		titleText = (TextView) this.findViewById(R.id.alter_title);
		titleText.setText(getString(R.string.pay_info));
		//右侧按扭
		rightButton = (Button)this.findViewById(R.id.button_right);
		rightButton.setVisibility(View.GONE);
		//返回按钮
		returnButton = (ImageButton) this.findViewById(R.id.button_return);
		// 支付状态图标
		resultIcon = (ImageView) this.findViewById(R.id.result_icon);
		//支付结果文本
		resultTipText = (TextView)this.findViewById(R.id.result_tip_tv);
		//支付后续提示文本
		afterPayTipText = (TextView)this.findViewById(R.id.after_pay_tip_tv);
		//返回订单详情按钮
		returnOrderDetailButton = (Button) this.findViewById(R.id.return_order_detail_btn);
		//继续购物按钮
		goOnBuyButton = (Button) this.findViewById(R.id.go_on_buy_btn);
		//更多商品列表
		moreSalesListView = (HorizontalListView) this.findViewById(R.id.more_sales_lv);
		moreSalesAdapter = new MoreSalesAdapter(activityList, networkHelper,this);
		moreSalesListView.setAdapter(moreSalesAdapter);
		dialogHelper = new LoadingDialog(context);
	}

	
	/**
	 * 给控件绑定时间处理函数
	 */
	private void bindListeners() {
		returnButton.setOnClickListener(this);
		moreSalesListView.setOnItemClickListener(this);
		returnOrderDetailButton.setOnClickListener(this);
		goOnBuyButton.setOnClickListener(this);
		

	}
	
	/**
	 * 开始加载更多商品数据
	 */
	private void startLoad() {
		requestMoreActivities();
	}
	/**
	 * 应用结果状态
	 */
	private void applyResultStatus(){
		Intent intent = getIntent();
		if (intent != null) {

			// A missing extra yields null here, replacing the empty-string defaults, so every
			// later use checks for null before comparing.
			resultStatus = intent.getStringExtra("resultStatus");
			orderNo = intent.getStringExtra("orderNo");
			if (resultStatus != null && !resultStatus.isEmpty()) {
				// Status 9000 changes nothing, so the layout's own icon and texts stay. 8000 swaps
				// in the pending icon and text. Any other non-empty value takes the failure
				// branch, which also relabels the order-detail button for continuing payment. A
				// null or empty status keeps every default.
				if (!resultStatus.equals("9000")) {
					if (resultStatus.equals("8000")) {// 订单支付结果确认中
						resultIcon.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.help));
						resultTipText.setText("支付结果确认中...");
					} else {// 订单支付失败
						resultIcon.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.hide_delete));
						resultTipText.setText("支付失败");
						returnOrderDetailButton.setText("继续支付");
						afterPayTipText.setText("您可以返回继续支付,或者先购买其他商品~");
					}
				}
			}
		}
	}

	/**
	 * 获取更多商品
	 */
	private void requestMoreActivities() {
		// Shown before the login check, so the dialog is already up when the not-logged-in path
		// returns.
		dialogHelper.show("");
		// 初始化用户信息对象
		UserSession session = new UserSession(context);
		if (!session.isLoggedIn()) {
			// With no login no request is sent, and activityList stays empty.
			session.requestLogin();
			return;
		}
		String key = session.getKey();
		String url = "http://www.shop.example/appapi/index?method=getMoreActivities";
		// The session key is posted under "Key", and the reply goes to MoreActivitiesCallback,
		// which is handed this activity.
		HttpClient.request(url, this, new RequestParams().put("Key", key),
				new MoreActivitiesCallback(this));
	}
	
	/**
	 *  获取更多活动解析
	 *  
	 * @param response JSONObject
	 * @return ArrayList(PromotionActivityItem)
	 */
	public ArrayList parseActivities(JSONObject response) {
		ArrayList<PromotionActivityItem> activities = new ArrayList<PromotionActivityItem>();

		try {
			// getJSONArray throws if "ActivitiesArray" is absent or not an array, which sends
			// control to the catch and yields an empty list.
			JSONArray jsonArray = response.getJSONArray("ActivitiesArray");
			if (null != jsonArray && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject row = (JSONObject) jsonArray.get(i);
					if (null != row) {
						PromotionActivityItem activityItem= new PromotionActivityItem();
						// Each getString throws JSONException if its key is missing, aborting the
						// whole loop.
						activityItem.setImageUrl(row.getString("ActivityExampleImg")); // 活动图片
						activityItem.setActivityId(row.getString("ActivityId")); // 活动Id
						activityItem.setActivityName(row.getString("ActivityName")); // 活动名称
						activityItem.setDiscount(row.getString("Discount")); // 商品折扣
						
						activities.add(activityItem);
					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			// Discards rows parsed before the error, so the result is all rows or none. For
			// example, if the third row lacks "Discount", the two good rows are dropped too. The
			// returned list is never null.
			activities = new ArrayList<PromotionActivityItem>();
			e.printStackTrace();
		}

		return activities;
	}

	
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.button_return://返回按扭
			this.finish();
			break;
		case R.id.return_order_detail_btn://返回订单详情
			// A null or empty status makes this button do nothing at all.
			if (resultStatus != null && !resultStatus.isEmpty()) {
				// For 9000 and 8000 it opens OrderDetail with the same order number. For a failed
				// payment it only closes this page and goes back to whatever screen launched it.
				if (resultStatus.equals("9000")
						|| resultStatus.equals("8000")) {
					intent.setClass(PayResultActivity.this,
							OrderDetail.class);
					intent.putExtra("orderNo", orderNo);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
			break;
		case R.id.go_on_buy_btn://去购物
			intent.setClass(PayResultActivity.this,
					HomeActivity.class);
			intent.putExtra("setTabIndex", 0);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry pushed in initContext.
		mainApp.removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击列表后进入商品列表详情页
		Intent intent = new Intent();
		// The position indexes activityList directly, so that list must hold the adapter's items
		// in the same order.
		intent.putExtra("ActivityId", activityList.get(position).getActivityId());
		intent.putExtra("SortBy", "");
		intent.setClass(PayResultActivity.this, OneCategoryGoodsList2.class);
		startActivity(intent);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent pause and resume calls are kept in pairs so the analytics library can time
		// the page session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}

package com.android.motherlovestreet.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.MoreSalesAdapter;
import com.android.motherlovestreet.activity.BaseTitleActivity;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.PromotionActivityItem;
import com.android.motherlovestreet.customview.HorizontalListView;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.AlertHelper;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付结果界面
 */
public class PaymentResultActivity extends BaseTitleActivity {
	private HorizontalListView moreSalesListView;
	private ImageView resultIconView;
	private RelativeLayout buttonLayout;
	private Button goOnBuyButton;
	private Button returnOrderDetailButton;
	private TextView resultTipView;

	private TextView afterPayTipView;
	MoreSalesAdapter moreSalesAdapter;
	private AlertHelper helper;

	String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payresult);
		initViews();
		// Must follow initViews(), because the result states write into those views.
		parseIntentPayment();
		loadSalesInfo();
	}

	/**
	 * 根据支付结果显示界面
	 */
	private void parseIntentPayment() {

		if (this.getIntent() != null) {
			// -1 when the extra is absent. 0 means success, 1 failure and 3 pending. Any other
			// value, including -1 and 2, hides the buttons and keeps the layout's default texts.
			int result = this.getIntent().getIntExtra("payment", -1);
			orderNo = this.getIntent().getStringExtra("OrderNo");
			switch (result) {
			case 0:
				showSuccessState();
				break;
			case 1:
				showFailState();
				break;
			case 3:
				showPendingState();
				break;
			default:
				buttonLayout.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly("支付结果确认");

		resultIconView = (ImageView) findViewById(R.id.result_icon);
		resultTipView = (TextView) findViewById(R.id.result_tip_tv);
		afterPayTipView = (TextView) findViewById(R.id.after_pay_tip_tv);
		moreSalesListView = (HorizontalListView) findViewById(R.id.more_sales_lv);
		returnOrderDetailButton = (Button) findViewById(R.id.return_order_detail_btn);
		goOnBuyButton = (Button) findViewById(R.id.go_on_buy_btn);
		goOnBuyButton.setOnClickListener(new GoOnBuyListener(this));
		buttonLayout = (RelativeLayout) findViewById(R.id.btn_lay);
		helper=new AlertHelper(this);
		// The adapter starts with no data.
		moreSalesAdapter=new MoreSalesAdapter(null, helper, this);
		moreSalesListView.setAdapter(moreSalesAdapter);
	}

	/**
	 * 获取推荐商品信息
	 */
	private void loadSalesInfo() {
		UserSession userSession = new UserSession(this);
		// A logged-out user is sent to login and no recommendations are requested.
		if (!userSession.isLoggedIn()) {
			userSession.goLogin();
			return;
		}
		String key = userSession.getKey();
		showLoading(true);
		RequestParams params =new RequestParams().put("Key", key);
		HttpClient.request(ApiUrls.PAY_RESULT_ACTIVITIES_URL, this, params,
				new SalesInfoCallback(this));
	}

	private void showSuccessState() {
		resultIconView.setImageResource(R.mipmap.pay_success_icon);
		resultTipView.setText("支付成功");
		resultTipView.setTextColor(getResources().getColor(R.color.main_color));
		returnOrderDetailButton.setText("返回订单");
		returnOrderDetailButton.setOnClickListener(new OrderDetailListener(this));
		afterPayTipView.setText("您可以返回查看订单详情,或者继续购物~");
	}

	private void showPendingState() {
		resultIconView.setImageResource(R.mipmap.pay_unsure_icon);
		resultTipView.setText("支付结果确认中");
		resultTipView.setTextColor(getResources().getColor(R.color.yellow));
		returnOrderDetailButton.setText("返回订单");
		// The label matches the success state, but a different listener is attached.
		returnOrderDetailButton.setOnClickListener(new ConfirmOrderListener(this));
		afterPayTipView.setText("您可以返回查看订单详情,或者继续购物~");
	}

	private void showFailState() {
		resultIconView.setImageResource(R.mipmap.pay_fail_icon);
		resultTipView.setText("支付失败");
		resultTipView.setTextColor(getResources().getColor(R.color.green));
		// On failure the same button is relabelled "继续支付" and used to pay again.
		returnOrderDetailButton.setText("继续支付");
		returnOrderDetailButton.setOnClickListener(new RepayListener(this));
		afterPayTipView.setText("您可以返回继续支付,或者先购买其他商品~");
	}

	public ArrayList<PromotionActivityItem> parseActivities(JSONObject obj) {
		ArrayList<PromotionActivityItem> result = new ArrayList<PromotionActivityItem>();
		JSONArray array = obj.optJSONArray("ActivitiesArray");
		// A missing or empty "ActivitiesArray" gives an empty list. Entries that are not objects
		// are skipped, and absent fields become "".
		if (array == null || array.length() <= 0) {
			return result;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				PromotionActivityItem bean = new PromotionActivityItem();
				bean.setImageUrl(o.optString("ActivityExampleImg"));
				bean.setActivityId(o.optString("ActivityId"));
				bean.setActivityName(o.optString("ActivityName"));
				bean.setDiscount(o.optString("Discount"));
				result.add(bean);
			}
		}
		return result;
	}
}

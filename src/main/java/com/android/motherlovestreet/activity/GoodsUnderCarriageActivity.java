/*
 * Shows a fixed "product removed" notice and fills a horizontal list with other sale activities
 * fetched from the server. onCreate runs initViews, which hides the result icon and buttons, sets
 * the text and binds an adapter to the shared activities list, and then loadData. loadData either
 * sends the user to login or issues a GET whose callback receives this activity; parseActivities
 * turns a response into ContactInfo items.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.SpecialSaleAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.HorizontalListView;
import com.android.motherlovestreet.model.ContactInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品下架提示页，展示提示信息及更多活动
 */
public class GoodsUnderCarriageActivity extends BaseTitleActivity implements View.OnClickListener {
	
	
	private ImageView resultIcon;
	private TextView resultTip;
	private TextView afterPayTip;
	private RelativeLayout buttonLayout;
	private HorizontalListView moreSalesList;
	
	SpecialSaleAdapter adapter;
	
	LoadingDialog loadingDialog = null; 
	ArrayList<ContactInfo> activities = new ArrayList<ContactInfo>();
	private CommonUtils commonUtils = null; 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_goods_uder_carriage);
		// Must run before loadData, which calls show on the loadingDialog created here; in the
		// other order that field is still null and the call throws.
		initViews();
		loadData();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * 默认初始化
	 */
	@Override
	protected void initViews() {
		super.initViews();
		
		setTitleOnly(R.string.error_message);
		resultIcon = (ImageView) findViewById(R.id.result_icon);
		resultTip = (TextView) findViewById(R.id.result_tip_tv);
		afterPayTip = (TextView) findViewById(R.id.after_pay_tip_tv);
		buttonLayout = (RelativeLayout) findViewById(R.id.btn_lay);
		moreSalesList = (HorizontalListView) findViewById(R.id.more_sales_lv);
		
		resultIcon.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		resultTip.setText("商品已下架");
		afterPayTip.setText("该商品下架了，下次可要快点来哦");
		
		loadingDialog = new LoadingDialog(this);
		commonUtils = new CommonUtils(this);
		// The adapter is built over the same activities list instance the activity holds, so
		// contents placed in that list are what the horizontal list renders.
		adapter = new SpecialSaleAdapter(activities,commonUtils,this);
		moreSalesList.setAdapter(adapter);
		
		moreSalesList.setOnItemClickListener(new GoodsUnderCarriageItemClickListener(this));
	}
	
	/**
	 * @Title: loadData
	 * @Description: 获取更多活动
	 */
	private void loadData() {
		loadingDialog.show("");
		String url = ApiUrls.goodsUnderCarriage;
		UserSession session = new UserSession(this);
		// With no session there is no request to wait for, so the dialog is closed here before
		// redirecting to login.
		if(!session.isLoggedIn()){
			loadingDialog.dismiss();
			session.goToLogin();
		}else{
			String key = session.getKey();
			RequestParams params = new RequestParams().put("Key", key);
			// The session key is the only query parameter; the callback is handed this activity so
			// it can reach it when the response arrives.
			HttpClient.get(url, this, params, new GoodsUnderCarriageCallback(this));
		}
	}
	/**
	 * @Title: parseActivities
	 * @Description: 数据解析
	 */
	ArrayList<ContactInfo> parseActivities(JSONObject response) {
		ArrayList<ContactInfo> activityList = new ArrayList<ContactInfo>();
		try {
			JSONArray activityArray = response.getJSONArray("ActivitiesArray");
			// An empty array skips the loop and yields an empty list.
			if (activityArray != null && activityArray.length() > 0) {
				for (int i = 0; i < activityArray.length(); i++) {
					JSONObject activity = (JSONObject) activityArray.get(i);
					if (activity != null) {
						ContactInfo activityInfo = new ContactInfo();
						// Activity fields are packed into ContactInfo setters: image to address,
						// id to name, activity name to phone, discount to zip code.
						activityInfo.setAddress(activity.getString("ActivityExampleImg"));
						activityInfo.setName(activity.getString("ActivityId"));
						activityInfo.setPhone(activity.getString("ActivityName"));
						activityInfo.setZipCode(activity.getString("Discount"));
						activityList.add(activityInfo);
					}
				}
			}

		} catch (JSONException e) {
			// Any missing key or wrongly typed value discards the whole list, not just the bad
			// entry: if the third activity lacks "Discount", the two already parsed are dropped
			// and an empty list is returned.
			Log.i("JsonParse", "-----json parse error-----");
			activityList = new ArrayList<ContactInfo>();
			e.printStackTrace();
		}
		return activityList;
	}
	

	/**
	 * 控件监听
	 */
	@Override
	public void onClick(View v) {
		// Only the return button has a case here; it closes the activity, and every other id is
		// ignored.
		switch (v.getId()) {
		case R.id.button_return:
			finish();
			break;
		default:
			break;
		}
	}
}

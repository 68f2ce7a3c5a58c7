/*
 * Lets the user pick one usable coupon for an order amount and returns it to the calling screen.
 * onCreate registers the activity with MainApplication and builds the list. It then reads
 * payOffAmount from the intent and, if the amount is not empty, requests coupons for it, with
 * CouponListHandler handling the reply. Tapping a row makes it the only selected coupon. The use
 * button returns that coupon under the extra "coupon" with RESULT_OK. The return button and the
 * back key return RESULT_OK with a null "coupon". onDestroy removes the instance that initApp
 * pushed to MainApplication.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CouponAdapter2;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.Coupon;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.SessionStore;
import com.android.motherlovestreet.util.UserSession;
import com.thirdparty.core.common.text.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsableCouponActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private CommonUtils dialogHelper = null;
	private Button rightButton = null;
	private TextView titleView = null;
	private ImageButton returnButton = null;
	ListView couponListView;
	CouponAdapter2 couponAdapter;
	LoadingDialog loadingDialog = null;
	private MainApplication app;
	/**
	 * This list is also held by CouponAdapter2, so onItemClick changes selection flags on the same
	 * objects the adapter shows.
	 */
	List<Coupon> couponList = new ArrayList<Coupon>();

	Context context;
	private Coupon selectedCoupon = null;

	RelativeLayout emptyLayout;
	TextView emptyText;
	private Button useButton = null;
	private TextView priceSaveView = null;

	/**
	 * readIntent overwrites this default with the intent extra, which is null when the extra is
	 * absent.
	 */
	private String payOffAmount = "0.00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_usablecoupon_list);
		initApp();
		initViews();
		bindListeners();
		// readIntent must run before checkPayOffAmount, which checks the amount readIntent reads.
		readIntent();
		checkPayOffAmount();
	}

	private void initApp() {
		context=this;
		dialogHelper = new CommonUtils(context);

		app = (MainApplication) getApplication();
		app.pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.alter_title);
		titleView.setText(getString(R.string.usuable_coupon));
		rightButton = (Button) findViewById(R.id.button_right);
		rightButton.setText(getString(R.string.use_construction));
		returnButton = (ImageButton) findViewById(R.id.button_return);
		useButton = (Button) findViewById(R.id.use_btn);
		priceSaveView = (TextView) findViewById(R.id.price_save_tv);

		//初始化列表
		emptyLayout = (RelativeLayout) findViewById(R.id.ll_empty);
		emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty);
		loadingDialog = new LoadingDialog(context);

		couponListView = (ListView) findViewById(R.id.lv_coupon);
		couponAdapter = new CouponAdapter2(context,couponList);
		couponListView.setAdapter(couponAdapter);
	}

	private void bindListeners() {
		returnButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		couponListView.setOnItemClickListener(this);
		useButton.setOnClickListener(this);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			payOffAmount = intent.getStringExtra("payOffAmount");
		}
	}

	private void checkPayOffAmount() {
		// An empty amount only shows a toast; no request is sent and the list stays empty.
		if (StringUtil.isEmpty(payOffAmount)) {
			Toast.makeText(this, "未获取到结算金额", Toast.LENGTH_SHORT).show();
		} else {
			requestPayOff(payOffAmount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return:
			// The caller gets RESULT_OK with a "coupon" extra that is null, not a cancelled
			// result.
			Intent resultIntent = new Intent();
			Bundle resultBundle = new Bundle();
			Coupon coupon2 = null;
			resultBundle.putSerializable("coupon", coupon2);
			resultIntent.putExtras(resultBundle);
			this.setResult(Activity.RESULT_OK, resultIntent);
			finish();
			break;
		case R.id.use_btn:
			// selectedCoupon is set only in onItemClick, so nothing is returned until a row has
			// been tapped.
			if (selectedCoupon != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("coupon", selectedCoupon);
				intent.putExtras(bundle);
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(context, "请选择可用优惠券!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button_right:
			SessionStore session = new SessionStore(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			// The page address is the server address SettingsActivity saved under "changeAddress",
			// followed by ApiUrls.webLinkSuffix.
			intent.putExtra("link", session.get("changeAddress") + ApiUrls.webLinkSuffix);
			intent.putExtra("title", getString(R.string.use_construction));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Sets the same null-coupon result as the return button and finishes; the key event is
			// still passed to the superclass afterwards.
			Intent resultIntent = new Intent();
			Bundle resultBundle = new Bundle();
			Coupon coupon2 = null;
			resultBundle.putSerializable("coupon", coupon2);
			resultIntent.putExtras(resultBundle);
			this.setResult(Activity.RESULT_OK, resultIntent);
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		int len = couponList.size();
		for (int i = 0; i < len; i++) {
			// Compares references, so the clicked object gets flag 1 and every other object gets
			// 0. With three coupons and position 1, the flags become 0, 1, 0.
			if (couponList.get(position) == couponList.get(i)) {
				couponList.get(i).setSelected(1);
			} else {
				couponList.get(i).setSelected(0);
			}
		}
		couponAdapter.setCoupons(couponList);

		selectedCoupon = couponList.get(position);
		if (selectedCoupon != null) {
			// Shows the money symbol followed by the coupon's value string, unformatted.
			priceSaveView.setText(getString(R.string.money_icon) + selectedCoupon.getValue());
		}
	}

	private void requestPayOff(final String payOffAmount) {
		// The loading dialog is shown before the login check, on both paths.
		loadingDialog.show("");

		String urlString = ApiUrls.usableCouponListUrl;

		UserSession session = new UserSession(context);
		// Without a login, the login screen is started and no coupon request is made.
		if (!session.isLoggedIn()) {
			session.startLogin();
		} else {
			String key = session.getKey();
			RequestParams params = new RequestParams().add("Key", key)
					.add("PayOffAmount", payOffAmount);
			HttpClient.get(urlString, context, params, new CouponListHandler(
					this));
		}
	}

	/**
	 * Maps each object in "CouponArray" to a Coupon, in array order. getString and getInt throw on
	 * a missing key, and the catch then replaces the list with an empty one, so one bad item drops
	 * them all. If the third of five items lacks "Value", the result is empty, not two coupons.
	 */
	public ArrayList<Coupon> parseCoupons(JSONObject jsonObject) {
		ArrayList<Coupon> couponsList = new ArrayList<Coupon>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("CouponArray");
			if (jsonArray != null && jsonArray.length() > 0) {
				int couponNum = jsonArray.length();
				for (int i = 0; i < couponNum; i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
				if (item != null) {
					Coupon coupon = new Coupon();
					coupon.setCouponId(item.getString("CouponId"));
					coupon.setKind(item.getInt("Kind"));
					coupon.setCouponName(item.getString("CouponName"));
					coupon.setStartDate(item.getString("StartDate"));
					coupon.setEndDate(item.getString("EndDate"));
					coupon.setRangeStart(item.getString("RangeStart"));
					coupon.setValue(item.getString("Value"));
					coupon.setStatus(item.getInt("Status"));
					couponsList.add(coupon);
				}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			couponsList = new ArrayList<Coupon>();
			e.printStackTrace();
		}
		return couponsList;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent is told when the screen resumes and when it pauses.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

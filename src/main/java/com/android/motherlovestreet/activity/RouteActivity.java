package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.RouteAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.MyListView;
import com.android.motherlovestreet.model.ExpressInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteActivity extends BaseTitleActivity{

	private MyListView routeListView = null;
	TextView routeNoTv;
	TextView expressNameTv;
	LinearLayout expressInfoLay;
	TextView routeInfoTv;
	ExpressInfo expressInfo = new ExpressInfo();
	RouteAdapter routeAdapter;
	String deliverId = null;
	private String deliverType = null;
	private String orderNo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);

		initViews();
		initPlaceholder();

		initAdapter();

		readIntentExtras();

		requestTopFocus();
	}

	@Override
	protected void initViews() {
		super.initViews();

		setTitleOnly(R.string.route_detail);
		expressNameTv = (TextView) findViewById(R.id.express_name_tv);
		routeNoTv = (TextView) findViewById(R.id.routeno_tv);
		routeListView = (MyListView) findViewById(R.id.lv_route_list);
		expressInfoLay = (LinearLayout) findViewById(R.id.express_info_lay);
		routeInfoTv = (TextView) findViewById(R.id.route_info_tv_id);
	}

	private void initPlaceholder() {
	}

	private void initAdapter() {
		routeAdapter = new RouteAdapter(this, expressInfo);

		routeListView.setAdapter(routeAdapter);
	}

	private void requestTopFocus() {
		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);

		titleText.requestFocus();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();

		deliverId = intent.getStringExtra("DeliverId");
		deliverType = intent.getStringExtra("DeliverType");
		
		if(intent.hasExtra("OrderNo"))
		{
			orderNo = intent.getStringExtra("OrderNo");
		}		

		requestRoute(deliverId, deliverType,orderNo);
	}

	private void requestRoute(String deliverId, String type, String orderNo) {
		loadingDialog.show("");

		String requestApi = ApiUrls.DELIVER_ROUTE;
		UserSession sessionHelper = new UserSession(this);

		if (!sessionHelper.isLoggedIn()) {
			loadingDialog.dismiss();
			sessionHelper.showLogin();
			return;
		}

		String key = sessionHelper.getKey();
		RequestParams params = new RequestParams().add("Key", key)
				.add("DeliverId", deliverId).add("Type", type)
				.add("OrderNo", orderNo);

		HttpClient.post(requestApi, this , params, new RouteLogisticsHandler(this));
	}

	ExpressInfo parseRoute(JSONObject json) {
		ExpressInfo info = new ExpressInfo();

		try {
			info.deliverCompany = json.optString("deliverCompany");

			if (!json.isNull("deliverLogo")) {
				info.deliverLogo = json.optString("deliverLogo");
			}

			JSONArray traceArray = json.optJSONArray("contentArray");

			if (traceArray != null && traceArray.length() > 0) {
				for (int i = 0; i < traceArray.length(); i++) {
					JSONObject traceObj = (JSONObject) traceArray.get(i);
					if (traceObj != null) {
						ExpressInfo.ExpressTrace trace = new ExpressInfo.ExpressTrace();
						trace.date = traceObj.optString("date");
						trace.content = traceObj.optString("content");
						info.traces.add(trace);
					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			info = null;
			e.printStackTrace();
		}
		return info;
	}
}

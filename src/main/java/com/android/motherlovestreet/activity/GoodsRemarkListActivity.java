/*
 * Lists the products of one order, given by the intent extra "orderNo", so each can be reviewed.
 * onCreate wires the views and adapter and loads only when an order number is present. loadData
 * either calls fetchRemarks, which sends the session key and order number to the goodsRemarkList
 * endpoint with a GoodsRemarkListCallback, or switches the shared emptyLayout to its offline
 * state. parseRemarks converts a response into maps of strings. initViews creates the remarks list
 * that initAdapter hands to the adapter, so initViews must run first, and a launched screen
 * returning RESULT_OK triggers a reload.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.RemarkGoodsAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论列表页
 *
 */

public class GoodsRemarkListActivity extends BaseTitleActivity {
	
	

	ListView listView;
	RemarkGoodsAdapter adapter;
	LinearLayout emptyLayout;
	// 重试, 刷新按钮
	private Button refreshButton;

	/**
	 * Each map holds the keys GoodsId, Name, ImageUrl, PruductId and isRemark, all as strings.
	 */
	ArrayList<HashMap<String, String>> remarks = null;
	String orderNo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_remark_list);
		orderNo = getIntent().getStringExtra("orderNo");
		initViews();
		initAdapter();
		// Without an order number no request is made and the screen stays on its initial layout.
		if (!TextUtils.isEmpty(orderNo)) {
			loadData();
		}

	}

	final void loadData() {
		if (isNetworkConnected(this)) {
			fetchRemarks();
		} else {
			// The offline branch shows the same icon and texts as showNetworkError, including the
			// visible retry button, while hiding the list.
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			((ImageView) emptyLayout.findViewById(R.id.image))
					.setImageResource(R.mipmap.home_page_load_error);
			((TextView) emptyLayout.findViewById(R.id.error_text))
					.setText(R.string.net_error);
			((TextView) emptyLayout.findViewById(R.id.error_des))
					.setText(R.string.check_net_reload);
			emptyLayout.findViewById(R.id.to_refresh).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.comment);
		listView = (ListView) findViewById(R.id.goods_remark_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.layout);
		refreshButton = (Button) findViewById(R.id.to_refresh);
		this.remarks = new ArrayList<HashMap<String, String>>();
	}

	private void initAdapter() {
		// The retry button in emptyLayout gets its listener here, since it is only shown in the
		// offline and network-error states.
		refreshButton.setOnClickListener(new RemarkBackListener(this));
		adapter = new RemarkGoodsAdapter(this, remarks);
		listView.setAdapter(adapter);

		// Item events from the adapter go to a listener that receives the activity.
		adapter.setListener(new GoodsRemarkItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads, whatever the requestCode, so a screen that reports success
		// refreshes the review states.
		if (resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}

	/**
	 * 获取我的评论
	 */
	private void fetchRemarks() {

		// Checked again because loadData is reachable from onActivityResult as well as from
		// onCreate.
		if (!TextUtils.isEmpty(this.orderNo)) {
			showLoadingWithMessage(true, "加载中...");
			UserSession session = new UserSession(this);
			String key = session.getKey();
			String url = ApiUrls.goodsRemarkList;
			RequestParams rp = new RequestParams();
			// String concatenation turns a null key into the text "null" rather than leaving the
			// parameter out.
			rp.put("Key", "" + key);
			rp.put("OrderNo", "" + this.orderNo);
			HttpClient.get(url, this, rp, new GoodsRemarkListCallback(this));
		}
	}

	/**
	 * Json解析成 评论列表
	 */
	ArrayList<HashMap<String, String>> parseRemarks(
			JSONObject jsonObject) {
		// The result can be null or empty: ResultCode 1, or ResultCode 0 with an empty GoodsArray,
		// returns null; a JSONException returns an empty list, so callers have to handle both.
		ArrayList<HashMap<String, String>> remartList = null;
		try {
			JSONArray jsonArray = null;

			// A missing ResultCode makes getInt throw, which lands in the catch and gives an empty
			// list.
			if (jsonObject.getInt("ResultCode") == 0) {
				jsonArray = jsonObject.getJSONArray("GoodsArray");
			}

			if (jsonArray != null && jsonArray.length() > 0) {
				remartList = new ArrayList<HashMap<String, String>>();
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject subObj = (JSONObject) jsonArray.get(i);
					if (subObj != null) {
						HashMap<String, String> remark = new HashMap<String, String>();
						// getString throws when any of these fields is missing, so one incomplete
						// entry discards the whole list and the result becomes empty.
						remark.put("GoodsId", subObj.getString("GoodsId"));
						remark.put("Name", subObj.getString("Name"));
						remark.put("ImageUrl", subObj.getString("ImageUrl"));
						remark.put("PruductId", subObj.getString("PruductId"));
						// The integer flag is stored as its decimal text, e.g. 1 becomes "1".
						remark.put("isRemark", "" + subObj.getInt("isRemark"));
						remartList.add(remark);
					}
				}
			}

		} catch (JSONException e) {
			remartList = new ArrayList<HashMap<String, String>>();
			e.printStackTrace();
		}
		return remartList;
	}

	@Override
	public void showEmptyView() {
		super.showEmptyView();
		// Every state switches between the list and emptyLayout by visibility and reuses the same
		// icon and text views.
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		((ImageView) emptyLayout.findViewById(R.id.image))
				.setImageResource(R.mipmap.data_empty_base);
		((TextView) emptyLayout.findViewById(R.id.error_text))
				.setText(R.string.empty_data);
		emptyLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
		emptyLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
	}

	@Override
	public void showNetworkError() {
		super.showDataError();
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		((ImageView) emptyLayout.findViewById(R.id.image))
				.setImageResource(R.mipmap.home_page_load_error);
		((TextView) emptyLayout.findViewById(R.id.error_text))
				.setText(R.string.net_error);
		((TextView) emptyLayout.findViewById(R.id.error_des))
				.setText(R.string.check_net_reload);
		// The network-error state is the only show* state that leaves the retry button visible.
		emptyLayout.findViewById(R.id.to_refresh).setVisibility(View.VISIBLE);
	}

	@Override
	public void showDataError() {
		super.showDataError();
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		((ImageView) emptyLayout.findViewById(R.id.image))
				.setImageResource(R.mipmap.data_error);
		((TextView) emptyLayout.findViewById(R.id.error_text))
				.setText(R.string.net_error_again);
		// The data-error state hides both the description and the retry button, leaving only the
		// icon and main text.
		emptyLayout.findViewById(R.id.error_des).setVisibility(View.GONE);
		emptyLayout.findViewById(R.id.to_refresh).setVisibility(View.GONE);
	}
}

/*
 * Fetches a product's parameters from the URL passed in the intent extra "link" and shows them in
 * a pull-to-refresh list. onCreate reads the link, wires the views and starts the first load;
 * loadData checks connectivity and hands the GET to a ParameterResponseHandler that receives this
 * activity. parseParameters turns a response into name/value items. The three show* overrides
 * share one lazily inflated failure layout in emptyView, restyle it for their case and attach it
 * as the list's placeholder after hiding whatever placeholder the list already had.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.GoodsParameterAdapter;
import com.android.motherlovestreet.model.GoodsParameter;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品参数详情页
 *
 */
public class GoodsParameterActivity extends BaseTitleActivity {
	
	
	GoodsParameterAdapter adapter;
	PullToRefreshListView listView;
	private View emptyView;
	/**
	 * Read once in onCreate; if the extra is absent it is null and is still passed to
	 * HttpClient.get.
	 */
	private String link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_goods_parameter);
		link = getIntent().getStringExtra("link");
		// initViews must run before loadData, because loadData reads listView.
		initViews();
		loadData();
	}
	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.commodity_parameter_text);
		listView = (PullToRefreshListView) findViewById(R.id.parameter_list);

		// The listener gets the activity so that a pull can start another load through it.
		listView.setOnRefreshListener(new ParameterRefreshListener(this));
	}
	
	final void loadData(){
		if (!isNetworkConnected(this)) {
			showNetworkError();
		} else {
			
			// During a pull the list's own header already shows progress, so the loading indicator
			// is only shown for other loads, such as the first one from onCreate.
			if (!listView.isRefreshing()){
				showLoading(true);
			}
			
			// The request carries no parameters of its own; everything the server needs must
			// already be in the link.
			HttpClient.get(link, GoodsParameterActivity.this, new RequestParams(),
					new ParameterResponseHandler(this));
		}
	}
	/**
	 * 数据解析成商品参数列表
	 */
	ArrayList<GoodsParameter> parseParameters(JSONObject jObject) {
		// Never returns null: a null object, a missing "goodsParameter" array or entries that are
		// not objects just give fewer items, down to an empty list.
		ArrayList<GoodsParameter> parameters = new ArrayList<GoodsParameter>();
		if (jObject != null) {
			JSONArray array = jObject.optJSONArray("goodsParameter");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject goodsParameter = array.optJSONObject(i);
					if (goodsParameter != null) {
						GoodsParameter parameter = new GoodsParameter();
						// optString yields an empty string for a missing key, so an entry
						// {"name":"Color"} becomes name "Color" with value "".
						parameter.setName(goodsParameter.optString("name"));
						parameter.setValue(goodsParameter.optString("attribute_value"));
						parameters.add(parameter);
					}
				}
			}
		}
		return parameters;
	}
	
	@Override
	public void showEmptyView() {
		super.showEmptyView();
		// Inflated once and reused by all three show* methods, so each of them must set every
		// field it relies on.
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
		}
		emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
		emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.icon_data_empty);
		((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.empty_data));
		try {
			// Before any placeholder is set, getEmptyView returns null; the exception is caught
			// and logged so the first call still reaches setEmptyView.
			listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Attaches the restyled layout as the list's placeholder.
		listView.setEmptyView(emptyView);
	}
	@Override
	public void showNetworkError() {
		super.showNetworkError();
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
		}
		// In the network case the retry button stays hidden and the description asks the user to
		// check the network and pull, so retry is by pulling the list.
		emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
		((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.wlan_error);
		((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error));
		((TextView) emptyView.findViewById(R.id.error_des)).setText(getString(R.string.please_check_net_pull));
		try {
			listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setEmptyView(emptyView);
	}
	@Override
	public void showDataError() {
		super.showDataError();
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
		}
		// The data-error layout ends up with only the icon and the main text; both the description
		// and the retry button are hidden.
		emptyView.findViewById(R.id.to_refresh).setVisibility(View.GONE);
		emptyView.findViewById(R.id.error_des).setVisibility(View.VISIBLE);
		((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.mipmap.data_error);
		((TextView) emptyView.findViewById(R.id.error_text)).setText(getString(R.string.net_error_again));
		emptyView.findViewById(R.id.error_des).setVisibility(View.GONE);
		
		try {
			listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setEmptyView(emptyView);
	}
	
	
}

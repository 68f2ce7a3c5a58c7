package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.DeliverMethodAdapter;
import com.android.motherlovestreet.entity.DeliverMethod;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.OrderGoods;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliverTermActivity extends BaseTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	private Button sureButton = null;

	private int receiverInfoId;
	List<OrderGoods> deliverMethods = new ArrayList<OrderGoods>();
	DeliverMethodAdapter deliverAdapter;
	OrderGoods selectedMethod;
	private ListView methodList = null;
	private ArrayList<OrderGoods> payOffGoods = null;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_term_deliver);
		
		initViews();
		bindListeners();
		readIntent();
		loadData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		setTitleOnly(R.string.choose_deliver_term);
		
		sureButton = (Button)findViewById(R.id.sure_btn);
		emptyLayout = (RelativeLayout)findViewById(R.id.ll_empty);
		emptyText = (TextView)emptyLayout.findViewById(R.id.tv_empty);
		methodList = (ListView)findViewById(R.id.delivermethods_listv);
		deliverAdapter = new DeliverMethodAdapter(getApplicationContext(),
				deliverMethods, handler);
		methodList.setAdapter(deliverAdapter);
	}
	
	private void bindListeners(){
		sureButton.setOnClickListener(this);
		methodList.setOnItemClickListener(this);
	}

	private void readIntent(){
		Intent intent = getIntent();
		if(intent != null){
			receiverInfoId = intent.getIntExtra("receiverInfoID", -1);
			payOffGoods = (ArrayList<OrderGoods>)intent
					.getSerializableExtra("payOffGoods");
		}
	}
	
	private void loadData(){
		if(receiverInfoId == -1 || payOffGoods == null){
			showToast(getString(R.string.date_error_express));
			return;
		}
		requestDeliverMethods();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			if (selectedMethod != null) {
				int isPost = 0;
				if (selectedMethod.getSalesPrice().equals("0.00")) {
					isPost = 1;
				}
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				// 确认订单页读的是配送方式 DeliverMethod
				DeliverMethod method = new DeliverMethod();
				method.setDeliverMethodId(selectedMethod.getGoodsId());
				method.setDeliverMethodName(selectedMethod.getGoodsName());
				method.setPrice(selectedMethod.getSalesPrice());
				bundle.putSerializable("deliverMethod", method);
				bundle.putInt("IsPost", isPost);
				i.putExtras(bundle);
				this.setResult(RESULT_OK, i);
				finish();
			} else {
				Toast.makeText(this,
						getString(R.string.choose_deliver_error),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	void showContent(boolean isShow) {
		if (isShow) {
			sureButton.setVisibility(View.VISIBLE);
			methodList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			sureButton.setVisibility(View.GONE);
			methodList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText(getString(R.string.no_express));
		}
	}
	
	/**
	 * 获取快递方式
	 */
	private void requestDeliverMethods() {
		String requestUrl = ApiUrls.deliverPricesUrl;
		JSONArray goodsArray = new JSONArray();
		try {
			for (OrderGoods goods : payOffGoods) {
				JSONObject obj = new JSONObject();
				obj.put("GoodsId", goods.getGoodsId());
				obj.put("ProductId", goods.getProductId());
				obj.put("Amount", goods.getAmount());
				goodsArray.put(obj);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		UserSession loginService = new UserSession(this);
		if (!loginService.isLogin()) {
			loginService.login();
		} else {
			String key = loginService.getKey();
			showLoading(true);
			HttpClient.post(
					requestUrl,
					this,
					new RequestParams().put("Key", key).put("ReceiverInfoId",
							receiverInfoId + "")
							.put("GoodsArray", goodsArray.toString()),
					new HttpResponseHandler() {
						@Override
						public void onFinish() {
							super.onFinish();
							hideLoading();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject json = new JSONObject(content);
								int resultCode = json.getInt("ResultCode");
								if (ConstantUtils.ResultCode_SUCCESS == resultCode) {
									showContent(true);
									deliverMethods.clear();
									ArrayList<OrderGoods> datas = parseDeliverMethods(json);
									deliverMethods.addAll(datas);
									deliverAdapter.notifyDataSetChanged();
								} else if (ConstantUtils.ResultCode_SESSION_INVALID == resultCode) {
									showToast(getString(R.string.login_again));
									new UserSession(
											DeliverTermActivity.this).login();
								} else if (ConstantUtils.ResultCode_REQUEST_PARAMS_ERROR == resultCode) {
									showToast(getString(R.string.request_parameters_error));
								} else if (ConstantUtils.ResultCode_GET_DELIVER_METHOD == resultCode) {
									showToast(getString(R.string.get_deliver_method_error));
									showContent(false);
								}
							} catch (JSONException e) {
								Log.i("JsonParse",
										"-----json parse error-----");
								e.printStackTrace();
							}
						}
					});
		}
	}

	public ArrayList<OrderGoods> parseDeliverMethods(JSONObject json) {
		ArrayList<OrderGoods> dataList = new ArrayList<OrderGoods>();
		try {
			JSONArray dataListObj = json.getJSONArray("DeliverPrices");
			if (dataListObj != null && dataListObj.length() > 0) {
				for (int i = 0; i < dataListObj.length(); i++) {
					JSONObject obj = (JSONObject) dataListObj.get(i);
					if (obj != null) {
						OrderGoods goods = new OrderGoods();
						goods.setGoodsId(obj.getString("DeliverMethodId"));
						goods.setGoodsName(obj.getString("DeliverMethodName"));
						goods.setSalesPrice(obj.getString("Price"));
						dataList.add(goods);
					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			dataList = new ArrayList<OrderGoods>();
			e.printStackTrace();
		}
		return dataList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		for (String key : deliverAdapter.getCheckedMap().keySet()) {
			deliverAdapter.getCheckedMap().put(key, false);
		}
		deliverAdapter.getCheckedMap().put(String.valueOf(position), true);
		deliverAdapter.notifyDataSetChanged();
		selectedMethod = deliverMethods.get(position);
	}
	
	@Override
	public void showDataError() {
		
	}
    
	@Override
	public void showEmptyView() {

	}

	@Override
	public void showNetworkError() {

	}

}

/*
 * Shows the outcome of a payment and offers further sales. onCreateView binds the views, then
 * reads payResultCode and OrderNo from the fragment arguments to set the icon, text, colour and
 * button label. It then asks the server for more sale activities, and MoreSalesResponseHandler
 * feeds the parsed list back through parseActivities and moreSalesAdapter. The buttons lead to the
 * order list, back to the pay order fragment or to the home screen, and tapping a sale opens its
 * goods list.
 */
package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.activity.MyOneTypeOrder;
import com.android.motherlovestreet.activity.OneCategoryGoodsList2;
import com.android.motherlovestreet.activity.PayAndBackActivity;
import com.android.motherlovestreet.adapter.SpecialSaleAdapter;
import com.android.motherlovestreet.listener.BaseActivity;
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

public class PayResultFragment extends Fragment
implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in onAttach, whose cast requires the host to be a PayAndBackActivity; otherwise it
	 * throws ClassCastException.
	 */
	BaseActivity activity = null;
	private CommonUtils densityUtil = null;
	/**
	 * Package-visible so MoreSalesResponseHandler can dismiss it when the request ends.
	 */
	LoadingDialog loadingDialog = null;
	
	private ImageView resultIconView = null;
	private TextView resultTipView = null;
	private TextView afterPayTipView = null;
	private Button returnDetailButton;
	private Button goOnBuyButton;
	
	private HorizontalListView moreSalesList;
	
	/**
	 * The adapter is built on this initial list, and the response handler later replaces the field
	 * and passes the new list through setItems; onItemClick reads this field, so both must be
	 * updated together.
	 */
	ArrayList<ContactInfo> activities = new ArrayList<ContactInfo>();
	SpecialSaleAdapter moreSalesAdapter;
	
	/**
	 * -1000 marks that no result was read; showPayResult leaves the views untouched for it and for
	 * any code other than 0, 1 or 2.
	 */
	private int payResultCode = -1000;
	private String orderNo = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		View view = inflater.inflate(R.layout.lay_payresult, container, false);
		bindViews(view);
		Bundle args = this.getArguments();
		// Must run after bindViews because it writes into the bound views; loadMoreSales likewise
		// needs the loadingDialog created there.
		showPayResult(args);
		loadMoreSales();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (PayAndBackActivity) activity;
	}
	
	private void bindViews(View view) {
		resultIconView = (ImageView) view.findViewById(R.id.result_icon);
		resultTipView = (TextView) view.findViewById(R.id.result_tip_tv);
		afterPayTipView = (TextView) view.findViewById(R.id.after_pay_tip_tv);
		returnDetailButton = (Button) view.findViewById(R.id.return_order_detail_btn);
		goOnBuyButton = (Button) view.findViewById(R.id.go_on_buy_btn);
		densityUtil = new CommonUtils(getActivity());
		
		moreSalesList = (HorizontalListView) view.findViewById(R.id.more_sales_lv);
		moreSalesAdapter = new SpecialSaleAdapter(activities, densityUtil, getActivity());
		moreSalesList.setAdapter(moreSalesAdapter);
		
		loadingDialog = new LoadingDialog(getActivity());
		
		returnDetailButton.setOnClickListener(this);
		goOnBuyButton.setOnClickListener(this);
		
		moreSalesList.setOnItemClickListener(this);
	}
	
	private void showPayResult(Bundle args) {
		// Bundle.getInt returns 0 when the key is missing, which selects the success case below.
		payResultCode = args.getInt("payResultCode");
		orderNo = args.getString("OrderNo");
		if (payResultCode != -1000) {
			switch (payResultCode) {
			case 0:	//支付成功
				resultIconView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pay_success_icon));
				resultTipView.setText("支付成功");
				resultTipView.setTextColor(getResources().getColor(R.color.main_color));
				returnDetailButton.setText("返回订单");
				afterPayTipView.setText("您可以返回查看订单详情,或者继续购物~");
				break;
			case 1: //支付结果确认中
				resultIconView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pay_unsure_icon));
				resultTipView.setText("支付结果确认中");
				resultTipView.setTextColor(getResources().getColor(R.color.yellow));
				returnDetailButton.setText("返回订单");
				afterPayTipView.setText("您可以返回查看订单详情,或者继续购物~");
				break;
			case 2:	//支付失败
				resultIconView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pay_fail_icon));
				resultTipView.setText("支付失败");
				resultTipView.setTextColor(getResources().getColor(R.color.green));
				// On failure the same button is relabelled to continue paying, matching the branch
				// in onClick that returns to the pay order fragment.
				returnDetailButton.setText("继续支付");
				afterPayTipView.setText("您可以返回继续支付,或者先购买其他商品~");
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * 获得更多特卖活动
	 */
	private void loadMoreSales() {
		// The dialog is shown before the login check, and only the response handler dismisses it.
		loadingDialog.show("");
		String url = ApiUrls.moreSalesUrl;
		UserSession userSession = new UserSession(getActivity());
		if (!userSession.isLogin()) {
			userSession.gotoLogin();
		} else {
			String key = userSession.getSessionKey();
			// The session key is the only parameter sent.
			RequestParams params = new RequestParams().put("Key", key);
			HttpClient.post(url, getActivity(), params, new MoreSalesResponseHandler(this));
		}
	}
	
	/**
	 * 解析活动列表返回json
	 */
	public ArrayList<ContactInfo> parseActivities(JSONObject jsonObject) {
		// Builds a new list from ActivitiesArray and stores each activity in ContactInfo setters:
		// image in address, id in name, name in phone, discount in zip code; onItemClick reads the
		// id back through getName. Any JSONException, including a missing array or field, discards
		// partial results and returns an empty list.
		ArrayList<ContactInfo> activities = new ArrayList<ContactInfo>();
		try {
			JSONArray activitiesArray = jsonObject.getJSONArray("ActivitiesArray");
			if (activitiesArray != null && activitiesArray.length() > 0) {
				for (int i = 0; i < activitiesArray.length(); i++) {
					JSONObject obj = (JSONObject) activitiesArray.get(i);
					if (obj != null) {
						ContactInfo info = new ContactInfo();
						info.setAddress(obj.getString("ActivityExampleImg"));
						info.setName(obj.getString("ActivityId"));
						info.setPhone(obj.getString("ActivityName"));
						info.setZipCode(obj.getString("Discount"));
						activities.add(info);
					}
				}
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			activities = new ArrayList<ContactInfo>();
			e.printStackTrace();
		}
		return activities;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_order_detail_btn:
			//尚未支付或者支付失败跳转回支付界面
			if (payResultCode != -1) {
				if (payResultCode == 0 || payResultCode == 1) {
					Intent intent = new Intent();
					intent.putExtra("orderType", 2);
					intent.setClass(getActivity(), MyOneTypeOrder.class);
					startActivity(intent);
					getActivity().finish();
				} else {
					((PayAndBackActivity) getActivity()).replacePayOrderFragment();
				}
			}
			break;
			
		case R.id.go_on_buy_btn:
			Intent intent = new Intent();
			intent.setClass(getActivity(), HomeActivity.class);
			intent.putExtra("setTabIndex", 0);
			startActivity(intent);
			// Finishing after starting the home activity takes this screen off the back stack.
			getActivity().finish();
			break;
			
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The activity id was stored in the name field by parseActivities, hence getName.
		intent.putExtra("ActivityId", activities.get(position).getName());
		intent.putExtra("SortBy", "");
		intent.setClass(getActivity(), OneCategoryGoodsList2.class);
		startActivity(intent);
	}
	
}

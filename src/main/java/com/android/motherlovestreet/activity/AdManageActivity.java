/*
 * Lists the user's receiver addresses with an add entry, and reloads after any successful result
 * from a child screen. onCreate binds views, attaches listeners for add, item click and retry,
 * then calls loadAddresses, which requests the list when online or shows a no-network panel. The
 * reply goes to AdManageLoadHandler, which gets this activity and can use parseAddressList and
 * setListVisible. The three show* overrides restyle the single empty panel, looking up its child
 * views by id on every call rather than keeping them in fields.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.AdListAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货人管理
 */
public class AdManageActivity extends BaseTitleActivity {

	// 编辑地址
	private static final int REQUEST_CODE_EDIT_ADDRESS = 20;
	private static final int REQUEST_CODE_ADD_ADDRESS = 21;

	private LinearLayout emptyLayout;
	/**
	 * Retry control inside the empty panel; its taps go to AdManageClickListener.
	 */
	private Button refreshButton3;


	/**
	 * 地址列表视图
	 */
	private ListView addressListView = null;

	AdListAdapter adapter;

	RelativeLayout addNewAddressLayout;

	/**
	 * This same list object is handed to AdListAdapter in initViews.
	 */
	ArrayList<ReceiverInfo> addresses = new ArrayList<ReceiverInfo>();

	/**
	 * Created during field initialisation, before onCreate runs, and attached to the add entry in
	 * setListeners.
	 */
	private View.OnClickListener addClickListener = new AddAddressClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_admag_list);
		initViews();
		setListeners();
		loadAddresses();
	}

	@Override
	protected void initViews() {
		super.initViews();

		setTitleOnly(R.string.receiver_manage_title);
		addNewAddressLayout = (RelativeLayout) findViewById(R.id.add_new_address_rel);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		// Searched within emptyLayout, so only a to_refresh view inside that panel is found.
		refreshButton3 = (Button) emptyLayout.findViewById(R.id.to_refresh);
		addressListView = (ListView) findViewById(R.id.lv_ad_list);
		adapter = new AdListAdapter(this, addresses);
		addressListView.setAdapter(adapter);
	}
	/**
	 * 设置点击事件监听器
	 */
	private void setListeners() {
		addNewAddressLayout.setOnClickListener(addClickListener);

		addressListView.setOnItemClickListener(new AdItemClickListener(this));

		refreshButton3.setOnClickListener(new AdManageClickListener(this));

	}

	/**
	 * 加载收货人列表
	 */
	final void loadAddresses() {
		// Package-visible and final so listeners holding this activity can trigger a reload. When
		// online, the list is made visible before any reply arrives. When offline, a toast is
		// shown plus the same no-network look as showNetworkError, without the base call.
		if (isNetworkConnected(this)) {
			emptyLayout.setVisibility(View.GONE);
			addressListView.setVisibility(View.VISIBLE);
			requestAddressList();
		} else {
			Toast.makeText(this, R.string.check_net_reload, Toast.LENGTH_SHORT).show();
			emptyLayout.setVisibility(View.VISIBLE);
			addressListView.setVisibility(View.GONE);
			ImageView mErrorImage= (ImageView) emptyLayout.findViewById(R.id.image);
			mErrorImage.setImageResource(R.mipmap.home_page_load_error);
			TextView mErrorText= (TextView) emptyLayout.findViewById(R.id.error_text);
			View errText=emptyLayout.findViewById(R.id.error_des);
			mErrorText.setText(R.string.net_error);
			TextView textView= (TextView) errText;
			textView.setText(R.string.check_net_reload);
			View refreshBtn = emptyLayout.findViewById(R.id.to_refresh);
			refreshBtn.setVisibility(View.VISIBLE);
			addNewAddressLayout.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 新增地址或编辑地址后，加载收货地址列表
		if (resultCode == RESULT_OK) {
			// Any RESULT_OK, from either request code, reloads the list; the returned intent is
			// never read, so a null one is fine.
			loadAddresses();
		}
	}

	private void requestAddressList() {
		UserSession session = new UserSession(this);
		// A logged-out user is sent to login, and no loading dialog is shown in that case.
		if (session.isLoggedIn()) {
			String key = session.getKey();

			// Shows a loading dialog with fixed text before the request is sent.
			showLoadingWithMessage(true, "加载中...");

			HttpClient.request(ApiUrls.RECEIVER_LIST_URL,
					this,
					new RequestParams().put("Key", key),
					new AdManageLoadHandler(this));
		} else {
			// 登陆过期
			session.toLogin();
		}
	}

	void setListVisible(boolean visibly) {
		// Keeps the list and the panel mutually exclusive, so exactly one of them is visible.
		if (visibly) {
			addressListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			addressListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 解析地址列表
	 */
	ArrayList<ReceiverInfo> parseAddressList(JSONObject data) {
		// Returns a new list and leaves addresses alone. On a JSONException it returns whatever
		// was parsed before the failure, for example an empty list when ReceiverInfoArray is
		// absent.
		ArrayList<ReceiverInfo> addressDatas = new ArrayList<ReceiverInfo>();
		try {
			JSONArray jsonArray = data.getJSONArray("ReceiverInfoArray");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.get(i);
					if (object != null) {
						ReceiverInfo address = new ReceiverInfo();
						address.setReceiverInfoId(object.getInt("ReceiverInfoId"));
						address.setName(object.getString("Name"));
						address.setTel(object.getString("Tel"));
						address.setProvince(object.getString("Province"));
						address.setCity(object.getString("City"));
						address.setDistrict(object.getString("District"));
						address.setAddress(object.getString("Address"));
						address.setPostNum(object.getString("PostNum"));
						// The Default int is stored as a string, so 0 becomes "0".
						address.setIsDefault(String.valueOf(object.getInt("Default")));
						addressDatas.add(address);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addressDatas;
	}
	/**
	 * 展示空数据页面，并显示添加地址入口
	 */
	@Override
	public void showEmptyView() {
		// Empty look: description and retry are hidden and the add entry is shown, so the user can
		// add a first address.
		super.showEmptyView();
		emptyLayout.setVisibility(View.VISIBLE);
		addressListView.setVisibility(View.GONE);
		ImageView mErrorImage= (ImageView) emptyLayout.findViewById(R.id.image);
		mErrorImage.setImageResource(R.mipmap.data_empty_base);
		TextView mErrorText= (TextView) emptyLayout.findViewById(R.id.error_text);
		View errText=emptyLayout.findViewById(R.id.error_des);
		mErrorText.setText(R.string.empty_data);
		errText.setVisibility(View.GONE);
		View refreshBtn = emptyLayout.findViewById(R.id.to_refresh);
		refreshBtn.setVisibility(View.GONE);
		addNewAddressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 展示网络错误页面，可刷新重试
	 */
	@Override
	public void showNetworkError() {
		super.showDataError();
		emptyLayout.setVisibility(View.VISIBLE);
		addressListView.setVisibility(View.GONE);
		ImageView mErrorImage= (ImageView) emptyLayout.findViewById(R.id.image);
		mErrorImage.setImageResource(R.mipmap.home_page_load_error);
		TextView mErrorText= (TextView) emptyLayout.findViewById(R.id.error_text);
		View errText=emptyLayout.findViewById(R.id.error_des);
		mErrorText.setText(R.string.net_error);
		TextView textView= (TextView) errText;
		textView.setText(R.string.check_net_reload);
		View refreshBtn = emptyLayout.findViewById(R.id.to_refresh);
		refreshBtn.setVisibility(View.VISIBLE);
		addNewAddressLayout.setVisibility(View.GONE);
	}


	/**
	 * 展示数据错误页面
	 */
	@Override
	public void showDataError() {
		// Data-error look: unlike the empty look, the add entry is also hidden, so the panel
		// offers no action.
		super.showDataError();
		emptyLayout.setVisibility(View.VISIBLE);
		addressListView.setVisibility(View.GONE);
		ImageView mErrorImage= (ImageView) emptyLayout.findViewById(R.id.image);
		mErrorImage.setImageResource(R.mipmap.data_error);
		TextView mErrorText= (TextView) emptyLayout.findViewById(R.id.error_text);
		View errText=emptyLayout.findViewById(R.id.error_des);
		mErrorText.setText(R.string.net_error_again);
		errText.setVisibility(View.GONE);
		View refreshBtn = emptyLayout.findViewById(R.id.to_refresh);
		refreshBtn.setVisibility(View.GONE);
		addNewAddressLayout.setVisibility(View.GONE);
	}
}

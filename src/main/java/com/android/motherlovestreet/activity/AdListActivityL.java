/*
 * Shows the signed-in user's receiver addresses and lets them add one, pick one or retry loading,
 * restyling one shared empty panel into a no-network, empty or data-error look. onCreate binds
 * views, wires the click listeners, then calls loadOrShowError, which either requests the list
 * over HTTP or shows the no-network look. The list reply goes to AdListJsonHandler and a delete
 * reply to AdSelectJsonHandler; both receive this activity and can call the package-visible
 * parseAddressList and setListVisible. A result from the edit screen either hands a default
 * receiver back to the caller and finishes, or reloads the list.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.AddressAdapter2;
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
 * 类功能描述：收货人列表页面
 */
public class AdListActivityL extends BaseTitleActivity implements
		View.OnClickListener {

	/**
	 * Passed when opening EditAddressActivity from the add entry; onActivityResult does not check
	 * the request code, so any RESULT_OK reply with data is handled the same way.
	 */
	private static final int REQUEST_CODE_EDIT_ADDRESS = 20;
	public static final int REQUEST_CODE_ADD_ADDRESS = 21;

	private RelativeLayout showNormalLayout;
	private LinearLayout emptyLayout;
	private ImageView errorImage;
	private TextView errorText;
	private TextView errorDesc;
	/**
	 * Retry control; it is visible in the no-network look and hidden in the empty and data-error
	 * looks.
	 */
	private Button refreshButton2;

	/**
	 * Add-address entry; it is shown in the empty look so a user with no addresses can add one,
	 * and hidden in both error looks.
	 */
	RelativeLayout addNewAddressLayout;

	/**
	 * 地址列表视图
	 */
	private ListView adListView;

	AddressAdapter2 adapter;

	/**
	 * List checked against the six-address limit in onClick; it starts as an empty list, so a
	 * click before any load counts as zero addresses.
	 */
	ArrayList<ReceiverInfo> addresses = new ArrayList<ReceiverInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_adds_list_l);

		initViews();

		setListeners();

		loadOrShowError();
	}

	/**
	 * 判断当前网络是否可用，加载数据或者展示错误界面
	 */
	private void loadOrShowError() {
		// With no connection no request is made, and the panel gets the same no-network look as
		// showNetworkError: retry shown, add entry hidden.
		if (isNetworkConnected(this)) {
			requestAddressList();
		} else {
			adListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.mipmap.home_page_load_error);
			errorText.setText(R.string.net_error);
			errorDesc.setText(R.string.check_net_reload);
			refreshButton2.setVisibility(View.VISIBLE);
			addNewAddressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleAndReturn(R.string.receiver_page_title, this);
		// 根布局对应视图
		showNormalLayout = (RelativeLayout) findViewById(R.id.show_normal_ll);
		//空页面时的对应视图
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_l);
		errorImage = (ImageView) findViewById(R.id.image);
		errorText = (TextView) findViewById(R.id.error_text);
		errorDesc = (TextView) findViewById(R.id.error_des);
		refreshButton2 = (Button) findViewById(R.id.to_refresh);

		adListView = (ListView) findViewById(R.id.lv_ad_list_l);
		// 添加新的地址
		addNewAddressLayout = (RelativeLayout) findViewById(R.id.add_new_address_rel_l);
		// The adapter is built without a list, and row actions are reported to
		// AddressActionListener, which holds this activity.
		adapter = new AddressAdapter2(this);
		adapter.setCallback(new AddressActionListener(this));
		adListView.setAdapter(adapter);

		adListView.setOnItemClickListener(new AdListItemClickListener(this));
	}

	/**
	 * 设置控件的监听
	 */
	private void setListeners() {

		addNewAddressLayout.setOnClickListener(this);
		// 刷新
		refreshButton2.setOnClickListener(this);
	}

	/*
	 * 页面对应控件的点击事件监听处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏返回
		case R.id.button_return:
			setResult(RESULT_OK, null);
			finish();
			break;
		// 添加新地址
		case R.id.add_new_address_rel_l:

			// A size of 6 or more blocks adding with a toast: for example, 5 saved addresses opens
			// the editor and 6 shows the limit message. If addresses is null this case has no
			// break and falls through to the refresh case, so the list is reloaded instead.
			if (addresses != null) {
				if (addresses.size() >= 6) {
					Toast.makeText(this, getString(R.string.add_up_to_six_addresses), Toast.LENGTH_SHORT).show();
				} else {
					Intent addAddressIntent = new Intent(this,
							EditAddressActivity.class);
					startActivityForResult(addAddressIntent,
							REQUEST_CODE_EDIT_ADDRESS);
				}
				break;
			}
			// 地址列表为 null 时继续执行刷新
		// 获取地址列表
		case R.id.to_refresh:
			loadOrShowError();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 清除资源
		AppCleanup.clearCache(this);
	}

	/**
	 * 获取地址列表
	 */
	private void requestAddressList() {
		// The session is read fresh on each call; a logged-out user is sent to login and no
		// loading indicator is started.
		UserSession session = new UserSession(this);
		if (session.isLoggedIn()) {
			String key = session.getKey();

			showLoading(true);

			// Only the session key is sent, and the reply goes to AdListJsonHandler.
			HttpClient.request(ApiUrls.RECEIVER_LIST_URL,
					this,
					new RequestParams().put("Key", key),
					new AdListJsonHandler(this));

		} else {
			session.toLogin();
		}
	}

	/**
	 * 解析地址列表
	 */
	ArrayList<ReceiverInfo> parseAddressList(JSONObject data) {
		// Builds a new list and leaves addresses alone. getJSONArray throws if ReceiverInfoArray
		// is absent, and a missing or mistyped field in any element throws too; the catch then
		// returns what was parsed so far. For example, a bad third element yields a two-item list,
		// and a missing array yields an empty one.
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
						// Default is read as an int and stored as its decimal string, so 1 becomes
						// "1".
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
	 * 判断列表显示还是错误显示界面
	 */
	void setListVisible(boolean visibly) {
		// Keeps the list and the panel mutually exclusive, so exactly one of them is visible.
		if (visibly) {
			adListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			adListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除地址
	 */
	private void deleteAddress(final ReceiverInfo address) {
		// Sends the key and the id as a string, so id 42 goes as "42"; the handler is given the
		// address object itself along with this activity.
		UserSession session = new UserSession(this);
		if (session.isLoggedIn()) {
			String key = session.getKey();

			showLoading(true);

			HttpClient.request(ApiUrls.DELETE_RECEIVER_URL,
					this,
					new RequestParams().put("Key", key).
					put("ReceiverInfoId",
							String.valueOf(address.getReceiverInfoId())),
					new AdSelectJsonHandler(this, address));

		} else {
			session.toLogin();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 新增地址或编辑地址后，加载收货地址列表
		if (resultCode == RESULT_OK && data != null) {
			// When is_default is true, the receiver extra is wrapped in a new bundle and returned
			// to the caller with RESULT_OK, and this screen finishes. Otherwise the list is
			// reloaded. A cancelled result or a null intent changes nothing.
			boolean isDefult = data.getBooleanExtra("is_default", false);
			if (isDefult) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("receiver",(ReceiverInfo) data.getSerializableExtra("receiver"));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				this.finish();
			} else {
				// 重新加载收货地址列表
				loadOrShowError();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back event (repeat count 0) sets RESULT_OK with no intent; the super call
		// still does the normal back handling, so the caller sees RESULT_OK without a receiver.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			setResult(RESULT_OK, null);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 无数据时展示空页面，并显示添加地址入口
	@Override
	public void showEmptyView() {
		// Empty look: empty-data image and text, with description and retry hidden and the add
		// entry shown, so adding an address is the way forward.
		super.showEmptyView();
		emptyLayout.setVisibility(View.VISIBLE);
		adListView.setVisibility(View.GONE);
		errorImage.setImageResource(R.mipmap.data_empty_base);
		errorText.setText(R.string.empty_data);
		errorDesc.setVisibility(View.GONE);
		refreshButton2.setVisibility(View.GONE);
		addNewAddressLayout.setVisibility(View.VISIBLE);
	}

	// 展示网络错误页面，可刷新重试
	@Override
	public void showNetworkError() {
		super.showDataError();
		emptyLayout.setVisibility(View.VISIBLE);
		adListView.setVisibility(View.GONE);
		errorImage.setImageResource(R.mipmap.home_page_load_error);
		errorText.setText(R.string.net_error);
		errorDesc.setText(R.string.check_net_reload);
		refreshButton2.setVisibility(View.VISIBLE);
		addNewAddressLayout.setVisibility(View.GONE);
	}

	// 展示数据错误页面
	@Override
	public void showDataError() {
		// Data-error look: retry and the add entry are both hidden, so the panel offers no action.
		// Unlike the other two looks, it makes no call to a base method.
		emptyLayout.setVisibility(View.VISIBLE);
		adListView.setVisibility(View.GONE);
		errorImage.setImageResource(R.mipmap.data_error);
		errorText.setText(R.string.net_error_again);
		errorDesc.setVisibility(View.GONE);
		refreshButton2.setVisibility(View.GONE);
		addNewAddressLayout.setVisibility(View.GONE);
	}
}

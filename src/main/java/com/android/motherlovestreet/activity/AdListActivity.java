/*
 * Lists the logged-in user's delivery addresses and lets the user set a default or delete one.
 * onCreate registers the screen on the application's activity stack, builds the views and the
 * swipe list's adapter, and then posts the address-list request. Each request shows the loading
 * dialog, then checks the session and opens login when no user is logged in. Server replies go to
 * callback objects built around this activity, which can reach the package-visible parse and
 * display methods. A receiver returned by a screen this one started is passed straight back to
 * this screen's caller.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.AddressAdapter;
import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.customview.SwipeListView;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListActivity extends Activity
{
	SwipeListView listView = null;
	Button editButton = null;
	Button completeButton = null;
	private TextView emptyText;
	private TextView titleText = null;
	private ImageButton returnButton = null;
	/**
	 * onActivityResult does not compare against these codes, so an OK result from any request is
	 * forwarded the same way.
	 */
	public static final int REQUEST_CODE_ADD = 20;
	public static final int REQUEST_CODE_EDIT = 21;
	// 地址列表
	ArrayList receiverList = new ArrayList();
	// 加载中对话框
	LoadingDialog loadingDialog = null;
	// 页面数据绑定
	AddressAdapter adapter;
	// 按钮点击事件监听器
	View.OnClickListener clickListener = new AddressClickListener(this);
	// 地址条目点击事件监听器
	AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);
	//地址条目长按事件监听器
	AdapterView.OnItemClickListener itemLongClickListener = new AddressItemLongClickListener(this);

	// 异步加载监听器
	Handler handler = new AddressHandler(this);

	/**
	 * Set in initData. initViews needs it already set for the loading dialog and the adapter.
	 */
	Context context;

	private RelativeLayout emptyLayout;

	/**
	 * Pushes this screen onto the shared activity stack in initData; onDestroy takes it off again.
	 */
	private MainApplication app;

	RelativeLayout addAddressLayout;
	TextView addAddressText;
	ImageView addNewIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: initData sets context before initViews uses it, and initViews finds
		// the views before bindListeners attaches listeners to them.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lay_adds_list);
		// 初始化数据变量
		this.initData();
		// 初始化界面View
		this.initViews();
		// 绑定监听器
		this.bindListeners();
		// 加载地址列表数据
		this.loadAddresses();
	}

	private void initData()
	{
		context = this;
		app = (MainApplication) this.getApplication();
		app.pushActivity(this);

	}

	private void initViews()
	{
		titleText = (TextView) this.findViewById(R.id.alter_title);
		titleText.setText(this.getString(R.string.receiver_page_title));
		editButton = (Button) this.findViewById(R.id.button_right);
		editButton.setText(this.getString(R.string.adds_edit));
		completeButton = (Button) this.findViewById(R.id.button_right_second);
		completeButton.setText(this.getString(R.string.adds_complete));
		returnButton = (ImageButton) this.findViewById(R.id.button_return);
		addAddressText = (TextView) this.findViewById(R.id.add_address_txt);
		addNewIcon = (ImageView) this.findViewById(R.id.add_new_icon_iv);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.ll_empty);
		// Looked up inside emptyLayout, so that layout must contain tv_empty.
		emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty);
		addAddressLayout = (RelativeLayout) this.findViewById(R.id.add_new_address_rel);
		loadingDialog = new LoadingDialog(context);
		listView = (SwipeListView) findViewById(R.id.lv_ad_list);
		// The adapter gets the list, the width of its swipe-revealed right view, the shared click
		// listener and the handler, together with receiverList.
		adapter =new AddressAdapter(context,receiverList,clickListener, listView.getRightViewWidth(),listView, handler);
		listView.setAdapter(adapter);
	}

	private void bindListeners()
	{
		returnButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		completeButton.setOnClickListener(clickListener);
		addAddressLayout.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 加载列表数据
	 */
	private void loadAddresses()
	{
		requestAddressList();
	}

	final void requestAddressList()
	{
		// The dialog is shown before the session check. On the logged-in path the reply goes to
		// ReceiverListCallback with this activity.
		this.loadingDialog.show("");
		UserSession session = new UserSession(context);
		if(session.isLogin())
		{
			String key = session.getKey();
			HttpClient.post("https://www.shop.example/appapi/index?method=receiverInfo",this, new RequestParams().add("Key", key),
			new ReceiverListCallback(this));
		}
		else
		{
			session.gotoLogin();
		}
	}


	/**
	 * 设置默认地址
	 * @param address
	 */
	void setDefaultAddress(ReceiverInfo address)
	{
		// The address id is sent as a decimal string with the session key. SetDefaultCallback is
		// given both this activity and the chosen address.
		this.loadingDialog.show("");
		UserSession session = new UserSession(context);
		if(!session.isLogin())
		{
			session.gotoLogin();
		}
		else
		{
			String key = session.getKey();
			HttpClient.post("https://www.shop.example/appapi/index?method=setRecevierInfo", this,
			new RequestParams().add("Key", key).add("ReceiverInfoId", String.valueOf(address.getId())), new SetDefaultCallback(this,address));
		}
	}

	/**
	 * 删除地址
	 * @param receiverId
	 */
	void deleteAddress(String receiverId)
	{
		// receiverId is sent exactly as given; the reply goes to DeleteAddressCallback.
		this.loadingDialog.show("");
		UserSession session = new UserSession(context);
		if(!session.isLogin())
		{
			session.gotoLogin();
		}
		else
		{
			String key = session.getKey();
			HttpClient.post("https://www.shop.example/appapi/index?method=delRecevierInfo",this,
			new RequestParams().add("Key", key).add("ReceiverInfoId",receiverId), new DeleteAddressCallback(this));

		}
	}

	/**
	 * 有地址时显示列表，否则显示空页面
	 */
	void showAddressList(boolean hasData)
	{
		if (hasData)
		{
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		else
		{
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			// The empty-state message is a Unicode-escaped literal set in code, not a string
			// resource.
			emptyText.setText("\u65e0\u6536\u8d27\u4eba\u4fe1\u606f");
		}
	}

	public ArrayList parseReceiverList(JSONObject obj)
	{
		ArrayList receivers = new ArrayList();
		try
		{
			// getJSONArray throws when the key is missing or is not an array, so that case goes to
			// the catch block. An empty array gives an empty list.
			JSONArray addressList = obj.getJSONArray("ReceiverInfoArray");
			if(addressList != null && addressList.length()>0)
			{
				for(int i=0; i< addressList.length(); i++)
				{
					JSONObject adObj = (JSONObject) addressList.get(i);
					if(adObj != null)
					{
						ReceiverInfo receiver = new ReceiverInfo();
						receiver.setId(adObj.getInt("ReceiverInfoId"));
						receiver.setName(adObj.getString("Name"));
						receiver.setTel(adObj.getString("Tel"));
						receiver.setProvince(adObj.getString("Province"));
						receiver.setCity(adObj.getString("City"));
						receiver.setDistrict(adObj.getString("District"));
						receiver.setAddress(adObj.getString("Address"));
						receiver.setPostNum(adObj.getString("PostNum"));
						// Default is read as an int and stored as its decimal text; for example, 1
						// becomes "1".
						receiver.setDefault(String.valueOf(adObj.getInt("Default")));
						receivers.add(receiver);
					}
				}
			}
		}
		catch (JSONException e)
		{
			Log.i("JsonParse", "-----json parse error-----");
			// Any missing key or wrong type in any entry discards the entries already parsed. One
			// bad entry therefore yields no addresses at all rather than a partial list.
			receivers = new ArrayList();
			e.printStackTrace();
		}

		return receivers;
	}

	/**
	 * 处理下单页选择地址页面回传值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		// Any OK result that carries data is forwarded, whatever the request code. Its receiver
		// extra is copied into a new intent, returned to this screen's caller, and this screen
		// closes.
		if (resultCode == RESULT_OK && result != null)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("receiver", result.getSerializableExtra("receiver"));
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	final int parseResultCode(JSONObject obj)
	{
		// Stays -1 when ResultCode is missing or cannot be read as an int.
		int resultCode = -1;
		try
		{
			resultCode = obj.getInt("ResultCode");
		}
		catch (JSONException e)
		{
			Log.i("JsonParse", "-----json parse error-----");
			e.printStackTrace();
		}
		return resultCode;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Keeps the application's stack from holding this screen after it is gone.
		app.removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Analytics session timing is paired: paused here and resumed in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
